/*
 * Process-wide holder of at most one tip dialog at a time. Each show call dismisses the dialog it
 * holds, builds a new TipDialog2 of the loading or EBG type with the given message, applies
 * cancelable and shows it; dismissCurrent closes it and drops the reference.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.content.Context;

public class TipDialogManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TipDialogManager instance;
    private TipDialog2 dialog;

    private TipDialogManager() {
    }

    public static TipDialogManager getInstance() {
        if (instance == null) {
            synchronized (TipDialogManager.class) {
                if (instance == null) {
                    instance = new TipDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 关闭当前显示的loading
     */
    public void dismissCurrent() {
        // Does nothing when no dialog is held, so repeated calls are no-ops.
        if (dialog != null) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示加载中loading
     *
     * @param context 上下文
     * @param message 消息内容
     */
    public void showLoading(Context context, String message) {
        // Not cancelable by default.
        showLoading(context, message, false);
    }

    /**
     * 显示加载中loading
     *
     * @param context   上下文
     * @param message   消息内容
     * @param cancelable 可否通过返回键关闭loading
     */
    public void showLoading(Context context, String message, boolean cancelable) {
        dismissCurrent();
        dialog = new TipDialog2.TipDialogBuilder(context)
                .setType(TipDialog2.ICON_TYPE_LOADING)
                .setMessage(message)
                .build();
        // Only the back key is affected; touching outside stays disabled from the TipDialog2
        // constructor.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * 显示EBG加载中loading
     *
     * @param context 上下文
     * @param message 消息内容
     */
    public void showEbgLoading(Context context, String message) {
        showEbgLoading(context, message, false);
    }

    /**
     * 显示加载中loading
     *
     * @param context   上下文
     * @param message   消息内容
     * @param cancelable 可否通过返回键关闭loading
     */
    public void showEbgLoading(Context context, String message, boolean cancelable) {
        dismissCurrent();
        dialog = new TipDialog2.TipDialogBuilder(context)
                .setType(TipDialog2.ICON_TYPE_EBG)
                .setMessage(message)
                .build();
        dialog.setCancelable(cancelable);
        dialog.show();
    }

}

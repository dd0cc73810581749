/*
 * Full-width dialog pinned to the bottom of the screen that offers take-photo, auto-detect,
 * pick-from-gallery and cancel. The constructor inflates the layout and wires each text view's
 * click to a handler. The first three handlers dismiss the dialog and then call the matching
 * GetPhotoListener method, but do nothing at all if no listener was given. updateVisibility hides
 * options turned off in the PhotoMenuConfig singleton; the views exist from construction on, so it
 * can be called any time after that.
 */
package hik.business.ebg.fcphone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hik.business.ebg.fcphone.R;
import hik.business.ebg.fcphone.internal.config.PhotoMenuConfig;

/**
 * 底部弹框-拍摄照片
 */
public class GetPhotoDialog extends Dialog {

    /**
     * May be null; the three option handlers then ignore taps, while cancel still dismisses.
     */
    private GetPhotoListener mListener;

    private TextView tvTakePhoto;
    private TextView tvGotoAutoDetect;
    private TextView tvGotoPics;
    private TextView tvCancel;

    private View viewCutGotoAutoDetect;
    private View viewCutGotoPics;

    public GetPhotoDialog(Context context, GetPhotoListener listener) {
        super(context, R.style.ebg_fcphone_BottomAnimDialogStyle);
        mListener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ebg_fcphone_dialog_get_photo, null);

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        // getWindow can return null, so the bottom placement and sizing are skipped instead of
        // dereferencing it.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // 去除底部系统栏,两边无间距
            window.getDecorView().setPadding(0, 0, 0, 0);

            // Full width with wrap-content height, together with the zero decor padding, makes the
            // sheet span edge to edge and only as tall as its rows.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        tvTakePhoto = contentView.findViewById(R.id.tv_take_photo);
        tvGotoAutoDetect = contentView.findViewById(R.id.tv_goto_auto_detect);
        tvGotoPics = contentView.findViewById(R.id.tv_goto_pics);
        tvCancel = contentView.findViewById(R.id.tv_cancel);

        viewCutGotoAutoDetect = contentView.findViewById(R.id.view_cut_goto_auto_detect);
        viewCutGotoPics = contentView.findViewById(R.id.view_cut_goto_pics);

        // 设置监听
        tvTakePhoto.setOnClickListener(v -> onTakePhotoClicked(v));
        tvGotoAutoDetect.setOnClickListener(v -> onAutoDetectClicked(v));
        tvGotoPics.setOnClickListener(v -> onGotoPicsClicked(v));
        tvCancel.setOnClickListener(v -> onCancelClicked(v));

        setContentView(contentView);
    }

    /**
     * 拍照Clicked
     *
     * @param view 视图
     */
    private void onTakePhotoClicked(View view) {
        if (mListener != null) {
            // Dismissing before the callback means whatever the listener opens next does not
            // appear underneath this sheet.
            this.dismiss();
            mListener.onTakePhotoClick();
        }
    }

    /**
     * 自动识图Clicked
     *
     * @param view 视图
     */
    private void onAutoDetectClicked(View view) {
        if (mListener != null) {
            this.dismiss();
            mListener.onAutoDetectClick();
        }
    }

    /**
     * 去选图Clicked
     *
     * @param view 视图
     */
    private void onGotoPicsClicked(View view) {
        if (mListener != null) {
            this.dismiss();
            mListener.onGotoPicsClick();
        }
    }

    /**
     * 取消点击Clicked
     *
     * @param view 视图
     */
    private void onCancelClicked(View view) {
        // Cancel needs no listener, so it dismisses even when mListener is null.
        this.dismiss();
    }

    /**
     * 更新按钮展示情况
     */
    public void updateVisibility() {
        // Each option hides together with the view after it: take-photo takes
        // viewCutGotoAutoDetect with it, and auto-detect takes viewCutGotoPics. The gallery row
        // has no paired view. The method only hides, so a later call never makes a row visible
        // again, even if a flag has since been turned back on.
        if (!PhotoMenuConfig.getInstance().takePhotoEnabled) {
            tvTakePhoto.setVisibility(View.GONE);
            viewCutGotoAutoDetect.setVisibility(View.GONE);
        }

        if (!PhotoMenuConfig.getInstance().autoDetectEnabled) {
            tvGotoAutoDetect.setVisibility(View.GONE);
            viewCutGotoPics.setVisibility(View.GONE);
        }

        if (!PhotoMenuConfig.getInstance().gotoPicsEnabled) {
            tvGotoPics.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host to act on the three menu choices; cancel has no callback.
     */
    public interface GetPhotoListener {
        void onTakePhotoClick();

        void onAutoDetectClick();

        void onGotoPicsClick();
    }
}

/*
 * Builds loading dialogs from bbg_appportal_dialog_progress: a rotating image and a message in a
 * 258 by 114 dp window that the back key cannot close. createWhiteDialog returns a standalone
 * dialog. createInnerDialog also stores the dialog, its view and its message TextView in static
 * fields, so updateInnerDialog can change the text later. Neither method shows the dialog; the
 * caller does.
 */
package hik.business.bbg.appportal.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.appportal.R;

/**
 * 加载中的ProgressDialog
 */

public class ProgressDialog {
    /**
     * State from the most recent createInnerDialog call; each call replaces all three fields, so
     * updateInnerDialog targets the latest dialog.
     */
    private static Dialog dialog;
    private static View dialogView;
    private static TextView tvTip;
    /**
     * 显示带白色背景的Progressdialog
     *
     * @param context
     * @return
     */
    public static Dialog createWhiteDialog(Context context, String loadingMessage) {
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_progress, null);// 得到加载view
        LinearLayout layout = view.findViewById(R.id.dialog_root_view);// 加载布局

        ImageView spaceshipImage = view.findViewById(R.id.progress_circle);
        TextView tipTextView = view.findViewById(R.id.content_view);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.bbg_appportal_progress_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(loadingMessage);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.progress_dialog_style);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The pixel size follows the density, e.g. at density 3, 258 dp becomes 774 px and 114 dp
        // becomes 342 px.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(dip2px(context, 258), dip2px(context, 114)));// 设置布局
        return loadingDialog;
    }

    /**
     * 未实现，总是返回null
     *
     * @param context
     * @param loadingMessage
     * @return
     */
    public static Dialog createDarkDialog(Context context, String loadingMessage) {
        return null;
    }
    /**
     * 显示带白色背景内部使用的ProgressDialog
     *     主要为了方便更新提示文本
     * @param context
     * @return
     */
    public static Dialog createInnerDialog(Context context, String loadingMessage) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_dialog_progress, null);// 得到加载view
        LinearLayout layout = dialogView.findViewById(R.id.dialog_root_view);// 加载布局

        ImageView spaceshipImage = dialogView.findViewById(R.id.progress_circle);
        tvTip = dialogView.findViewById(R.id.content_view);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.bbg_appportal_progress_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tvTip.setText(loadingMessage);// 设置加载信息

        dialog = new Dialog(context, R.style.progress_dialog_style);// 创建自定义样式dialog
        dialog.setCancelable(false);// 不可以用“返回键”取消
        dialog.setContentView(layout, new LinearLayout.LayoutParams(dip2px(context, 258), dip2px(context, 114)));// 设置布局
        return dialog;
    }

    /**
     * 更新内部ProgressDialog的提示文本
     * @param text
     */
    public static void updateInnerDialog(String text) {
        // Before any createInnerDialog call there is no text view, so the update is ignored.
        if(tvTip==null){
            return;
        }
        // Changes only the text of the latest inner dialog, whether or not it is showing.
        tvTip.setText(text);
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 258 dp at density 2.75 is
        // 709.5, which becomes 710.
        return (int) (dpValue * scale + 0.5f);
    }
}

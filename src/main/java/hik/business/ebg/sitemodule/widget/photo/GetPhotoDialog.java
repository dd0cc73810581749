/*
 * Shows a bottom sheet with four choices (take photo, auto detect, local gallery, cancel) and
 * reports the tap to a PhotoListener given at construction. The constructor applies a
 * bottom-animation style, and initView inflates the content, pins the window to the bottom at full
 * width and wires each option to a handler. Each handler dismisses the dialog and then calls its
 * listener method. If the listener is null, a tap does nothing, and the dialog stays open.
 */
package hik.business.ebg.sitemodule.widget.photo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hik.business.ebg.sitemodule.R;

/**
 * @描述 获取图片的选择框
 */
public class GetPhotoDialog extends Dialog {

    private TextView cancelView;
    private TextView picsView;
    private TextView autoDetectView;
    private TextView takePhotoView;

    private PhotoListener listener;
    private View autoDetectLine;
    private View picsLine;

    public GetPhotoDialog(@NonNull Context context, PhotoListener photoListener) {
        super(context, R.style.site_BottomAnimDialogStyle);
        listener = photoListener;
        initView(context);
    }

    private void initView(Context context) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.site_dialog_get_photo, null);
        setCancelable(false);
        // A tap outside closes the dialog through cancel, not through onCancelClick, so no
        // PhotoListener method is called in that case.
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        takePhotoView = view.findViewById(R.id.tv_take_photo);
        autoDetectView = view.findViewById(R.id.tv_goto_auto_detect);
        picsView = view.findViewById(R.id.tv_goto_pics);
        cancelView = view.findViewById(R.id.tv_cancel);
        autoDetectLine = view.findViewById(R.id.view_cut_goto_auto_detect);
        picsLine = view.findViewById(R.id.view_cut_goto_pics);

        takePhotoView.setOnClickListener(v -> onTakePhotoClick(v));
        autoDetectView.setOnClickListener(v -> onAutoDetectClick(v));
        picsView.setOnClickListener(v -> onPicsClick(v));
        cancelView.setOnClickListener(v -> onCancelClick(v));

        // The content view is set only after all click handlers are attached.
        setContentView(view);
    }

    private void onTakePhotoClick(View view) {
        if (listener != null) {
            // The dialog is dismissed before the listener runs, so whatever the listener opens
            // appears with this sheet already closing.
            dismiss();
            listener.onTakePhoto();
        }
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            dismiss();
            listener.onCancel();
        }
    }


    private void onAutoDetectClick(View view) {
        if (listener != null) {
            dismiss();
            listener.onAutoDetect();
        }
    }

    private void onPicsClick(View view) {
        if (listener != null) {
            dismiss();
            listener.onPics();
        }
    }

    /**
     * One method per option. onCancel fires only from the cancel button, never from an outside
     * tap.
     */
    public interface PhotoListener {
        /**
         * 拍照
         */
        void onTakePhoto();

        /**
         * 自动识别
         */
        void onAutoDetect();

        /**
         * 本地图库
         */
        void onPics();

        /**
         * 取消关闭按钮
         */
        void onCancel();
    }
}

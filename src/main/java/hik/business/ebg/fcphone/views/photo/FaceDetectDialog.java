/*
 * Shows a full-width menu anchored to the bottom of the screen, offering take photo, auto detect,
 * pick from album and cancel. Each option dismisses the dialog and then calls the matching
 * DialogCallback method, while cancel only dismisses. setVisibleItems hides entries disabled in
 * PhotoMenuConfig; the constructor does not call it.
 */
package hik.business.ebg.fcphone.views.photo;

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

public class FaceDetectDialog extends Dialog {


    private TextView picsView;

    private DialogCallback listener;

    private TextView takePhotoView;

    private TextView cancelView;

    private TextView autoDetectView;

    private View picsDivider;

    private View autoDetectDivider;

    public interface DialogCallback {
        void onTakePhoto();

        void onAutoDetect();

        void onPickFromAlbum();
    }

    public FaceDetectDialog(Context context,  DialogCallback listener) {
        super(context, R.style.ebg_fcphone_BottomAnimDialogStyle);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ebg_fcphone_dialog_get_photo, null);
        setCancelable(false);
        // Touches outside the window cancel the dialog.
        setCanceledOnTouchOutside(true);
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Zero decor padding together with MATCH_PARENT width lets the content reach both
            // screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        takePhotoView = view.findViewById(R.id.tv_take_photo);
        autoDetectView = view.findViewById(R.id.tv_goto_auto_detect);
        picsView = view.findViewById(R.id.tv_goto_pics);
        cancelView = view.findViewById(R.id.tv_cancel);
        autoDetectDivider = view.findViewById(R.id.view_cut_goto_auto_detect);
        picsDivider = view.findViewById(R.id.view_cut_goto_pics);
        takePhotoView.setOnClickListener(this::onTakePhotoClick);
        autoDetectView.setOnClickListener(this::onAutoDetectClick);
        picsView.setOnClickListener(this::onPicsClick);
        cancelView.setOnClickListener(this::onCancelClick);
        setContentView(view);
    }

    private void onTakePhotoClick(View view) {
        // With no callback the click does nothing, and the dialog stays open.
        if (listener != null) {
            dismiss();
            listener.onTakePhoto();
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
            listener.onPickFromAlbum();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public void setVisibleItems() {
        // Each disabled entry hides its view and one divider: disabling take photo hides the
        // auto-detect divider, and disabling auto detect hides the pics divider. Nothing here
        // makes entries visible again, so enabling a flag later does not restore them in a dialog
        // that is already built.
        if (!PhotoMenuConfig.getInstance().takePhotoEnabled) {
            takePhotoView.setVisibility(View.GONE);
            autoDetectDivider.setVisibility(View.GONE);
        }
        if (!PhotoMenuConfig.getInstance().autoDetectEnabled) {
            autoDetectView.setVisibility(View.GONE);
            picsDivider.setVisibility(View.GONE);
        }
        if (!PhotoMenuConfig.getInstance().gotoPicsEnabled) {
            picsView.setVisibility(View.GONE);
        }
    }
}

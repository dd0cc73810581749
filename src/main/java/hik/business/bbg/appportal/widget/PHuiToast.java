/*
 * Shows toasts with a custom layout holding a text and an icon, centered vertically and offset 30
 * pixels upward. showToast builds a new toast on each call, with the icon either hidden or set
 * from a resource. The int-first showStaticToast keeps one toast and its view in the static mToast
 * and mView. It builds them once from the application context, then updates the text and icon and
 * shows the same toast again. The other showStaticToast passes the text to MessageDialogHelper.
 */
package hik.business.bbg.appportal.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hik.business.bbg.appportal.R;
import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;

/**
 * Toast提示类,扩展展示样式
 */
public class PHuiToast {
    /**
     * Shared toast of showStaticToast, null until its first call; mView must stay the view set on
     * it, because later calls edit only mView.
     */
    public static Toast mToast;
    public static View mView;
    public static void showToast(Context context, String text) {
        if (text == null) {
            return;
        }
        if (context == null) {
            return;
        }
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_toast_layout,null);
        // makeText only supplies a LENGTH_SHORT toast; its empty text is replaced when setView
        // installs the inflated layout.
        Toast toast=Toast.makeText(context,"",Toast.LENGTH_SHORT);
        // A negative y offset with CENTER_VERTICAL moves the toast 30 pixels above the vertical
        // center.
        toast.setGravity(Gravity.CENTER_VERTICAL,0, -30);
        TextView toastmessage=toastRoot.findViewById(R.id.toast_text);
        ImageView toast_icon = toastRoot.findViewById(R.id.toast_icon);
        toastmessage.setText(text);
        // Text-only variant: the icon is hidden so only the message shows.
        toast_icon.setVisibility(View.GONE);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     *
     * @param context
     * @param resId 图标资源
     * @param text 提示信息
     */
    public static void showToast(Context context, int resId, String text) {
        if (text == null) {
            return;
        }
        if (context == null) {
            return;
        }
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_toast_layout,null);
        Toast toast=Toast.makeText(context,"",Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL,0, -30);
        TextView toastmessage=toastRoot.findViewById(R.id.toast_text);
        ImageView toast_icon = toastRoot.findViewById(R.id.toast_icon);
        toastmessage.setText(text);
        // The icon is set but its visibility is not touched, so it shows as the layout defines it.
        toast_icon.setImageResource(resId);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showStaticToast(Context context, String text, int resId) {
        MessageDialogHelper.with(context).setMessage(text).show();
    }

    public static void showStaticToast(Context context, int resId, String text) {
        if (text == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // The first call builds the shared toast from the application context of the context it
        // is given; later calls reuse it and only replace the text and icon.
        if (mToast == null) {
            // The application context is used because the toast lives in a static field, which
            // keeps it from holding the first caller's Activity.
            mToast = Toast.makeText(context.getApplicationContext(),"",Toast.LENGTH_SHORT);
            mView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.bbg_appportal_toast_layout,null);
            mToast.setGravity(Gravity.CENTER_VERTICAL,0, -30);
            TextView toastmessage=mView.findViewById(R.id.toast_text);
            ImageView toast_icon = mView.findViewById(R.id.toast_icon);;
            toastmessage.setText(text);
            toast_icon.setImageResource(resId);
            mToast.setView(mView);
        } else {
            TextView toastmessage=mView.findViewById(R.id.toast_text);
            toastmessage.setText(text);
            ImageView toast_icon = mView.findViewById(R.id.toast_icon);;
            // The icon is set VISIBLE again before each new image on the reused view.
            toast_icon.setVisibility(View.VISIBLE);
            toast_icon.setImageResource(resId);
        }
        mToast.show();
    }
}

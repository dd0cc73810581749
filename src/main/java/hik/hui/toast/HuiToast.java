/*
 * Shows short messages in one custom layout that holds a text view and an optional icon, centered
 * vertically and offset -30 on the y axis. The showToast overloads inflate a new layout and Toast
 * on every call. The showStaticToast overloads share a single Toast and view held in static
 * fields. Whichever of them runs first creates these, and later calls only refill them, so icon
 * visibility and duration left by one carry into the other.
 */
package hik.hui.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class HuiToast {

    /**
     * Stays null until the first showStaticToast call, and this class never sets it back to null.
     */
    public static Toast mToast;
    /**
     * Set in the same branch as mToast, so the reuse branches rely on mView being non-null
     * whenever mToast is.
     */
    public static View mView;

    /**
     * A null text or context returns without showing anything. The icon is set to GONE so the text
     * alone fills the layout.
     */
    public static void showToast(Context context, String text) {
        if (text == null || context == null) return;
        View v = LayoutInflater.from(context).inflate(
                R.layout.hui_toast_layout, null);
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, -30);
        TextView textView = (TextView) v.findViewById(R.id.toast_text);
        ImageView image = (ImageView) v.findViewById(R.id.toast_icon);
        textView.setText(text);
        image.setVisibility(View.GONE);
        toast.setView(v);
        toast.show();
    }

    public static void showToast(Context context, int iconResource, String text) {
        if (text == null || context == null) return;
        View v = LayoutInflater.from(context).inflate(
                R.layout.hui_toast_layout, null);
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, -30);
        TextView textView = (TextView) v.findViewById(R.id.toast_text);
        ImageView image = (ImageView) v.findViewById(R.id.toast_icon);
        textView.setText(text);
        image.setImageResource(iconResource);
        toast.setView(v);
        toast.show();
    }

    /**
     * Keeps one Toast and view across calls, so repeated calls update the message in place instead
     * of stacking new toasts. The application Context of the Context passed on the first call is
     * the one the shared toast and view are built from.
     */
    public static void showStaticToast(Context context, String text, int duration) {
        if (text == null || context == null) return;
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), "", duration);
            mView = LayoutInflater.from(context.getApplicationContext()).inflate(
                    R.layout.hui_toast_layout, null);
            mToast.setGravity(Gravity.CENTER_VERTICAL, 0, -30);
            TextView textView = (TextView) mView.findViewById(R.id.toast_text);
            ImageView image = (ImageView) mView.findViewById(R.id.toast_icon);
            textView.setText(text);
            image.setVisibility(View.GONE);
            mToast.setView(mView);
        } else {
            // Applied again on reuse because the shared toast keeps the duration left by the
            // previous call.
            mToast.setDuration(duration);
            TextView textView = (TextView) mView.findViewById(R.id.toast_text);
            ImageView image = (ImageView) mView.findViewById(R.id.toast_icon);
            textView.setText(text);
            image.setVisibility(View.GONE);
        }
        mToast.show();
    }

    /**
     * Creates the shared toast with LENGTH_SHORT. On reuse it leaves the duration alone, so a
     * duration set earlier by the text-only overload stays in effect.
     */
    public static void showStaticToast(Context context, int iconResource, String text) {
        if (text == null || context == null) return;
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            mView = LayoutInflater.from(context.getApplicationContext()).inflate(
                    R.layout.hui_toast_layout, null);
            mToast.setGravity(Gravity.CENTER_VERTICAL, 0, -30);
            TextView textView = (TextView) mView.findViewById(R.id.toast_text);
            ImageView image = (ImageView) mView.findViewById(R.id.toast_icon);
            textView.setText(text);
            image.setImageResource(iconResource);
            mToast.setView(mView);
        } else {
            TextView textView = (TextView) mView.findViewById(R.id.toast_text);
            textView.setText(text);
            ImageView image = (ImageView) mView.findViewById(R.id.toast_icon);
            // Made visible explicitly because the text-only static overload may have set the
            // shared icon to GONE.
            image.setVisibility(View.VISIBLE);
            image.setImageResource(iconResource);
        }
        mToast.show();
    }
}

/*
 * Shows and hides the soft keyboard through InputMethodManager. It also infers keyboard visibility
 * from how much of an activity's window stays visible after each layout pass.
 */
package hik.business.bbg.hipublic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class KeyboardUtils {

    /**
     * Returns false when there is no input method manager or nothing was hidden. Focus is cleared
     * either way.
     */
    public static boolean hideKeyboard(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first so the input method has a view to attach to. False means there is
     * no manager or the request was refused.
     */
    public static boolean showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.showSoftInput(view, 0);
    }

    /**
     * The layout listener is never removed. A null listener is still registered but reports
     * nothing.
     */
    public static void addKeyboardVisibilityListener(@NonNull Activity activity, @Nullable KeyboardVisibilityListener listener) {
        final FrameLayout contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int previousHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                contentView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();

                // 可视高度没变，直接返回
                if (this.previousHeight == height) {
                    return;
                }
                // previousHeight starts at 0, so the first layout pass always reports.
                this.previousHeight = height;

                int currentContentViewHeight = contentView.getRootView().getHeight();
                // The keyboard counts as shown when the hidden part exceeds a quarter of the root
                // height. Root 2000 with visible 1200 leaves 800, which is more than 500, so
                // shown. Visible 1900 leaves 100, so hidden.
                if (currentContentViewHeight - height > currentContentViewHeight / 4) {
                    // currentContentViewHeight - height：对窗口可视高度来说就是软键盘的高
                    if (listener != null) {
                        listener.onKeyboardVisibilityChange(true, rect.bottom);
                    }
                } else {
                    if (listener != null) {
                        listener.onKeyboardVisibilityChange(false, rect.bottom);
                    }
                }
            }
        });
    }

    /**
     * 键盘可见性变化监听器
     */
    public interface KeyboardVisibilityListener {
        /**
         * 键盘可见性变化回调
         *
         * @param isShow      是否可见
         * @param displayBottom 显示区域底部
         */
        void onKeyboardVisibilityChange(boolean isShow, int displayBottom);
    }
}

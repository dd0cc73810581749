/*
 * Shows or hides the soft keyboard for a view and watches an activity's content frame to report
 * keyboard visibility. The show and hide helpers move focus first and then ask the
 * InputMethodManager. The listener measures the visible window height on each global layout pass
 * and infers that the keyboard is open when a large part of the root view is covered.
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

/**
 * 键盘相关工具
 */
public final class KeyboardUtil {

    // -------------------------- 常用方法 --------------------------
    public static boolean hideKeyboard(View view) {
        view.clearFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false when the input method service is unavailable or declines to hide; flag 0
        // requests no special hiding behavior.
        return manager != null && manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean showKeyboard(View view) {
        // Focus must be on the view before showSoftInput, since the input method attaches to the
        // focused view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager != null && manager.showSoftInput(view, 0);
    }

    // -------------------------- 键盘监听 --------------------------
    public static void addKeyboardListener(@NonNull Activity activity, @Nullable final KeyboardListener keyboardListener) {
        // The content frame covers the whole layout, so its visible display frame shrinks when the
        // keyboard overlaps it.
        final FrameLayout frameLayout = activity.findViewById(android.R.id.content);
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Starts at 0, so the first layout pass always reports a state.
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                frameLayout.getWindowVisibleDisplayFrame(r);
                int currentHeight = r.height();

                // Layout passes fire often; skipping unchanged heights keeps the callback from
                // repeating the same state.
                if (lastHeight == currentHeight) return;
                lastHeight = currentHeight;

                // 经典实现方式, 比较剩余屏幕高度和屏幕总高度的比例
                int screenHeight = frameLayout.getRootView().getHeight();
                // With a root height of 2000, a visible height of 1200 leaves 800 covered, which
                // exceeds 500 and counts as visible; 1900 leaves only 100, which counts as hidden.
                if (screenHeight - currentHeight > screenHeight / 4) {
                    if (keyboardListener != null) keyboardListener.onKeyboardVisibilityChange(true, r.bottom);
                } else {
                    if (keyboardListener != null) keyboardListener.onKeyboardVisibilityChange(false, r.bottom);
                }
            }
        });
    }

    public interface KeyboardListener {
        /**
         * 该回调方法无固定触发频率
         * @param visibility true=可见, false=不可见
         * @param softInputLocation  软键盘位置（注意: visibility=true时该数值有效）
         */
        void onKeyboardVisibilityChange(boolean visibility, int softInputLocation);
    }
}

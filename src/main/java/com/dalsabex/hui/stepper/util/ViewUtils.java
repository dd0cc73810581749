/*
 * Soft keyboard and dp-to-pixel helpers for views.
 */
package com.dalsabex.hui.stepper.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {
    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus is requested first, since the input method is shown for the focused view.
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static float dpToPx(Context context, float dp) {
        // Adding 0.5 makes a later int cast round to nearest for positive dp, e.g. 1dp at density
        // 2.625 gives 3.125, cast to 3; for negative dp the cast truncates toward zero instead.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}

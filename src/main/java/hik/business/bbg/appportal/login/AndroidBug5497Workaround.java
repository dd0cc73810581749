/*
 * Registers a global layout listener on the activity's first content child when constructed. On
 * each layout pass, a change in the visible window bottom resets the content height: it fits above
 * the keyboard or returns to match parent.
 */
package hik.business.bbg.appportal.login;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen (translucent status bar) windows do not shrink when the soft keyboard opens
 * (Android issue 5497): this resizes the content to the visible part of the window instead.
 */
public class AndroidBug5497Workaround {
    private final View content;
    private final FrameLayout.LayoutParams params;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        params = (FrameLayout.LayoutParams) content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    public static void assistActivity(Activity activity) {
        // The registered listener references the instance, so the caller needs no reference to it.
        new AndroidBug5497Workaround(activity);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = content.getRootView().getHeight();
            int keyboard = fullHeight - usableHeight;
            // A gap larger than a quarter of the root height counts as an open keyboard. For
            // example, a root of 2000 px and a visible bottom of 1200 give 800 > 500, so the
            // content becomes 1200 px high.
            params.height = keyboard > fullHeight / 4 ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}

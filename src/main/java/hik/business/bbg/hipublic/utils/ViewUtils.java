package hik.business.bbg.hipublic.utils;

import android.view.View;

/** Sizes of views not laid out yet. */
public class ViewUtils {
    /** Width and height the view wants with no limits. */
    public static int[] measureSize(View view) {
        // UNSPECIFIED with size 0 lets the view report its natural size. A match_parent child has
        // no parent size to fill.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}

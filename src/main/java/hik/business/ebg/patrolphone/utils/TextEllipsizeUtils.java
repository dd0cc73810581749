/*
 * Returns the text a TextView actually shows, cut where the ellipsis starts, with "…" appended.
 */
package hik.business.ebg.patrolphone.utils;

import android.text.Layout;
import android.widget.TextView;

/**
 * 取 TextView 实际显示（省略后）的文字
 */
public final class TextEllipsizeUtils {
    private TextEllipsizeUtils() {
    }

    public static String ellipsize(TextView textView) {
        CharSequence text = textView.getText();
        Layout layout = textView.getLayout();
        // Before layout has run, or when there are no lines, the full text is returned.
        if (layout == null || layout.getLineCount() == 0) {
            return text.toString();
        }
        int last = layout.getLineCount() - 1;
        int count = layout.getEllipsisCount(last);
        if (count <= 0) {
            return text.toString();
        }
        // Only the last line is checked. For example, a last line starting at 40 with its ellipsis
        // at 12 keeps the first 52 characters.
        int end = layout.getLineStart(last) + layout.getEllipsisStart(last);
        return text.subSequence(0, end) + "…";
    }
}

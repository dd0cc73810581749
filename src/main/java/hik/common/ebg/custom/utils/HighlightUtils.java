/*
 * Builds a SpannableString that colours each non-overlapping occurrence of a keyword in the text.
 */
package hik.common.ebg.custom.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

/**
 * Colours every occurrence of a keyword in a text.
 */
public class HighlightUtils {

    private HighlightUtils() {
    }

    public static CharSequence highlight(String text, String keyword, @ColorInt int color) {
        // Null or empty text or keyword returns the text as given, uncoloured.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // indexOf is case-sensitive, so the keyword "ab" does not match "Ab".
        int start = text.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching on from end rather than start + 1 keeps matches apart; e.g. keyword "aa"
            // in "aaaa" colours 0–2 and 2–4.
            start = text.indexOf(keyword, end);
        }
        return spannable;
    }
}

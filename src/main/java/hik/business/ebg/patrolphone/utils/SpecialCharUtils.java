/*
 * Detects punctuation and symbols from a fixed set, both ASCII and full-width, and blocks them as
 * the user types.
 */
package hik.business.ebg.patrolphone.utils;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 特殊字符校验与输入过滤
 */
public final class SpecialCharUtils {
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    private SpecialCharUtils() {
    }

    public static boolean containsSpecialChar(String text) {
        // Null counts as containing no special character; a single match anywhere in the text is
        // enough.
        return text != null && SPECIAL.matcher(text).find();
    }

    public static void setInputFilter(EditText editText) {
        // Rejects the whole inserted chunk if it contains any listed character, so pasting "ab#c"
        // inserts nothing. Returning null keeps the input as typed.
        InputFilter filter = (source, start, end, dest, dstart, dend) ->
                containsSpecialChar(source.subSequence(start, end).toString()) ? "" : null;
        // Existing filters are kept, and this one is appended after them.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}

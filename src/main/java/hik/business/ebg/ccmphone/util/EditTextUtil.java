package hik.business.ebg.ccmphone.util;

import android.text.InputFilter;

import java.util.regex.Pattern;

/**
 * Input filters of the worker form and the search boxes.
 */
public class EditTextUtil {

    /**
     * Characters outside the basic plane, such as most emoji, are matched as whole code points;
     * the last range is the U+2600 to U+27FF symbol block.
     */
    private static final Pattern EMOJI = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]");

    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]");

    private EditTextUtil() {
    }

    /** Drops typed emoji. */
    public static InputFilter getInputFilterProhibitEmoji() {
        // Returning "" drops the whole inserted chunk if any character matches, so pasting "ab😀"
        // inserts nothing; null keeps the input as typed.
        return (source, start, end, dest, dstart, dend) ->
                EMOJI.matcher(source.subSequence(start, end)).find() ? "" : null;
    }

    /** Drops typed special characters. */
    public static InputFilter getInputFilterProhibitSP() {
        // Same rule: one special character rejects the whole inserted chunk.
        return (source, start, end, dest, dstart, dend) ->
                SPECIAL.matcher(source.subSequence(start, end)).find() ? "" : null;
    }
}

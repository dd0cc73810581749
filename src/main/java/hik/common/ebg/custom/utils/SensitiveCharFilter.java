/*
 * Input filter that strips characters in the listed emoji and symbol ranges and the characters ' /
 * \ : * ? " < > | from typed or pasted text. It always returns a String, so the edit uses the
 * filtered text and any spans on the source are dropped.
 */
package hik.common.ebg.custom.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class SensitiveCharFilter implements InputFilter {
    private String illegalCharRegex = "['/\\\\:*?\"<>|]";
    private String emojiRegex = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]";
    private Pattern emojiPattern = Pattern.compile(emojiRegex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = source;
        if (emojiPattern.matcher(result).find()) {
            result = result.toString().replaceAll(emojiRegex, "");
        }
        return result.toString().replaceAll(illegalCharRegex, "");
    }
}

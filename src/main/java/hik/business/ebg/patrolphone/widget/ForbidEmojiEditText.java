/*
 * Edit text whose input is passed through a filter that strips characters matching a fixed pattern
 * (surrogate-pair ranges, a symbol range, and characters such as slash, colon, asterisk, quotes,
 * percent, ampersand, tab, newline and backslash) and caps the length at 200.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForbidEmojiEditText extends AppCompatEditText {
    public ForbidEmojiEditText(Context context) {
        super(context);
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    InputFilter emojiFilter;

    /**
     * Any filters passed in are discarded; the view always installs exactly these two filters.
     */
    @Override
    public void setFilters(InputFilter[] filters) {
        emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is compiled again on every edit, and every match in the inserted
                // text is removed.
                Matcher emojiMatcher = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]|[\\/\\:\\*\\?\"\\<\\|\\'\\>\\%\\&\\\t\\\n\\\\]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(source);
                if (emojiMatcher.find()) {
                    return emojiMatcher.replaceAll("");
                }
                // Returning null keeps the inserted text unchanged.
                return null;
            }
        };
        super.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(200)});
    }
}

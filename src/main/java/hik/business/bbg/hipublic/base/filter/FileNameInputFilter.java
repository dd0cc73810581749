package hik.business.bbg.hipublic.base.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter that drops the typed characters matching the given pattern (characters a file name
 * may not hold).
 */
public class FileNameInputFilter implements InputFilter {
    private Pattern pattern;

    public void setPattern(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Until setPattern is called, all typed text is kept.
        if (pattern == null) {
            return null;
        }
        String typed = source.subSequence(start, end).toString();
        // With the pattern "[/:]", typing "a/b:c" keeps "abc".
        String kept = pattern.matcher(typed).replaceAll("");
        // null keeps the typed text as it is
        return kept.length() == typed.length() ? null : kept;
    }
}

/*
 * Returns a copy of a text with each literal occurrence of each given keyword colored by a
 * ForegroundColorSpan. The result list uses it to mark the current query inside its rows. Keywords
 * are trimmed first, and null or blank keywords are skipped.
 */
package hik.business.bbg.searchui2;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtils {

  public static CharSequence highlight(@Nullable CharSequence text, @ColorInt int color,
      @Nullable String... keywords) {
    // Empty text or no keywords returns the input unchanged, which may be null, instead of a
    // SpannableString.
    if (TextUtils.isEmpty(text) || keywords == null || keywords.length == 0) {
      return text;
    }
    String str = text.toString();
    SpannableString spannableString = new SpannableString(text);
    for (String word : keywords) {
      if (word == null) {
        continue;
      }
      word = word.trim();
      if (word.length() == 0) {
        continue;
      }
      // Both branches match the keyword literally. Keywords with special characters go through an
      // indexOf walk, and the others through a quoted pattern. For text "abcabc" and keyword "bc",
      // spans cover 1–3 and 4–6.
      if (isRegex(word)) {
        int end = 0;
        int keywordLength = word.length();
        int startIndex = str.indexOf(word);
        while (startIndex != -1) {
          ForegroundColorSpan span = new ForegroundColorSpan(color);
          end = startIndex + keywordLength;
          spannableString.setSpan(span, startIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          // The next search starts at the previous end, so matches never overlap: in "aaa" the
          // keyword "aa" is marked once, at 0–2.
          startIndex = str.indexOf(word, end);
        }
      } else {
        // quote the keyword so input like "a)" or "a b(" cannot break the pattern
        Pattern pattern = Pattern.compile(Pattern.quote(word));
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
          spannableString.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
    return spannableString;
  }

  public static boolean isRegex(@NonNull String text) {
    // True only for a single run without whitespace that holds at least one of + $ * . ? \ ^ | ( {
    // [, so any space makes it false.
    String regex = "[\\S]*[+$*.?\\\\^|({\\[]+[\\S]*";
    return Pattern.matches(regex, text);
  }
}

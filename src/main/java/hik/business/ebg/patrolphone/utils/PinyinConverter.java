/*
 * Converts a string to uppercase, toneless pinyin. Whitespace is dropped, ASCII and other
 * non-ideograph characters are copied as they are, and each ideograph in U+4E00–U+9FA5 is replaced
 * by its first pinyin reading.
 */
package hik.business.ebg.patrolphone.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {

    public static String toPinyin(String string) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        StringBuilder localBuilder = new StringBuilder();
        String error = "";
        // A null input throws here.
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char temp = chars[i];
            if (Character.isWhitespace(temp)) {
                continue;
            }
            // A char is unsigned, so the lower bound always holds and only codes 0–126 take this
            // branch. Code 127 is copied by the else branch.
            if (temp >= -128 && temp < 127) {
                localBuilder.append(temp);
            } else if (Character.toString(temp).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(temp, format);
                    // An ideograph with no readings is dropped, and one with several readings uses
                    // only the first.
                    if (readings != null) {
                        error = readings[0];
                        localBuilder.append(error);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                localBuilder.append(temp);
            }
        }
        return localBuilder.toString();
    }
}

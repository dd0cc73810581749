/*
 * Converts Chinese characters to pinyin with pinyin4j. getPingYin spells out full lowercase
 * syllables without tones. getFirstSpell keeps only the uppercase first letter of each syllable.
 * For characters with several readings, both take the first reading pinyin4j returns.
 */
package hik.business.bbg.appportal.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音操作工具类
 */
public class PYUtils {

    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     *
     * @param inputString
     * @return
     */
    public static String getPingYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Only leading and trailing whitespace is trimmed; inner spaces are copied through.
        char[] input = inputString.trim().toCharArray();
        String output = "";

        try {
            for (char curchar : input) {
                // Only characters in U+4E00 to U+9FA5 are converted, and everything else is copied
                // unchanged; e.g. "中a" becomes "zhonga".
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    // A null result means no reading, so that character is dropped.
                    if (temp != null)
                        output += temp[0];
                } else
                    output += java.lang.Character.toString(curchar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The try wraps the whole loop, so an exception stops conversion and returns the text
            // built so far.
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 提取中文字符首字母,英文字符直接输出
     *
     * @param chinese
     * @return
     */
    public static String getFirstSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (char curchar : arr) {
            // ASCII characters are copied, and any character above 128 goes to pinyin4j.
            // Characters it has no reading for are dropped; e.g. "中国ab" becomes "ZGab".
            if (curchar > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar,
                            defaultFormat);
                    if (temp != null) {
                        // Appends the first letter of the first reading.
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curchar);
            }
        }
        return pybf.toString();
    }

}

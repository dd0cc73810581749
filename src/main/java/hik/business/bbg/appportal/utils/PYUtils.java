package hik.business.bbg.appportal.utils;

import net.sourceforge.pinyin4j.format.a_2;
import net.sourceforge.pinyin4j.format.b;
import net.sourceforge.pinyin4j.format.c;
import net.sourceforge.pinyin4j.format.d;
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
        // Formatter options are set once per call; the same format applies to every character.
        b format = new b();
        format.a(a_2.b);
        format.a(c.b);
        format.a(d.b);

        // Throws on null input; leading and trailing whitespace is dropped before conversion.
        char[] input = inputString.trim().toCharArray();
        String output = "";

        try {
            for (char curchar : input) {
                // Only characters in the basic CJK range U+4E00 to U+9FA5 are converted;
                // everything else is copied unchanged.
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = net.sourceforge.pinyin4j.c.a(curchar, format);
                    // Polyphonic characters keep only the first reading.
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(curchar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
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
        b defaultFormat = new b();
        defaultFormat.a(a_2.a);
        defaultFormat.a(c.b);

        for (char curchar : arr) {
            // Every non-ASCII character is treated as Chinese; if no reading is returned the
            // character is dropped from the result.
            if (curchar > 128) {
                try {
                    String[] temp = net.sourceforge.pinyin4j.c.a(curchar,
                            defaultFormat);
                    if (temp != null) {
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

/*
 * Decodes Base64 text with Android's NO_WRAP flag; null or empty input yields an empty array
 * without calling the decoder.
 */
package hik.common.isms.security;

import android.util.Base64;

/**
 * Base64编码工具类
 */
public final class Base64Utils {

    /**
     * base64解码，空串返回空数组
     */
    public static byte[] decode(String baseStr) {
        if (baseStr == null || baseStr.length() == 0) {
            return new byte[0];
        } else {
            return Base64.decode(baseStr, Base64.NO_WRAP);
        }
    }
}

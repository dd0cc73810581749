/*
 * Provides hashing and encoding helpers: MD5 as lowercase hex, HMAC-SHA1 as raw bytes, and a
 * hand-written standard Base64 encoder with '=' padding. The two md5 overloads differ only in
 * their input, with text hashed as its UTF-8 bytes. Both md5 overloads catch their failures and
 * return null, while hmacSha1 passes its exceptions to the caller.
 */
package com.hikvision.a.a.a.util;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes("UTF-8"));
            hash = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Java bytes are signed, so adding 256 maps -1 to 255. The zero-pad keeps two
                // digits per byte, so 10 becomes "0a", giving 32 hex chars for the 16-byte digest.
                int nedd2change = hash[i];
                if (nedd2change < 0) {
                    nedd2change = 256 + nedd2change;
                }
                if (nedd2change < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(nedd2change));
            }
            return hexString.toString();

        } catch (Exception e) {
            // Any failure, such as the algorithm or charset being unavailable, is printed and null
            // is returned, so callers must check for it.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same hex encoding as the String overload, but the given bytes are hashed directly, with no
     * charset step.
     */
    public static String md5(byte[] content) {
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content);
            hash = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                int nedd2change = hash[i];
                if (nedd2change < 0) {
                    nedd2change = 256 + nedd2change;
                }
                if (nedd2change < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(nedd2change));
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keys HMAC-SHA1 with the UTF-8 bytes of the secret and signs the UTF-8 bytes of the string,
     * returning the raw 20-byte MAC. Pass it to base64Encode for text.
     */
    public static byte[] hmacSha1(String stringToSign, String accessSecret) throws Exception {
        byte[] keyBytes = accessSecret.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return mac.doFinal(stringToSign.getBytes("UTF-8"));
    }


    public static char[] base64Encode(byte[] data) {

        // Masks that slice each 3-byte group into four 6-bit indices. Every index is at most 63,
        // so the table's '=' entry at 64 is never looked up; padding comes from tail1 and tail2.
        final char last2byte = (char) Integer.parseInt("00000011", 2);
        final char last4byte = (char) Integer.parseInt("00001111", 2);
        final char last6byte = (char) Integer.parseInt("00111111", 2);
        final char lead6byte = (char) Integer.parseInt("11111100", 2);
        final char lead4byte = (char) Integer.parseInt("11110000", 2);
        final char lead2byte = (char) Integer.parseInt("11000000", 2);
        final char[] encodeTable = new char[]{
                'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
                'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
                'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
                'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/', '='
        };

        // Four chars are produced per started 3-byte group, so 4 bytes give (4+2)/3*4 = 8 chars
        // and an empty array gives an empty result.
        char[] base64 = new char[(data.length + 2) / 3 * 4];
        char tail1 = '=', tail2 = '=';
        for (int b64Index = 0, dataIndex = 0; dataIndex < data.length; b64Index += 4, dataIndex += 3) {
            // Missing trailing bytes count as zero, so the last partial group still yields correct
            // leading indices.
            char byte1 = (char) (data[dataIndex] & 0xff);
            char byte2 = 0, byte3 = 0;
            boolean has2byte = (dataIndex + 1) < data.length;
            boolean has3byte = (dataIndex + 2) < data.length;
            if (has2byte) {
                byte2 = (char) (data[dataIndex + 1] & 0xff);
            }
            if (has3byte) {
                byte3 = (char) (data[dataIndex + 2] & 0xff);
            }
            // For "Man" (77, 97, 110) the indices are 19, 22, 5 and 46, giving "TWFu". A lone "M"
            // gives 19 and 16, then two '=' for "TQ==".
            char byte1_6 = (char) ((byte1 & lead6byte) >> 2);
            char byte2_6 = (char) (((byte1 & last2byte) << 4) | ((byte2 & lead4byte) >> 4));
            char byte3_6 = (char) (((byte2 & last4byte) << 2) | ((byte3 & lead2byte) >> 6));
            char byte4_6 = (char) (byte3 & last6byte);
            base64[b64Index] = encodeTable[byte1_6];
            base64[b64Index + 1] = encodeTable[byte2_6];
            // The third and fourth chars become '=' when the group lacks its second or third byte.
            base64[b64Index + 2] = has2byte ? encodeTable[byte3_6] : tail1;
            base64[b64Index + 3] = has3byte ? encodeTable[byte4_6] : tail2;
        }
        return base64;
    }
}

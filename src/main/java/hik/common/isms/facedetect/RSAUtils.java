/*
 * Encrypts byte data of any length with an RSA public key. The data is cut into blocks no larger
 * than one PKCS#1 v1.5 block can hold, each block is encrypted separately, and joins concatenates
 * the ciphertexts into a new array each time.
 */
package hik.common.isms.facedetect;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    private final static String RSA = "RSA";// 非对称加密密钥算法
    private static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding"; // 加密填充方式
    private final static int DEFAULT_KEY_SIZE = 2048;// 秘钥默认长度
    /**
     * 2048 bits is 256 bytes; minus 11 bytes of PKCS#1 padding, that gives 245. A shorter key
     * cannot take 245-byte blocks, so doFinal throws.
     */
    private static final int DEFAULT_BUFFERSIZE = (DEFAULT_KEY_SIZE / 8) - 11;// 当前秘钥支持加密的最大字节数


    /**
     * 分段加密
     *
     * @param content  加密的字节数
     * @param key      密钥
     * @return 加密后的字节数
     */
    public static byte[] encryptByPublicKeyForSpilt(byte[] content, byte[] key)
            throws Exception {

        // The key must be DER-encoded X.509 SubjectPublicKeyInfo bytes, or generatePublic throws
        // through the throws clause.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        // 使用公钥加密
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // 原文长度
        int inputLen = content.length;
        // 偏移量
        int offSet = 0;
        // 缓存
        byte[] bytes = new byte[0];
        // 分段加密
        byte[] cache;
        int i = 0;
        int bufferSize = DEFAULT_BUFFERSIZE;
        // Example: 500 bytes make two full 245-byte blocks and a 10-byte remainder. With a
        // 2048-bit key, that is three 256-byte ciphertexts, 768 bytes in all. Input under 245
        // bytes, an empty array included, is encrypted in one call.
        if (inputLen / bufferSize > 0) {
            cache = new byte[bufferSize];
            // 先加密完整的分段
            while (i < inputLen / bufferSize) {
                System.arraycopy(content, offSet, cache, 0, bufferSize);
                byte[] bytes1 = cipher.doFinal(cache);
                // 加密后拼接
                bytes = joins(bytes, bytes1);
                i++;
                offSet = i * bufferSize;
            }
            if (offSet != inputLen) {
                cache = new byte[inputLen - offSet];
                System.arraycopy(content, offSet, cache, 0, inputLen - offSet);
                byte[] bytes1 = cipher.doFinal(cache);
                // 加密后拼接
                bytes = joins(bytes, bytes1);
            }
        } else {
            bytes = cipher.doFinal(content);
        }

        return bytes;
    }

    /**
     * byte数组拼接
     */
    private static byte[] joins(byte[] bytes1, byte[] bytes2) {
        byte[] cache = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, cache, 0, bytes1.length);
        System.arraycopy(bytes2, 0, cache, bytes1.length, bytes2.length);
        return cache;
    }
}

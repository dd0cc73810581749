/*
 * Runs AES through javax.crypto and turns shared secrets into 32 bytes of key material with
 * SHA-256. encrypt and decrypt share one doFinal that swallows every failure into null, and the
 * Base64 helpers carry byte results to and from strings without line breaks.
 */
package hik.common.isms.security;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密与密钥材料派生（SHA-256：前 16 字节为密钥，后 16 字节为偏移量）
 */
public class AesUtils {
    private static final String TAG = "AesUtils";

    private AesUtils() {
    }

    public static byte[] encrypt(byte[] data, byte[] key, String transform, byte[] iv) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key, transform, iv);
    }

    /**
     * @return 原文，失败时为 null
     */
    public static byte[] decrypt(byte[] data, byte[] key, String transform, byte[] iv) {
        return doFinal(Cipher.DECRYPT_MODE, data, key, transform, iv);
    }

    /**
     * A null data, key or iv returns null before any cipher is made. Any exception, such as an
     * unknown transform, a key that is not 16, 24 or 32 bytes, bad padding, or an IV passed to a
     * mode that takes none, is logged and returns null. Callers of encrypt must therefore check
     * for null too.
     */
    private static byte[] doFinal(int mode, byte[] data, byte[] key, String transform, byte[] iv) {
        if (data == null || key == null || iv == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Log.e(TAG, "aes failed: " + e.getMessage());
            return null;
        }
    }

    public static String encodeToString(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Android's Base64.decode throws IllegalArgumentException on malformed input; this method does
     * not catch it.
     */
    public static byte[] decodeString(String data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }

    /** ECDH 共享密钥 -> 32 字节密钥材料 */
    public static byte[] deriveEcdhKeyMaterial(byte[] sharedSecret) {
        return sha256(sharedSecret);
    }

    /** DH 共享密钥 -> 32 字节密钥材料 */
    public static byte[] deriveDhKeyMaterial(byte[] sharedSecret) {
        return sha256(sharedSecret);
    }

    private static byte[] sha256(byte[] data) {
        try {
            // A null input is hashed as an empty array instead of throwing.
            return MessageDigest.getInstance("SHA-256").digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required MessageDigest algorithm on Java platforms, so this is rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}

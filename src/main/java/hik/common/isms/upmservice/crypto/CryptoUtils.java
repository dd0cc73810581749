package hik.common.isms.upmservice.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Hashes and ciphers of the login: hex digests, RSA with the server's public key, AES. */
public class CryptoUtils {

    /**
     * Hex of the digest of the UTF-8 bytes, two lower-case digits a byte: SHA-256 gives 64
     * characters, MD5 gives 32.
     */
    private static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking gives the unsigned value 0 to 255, so byte -1 prints as ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide both SHA-256 and MD5.
            throw new IllegalStateException(e);
        }
    }

    public static String sha256Hex(String text) {
        return hex("SHA-256", text);
    }

    public static String md5Hex(String text) {
        return hex("MD5", text);
    }

    /** RSA (PKCS#1) of the text with a base64 X.509 public key, as base64; null when that fails. */
    public static String rsaEncryptBase64(String publicKeyBase64, String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
            // PKCS#1 padding takes 11 bytes, so a 2048-bit key encrypts at most 245 bytes of text.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the base64 on one line, with no line breaks inside.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** AES of the data with the key, transformation and IV given, as base64 bytes; null when that fails. */
    public static byte[] aesEncryptBase64(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // The ciphertext is base64-encoded into bytes, not into a String.
            return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}

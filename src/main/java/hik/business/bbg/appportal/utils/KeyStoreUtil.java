package hik.business.bbg.appportal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored secrets (password, auto-login ticket) with AES-GCM, one random key per alias
 * kept in the app's private preferences. Output: base64 of IV + cipher text.
 */
public class KeyStoreUtil {
    private static final String PREFS = "portal_keys";
    private static final int IV_LENGTH = 12;
    private static final KeyStoreUtil INSTANCE = new KeyStoreUtil();

    public static KeyStoreUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first calls for one alias cannot each make and store a different
     * key. If they did, text encrypted under the overwritten key could no longer be decrypted.
     */
    private synchronized SecretKey key(String alias) throws Exception {
        SharedPreferences prefs = HiFrameworkApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(alias, null);
        if (stored != null) {
            // The key is stored as NO_WRAP base64, so it must be decoded with the same flag.
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        // apply() writes in the background. The key returned here is usable at once either way.
        prefs.edit().putString(alias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        return key;
    }

    /** The encrypted text, or null when there is nothing to encrypt or encryption fails. */
    public String encryptString(String plain, String alias) {
        if (TextUtils.isEmpty(plain)) {
            return null;
        }
        try {
            // A fresh random 12-byte IV for every call, because GCM must not reuse an IV under the
            // same key.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(alias), new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV followed by the cipher text, which carries the 128-bit
            // (16-byte) tag. For example, 5 plain bytes give 12 + 5 + 16 = 33 bytes, or 44 base64
            // characters.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The decrypted text, or null when there is none or it cannot be decrypted. */
    public String decryptString(String encrypted, String alias) {
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first IV_LENGTH bytes are the IV that encryptString wrote. Short input, a wrong
            // key or altered bytes throw here, and the method gives null.
            cipher.init(Cipher.DECRYPT_MODE, key(alias), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

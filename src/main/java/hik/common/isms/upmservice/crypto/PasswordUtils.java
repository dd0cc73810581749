package hik.common.isms.upmservice.crypto;

import hik.common.isms.upmservice.util.PasswordLevel;

/** Password rules of the platform: strength level and allowed characters. */
public class PasswordUtils {
    private static final int MIN_LENGTH = 8;

    /**
     * DANGEROUS when the password holds the user name or is shorter than 8; else LOW, MEDIUM or
     * HIGH for one, two, or three and more kinds of characters (digits, lower case, upper case, others).
     */
    @PasswordLevel
    public static int getPasswordLevel(String userName, String password) {
        // Null counts as too short.
        if (password == null || password.length() < MIN_LENGTH) {
            return PasswordLevel.DANGEROUS;
        }
        // Case-insensitive: user name "Bob" rejects "xxBOBxx12". A null or empty user name skips
        // this check.
        if (userName != null && !userName.isEmpty() && password.toLowerCase().contains(userName.toLowerCase())) {
            return PasswordLevel.DANGEROUS;
        }
        boolean digit = false;
        boolean lower = false;
        boolean upper = false;
        boolean other = false;
        for (char c : password.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        // "abc12345" counts lower case and digits, so kinds is 2; four kinds are capped at HIGH.
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return Math.min(PasswordLevel.HIGH, kinds);
    }

    /** True when the password holds a character other than visible ASCII (such as a space). */
    public static boolean isIllegalPassword(String password) {
        // password must not be null.
        for (char c : password.toCharArray()) {
            // 0x21 '!' to 0x7e '~' are the visible ASCII characters; space (0x20), control
            // characters and non-ASCII letters all fall outside.
            if (c < 0x21 || c > 0x7e) {
                return true;
            }
        }
        return false;
    }
}

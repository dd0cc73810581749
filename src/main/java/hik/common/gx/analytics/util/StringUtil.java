package hik.common.gx.analytics.util;

/**
 * Null-or-zero-length check used to skip empty ids, actions and lines. A string of spaces counts
 * as non-empty.
 */
public class StringUtil {
  public static boolean isEmpty(String str) {
    return (str == null) || str.length() == 0;
  }
}

/*
 * Holds the in-memory current locale, which stays Locale.CHINA until updateLocale or resetLocale
 * runs. It resolves the saved language choice from the public_cache preferences against that
 * locale.
 */
package hik.business.bbg.hipublic.other.lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageManager {

  private static Locale currentLocale = Locale.CHINA;
  public static String selectedLanguageKey = "SP_LANGUAGE_USER_SELECTED";

  public static void updateLocale(Configuration config) {
    currentLocale = LocaleUtils.getLocale(config);
  }

  public static void resetLocale() {
    currentLocale = LocaleUtils.getSystemLocale();
  }

  public static Locale getCurrentLocale() {
    return currentLocale;
  }

  public static Locale getSavedLocale(Context context) {
    SharedPreferences sharedPreferences = getPublicPreferences(context);
    // A missing or unknown stored code reads as SYSTEM, which returns the in-memory current locale
    // rather than a stored one.
    LanguageEnum languageEnum =
        LanguageEnum.getLanguageEnumByType(sharedPreferences.getInt(selectedLanguageKey, 0));
    if (LanguageEnum.SYSTEM == languageEnum) {
      return getCurrentLocale();
    }
    return languageEnum.locale;
  }

  private static SharedPreferences getPublicPreferences(Context context) {
    return context.getSharedPreferences("public_cache", Context.MODE_PRIVATE);
  }
}

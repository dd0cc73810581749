/*
 * Maps stored integer language codes to locales: 0 is SYSTEM with no locale, 1 is Chinese and 2 is
 * English.
 */
package hik.business.bbg.hipublic.other.lang;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public enum LanguageEnum {
  SYSTEM(0, null),
  CHINA(1, Locale.CHINA),
  ENGLISH(2, Locale.ENGLISH);

  public Locale locale;
  public int type;

  LanguageEnum(int type, Locale locale) {
    this.locale = locale;
    this.type = type;
  }

  public static Set<LanguageEnum> ofAll() {
    return EnumSet.allOf(LanguageEnum.class);
  }

  /**
   * Linear search over all values; any unknown code, such as 5, falls back to SYSTEM.
   */
  public static LanguageEnum getLanguageEnumByType(int type) {
    for (LanguageEnum languageEnum : ofAll()) {
      if (languageEnum.type == type) {
        return languageEnum;
      }
    }
    return LanguageEnum.SYSTEM;
  }
}

/*
 * Contract for giving the locale that the language setting selects for a context.
 */
package hik.business.bbg.hipublic.other.lang;

import android.content.Context;

import java.util.Locale;

public interface LocaleResolver {
  public Locale getSetLanguageLocale(Context context);
}

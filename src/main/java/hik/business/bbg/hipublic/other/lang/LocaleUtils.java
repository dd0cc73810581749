package hik.business.bbg.hipublic.other.lang;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/** The locale of a configuration or of the system, and the app's chosen locale applied to a context. */
public class LocaleUtils {

    /** Gives the locale the app should use. */
    public interface LocaleProvider {
        Locale getLocale(Context context);
    }

    private static LocaleProvider provider;

    public static Locale getLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N a configuration holds a list of locales; the first one is the locale in use.
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    public static Locale getSystemLocale() {
        // System resources ignore the app's override, so this stays the phone's locale even after
        // applyLocale.
        return getLocale(Resources.getSystem().getConfiguration());
    }

    public static void setLocaleProvider(LocaleProvider localeProvider) {
        provider = localeProvider;
    }

    /** Sets the provider's locale on the context's resources (nothing without a provider). */
    @SuppressWarnings("deprecation")
    public static void applyLocale(Context context) {
        if (provider == null || context == null) {
            return;
        }
        Locale locale = provider.getLocale(context);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        // Changes this context's resources in place. Text already loaded or inflated keeps the old
        // locale, so apply before views are built.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}

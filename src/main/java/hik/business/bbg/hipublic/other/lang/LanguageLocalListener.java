package hik.business.bbg.hipublic.other.lang;

import android.content.Context;

import java.util.Locale;

/**
 * Supplies the Locale chosen for the app's language setting.
 */
public interface LanguageLocalListener {
    /**
     * 返回设置的语言Locale对象
     *
     * @param context context对象
     * @return Locale对象
     */
    Locale getSetLanguageLocale(Context context);
}

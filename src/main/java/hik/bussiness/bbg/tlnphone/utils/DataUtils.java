package hik.bussiness.bbg.tlnphone.utils;

import android.content.Context;

import java.util.Locale;

public class DataUtils {

    /**
     * The app's language as the event-centre server takes it, such as "zh_CN" or "en_US".
     */
    public static String getLocaleStr(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A locale with no country gives a trailing underscore, e.g. "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 2.625 is 7.875, which gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Keeps the app key and token in process-wide mutable statics. clearEzvizConfig sets both to null,
 * after which haveEzvizConfig returns false.
 */
package hik.common.isms.vmslogic.data.bean;

import android.text.TextUtils;

/**
 * 萤石配置缓存（应用 key 与访问 token）
 */
public class EzvizConfigConstant {
    public static String EZVIZ_APP_KEY;
    public static String EZVIZ_ACESS_TOKEN;

    private EzvizConfigConstant() {
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either field being blank makes
     * this false.
     */
    public static boolean haveEzvizConfig() {
        return !TextUtils.isEmpty(EZVIZ_APP_KEY) && !TextUtils.isEmpty(EZVIZ_ACESS_TOKEN);
    }

    public static void clearEzvizConfig() {
        EZVIZ_APP_KEY = null;
        EZVIZ_ACESS_TOKEN = null;
    }
}

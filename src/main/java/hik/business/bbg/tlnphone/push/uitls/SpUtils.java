/*
 * Stores and reads booleans in the SharedPreferences that HiModuleManager gives the current
 * module, fetching that store again on every call.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import hik.common.hi.framework.manager.HiModuleManager;

/**
 * sp 封装
 */
public class SpUtils {
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is stored when putBoolean returns; its result
        // is ignored.
        editor.commit();
    }

    public static SharedPreferences getSp() {
        Context context = HiModuleManager.getInstance().getApplicationContext();
        SharedPreferences share = HiModuleManager.getInstance().getCurrentModuleSharePreference(context);
        return share;
    }


    public static SharedPreferences.Editor getEditor() {
        return getSp().edit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }
}

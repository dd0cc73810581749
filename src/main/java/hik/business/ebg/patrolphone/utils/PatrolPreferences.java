/*
 * Holds one lazily created instance over an SPUtils store, which keeps the app id and two boolean
 * switches. The booleans are saved as "true"/"false" text and parsed back on read, and the NFC
 * switch is also cached in PatrolGlobals.configLoaded.
 */
package hik.business.ebg.patrolphone.utils;

import com.blankj.utilcode.util.SPUtils;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.menu.PatrolphoneSetActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;

public class PatrolPreferences {

    private SPUtils spUtils;
    private static PatrolPreferences instance = null;

    private PatrolPreferences() {
        // The store name is the application package name plus "APPID".
        this.spUtils = SPUtils.getInstance(HiFrameworkApplication.getInstance().getPackageName() + "APPID");
    }

    public static PatrolPreferences getInstance() {
        if (instance == null) {
            synchronized (PatrolPreferences.class) {
                if (instance == null)
                    instance = new PatrolPreferences();
            }
        }
        return instance;
    }

    /**
     * 保存APPID
     */
    public void setStoredValue(String var) {
        spUtils.put(PatrolphoneSetActivity.appIdKey, var);
    }

    /**
     * 获取APPID
     */
    public String getStoredValue() {

        return spUtils.getString(PatrolphoneSetActivity.appIdKey);
    }

    /**
     * 保存是否执行完成一个计划项目点跳转下一个计划项目点 boolean
     */
    public void setAutoJumpNextPatrolObject(boolean var) {
        spUtils.put("auto_jump_next_patrolobjct", String.valueOf(var));
    }

    /**
     * 获取是否执行完成一个计划项目点跳转下一个计划项目点，未设置时返回null
     */
    public Boolean getAutoJumpNextPatrolObject() {

        // An unset value returns null so callers can tell unset from false. Boolean.valueOf reads
        // any text other than "true" (case-insensitive) as false.
        String str = spUtils
                .getString("auto_jump_next_patrolobjct");
        try {
            if (str != null && str.length() != 0) {
                return Boolean.valueOf(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存NFC识别内容类型 boolean
     */
    public void setNfcIdentyContentType(boolean var) {
        spUtils.put("nfc_identy_content_type",
                String.valueOf(var));
    }

    /**
     * 获取NFC识别内容类型，优先取内存缓存，未设置时默认true
     */
    public Boolean getNfcIdentyContentType() {
        // Once cached here, the in-memory value wins. The setter only writes the store, so a later
        // save is not seen while configLoaded stays non-null.
        if (PatrolGlobals.configLoaded != null) {
            return PatrolGlobals.configLoaded;
        }

        String str = spUtils
                .getString("nfc_identy_content_type");
        try {
            if (str != null && str.length() != 0) {
                PatrolGlobals.configLoaded = Boolean.valueOf(str);
                return PatrolGlobals.configLoaded;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unset switch defaults to true, and this default is not cached.
        return true;
    }
}

/*
 * Turns the stored fingerprint-login switch from LoginUtil into the open or closed switch icon of
 * a settings row, and flips that stored switch on request.
 */
package hik.business.bbg.appportal.mine.setting;

import android.content.Context;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItem;
import hik.business.bbg.appportal.utils.LogUtil;

/**
 * 指纹设置
 *
 * @ClassName FingerSetting
 *
 */
public class FingerSetting {


    Context context;

    public FingerSetting(Context context) {
        this.context = context;
    }

    /**
     * 设置指纹开关图片
     *
     * @param settingItem
     */
    public void setSwitchImageRes(SettingItem settingItem) {
        // This only reads the stored flag: the row's icon changes, but nothing is saved.
        boolean isOpen = LoginUtil.isFingerSwitchOn();
        LogUtil.d("设置前：isOpen " + isOpen);
        if (isOpen) {
            settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_setting_switch_open;
        } else {
            settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_setting_switch_close;
        }
    }

    /**
     * 切换指纹开关
     */
    public void switchFinger(SettingItem settingItem) {
        boolean isOpen = LoginUtil.isFingerSwitchOn();
        // Example: a stored true becomes false, is saved through LoginUtil, and the row gets the
        // closed icon. Callers must redraw the list to show it.
        isOpen = !isOpen;
        LoginUtil.setFingerSwitchOn(isOpen);
        if (isOpen) {
            settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_setting_switch_open;
        } else {
            settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_setting_switch_close;
        }
        LogUtil.d("修改后：isOpen " + isOpen);
    }


}

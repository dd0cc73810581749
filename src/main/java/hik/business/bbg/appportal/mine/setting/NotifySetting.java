/*
 * Shows the stored push-notification switch as the open or closed icon of a settings row.
 */
package hik.business.bbg.appportal.mine.setting;

import android.content.Context;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItem;

/**
 * 通知设置
 *
 * @ClassName NotifySetting
 *
 */
public class NotifySetting {


    Context context;

    public NotifySetting(Context context) {
        this.context = context;
    }

    /**
     * 设置消息开关图片
     *
     * @param settingItem
     */
    public void setSwitchImageRes(SettingItem settingItem) {
        // This is read-only, since no method here changes the push flag. The icon is set on the
        // row object, so the list must be redrawn to show it.
        if (LoginUtil.isPushSwitchOn()) {
            settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_setting_switch_open;
        } else {
            settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_setting_switch_close;
        }
    }


}

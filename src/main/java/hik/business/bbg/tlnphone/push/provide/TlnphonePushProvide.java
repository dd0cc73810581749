/*
 * Implements the push-settings entry for other modules. It reads and writes the push_status
 * preference that the Umeng message handlers check before distributing. It forwards enabling and
 * disabling to HiBASDDPushManager and passes settings views to the menu and PushSetManage.
 */
package hik.business.bbg.tlnphone.push.provide;

import android.view.View;

import hik.business.bbg.tlnphone.push.config.TlnpushConfig;
import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.business.bbg.tlnphone.push.menu.PushMenuView;
import hik.business.bbg.tlnphone.push.pushset.PushSetManage;
import hik.business.bbg.tlnphone.push.uitls.SpUtils;
import hik.bussiness.bbg.tlnphone.push.entry.IThphonePushProvide;

public class TlnphonePushProvide implements IThphonePushProvide {

    @Override
    public boolean getPushStatus() {
        // Defaults to false, matching the default the message handlers use, so push counts as off
        // until it is explicitly opened.
        return SpUtils.getBoolean("push_status",false);
    }

    @Override
    public void openPush(boolean flag) {
        // The flag is saved before the manager is toggled, so incoming messages see the new switch
        // state even if open or close completes asynchronously.
        SpUtils.putBoolean("push_status",flag);
        if(flag){
            HiBASDDPushManager.getInstance().open();
        }else{
            HiBASDDPushManager.getInstance().close();
        }
    }

    @Override
    public void recieveAllData(boolean is,String msg) {
        TlnpushConfig.getInstance().setRecieveAllData(is,msg);
    }

    @Override
    public void addSettingView(CallBack callBack) {
        // A null callback or a null view is ignored instead of raising an error.
        if(callBack != null){
            callBack.addView(new PushMenuView());
        }
    }

    @Override
    public void addPushSettingView(View view) {
        if(view != null){
            PushSetManage.getInstance().addView(view);
        }
    }
}

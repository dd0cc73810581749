/*
 * Reports this module's name, package and three menu entries to the module framework as fixed
 * values that match VMS_MODULE_NAME and the MENU_ keys in Constants.
 */
package hik.bussiness.isms.vmsphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return "b-isms-vmsphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.vmsphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // Builds a new list on each call, where each entry holds a menu name, its image key and an
        // empty third value.
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        menuProxyInfoList.add(new MenuProxyInfo("vmsphone_preview", "vmsphone_app_live_preview", ""));
        menuProxyInfoList.add(new MenuProxyInfo("vmsphone_replay", "vmsphone_app_playback", ""));
        menuProxyInfoList.add(new MenuProxyInfo("vmsphone_picture_query", "vmsphone_app_picture_query", ""));
        return menuProxyInfoList;
    }
}

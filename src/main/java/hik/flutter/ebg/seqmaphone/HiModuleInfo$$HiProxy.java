/*
 * Describes the seqmaphone module to the Hi framework: its name, its package and its two menu
 * entries.
 */
package hik.flutter.ebg.seqmaphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> menuList = new ArrayList<>();
        // Each entry passes the menu key and then the same image name twice. These keys and images
        // match the SeqmaphoneDelegate annotation and the keys its route resolver handles.
        menuList.add(new MenuProxyInfo("seqmaphone_sjjtz","seqmaphone_sjjtz_menu_image","seqmaphone_sjjtz_menu_image"));
        menuList.add(new MenuProxyInfo("seqmaphone_tdtz","seqmaphone_tdtz_menu_image","seqmaphone_tdtz_menu_image"));
        return menuList;
    }

    @Override
    public String getModuleName() {
        return "seqmaphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.flutter.ebg.seqmaphone";
    }
}

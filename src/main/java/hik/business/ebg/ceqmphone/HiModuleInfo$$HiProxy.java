/*
 * Describes this module to the framework: its name, its package, and one menu entry whose key and
 * image match the annotation on CeqmDelegate.
 */
package hik.business.ebg.ceqmphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return "ceqmphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.business.ebg.ceqmphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new list is built on each call, holding the single entry with an empty third field.
        List<MenuProxyInfo> tempList = new ArrayList<>();

        tempList.add(new MenuProxyInfo(
                "ceqmphone_qualtiy",
                "ebg_ceqmphone_ic_quality_monitor",
                ""
        ));

        return tempList;
    }
}

/*
 * Reports the helmet module to the framework: its name, its package and one menu entry built from
 * the helmet menu key and its two images. These are the same constants used in the annotations on
 * HmDelegate.
 */
package hik.business.ebg.hmphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return HmMenuConstant.MODULE_NAME;
    }

    @Override
    public String getModulePackage() {
        return "hik.business.ebg.hmphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> tempList = new ArrayList<>();
        tempList.add(new MenuProxyInfo(
                HmMenuConstant.MENU_KEY_HELMET,
                HmMenuConstant.MENU_IMAGE_HELMET,
                HmMenuConstant.MENU_TAB_IMAGE_HELMET
        ));
        return tempList;
    }
}

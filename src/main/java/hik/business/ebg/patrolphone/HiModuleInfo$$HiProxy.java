/*
 * Reports the patrolphone module's name, its package and nine menu entries through
 * IHiModuleInfoProxy. Each entry pairs a menu key with an image key and an empty third argument.
 * The keys and images follow the same order as the menuKey and menuImage arrays in
 * PatrolPhoneDelegate's HiModuleAnnotation.
 */
package hik.business.ebg.patrolphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块注解自动生成, 不可修改
 */
public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> menuList = new ArrayList<>();
        menuList.add(new MenuProxyInfo("patrolphone_escalation", "patrolphone_escalation_image", ""));
        menuList.add(new MenuProxyInfo("patrolphone_inspection", "patrolphone_inspection_image", ""));
        menuList.add(new MenuProxyInfo("patrolphone_rectify", "patrolphone_rectify_image", ""));
        menuList.add(new MenuProxyInfo("patrolphone_review", "patrolphone_review_image", ""));
        menuList.add(new MenuProxyInfo("patrolphone_verify", "patrolphone_verify_image", ""));
        menuList.add(new MenuProxyInfo("patrolphone_agent", "patrolphone_agent_image", ""));
        menuList.add(new MenuProxyInfo("patrolphone_bound", "patrolphone_bound_image", ""));
        menuList.add(new MenuProxyInfo("patrolphone_record", "patrolphone_record_image", ""));
        // The key is patrolphone_statistic but the image is patrolphone_statistics_image, matching
        // the annotation pair exactly.
        menuList.add(new MenuProxyInfo("patrolphone_statistic", "patrolphone_statistics_image", ""));
        return menuList;
    }

    @Override
    public String getModuleName() {
        return "patrolphone";
    }

    @Override
    public String getModulePackage() {
        return "hik.business.ebg.patrolphone";
    }
}

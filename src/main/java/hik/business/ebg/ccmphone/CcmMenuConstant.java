/*
 * Shared strings for the module. They cover the module name, the component and service type used
 * to cache the service url, and each menu's key and icon resource names. MENU_KEY and
 * INFO_GATHER_MENU_KEY are the targets CcmMenuDelegate switches on. The same literals appear in
 * HiModuleInfo$$HiProxy, so a change here must be made there too.
 */
package hik.business.ebg.ccmphone;

/**
 * tips:现场人员手机
 */
public interface CcmMenuConstant {
    /**
     * 菜单跳转用到的常量
     */
    String MODULE_NAME = "ccmphone";
    //组件ID
    String COMPONENT_ID = "ccms";
    //ServiceUrl支持的服务类型
    String SERVER_TYPE = "ccmsweb";
    //菜单跳转
    String MENU_KEY = "ccmphone_statistics";
    //图标名称参数
    String MENU_IMAGE = "ebg_ccmphone_statistics_menu_image";
    String MENU_TAB_IMAGE = "ebg_ccmphone_ic_statistics_menu_tab_image";
    //tln定义英文名称
    String MODULE_TLN_ID = "statistics";
    /**
     * 信息采集菜单跳转
     */
    String INFO_GATHER_MENU_KEY = "ccmphone_face";
    //图标名称参数
    String INFO_GATHER_MENU_IMAGE = "ebg_ccmphone_info_gather_menu_image";
    String INFO_GATHER_MENU_TAB_IMAGE = "ebg_ccmphone_ic_info_gather_menu_tab_image";


    /**
     * 其他额外常量
     */
    String EXTRA_KEY_TITLE = "hmphone_extra_title";

}

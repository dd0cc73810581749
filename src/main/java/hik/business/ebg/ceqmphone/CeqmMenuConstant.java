/*
 * Holds this module's identifiers: component, server type and module names, status codes (0
 * normal, 1 abnormal), and the quality-monitor menu key and image name.
 */
package hik.business.ebg.ceqmphone;

public interface CeqmMenuConstant {

    // 组件ID
    String COMPONENT_ID = "envms";
    // 服务类型
    String SERVER_TYPE = "envmsweb";
    // 模块名称
    String MODULE_NAME = "ceqmphone";

    // 正常状态
    public static final int STATUS_NORMAL = 0;
    // 异常状态
    public static final int STATUS_UNNORMAL = 1;
    // 菜单key
    public static final String MENU_KEY_QUALITY_MONITOR = "ceqmphone_qualtiy";
    // 菜单image
    public static final String MENU_IMAGE_QUALITY_MONITOR = "ebg_ceqmphone_ic_quality_monitor";

}

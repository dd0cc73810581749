/*
 * Shared string constants: the module name, a menu key, two menu image resource names, and
 * component, TLN_COM_ID and server type identifiers.
 */
package hik.business.ebg.hmphone;

public interface HmMenuConstant {
    String MODULE_NAME = "hmphone";
    String MENU_KEY_HELMET = "hmphone_helmet_mgt";
    String MENU_IMAGE_HELMET = "ebg_hmphone_ic_helmet_menu_image";
    String MENU_TAB_IMAGE_HELMET = "ebg_hmphone_ic_helmet_menu_tab_image";
    String COMPONENT_ID = "ihms";
    String TLN_COM_ID = "ihms";
    String SERVER_TYPE = "ihms-web";
}

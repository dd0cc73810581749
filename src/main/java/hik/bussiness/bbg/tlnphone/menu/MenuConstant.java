/*
 * Menu code strings shared by the menu classes; TlnphoneMenuAction compares incoming codes against
 * the two tlnphone_ codes to choose a fragment.
 */
package hik.bussiness.bbg.tlnphone.menu;

public interface MenuConstant {


    String MENU_TAB_TLNPHONE_MESSAGE="bbg_tlnphone_event_center_menu_message";
    String MENU_TAB_TLNPHONE_WAIT_DONE="bbg_tlnphone_event_center_menu_wait_done";

    String MENU_TLNPHONE_MESSAGE_CENTER="tlnphone_message_center";
    String MENU_TLNPHONE_TODO_LIST="tlnphone_todo_list";
}

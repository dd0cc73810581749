/*
 * String constants that shape the remote-notification maps: key names, type ids, result values,
 * login modes and the module name that tags every notification from this portal. The event code
 * builds each map from these keys and values, and receivers compare against the same constants, so
 * a change on one side must be matched on the other.
 */
package hik.business.bbg.appportal.entry;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PortalConstant {

  public static final class PortalEvent {


    /**
     * Key names of the notification map: module identifies the sender, type_id the event, result
     * the payload, and menu_key and login_mode are extra fields used by some events.
     */
    public static final class MapKey {
      public static final String module = "module";
      public static final String type_id = "type_id";
      public static final String result = "result";
      public static final String menu_key = "menu_key";
      public static final String login_mode = "login_mode";
    }

    /**
     * Values stored under type_id; EventManager's comments pair 1001000 with login, 1001001 with
     * logout, 1001002 with QR scan and 1001003 with password change.
     */
    public static final class TypeId {
      public static final String login = "1001000";
      public static final String logout = "1001001";
      public static final String qr_scan = "1001002";
      public static final String modify_pwd = "1001003";
      public static final String update_msg_badge = "1002000";
      public static final String update_xbj_view = "1002001";
      public static final String update_mine_view = "1002002";
      public static final String press_back_exit = "1002003";
      public static final String data_collect_message = "1002004";
    }

    /**
     * Values stored under result; the password-change notification always sends SUCCESS.
     */
    public static final class ResultValue {
      public static final String SUCCESS = "success";
      public static final String FAILED = "failed";
      public static final String login_mpw = "modifypwd";
      public static final String msg_dot = "dot";
      public static final String msg_clear = "clear";

    }

    /**
     * Unlike the final constants above, address and port are mutable statics that start as empty
     * strings and can be reassigned anywhere in the process.
     */
    public static final class LoginModeValue {
      public static final String auto_login = "auto_login";
      public static final String account = "account";
      public static final String sms = "sms";
      public static String address = "";
      public static String port = "";
    }

    /**
     * AppOriginalMenuKey is a static final ArrayList: the reference is fixed, but its contents can
     * be changed by any caller, and nothing here synchronizes that.
     */
    public static final class ModuleValue {
      public static final String appportal = "b-bbg-appportal";
      public static final List<String> AppOriginalMenuKey = new ArrayList<>();
    }
  }
}

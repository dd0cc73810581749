/*
 * String constants for broadcasts: each broadcast stores one of the Action values under
 * KEY_ACTION, and platform data under KEY_APP.
 */
package hik.business.bbg.appportal.event;

/**
 * 用于统一管理Broadcast事件的key以及其广播事件 {@link Action}
 */
public class BroadcastEvent {

  /*广播事件的key*/
  public static final String KEY_ACTION = "KEY_ACTION";

  /*平台信息key*/
  public static final String KEY_APP = "KEY_APP";

  /*事件类别*/
  public static class Action {

    /**
     * The three actions are plain strings whose values equal their field names.
     */
    public static final String EXIT_BIC = "EXIT_BIC";

    public static final String PLATFORM_CHANGED = "PLATFORM_CHANGED";

    public static final String MODIFY_PASSWORD = "MODIFY_PASSWORD";
  }
}

/*
 * Keys and values for reading portal push messages: the type ids for login and logout, the JSON
 * field names for type and result, and the success value, plus a tag name and a config name.
 */
package hik.business.ebg.patrolphone.common.constant;

public interface Constants {

    /**
     * UIS集成 pass模块Tag
     */
    String UIS_TAGID = "frs";

    /**
     * 门户登出推送类型id
     */
    String SAFEPRODUCTION_PUSH_PORTAL_LOGOUT_ID = "1001001";

    /**
     * 门户登录推送类型id
     */
    String SAFEPRODUCTION_PUSH_PORTAL_LOGIN_ID = "1001000";

    /**
     * 推送json:type参数
     */
    String SAFEPRODUCTION_PUSH_PORTAL_TYPE = "type_id";
    /**
     * 推送json:result参数
     */
    String SAFEPRODUCTION_PUSH_PORTAL_RESULT = "result";

    /**
     * 推送结果:成功
     */
    String SAFEPRODUCTION_PUSH_PORTAL_TYPE_RESULT = "success";

    String TLNPHONE_CONFIG_PUSH = "push";
}

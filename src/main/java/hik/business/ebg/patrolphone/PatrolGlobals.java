/*
 * Process-wide static settings read by the network interceptors. HeaderInterceptor picks the appId
 * header from serverAppId, defaultAppId, appIdEnabled, offlineMode and engineVersion, and
 * UrlRedirectInterceptor sets engineVersion from the server component version.
 * SessionManager.reset restores serverAppId, defaultAppId and appConfig.
 */
package hik.business.ebg.patrolphone;

import hik.business.ebg.patrolphone.moduel.api.domain.PatrolAppConfig;

public class PatrolGlobals {
    public static boolean useCache = true;  //使用缓存标志位

    /*
     * 返回请求头 appId
     * */
    public static volatile String serverAppId;

    /*
    * 巡业模块配置信息
    * */
    public static volatile PatrolAppConfig appConfig;

    /**
     * 配置信息加载标志
     */
    public static volatile Boolean initialized;
    public static volatile Boolean configLoaded;
    /** 行业版本，默认使用整改 */
    public static IssueType issueType = IssueType.RECTIFY;
    /**做返回appId使用**/
    public static volatile String defaultAppId = "public";
    public static volatile boolean offlineMode = false; //离线模式

    /**
     * 当前的巡检引擎版本
     */
    public static volatile PATROLENGINR_V engineVersion = PATROLENGINR_V.V0;

    /**
     * 是否动态获取APPID
     */
    public static boolean appIdEnabled = true;

}

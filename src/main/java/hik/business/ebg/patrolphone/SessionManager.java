/*
 * Keeps per-login values shared by the network layer: the user index code, the sops service
 * address, and the appId fetched from the server. It also holds a flag that lets HeaderInterceptor
 * run only one appId fetch at a time. getInstance lazily creates the single instance, and reset
 * discards it together with related caches in other singletons.
 */
package hik.business.ebg.patrolphone;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;

/**
 * 缓存多个常用字段
 */
public class SessionManager {

    private static SessionManager instance;

    private String sopsServerField;
    private String userIndexCode;//存储当前用户的indexCode
    private String sopsUrl;
    private String appIdCache;
    private boolean appIdNeedsRefresh = true;
    private String appId;

    public String getUserIndexCode() {
        return userIndexCode;
    }

    public void setUserIndexCode(String userIndexCode) {
        this.userIndexCode = userIndexCode;
    }

    public String getSopsUrl() {
        return sopsUrl;
    }

    public void setSopsUrl(String sopsUrl) {
        this.sopsUrl = sopsUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 获取Appid的机会
     */
    public boolean getAppIdNeedsRefresh(){
        return this.appIdNeedsRefresh;
    }

    /**
     * 设置获取Appid机会的值
     */
    public void setAppIdNeedsRefresh(boolean refresh){
        this.appIdNeedsRefresh = refresh;
    }

    /**
     * Clearing instance means the next getInstance builds a new manager whose appIdNeedsRefresh
     * starts as true again; the false set here only reaches callers still holding the old object.
     */
    public void reset() {
        instance = null;
        userIndexCode = null;
        sopsServerField = null;
        sopsUrl = null;
        appId = null;
        appIdCache = null;
        appIdNeedsRefresh = false;
        InspectionSessionCache.getInstance().getPageNames().clear();
        InspectionSessionCache.getInstance().setUploadParam(null);
        OfflineDataManager.getInstance().releaseInstance();
        ServiceUrlManager.getInstance().clearToken();
        PatrolGlobals.serverAppId = null;
        PatrolGlobals.defaultAppId = "public" ;
        PatrolGlobals.appConfig = null;

    }

    /**
     * The second null test inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }
}

/*
 * Keeps process-wide state for the ceqmphone module and builds its server requests. A single
 * lazily created instance registers itself with the app portal for home-load and refresh
 * callbacks, and caches the token and user id read from ServiceUrlManager. Query methods turn
 * their arguments into parameter maps for DeviceApi calls made through the "ceqmphone"
 * RetrofitClient. release() clears the cached service data and drops the instance, so the next
 * getInstance() starts from empty fields. Device-info queries choose between GET endpoints with
 * raw local times and form POST endpoints with ISO times, according to isNewVersion().
 */
package hik.business.ebg.ceqmphone;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.appportal.assembly.INotifyEntry;
import hik.business.bbg.appportal.assembly.IRefreshEntry;
import hik.business.bbg.appportal.assembly.RefreshListener;
import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.entry.IAppportalEntry;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.ceqmphone.bean.DeviceLimitBean;
import hik.business.ebg.ceqmphone.bean.response.CustomResponse;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoListResponse;
import hik.business.ebg.ceqmphone.bean.response.RegionListResponse;
import hik.business.ebg.ceqmphone.bean.response.TeamListResponse;
import hik.business.ebg.ceqmphone.bean.response.UnitListResponse;
import hik.common.ebg.custom.net.RetrofitClient;
import hik.common.ebg.custom.net.RetryWithDelay;
import hik.common.hi.core.function.timeconvert.TimeConvert;
import hik.common.hi.framework.manager.HiModuleManager;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class CeqmPhoneManager implements HomeLoadListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CeqmPhoneManager instance = null;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");
    private static final MediaType IMAGE_TYPE = MediaType.parse("image/*");

    private IRefreshEntry refreshEntry;
    /**
     * getDeviceLimits returns this map itself, not a copy, so changes made by one caller are seen
     * by every later caller until release() drops the instance.
     */
    private Map<String, DeviceLimitBean> deviceLimits = new HashMap<>();
    /**
     * token and userId are filled lazily by their getters and reset only in release().
     */
    private String token;
    private String userId;

    private CeqmPhoneManager() {
    }

    public static CeqmPhoneManager getInstance() {
        if (instance == null) {
            synchronized (CeqmPhoneManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building a manager.
                if (instance == null) {
                    instance = new CeqmPhoneManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        registerListeners();
        // The token is cleared and the cached URL for the "envmsenvmsweb" key is set to empty, so
        // later lookups read fresh values from ServiceUrlManager.
        ServiceUrlManager.getInstance().clearToken();
        ServiceUrlManager.getInstance().cacheServiceUrl("envmsenvmsweb", "");
    }

    public Map<String, DeviceLimitBean> getDeviceLimits() {
        return deviceLimits;
    }

    public void release() {
        ServiceUrlManager.getInstance().clearToken();
        ServiceUrlManager.getInstance().cacheServiceUrl("envmsenvmsweb", "");
        // Once this runs, getInstance() builds a new manager with an empty deviceLimits map and no
        // cached token or user id.
        instance = null;
        token = null;
        userId = null;
    }

    public String getUserId() {
        // While the cached value is null or empty, every call reads it again from
        // ServiceUrlManager; once a non-empty value is stored, it is kept.
        if(TextUtils.isEmpty(userId)){
            userId = ServiceUrlManager.getInstance().getAppId();
        }
        return userId;
    }

    public String getToken() {
        if(TextUtils.isEmpty(token)){
            token = ServiceUrlManager.getInstance().getCachedToken();
        }
        return token;
    }

    @Override
    public void SyncLoadData() {
        // Fills the token cache when the home screen loads.
        getToken();
        // Errors are turned into "" so that this fire-and-forget subscribe() has no error to
        // deliver; without that, RxJava would route the error to its global error handler.
        ServiceUrlManager.getInstance().getServiceUrl("envms", "envmsweb")
                .onErrorReturnItem("").subscribe();
    }

    public void registerListeners() {
        IAppportalEntry iAppportalEntry = HiModuleManager.getInstance().getNewObjectWithInterface(IAppportalEntry.class);
        if (iAppportalEntry != null) {
            // This listener is added on every call, while the refresh listener below is added only
            // once because of the null check on refreshEntry.
            iAppportalEntry.addHomeLoaderListener(this);
        }
        if (refreshEntry == null) {
            refreshEntry = HiModuleManager.getInstance().getNewObjectWithInterface(IRefreshEntry.class);
            refreshEntry.addRefreshListener(new RefreshListener() {
                @Override
                public void startRefresh() {
                    // The notification is posted to the main thread, and refreshComplete() runs
                    // right away on the calling thread, before the posted runnable.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            HiModuleManager.getInstance().getNewObjectWithInterface(INotifyEntry.class)
                                    .sendUpdateXbjNotification("ceqmphone_qualtiy");
                        }
                    });
                    refreshEntry.refreshComplete();
                }
            });
        }
    }

    public Single<CustomResponse<RegionListResponse>> queryRegions(int pageNo, int pageSize, String regionName) {
        final Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("userId", getUserId());
        // When the name is empty it is left out, so an unfiltered query sends only the paging
        // fields and the user id.
        if (!TextUtils.isEmpty(regionName)) {
            map.put("name", regionName);
        }
        // retryWhen sits before flatMap, so RetryWithDelay resubscribes only the createSingle
        // step; errors from getRegionList itself pass below it and are not retried.
        return RetrofitClient.getInstance("ceqmphone")
                .createSingle(DeviceApi.class)
                .retryWhen(new RetryWithDelay())
                .flatMap(deviceApi -> deviceApi.getRegionList(map));
    }

    public Single<CustomResponse<UnitListResponse>> queryUnits(String regionIndexCode) {
        return RetrofitClient.getInstance("ceqmphone")
                .createSingle(DeviceApi.class)
                .flatMap(deviceApi -> deviceApi.getUnitList(regionIndexCode));
    }

    public Single<CustomResponse<TeamListResponse>> queryTeams(String regionIndexCode, String unitUuid) {
        return RetrofitClient.getInstance("ceqmphone")
                .createSingle(DeviceApi.class)
                .flatMap(deviceApi -> deviceApi.getTeamList(regionIndexCode, unitUuid));
    }

    public Single<CustomResponse<DeviceInfoListResponse>> queryDeviceInfos(int pageNo, int pageSize,
                                                                           String deviceCode, String startTime, String endTime) {
        final Map<String, Object> map = new HashMap<>();
        // This endpoint pages with "currentPage", while queryRegions uses "pageNo".
        map.put("currentPage", pageNo);
        map.put("pageSize", pageSize);
        map.put("deviceCode", deviceCode);
        if (isNewVersion()) {
            // On new versions the start time goes out as "beginTime" and both times pass through
            // formatTime; old versions send the caller's strings unchanged as startTime and
            // endTime.
            map.put("beginTime", formatTime(startTime, true));
            map.put("endTime", formatTime(endTime, false));
            return RetrofitClient.getInstance("ceqmphone")
                    .createSingle(DeviceApi.class)
                    .flatMap(deviceApi -> deviceApi.postDeviceInfoPage(map));
        } else {
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            return RetrofitClient.getInstance("ceqmphone")
                    .createSingle(DeviceApi.class)
                    .flatMap(deviceApi -> deviceApi.getDeviceInfoPage(map));
        }
    }

    public Single<CustomResponse<DeviceInfoListResponse>> queryDeviceInfosByCode(String deviceCode,
                                                                                 String startTime, String endTime) {
        final Map<String, Object> map = new HashMap<>();
        map.put("deviceCode", deviceCode);
        // This uses the same version switch as queryDeviceInfos but sends no paging fields, so the
        // list endpoints return records without page splitting.
        if (isNewVersion()) {
            map.put("beginTime", formatTime(startTime, true));
            map.put("endTime", formatTime(endTime, false));
            return RetrofitClient.getInstance("ceqmphone")
                    .createSingle(DeviceApi.class)
                    .flatMap(deviceApi -> deviceApi.postDeviceInfoList(map));
        } else {
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            return RetrofitClient.getInstance("ceqmphone")
                    .createSingle(DeviceApi.class)
                    .flatMap(deviceApi -> deviceApi.getDeviceInfoList(map));
        }
    }

    public Single<CustomResponse<List<DeviceLimitBean>>> queryDeviceLimits(String regionCode) {
        return RetrofitClient.getInstance("ceqmphone")
                .createSingle(DeviceApi.class)
                .flatMap(deviceApi -> deviceApi.getDeviceLimitList(regionCode));
    }

    // Converts a local time with a space separator into ISO time
    private String formatTime(String time, boolean start) {
        // For example, "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-ddTHH:mm:ss" before conversion, and
        // the start flag is passed on to TimeConvert; a null or empty time is returned unchanged.
        return StringUtils.isEmpty(time) ? time : TimeConvert.LocalTimeToISOTime(time.replace(" ", "T"), "", start);
    }

    // Any envms version other than 1.0.0 uses the POST endpoints with ISO times
    public boolean isNewVersion() {
        String version = ServiceUrlManager.getInstance().getComponentVersion("envms");
        // A null version also compares unequal, so a component with no recorded version counts as
        // new.
        return !StringUtils.equals(version, "1.0.0");
    }
}

/*
 * Builds query maps for the helmet endpoints and turns each into a Single from HelmetApi. Each
 * call first gets a HelmetApi as a Single from the module's RetrofitClient, then flatMaps into the
 * endpoint, so no request goes out until the caller subscribes. putIfSet drops filters that are
 * null or empty, so the server sees them as absent rather than blank; page numbers are always
 * sent.
 */
package hik.business.ebg.hmphone;

import android.text.TextUtils;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.HelmetListResponse;
import hik.business.ebg.hmphone.bean.response.HelmetTypeResponse;
import hik.business.ebg.hmphone.bean.response.RegionListResponse;
import hik.business.ebg.hmphone.bean.response.TeamListResponse;
import hik.business.ebg.hmphone.bean.response.UnitListResponse;
import hik.business.ebg.hmphone.bean.response.WearInfoResponse;
import hik.business.ebg.hmphone.bean.response.WearTrendResponse;
import hik.business.ebg.hmphone.bean.response.WorkTypeResponse;
import hik.common.ebg.custom.net.RetrofitClient;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/**
 * The helmet module's server calls, on the helmet component's service address (client key
 * "hmphone", set up by HmDelegate). Empty filters are left out of the query.
 */
public class HelmetDataManager {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HelmetDataManager instance;

    private HelmetDataManager() {
    }

    public static HelmetDataManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HelmetDataManager.class) {
                if (instance == null) {
                    instance = new HelmetDataManager();
                }
            }
        }
        return instance;
    }

    private Single<HelmetApi> api() {
        // Looked up on each request rather than kept in a field; the endpoint call itself happens
        // inside the returned Single.
        return RetrofitClient.getInstance(HmMenuConstant.MODULE_NAME).createSingle(HelmetApi.class);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so neither is stored; a single space is
     * kept.
     */
    private static void putIfSet(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /** The current user's sites, one page, optionally filtered by name. */
    public Single<CustomResponse<RegionListResponse>> getRegionList(int pageNo, int pageSize, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // The user filter is the app id from ServiceUrlManager, and it is left out when that id is
        // empty.
        putIfSet(map, "userId", ServiceUrlManager.getInstance().getAppId());
        putIfSet(map, "name", name);
        // The map is built once, before subscription, and the same map is reused if the Single is
        // subscribed again.
        return api().flatMap(helmetApi -> helmetApi.getRegionList(map));
    }

    /** Wearing figures of a site, narrowed to a unit and a team when given. */
    public Single<CustomResponse<WearInfoResponse>> getWearInfo(String regionIndexCode, String unitUuid, String teamUuid) {
        Map<String, Object> map = scope(regionIndexCode, unitUuid, teamUuid);
        return api().flatMap(helmetApi -> helmetApi.getWearInfo(map));
    }

    /** Wear rate over time for the same scope as getWearInfo. */
    public Single<CustomResponse<WearTrendResponse>> getWearTrend(String regionIndexCode, String unitUuid, String teamUuid) {
        Map<String, Object> map = scope(regionIndexCode, unitUuid, teamUuid);
        return api().flatMap(helmetApi -> helmetApi.getWearTrend(map));
    }

    public Single<CustomResponse<HelmetListResponse>> getHelmetList(int pageNo, int pageSize, String regionIndexCode,
                                                                    String teamUuid, String unitUuid, String workType,
                                                                    String hatStatus, String keyword) {
        // Starts from the same site, unit and team scope as getWearInfo, then adds paging and the
        // optional work type, status and keyword. In this method's parameter list teamUuid comes
        // before unitUuid.
        Map<String, Object> map = scope(regionIndexCode, unitUuid, teamUuid);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        putIfSet(map, "workTypeUuid", workType);
        putIfSet(map, "hatStatus", hatStatus);
        putIfSet(map, "keyword", keyword);
        return api().flatMap(helmetApi -> helmetApi.getHelmetList(map));
    }

    public Single<CustomResponse<HelmetTypeResponse>> getHelmetTypes() {
        return api().flatMap(HelmetApi::getHelmetTypes);
    }

    public Single<CustomResponse<WorkTypeResponse>> getWorkTypes() {
        return api().flatMap(HelmetApi::getWorkTypes);
    }

    /** The teams of a unit of a site. */
    public Single<CustomResponse<TeamListResponse>> getTeamList(String regionIndexCode, String unitUuid) {
        return api().flatMap(helmetApi -> helmetApi.getTeamList(regionIndexCode, unitUuid));
    }

    /** The construction units of a site. */
    public Single<CustomResponse<UnitListResponse>> getUnitList(String regionIndexCode) {
        return api().flatMap(helmetApi -> helmetApi.getUnitList(regionIndexCode));
    }

    /**
     * Example: ("R1", null, "") gives a map holding only regionIndexCode=R1. If all three are
     * empty the map is empty, and the endpoint gets no scope filter.
     */
    private static Map<String, Object> scope(String regionIndexCode, String unitUuid, String teamUuid) {
        Map<String, Object> map = new HashMap<>();
        putIfSet(map, "regionIndexCode", regionIndexCode);
        putIfSet(map, "unitUuid", unitUuid);
        putIfSet(map, "teamUuid", teamUuid);
        return map;
    }
}

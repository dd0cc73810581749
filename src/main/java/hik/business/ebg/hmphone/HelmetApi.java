/*
 * Declares the helmet module's GET endpoints as Retrofit methods, each returning one RxJava Single
 * that wraps a CustomResponse payload. The site, wear and helmet-list calls take a QueryMap built
 * by HelmetDataManager, so which filters reach the server depends on what that map holds. The unit
 * and team lists take their codes as named query parameters instead, and the status and work-type
 * lists take none.
 */
package hik.business.ebg.hmphone;

import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.HelmetListResponse;
import hik.business.ebg.hmphone.bean.response.HelmetTypeResponse;
import hik.business.ebg.hmphone.bean.response.RegionListResponse;
import hik.business.ebg.hmphone.bean.response.TeamListResponse;
import hik.business.ebg.hmphone.bean.response.UnitListResponse;
import hik.business.ebg.hmphone.bean.response.WearInfoResponse;
import hik.business.ebg.hmphone.bean.response.WearTrendResponse;
import hik.business.ebg.hmphone.bean.response.WorkTypeResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths of the helmet component (ihms), relative to its service address.
 */
public interface HelmetApi {

    /**
     * Paging and filtering for sites go through the map: HelmetDataManager puts pageNo and
     * pageSize, plus userId and name when they are set.
     */
    @GET("api/wisManageService/v1/getSites")
    Single<CustomResponse<RegionListResponse>> getRegionList(@QueryMap Map<String, Object> options);

    @GET("api/resources/v1/unites")
    Single<CustomResponse<UnitListResponse>> getUnitList(@Query("regionIndexCode") String regionIndexCode);

    /**
     * Retrofit adds both parameters to the URL, and leaves out any whose argument is null.
     */
    @GET("api/resources/v1/teams")
    Single<CustomResponse<TeamListResponse>> getTeamList(@Query("regionIndexCode") String regionIndexCode,
                                                         @Query("unitUuid") String unitUuid);

    @GET("api/v1/mobile/helmet/wearInfo")
    Single<CustomResponse<WearInfoResponse>> getWearInfo(@QueryMap Map<String, Object> options);

    @GET("api/v1/mobile/helmet/wearTrend")
    Single<CustomResponse<WearTrendResponse>> getWearTrend(@QueryMap Map<String, Object> options);

    @GET("api/v1/mobile/helmet/pageList")
    Single<CustomResponse<HelmetListResponse>> getHelmetList(@QueryMap Map<String, Object> options);

    @GET("api/v1/mobile/helmet/status")
    Single<CustomResponse<HelmetTypeResponse>> getHelmetTypes();

    @GET("api/v1/mobile/helmet/workTypes")
    Single<CustomResponse<WorkTypeResponse>> getWorkTypes();
}

/*
 * Retrofit interface with one GET that returns the sub-platform list in a HikApiResponse, as a
 * Call that the caller must execute or enqueue.
 */
package hik.business.bbg.appportal.data.api;

import hik.business.bbg.appportal.data.bean.SubPlatform;
import hik.common.isms.corewrapper.support.HikApiResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CnasApi {

    @GET("cnas/api/v1/subPlatforms")
    Call<HikApiResponse<List<SubPlatform>>> checkPlatforms();
}

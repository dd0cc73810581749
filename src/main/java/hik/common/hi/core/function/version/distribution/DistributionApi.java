/*
 * Retrofit interface for one GET to exportApp, sending the app ID, a numeric platform and one
 * branchSign query parameter per element of the varargs.
 */
package hik.common.hi.core.function.version.distribution;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface DistributionApi {

    @GET("exportApp")
    Call<DistributionXmlBody> getAppInfo(
            @Query("appID") String appId,
            @Query("platform") int platform,
            @Query("branchSign") String... branchSigns);
}

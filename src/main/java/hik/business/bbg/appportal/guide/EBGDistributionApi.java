/*
 * Declares the Retrofit GET to exportApp, which returns the distribution XML for an app ID, a
 * platform code and a branch sign.
 */
package hik.business.bbg.appportal.guide;

import hik.common.hi.core.function.version.distribution.DistributionXmlBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface EBGDistributionApi {
    @GET("exportApp")
    Call<DistributionXmlBody> getAppInfo(@Query("appID") String appID, @Query("platform") int platform, @Query("branchSign") String branchSign);
}

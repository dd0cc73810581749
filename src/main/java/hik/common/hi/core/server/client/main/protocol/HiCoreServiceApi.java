/*
 * Declares the core service calls for Retrofit, which builds the implementation and turns each
 * method into an HTTP request against its base URL. Every call sends the client token in the
 * "Token" header; the GET calls put their other arguments in the query string, and the POST calls
 * send a request object as the body. Each method returns an unstarted Call, which the caller runs
 * with execute or enqueue.
 */
package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.request.NegotiationRequest;
import hik.common.hi.core.server.client.main.entity.request.QueryServiceNewRequest;
import hik.common.hi.core.server.client.main.entity.response.NegotiationResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryMenuResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryNetDomainsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryProductsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryRoutesInfoResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceNewResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The platform core service (menus, services and their addresses, products, routes), asked with a client token. */
public interface HiCoreServiceApi {

    @GET("coreService/v1/menus")
    Call<QueryMenuResponse> queryMenu(@Header("Token") String token, @Query("isApp") int isApp,
                                      @Query("serviceCode") String serviceCode, @Query("domainId") String domainId);

    /**
     * The productId and productVersion parameters go out as "componentId" and "componentVersion";
     * Retrofit leaves a null query argument out of the URL.
     */
    @GET("coreService/v1/service")
    Call<QueryServiceResponse> queryService(@Header("Token") String token, @Query("componentId") String productId,
                                            @Query("componentVersion") String productVersion);

    @POST("coreService/v1/negotiation")
    Call<NegotiationResponse> negotiationKey(@Header("Token") String token, @Body NegotiationRequest request);

    /**
     * Same answer type as the v1 call, narrowed by an extra "serviceType" query parameter.
     */
    @GET("coreService/v2/service")
    Call<QueryServiceResponse> queryServiceV2(@Header("Token") String token, @Query("componentId") String productId,
                                              @Query("componentVersion") String productVersion,
                                              @Query("serviceType") String serviceType);

    /**
     * The only call with a second header, "SecuSID", sent next to the token.
     */
    @POST("coreService/v3/services")
    Call<QueryServiceNewResponse> queryServiceNew(@Header("Token") String token, @Header("SecuSID") String secuSID,
                                                  @Body QueryServiceNewRequest request);

    @GET("coreService/v1/netdomains")
    Call<QueryNetDomainsResponse> queryNetdomains(@Header("Token") String token, @Query("domainId") String domainId);

    @GET("coreService/v1/products")
    Call<QueryProductsResponse> queryProducts(@Header("Token") String token);

    @GET("coreService/v1/routes")
    Call<QueryRoutesInfoResponse> queryRoutesInfo(@Header("Token") String token);
}

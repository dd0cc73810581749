package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.request.ApplyCTRequest;
import hik.common.hi.core.server.client.main.entity.request.KeepAliveRequest;
import hik.common.hi.core.server.client.main.entity.request.LogoutRequest;
import hik.common.hi.core.server.client.main.entity.response.ApplyCTResponse;
import hik.common.hi.core.server.client.main.entity.response.KeepAliveResponse;
import hik.common.hi.core.server.client.main.entity.response.LogoutResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 接口
 */
public interface HiCasServiceApi {

    /**
     * 申请CT接口
     * @param requestBody 申请CT信息
     */
    @POST("ssoService/v1/applyCT")
    Call<ApplyCTResponse> applyCT(@Body ApplyCTRequest requestBody); //请求对象通过Body序列化为Json发送

    /**
     * 保活接口
     * @param requestBody 保活信息
     */
    @POST("ssoService/v1/keepAlive")
    Call<KeepAliveResponse> keepAlive(@Body KeepAliveRequest requestBody);

    /**
     * 注销接口
     * @param requestBody 注销信息
     */
    @POST("ssoService/v1/logoutByCTGT")
    Call<LogoutResponse> logout(@Body LogoutRequest requestBody);
}

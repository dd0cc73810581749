package hik.common.isms.upmservice;

import hik.common.isms.corewrapper.core.ApiResponse;
import hik.common.isms.upmservice.bean.EncryptParam;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.upmservice.bean.PlatformMenusList;
import hik.common.isms.upmservice.bean.UPMVerifyCode;
import hik.common.isms.upmservice.bean.UserAttr;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 单点登录服务接口
 *
 */
public interface UPMApiService {

    /**
     * 客户端登录
     */
    @POST("api/authService/v1/clientLogin")
    Call<ApiResponse<LoginInfo>> clientLogin(@Body RequestBody requestBody);

    /**
     * 自动登录
     */
    @POST("api/authService/v1/autoLogin")
    Call<ApiResponse<LoginInfo>> autoLogin(@Body RequestBody requestBody);

    /**
     * 自动登录（v2）
     */
    @POST("api/authService/v2/autoLogin")
    Call<ApiResponse<LoginInfo>> autoLoginV2(@Body RequestBody requestBody);

    /**
     * 获取密码加密参数
     */
    @GET("api/userService/v1/encryptParam")
    Call<ApiResponse<EncryptParam>> encryptParam(@Query("userName") String userName);

    /**
     * 根据电话号验证码进行登入
     */
    @POST("api/authService/v1/smsVerifyCodeLogin")
    Call<ApiResponse<LoginInfo>> loginByPhoneNum(@Body RequestBody requestBody);

    /**
     * 获取验证码
     */
    @GET("api/userService/v1/smsVerifyCode")
    Call<ApiResponse<String>> getSmsVerifyCode(@Query("phoneNo") String phoneNo);

    /**
     * 获取登录验证码
     */
    @GET("api/authService/v1/verifyCodeImage")
    Call<ApiResponse<UPMVerifyCode>> verifyCode(@QueryMap Map<String, Object> params);

    /**
     * 获取用户类型
     */
    @GET("api/userService/v1/userType")
    Call<ApiResponse<UserAttr>> userType(@Query("userName") String userName);

    /**
     * 修改密码
     */
    @POST("api/userService/v1/modifyPassword")
    Call<ApiResponse<String>> modifyPassword(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * 获取访问权限
     */
    @GET("api/privilegeService/v1/menus/list")
    Call<ApiResponse<PlatformMenusList>> queryMenu(@Header("token") String token, @QueryMap Map<String, Object> params);
}

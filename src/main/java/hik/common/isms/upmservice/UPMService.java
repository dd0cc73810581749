/*
 * Declares Retrofit HTTP endpoints; each returns a Call wrapping a HikApiResponse around a bean,
 * and nothing is sent until the Call is executed or enqueued. The lookup GETs take a user name or
 * phone number as a query parameter, or a free-form query map for the verify-code image and the
 * menus. Login, SMS login, both auto-login versions and password change are POSTs that take a
 * prebuilt RequestBody, so the caller controls how it is serialized. Only menu listing and
 * password change send a token header.
 */
package hik.common.isms.upmservice;

import hik.common.isms.upmservice.bean.EncryptParam;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.upmservice.bean.PlatformMenusList;
import hik.common.isms.upmservice.bean.UPMVerifyCode;
import hik.common.isms.upmservice.bean.UserAttr;

import java.util.Map;

import hik.common.isms.corewrapper.support.HikApiResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The paths have no leading slash, so they resolve relative to the base URL of the Retrofit
 * instance that creates this interface.
 */
public interface UPMService {

    /**
     * 获取加密串接口
     */
    @GET("api/userService/v1/encryptParam")
    Call<HikApiResponse<EncryptParam>> getEncryptParam(@Query("userName") String username);

    /**
     * 获取用户账号类型
     */
    @GET("api/userService/v1/userType")
    Call<HikApiResponse<UserAttr>> getUserType(@Query("userName") String username);

    /**
     * 获取短信验证码
     */
    @GET("api/userService/v1/smsVerifyCode")
    Call<HikApiResponse<String>> getSmsVerifyCode(@Query("phoneNo") String params);

    /**
     *  获取验证码图片
     *
     */
    @GET("api/authService/v1/verifyCodeImage")
    Call<HikApiResponse<UPMVerifyCode>> getVerifyCodeImage(@QueryMap Map<String, Object> params);


    /**
     * 获取用户可操作的菜单
     */
    @GET("api/privilegeService/v1/menus/list")
    Call<HikApiResponse<PlatformMenusList>> getPlatformMenus(@Header("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 登录
     */
    @POST("api/authService/v1/clientLogin")
    Call<HikApiResponse<LoginInfo>> clientLogin(@Body RequestBody body);

    /**
     * 短信验证码登录
     */
    @POST("api/authService/v1/smsVerifyCodeLogin")
    Call<HikApiResponse<LoginInfo>> smsVerifyCodeLogin(@Body RequestBody body);

    /**
     * 自动登录
     */
    @POST("api/authService/v1/autoLogin")
    Call<HikApiResponse<LoginInfo>> autoLogin(@Body RequestBody body);

    /**
     * 自动登录V2
     */
    @POST("api/authService/v2/autoLogin")
    Call<HikApiResponse<LoginInfo>> autoLoginV2(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("api/userService/v1/modifyPassword")
    Call<HikApiResponse<String>> modifyPassword(@Header("token") String token, @Body RequestBody body);

}

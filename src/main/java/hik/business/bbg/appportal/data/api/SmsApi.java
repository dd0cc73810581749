package hik.business.bbg.appportal.data.api;

import hik.business.bbg.appportal.data.bean.CheckVerifyCodeRes;
import hik.business.bbg.publicbiz.model.BBGResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * service: sms
 */
public interface SmsApi {

    /**
     * 获取校验码
     *
     * @param phoneNum 用户的手机号
     */
    @GET("ui/client/login/getVerifyCode")
    Single<BBGResponse<Object>> getVerifyCode(@Query("phoneNo") String phoneNum);

    /**
     * 校验校验码
     *
     * @param phoneNum      用户的手机号
     * @param smsVerifyCode 验证码
     */
    @GET("ui/client/login/checkVerifyCode")
    Single<BBGResponse<CheckVerifyCodeRes>> checkVerifyCode(@Query("phoneNo") String phoneNum,
                                                            @Query("smsVerifyCode") String smsVerifyCode);

    /**
     * 获取当前登录token值
     */
    @GET("ui/client/login/getToken")
    Single<BBGResponse<String>> getToken();
}

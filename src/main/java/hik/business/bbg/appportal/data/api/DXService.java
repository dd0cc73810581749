/*
 * Retrofit interface for SMS login: a GET asks for a verification code for the phoneNo query
 * value, and a POST sends a prebuilt body to log in; both return RxJava Singles.
 */
package hik.business.bbg.appportal.data.api;

import hik.business.bbg.appportal.data.bean.LoginRes;
import hik.business.bbg.publicbiz.model.BBGResponse;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DXService {

    @GET("api/userService/v1/smsVerifyCode")
    Single<BBGResponse<String>> getSMSCode(@Query("phoneNo") String phoneNo);

    @POST("api/authService/v1/smsVerifyCodeLogin")
    Single<BBGResponse<LoginRes>> loginBySMS(@Body RequestBody body);
}

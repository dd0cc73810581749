/*
 * Retrofit interface for the isupm account service, covering login, login parameters, auto-login,
 * password update, and listing and adding accounts. Every method returns a Call rather than a
 * Single, so IsupmApiSource executes each one synchronously inside its own Single chain. The
 * password update and account add calls take their token as a Token header.
 */
package hik.business.bbg.appportal.data.api;

import hik.business.bbg.appportal.data.bean.AccountAddReq;
import hik.business.bbg.appportal.data.bean.AccountListReq;
import hik.business.bbg.appportal.data.bean.AccountLoginParam;
import hik.business.bbg.appportal.data.bean.AccountLoginParamReq;
import hik.business.bbg.appportal.data.bean.AccountLoginReq;
import hik.business.bbg.appportal.data.bean.AccountLoginRes;
import hik.business.bbg.appportal.data.bean.LoginRes;
import hik.business.bbg.appportal.data.bean.PasswordUpdateReq;
import hik.business.bbg.publicbiz.model.BBGResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Paths without a leading slash resolve under the base URL's path. Under Retrofit's URL rules the
 * autoLogin path starts with a slash, so it replaces whatever path the base URL carries.
 */
public interface IsupmApi {
    /**
     * 账号密码登录
     */
    @POST("api/authService/v1/personAccountLogin")
    Call<BBGResponse<AccountLoginRes>> personAccountLogin(@Body AccountLoginReq request);

    /**
     * 账号密码登录(终端接口)
     */
    @POST("api/authService/v1/personAccountClientLogin")
    Call<BBGResponse<LoginRes>> personAccountLogin2(@Body AccountLoginReq request);

    /**
     * Posts an AccountLoginParamReq and returns the AccountLoginParam from the response body; like
     * the other methods, it gives a Call that IsupmApiSource runs synchronously.
     */
    @POST("api/authService/v1/personAccountLoginParam")
    Call<BBGResponse<AccountLoginParam>> personAccountLoginParam(@Body AccountLoginParamReq request);

    /**
     * 账号密码中台自动登陆
     */
    @POST("/api/authService/v2/autoLogin")
    Call<BBGResponse<Object>> personAccountAutoLogin();

    /**
     * 密码重置
     */
    @POST("api/personAccountService/v1/password/update")
    Call<BBGResponse<Object>> passwordUpdate(@Body PasswordUpdateReq request, @Header("Token") String token);

    /**
     * 查询人员账号列表
     */
    @POST("api/personAccountService/v1/account/list")
    Call<BBGResponse<Object>> personAccountList(@Body AccountListReq request);

    /**
     * 添加人员账号
     */
    @POST("api/personAccountService/v1/account/single/add")
    Call<BBGResponse<Object>> personAccountAdd(@Body AccountAddReq request, @Header("Token") String token);
}

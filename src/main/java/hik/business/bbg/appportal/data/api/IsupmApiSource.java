/*
 * Wraps IsupmApi calls as RxJava Singles. Each public method takes the Retrofit API from api(),
 * creates and executes the Call inside map, and passes the raw Retrofit response to
 * NetDataHandler.handleResponse. Because execute() blocks, the network I/O runs on whatever thread
 * the Single is subscribed on. An IOException from execute() is thrown out of the lambda and
 * becomes the Single's error. The account add and password update calls attach a token, taken from
 * ServiceUrlManager or, with no account logged in, applied from CAS using a cached login result.
 */
package hik.business.bbg.appportal.data.api;

import android.text.TextUtils;

import hik.business.bbg.appportal.data.bean.AccountAddReq;
import hik.business.bbg.appportal.data.bean.AccountListReq;
import hik.business.bbg.appportal.data.bean.AccountLoginParam;
import hik.business.bbg.appportal.data.bean.AccountLoginParamReq;
import hik.business.bbg.appportal.data.bean.AccountLoginReq;
import hik.business.bbg.appportal.data.bean.AccountLoginRes;
import hik.business.bbg.appportal.data.bean.LoginRes;
import hik.business.bbg.appportal.data.bean.PasswordUpdateReq;
import hik.business.bbg.appportal.data.cache.PortalCache;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.model.BaseApiClient;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;
import hik.common.hi.core.server.client.main.protocol.HiCasServiceApiImpl;

import io.reactivex.Single;

import retrofit2.Call;

@BaseApiClient.ApiConfig(serviceName = "isupm", moduleName = "isupm")
public class IsupmApiSource extends BaseApiClient<IsupmApi> {


    /**
     * The Call is created only when the Single is subscribed, so building this Single sends
     * nothing until a subscriber arrives.
     */
    public Single<BBGResponse<AccountLoginRes>> personAccountLogin(AccountLoginReq request) {
        return api().map(bbgApi -> {
            Call<BBGResponse<AccountLoginRes>> responseCall = bbgApi.personAccountLogin(request);
            return NetDataHandler.handleResponse(responseCall.execute());
        });
    }

    /**
     * Same flow as personAccountLogin, but against the terminal login endpoint, whose payload is a
     * LoginRes instead of an AccountLoginRes.
     */
    public Single<BBGResponse<LoginRes>> personAccountLogin2(AccountLoginReq request) {
        return api().map(bbgApi -> {
            Call<BBGResponse<LoginRes>> responseCall = bbgApi.personAccountLogin2(request);
            return NetDataHandler.handleResponse(responseCall.execute());
        });
    }

    public Single<BBGResponse<AccountLoginParam>> personAccountLoginParam(AccountLoginParamReq request) {
        return api().map(bbgApi -> {
            Call<BBGResponse<AccountLoginParam>> responseCall = bbgApi.personAccountLoginParam(request);
            return NetDataHandler.handleResponse(responseCall.execute());
        });
    }

    /**
     * The payload is typed Object, so callers get whatever shape the response converter produced
     * and must cast or convert it themselves.
     */
    public Single<BBGResponse<Object>> personAccountList(AccountListReq request) {
        return api().map(bbgApi -> {
            Call<BBGResponse<Object>> responseCall = bbgApi.personAccountList(request);
            return NetDataHandler.handleResponse(responseCall.execute());
        });
    }

    public Single<BBGResponse<Object>> personAccountAdd(AccountAddReq request) {
        // The stored token is read when this method is called, not at subscription, so a token
        // stored between the two is not used; passwordUpdate instead picks its token at
        // subscription time.
        String ctToken = ServiceUrlManager.getInstance().getStoredToken();
        return api().map(bbgApi -> {
            Call<BBGResponse<Object>> responseCall = bbgApi.personAccountAdd(request, ctToken);
            return NetDataHandler.handleResponse(responseCall.execute());
        });
    }


    @Override
    protected Single<String> baseUrl() {
        // With no login host configured, the Single fails at once with a BBGException coded -1.
        // Otherwise the login base URL is used unchanged, whereas PdmsApiSource and SmsApiSource
        // rewrite it.
        if (TextUtils.isEmpty(LoginUtil.getLoginHost())) {
            return Single.error(new BBGException(-1, "请配置登录服务地址"));
        }
        return Single.just(LoginUtil.getLoginBaseUrl());
    }


    /**
     * 密码重置
     */
    public Single<BBGResponse<Object>> passwordUpdate(PasswordUpdateReq request) {
        // The token is chosen inside map, so the choice uses the account state at subscription
        // time, not when passwordUpdate is called.
        return api().map(bbgApi -> {
            String token;
            Object account = AccountUtils.getAccount();
            if (account == null) {
                // 未登录账号时，用缓存的登录结果向CAS申请token
                LoginRes res = (LoginRes) PortalCache.get("key_login_res");
                // The token stays null if there is no cached login result or if applyCT throws;
                // Retrofit omits a null @Header, so the request is then sent without a Token
                // header instead of failing here.
                token = null;
                if (res != null) {
                    HiCasServiceApiImpl api = new HiCasServiceApiImpl(res.getCasAddr());
                    try {
                        // Any exception from the CAS request is logged and swallowed, not passed
                        // into the Single.
                        token = api.applyCT(res.getCTGT(), null, 1, null);
                    } catch (Exception e) {
                        Logger2.printThrowable(e);
                    }
                }
            } else {
                token = ServiceUrlManager.getInstance().getCachedToken();
            }
            Call<BBGResponse<Object>> responseCall = bbgApi.passwordUpdate(request, token);
            return NetDataHandler.handleResponse(responseCall.execute());
        });
    }
}

/*
 * Registers a person with the pdms service. addPerson first waits for a company id from
 * LoginUtil's person-provider Single, then gets the Retrofit API and posts the request with that
 * id and the stored token as headers. The base URL is the login base URL with isupm swapped for
 * this client's service name.
 */
package hik.business.bbg.appportal.data.api;

import android.text.TextUtils;

import hik.business.bbg.appportal.data.bean.PersonAddReq;
import hik.business.bbg.appportal.data.bean.PersonAddRes;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.model.BaseApiClient;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

/**
 * service: pdms
 * base: {@link LoginUtil#getLoginBaseUrl()}
 */
@BaseApiClient.ApiConfig(serviceName = "pdms", moduleName = "pdms")
public class PdmsApiSource extends BaseApiClient<PdmsApi> {

    /**
     * The single request is wrapped in an immutable one-element list because the endpoint takes a
     * batch, and the result is likewise a list of per-person responses.
     */
    public Single<BBGResponse<List<BBGResponse<PersonAddRes>>>> addPerson(PersonAddReq request) {
        return LoginUtil.getPersonProviderSingle().flatMap(comId -> api()
                .flatMap(bbgApi -> {
                    // The token is read inside flatMap, so it reflects what is stored at
                    // subscription time.
                    String ctToken = ServiceUrlManager.getInstance().getStoredToken();
                    return bbgApi.addPerson(Collections.singletonList(request), comId, ctToken);
                }));
    }

    @Override
    protected Single<String> baseUrl() {
        if (TextUtils.isEmpty(LoginUtil.getLoginHost())) {
            return Single.error(new BBGException(-1, "请配置登录服务地址"));
        }
        // String.replace swaps every occurrence of isupm: a base URL whose path is /isupm/ becomes
        // /pdms/ when mConfig.serviceName() returns pdms.
        return Single.just(LoginUtil.getLoginBaseUrl().replace("isupm", mConfig.serviceName()));
    }
}

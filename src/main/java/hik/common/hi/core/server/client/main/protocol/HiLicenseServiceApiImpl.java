/*
 * Wraps a Retrofit interface for the license endpoint: the constructor builds the proxy from a
 * base URL, and queryLicense makes one blocking call and copies expiry, maintenance expiry, trial
 * flag and feature list into a HiLicense. Failure follows the shared base-class pattern: null
 * without an API or body, and a recorded last error when the body lacks data.
 */
package hik.common.hi.core.server.client.main.protocol;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiLicenceFeature;
import hik.common.hi.core.server.client.main.entity.HiLicense;
import hik.common.hi.core.server.client.main.entity.response.QueryLicenseResponse;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;
import hik.common.hi.framework.manager.HiErrorManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HiLicenseServiceApiImpl extends HiBaseApiImpl{
    private static final String TAG = "HiLoginApiImplDefault";

    /**
     * Null when RetrofitUtils returns no Retrofit instance; queryLicense then returns null without
     * sending anything.
     */
    private HiLicenseServiceApi mApi;

    public HiLicenseServiceApiImpl(String baseUrl) {
        if (RetrofitUtils.getRetrofit(baseUrl) != null) {
            mApi = RetrofitUtils.getRetrofit(baseUrl).create(HiLicenseServiceApi.class);
        }

    }

    /**
     * query license
     */
    public HiLicense queryLicense(String token, String productId) {
        // Blocking call, so it must run on a thread that can wait on network I/O.
        if (mApi == null){
            return null;
        }
        Call<QueryLicenseResponse> call = mApi.queryLicense(token, productId);

        try{
            Response<QueryLicenseResponse> response = call.execute();

            QueryLicenseResponse body = getResponseBody(response);
            if (body == null){
                GLog.d(TAG, "query license failed！");
                return null;
            }

            if (body.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }

            GLog.d(TAG, "query license success ");
            HiLicense res = new HiLicense();
            res.setExpireDate(body.data.expireDate);
            res.setMaintenanceExpire(body.data.maintenanceExpire);
            res.setTrial(body.data.trial);

            // Features are copied into a new list, and an empty list is used when the server sends
            // none.
            List<HiLicenceFeature> features = new ArrayList<>();
            if (body.data.features != null)
            {
                features.addAll(body.data.features);
            }
            res.setFeatures(features);
            return res;

        }catch (IOException e) {
            // I/O failures go to the shared handler and the method returns null.
            dealWithConnectFailedEvent(e);
        }
        return null;
    }
}

/*
 * Wraps the Retrofit HiCasServiceApi with three blocking calls that apply for a CT, keep a session
 * alive and log out. Each method builds its request object, runs call.execute() on the calling
 * thread, and passes the reply through getResponseBody or its own checks. Failures leave a record
 * in HiErrorManager and come back as null or false. keepAlive also writes the server's new CTGT
 * back into the given HiAccount, the one place a call changes caller state.
 */
package hik.common.hi.core.server.client.main.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.request.ApplyCTRequest;
import hik.common.hi.core.server.client.main.entity.request.KeepAliveRequest;
import hik.common.hi.core.server.client.main.entity.request.LogoutRequest;
import hik.common.hi.core.server.client.main.entity.response.ApplyCTResponse;
import hik.common.hi.core.server.client.main.entity.response.ErrorResponse;
import hik.common.hi.core.server.client.main.entity.response.KeepAliveResponse;
import hik.common.hi.core.server.client.main.entity.response.LogoutResponse;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;
import hik.common.hi.framework.manager.HiErrorManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <功能详细描述>业务请求解析类
 */
public class HiCasServiceApiImpl extends HiBaseApiImpl {

    /**
     * Null when no Retrofit instance exists for the server URL; each method then returns null or
     * false without recording an error.
     */
    private HiCasServiceApi mApi;

    /**
     * Created lazily, only by keepAlive when it has an error body to parse.
     */
    private Gson mGson;

    private final static String TAG = "HiLoginApiImplDefault";

    public HiCasServiceApiImpl(String serverUrl) {
        if (RetrofitUtils.getRetrofit(serverUrl) != null) {
            mApi = RetrofitUtils.getRetrofit(serverUrl).create(HiCasServiceApi.class);//create是把接口实例化
        }
    }

    /**
     * 申请CT
     * @param CTGT                    CTGT
     * @param userCode                用户编码
     * @param type                    类型
     * @param content                 请求内容
     * @return 如果成功，返回CT值；否则返回null
     */
    public String applyCT(String CTGT, String userCode, int type, String content) {

        ApplyCTRequest requestBody = new ApplyCTRequest();
        requestBody.CTGT = CTGT;
        requestBody.userCode = userCode;
        requestBody.type = type;
        requestBody.content = content;

        if (null == mApi) {
            return null;
        }
        Call<ApplyCTResponse> call = mApi.applyCT(requestBody);

        if (null == call) {
            return null;
        }

        try {
            // 同步请求
            ApplyCTResponse response = getResponseBody(call.execute());
            // A null here means getResponseBody has already recorded the cause.
            if (null == response) {
                GLog.d(TAG, "query CT failed！");
                return null;
            }
            ApplyCTResponse.ResponseData data = response.data;
            // Reaching this point means code was "0", so the error recorded for missing data
            // always has code 0 with the server's message.
            if (null == data) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(response.code), response.msg));
                return null;
            }
            GLog.d(TAG, "query CT success ");
            return data.CT;
        } catch (IOException e) {
            // 网络连接异常
            dealWithConnectFailedEvent(e);
        }
        // Reached only after an IOException, which dealWithConnectFailedEvent has recorded as a
        // certificate or connect failure.
        return null;
    }

    /**
     * <功能描述> 保活接口
     */
    public boolean keepAlive(HiAccount hiAccount) {

        // With a null account the request is sent with a null CTGT.
        KeepAliveRequest requestBody = new KeepAliveRequest();
        if (hiAccount != null){
            requestBody.CTGT = hiAccount.getCTGT();
        }
        if (null == mApi) {
            return false;
        }
        Call<KeepAliveResponse> call = mApi.keepAlive(requestBody);

        try {
            // 同步请求
            Response<KeepAliveResponse> response = call.execute();
            // isSuccessful covers 200 to 299, so non-2xx replies are parsed here from the error
            // body as ErrorResponse. A 2xx other than 200 falls through to getResponseBody, which
            // records it as a status error.
            if (null != response && !response.isSuccessful()) {
                ErrorResponse errorResponse = null;
                ResponseBody responseBody = response.errorBody();
                if (responseBody != null) {
                    // OkHttp's string() consumes the body, so it can be read only once.
                    String responseStr = responseBody.string();
                    GLog.d(TAG, "keepAlive errorbody = "+responseStr);
                    if (TextUtils.isEmpty(responseStr)) {
                        HiErrorManager.setLastError("hi.core.server",
                                50335748, "response body is null");
                        return false;
                    }
                    if (mGson == null) {
                        mGson = new Gson();
                    }
                    try {
                        // Malformed JSON leaves errorResponse null, which records the same
                        // body-null error as an empty body.
                        errorResponse = mGson.fromJson(responseStr, ErrorResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                if (errorResponse == null) {
                    HiErrorManager.setLastError("hi.core.server",
                            50335748, "response body is null");

                } else {
                    HiErrorManager.setLastError(getError(parseIntByCode(errorResponse.code),
                            errorResponse.msg));
                }
                return false;
            }
            KeepAliveResponse keepAliveResponse = getResponseBody(response);
            if (null == keepAliveResponse) {
                GLog.d(TAG, "keep alive failed！");
                // When the response or its body is null, this re-records 50335748, replacing the
                // 50335745 that getResponseBody sets for a null response; a non-"0" code keeps
                // getResponseBody's record.
                if (null == response || null == response.body()) {
                    HiErrorManager.setLastError("hi.core.server",
                            50335748, "response body is null");
                }
                return false;
            }
            KeepAliveResponse.ResponseData data = keepAliveResponse.data;
            if (null == data) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(keepAliveResponse.code), keepAliveResponse.msg));
                return false;
            }
            // The server's renewed CTGT replaces the account's, so the next keepAlive sends the
            // new value.
            hiAccount.setCTGT(data.CTGT);
            GLog.d(TAG, "keep alive success");
            return true;
        } catch (IOException e) {
            // 网络连接异常
            dealWithConnectFailedEvent(e);
        }

        return false;
    }

    /**
     * 登出接口
     * @param CTGT CTGT
     */
    public boolean logout(String CTGT) {
        LogoutRequest requestBody = new LogoutRequest();
        requestBody.CTGT = CTGT;

        if (null == mApi) {
            return false;
        }
        Call<LogoutResponse> call = mApi.logout(requestBody);

        try {
            // 同步请求
            LogoutResponse response = getResponseBody(call.execute());
            // Success means status 200, a body and code "0"; unlike applyCT, the data field is not
            // checked.
            GLog.d(TAG, "logout " + (response != null ? "success" : "failed"));
            return response != null ? true : false;
        } catch (IOException e) {
            // 网络连接异常
            dealWithConnectFailedEvent(e);
        }

        return false;
    }
}

/*
 * Logs users in to a remote UPM service and handles related account tasks: SMS and captcha
 * requests, menu loading and password changes. Each request URL is built from a stored protocol
 * plus the caller's ip and port. Most public methods wrap blocking network calls in an RxJava
 * Maybe or Single that runs on the io scheduler, deliver results on the Android main thread, and
 * report failures through ApiErrorConsumer to a callback. Password login and ticket login are
 * followed by loadAfterLogin, which fetches menus, queries products and starts keep-alive in
 * parallel. Every successful login stores the account in HiCoreServerClient, and the menu and
 * password-change methods later read it back. Two fields carry state between calls: verifyCodeId,
 * written by getVerifyCode and sent by the next password login, and systemMenus, filled after
 * login.
 */
package hik.common.isms.upmservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.ApiErrorConsumer;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.http.ApiFactory;
import hik.common.isms.corewrapper.support.HikApiResponse;
import hik.common.isms.upmservice.bean.EncryptParam;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.upmservice.bean.PlatformMenusList;
import hik.common.isms.upmservice.bean.UPMVerifyCode;
import hik.common.isms.upmservice.bean.UserAttr;
import hik.common.isms.upmservice.crypto.CryptoUtils;
import hik.common.isms.upmservice.crypto.PasswordUtils;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Holds per-instance state in verifyCodeId and systemMenus, so the captcha request and the login
 * that sends its code must use the same instance.
 */
final class RemoteUpmDataSource implements UPMDataSource {
    /**
     * Name of the SharedPreferences file that stores the protocol; saveNetProtocol and
     * loadNetProtocol both use it with the key below.
     */
    private static final String UPM_SERVICE_SP_DATA = "ISUPM_SERVICE_SP_DATA";
    private static final String UPM_NET_PROTOCOL = "UPM_NET_PROTOCOL";
    private static final String HTTPS = "https";
    private static final String HTTP = "http";
    /**
     * Set by getVerifyCode only when the captcha response carries data, and read by
     * loginWithPassword only when a verification code is passed in. It is null until the first
     * captcha arrives, and otherwise keeps the last value it was given.
     */
    private String verifyCodeId;
    /**
     * Written from an io thread by loadSystemMenus during login and returned as is by
     * getSystemManageMenuList, so it is null until a password or ticket login has finished its
     * post-login loading.
     */
    private List<String> systemMenus;

    private void saveNetProtocol(String protocol) {
        // apply() writes asynchronously; loadNetProtocol reads back the same file and key.
        HiModuleManager.getInstance().getApplicationContext()
                .getSharedPreferences(UPM_SERVICE_SP_DATA, Context.MODE_PRIVATE)
                .edit().putString(UPM_NET_PROTOCOL, protocol).apply();
    }

    private String loadNetProtocol() {
        // Falls back to "https" when no protocol has been stored, so every first request goes out
        // over https.
        return HiModuleManager.getInstance().getApplicationContext()
                .getSharedPreferences(UPM_SERVICE_SP_DATA, Context.MODE_PRIVATE)
                .getString(UPM_NET_PROTOCOL, HTTPS);
    }

    /**
     * Turns a failed response into a HikApiException that carries the server's code and message.
     * On success it returns the data, which may still be null, so callers check for that
     * themselves. Because it throws inside Rx create lambdas, the exception reaches subscribers as
     * onError.
     */
    private static <T> T getResultOrThrow(HikApiResponse<T> response) {
        if (!response.isSuccess()) {
            throw new HikApiException(response.getCode(), response.getMsg());
        }
        return response.getData();
    }

    private boolean isMultiRouteConfigured(LoginInfo loginInfo) {
        // True only when both the CAS and core addresses are non-empty and multiRouteId is not -1.
        // Each login path rejects a LoginInfo that fails this check with error 112201761, before
        // the account is saved.
        return  !TextUtils.isEmpty(loginInfo.getCasAddr())
                && !TextUtils.isEmpty(loginInfo.getCoreAddr()) && loginInfo.getMultiRouteId() != -1;
    }

    private String buildServiceUrl(String protocol, String ip, String port) {
        return MessageFormat.format("{0}://{1}:{2}/isupm/", protocol, ip, port);
    }

    /**
     * Copies the login result into a new HiAccount and installs it as the client's current
     * account. modifyPassword later reads accountName and userIndexCode from it, and
     * getAppPermissionMenuList reads platformAddress and userIndexCode.
     */
    private void saveAccount(LoginInfo loginInfo) {
        HiAccount account = new HiAccount();
        account.setPlatformAddress(loginInfo.getLoginAddress());
        // The same userId fills both the account name and the user index code.
        account.setAccountName(loginInfo.getUserId());
        account.setUserIndexCode(loginInfo.getUserId());
        account.setCTGT(loginInfo.getCTGT());
        account.setCasAddress(loginInfo.getCasAddr());
        account.setCoreAddress(loginInfo.getCoreAddr());
        // String concatenation turns the int route id into text, so 3 becomes "3".
        account.setMultiRouteId("" + loginInfo.getMultiRouteId());
        account.setPersonId(loginInfo.getPersonId());
        account.setPersonName(loginInfo.getPersonName());
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    @WorkerThread
    private UPMService createApi(String baseUrl) {
        return ApiFactory.getInstance().create(UPMService.class, baseUrl);
    }

    @WorkerThread
    private String getClientToken() {
        // The token is passed as the first argument to the endpoints that need it here: the menu
        // query and modifyPassword.
        return HiCoreServerClient.getInstance().requestClientToken(false, true);
    }

    @WorkerThread
    private EncryptParam fetchEncryptParam(String baseUrl, String account) throws IOException {
        HikApiResponse<EncryptParam> response =
                HikApiResponse.parse(createApi(baseUrl).getEncryptParam(account).execute());
        return getResultOrThrow(response);
    }

    @WorkerThread
    private List<String> fetchMenuList(String baseUrl, String userId,
                                       @Nullable String productId, String type) throws IOException {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("type", type);
        if (!TextUtils.isEmpty(productId)) {
            paramsMap.put("componentId", productId);
        }
        HikApiResponse<PlatformMenusList> response = HikApiResponse.parse(
                createApi(baseUrl).getPlatformMenus(getClientToken(), paramsMap).execute());
        PlatformMenusList menusBean = getResultOrThrow(response);
        // A null data object and an empty menu list both become Collections.emptyList(), which is
        // immutable, so callers must not add to the result.
        if (menusBean == null || menusBean.getMenus().isEmpty()) {
            return Collections.emptyList();
        }
        return menusBean.getMenus();
    }

    private Maybe<LoginInfo> loginWithPassword(String account, String password,
                                               @Nullable String verificationCode, boolean shouldRememberPwd,
                                               String ip, String port) {
        return Maybe.create((MaybeOnSubscribe<LoginInfo>) emitter -> {
            String encodedPwd = "";
            EncryptParam param;
            String codeId = "";
            String proto = loadNetProtocol();
            String baseUrl = buildServiceUrl(proto, ip, port);
            HikApiResponse<UserAttr> userAttrResponse;
            try {
                // An IOException on this first attempt is logged and recorded as a null response,
                // which triggers the retry below. An IOException on the retry is not caught, so it
                // leaves the lambda as onError.
                userAttrResponse = HikApiResponse.parse(createApi(baseUrl).getUserType(account).execute());
            } catch (IOException e) {
                GLog.e("RemoteUPMDataSource", e.getMessage());
                userAttrResponse = null;
            }

            // 请求失败时以https重试，不降级为http，也不改存协议
            if (userAttrResponse == null || userAttrResponse.isError()) {
                proto = HTTPS;
                // Reassigning baseUrl sends every later request in this login to the https
                // address, including the encrypt-parameter fetch and clientLogin. It also becomes
                // the stored loginAddress.
                baseUrl = buildServiceUrl(proto, ip, port);
                GLog.e("RemoteUPMDataSource", "Network request failed, retry over HTTPS!");
                userAttrResponse = HikApiResponse.parse(createApi(baseUrl).getUserType(account).execute());
            }

            // Throws if the response is still a failure after the retry.
            UserAttr userAttr = getResultOrThrow(userAttrResponse);
            // User type 1 sends the password RSA-encrypted with the server's public key and
            // Base64-encoded. No codeId is sent for this type.
            if (userAttr.getUserType() == 1) {
                encodedPwd = CryptoUtils.rsaEncryptBase64(userAttr.getPublicKey(), password);
            } else if (userAttr.getUserType() == 0) {
                param = fetchEncryptParam(baseUrl, account);
                if (param != null) {
                    encodedPwd = CryptoUtils.sha256Hex(CryptoUtils.sha256Hex(password + param.getSalt()) + param.getVCode());
                    codeId = param.getCodeId();
                }
            }

            Map<String, Object> paramsMap = new HashMap<>();
            // codeId is sent only for user type 0, which ties the login to the encrypt parameters
            // fetched above.
            if (userAttr.getUserType() == 0) {
                paramsMap.put("codeId", codeId);
            }
            // The code id comes from the most recent getVerifyCode call on this instance and is
            // sent only when the user entered a code.
            if (!TextUtils.isEmpty(verificationCode)) {
                paramsMap.put("verifyCodeId", verifyCodeId);
                paramsMap.put("verifyCodeValue", verificationCode);
            }
            // Colons become dashes, so "aa:bb:cc:dd:ee:ff" becomes "aa-bb-cc-dd-ee-ff". The same
            // string is sent as both deviceIdentify and clientMAC.
            String macAddr = DeviceUtils.getMacAddress().replace(":", "-");
            paramsMap.put("userName", account);
            paramsMap.put("password", encodedPwd);
            paramsMap.put("serviceAddress", ip);
            paramsMap.put("servicePort", port);
            // The boolean is sent as an int: true gives 1, false gives 0.
            paramsMap.put("rememberPassword", shouldRememberPwd ? 1 : 0);
            paramsMap.put("authType", userAttr.getUserType());
            paramsMap.put("deviceIdentify", macAddr);
            paramsMap.put("clientMAC", macAddr);
            // The argument true asks the library for the device's IPv4 address.
            paramsMap.put("clientIP", NetworkUtils.getIPAddress(true));
            RequestBody body = ApiFactory.toRequestBody(paramsMap);
            HikApiResponse<LoginInfo> response = HikApiResponse.parse(createApi(baseUrl).clientLogin(body).execute());
            if (response.isSuccess()) {
                LoginInfo loginInfo = getResultOrThrow(response);
                // On this error the method returns early, so the account is never saved and
                // emitter.onSuccess is never reached.
                if (!isMultiRouteConfigured(loginInfo)) {
                    emitter.onError(new HikApiException(112201761, "Multi line unconfigured or configured error"));
                    return;
                }
                // Stores the base URL that was actually used, including any https switch.
                // filterMenus and loadSystemMenus use it as their base URL.
                loginInfo.setLoginAddress(baseUrl);
                saveAccount(loginInfo);
                emitter.onSuccess(loginInfo);
            } else {
                Map<String, Object> extraMap = new HashMap<>();
                // For these two codes, the account is saved even though login failed.
                // modifyPassword reads that saved account, and dispatchLoginError sends both codes
                // to onModifyPassword.
                if (response.getCode() == 112201754 || response.getCode() == 112201743) {
                    LoginInfo loginInfo = response.getData();
                    if (loginInfo != null) {
                        loginInfo.setLoginAddress(baseUrl);
                        saveAccount(loginInfo);
                    }
                }
                // The extra map is filled only when the response is not flagged as an error.
                // dispatchLoginError casts the failure counts and lock values it reads from here;
                // otherwise the map stays empty.
                if (!response.isError()) {
                    LoginInfo loginInfo = response.getData();
                    if (loginInfo != null) {
                        extraMap.put("modifyPswId", loginInfo.getModifyPswId());
                        extraMap.put("globalPswStrength", loginInfo.getGlobalPswStrength());
                        extraMap.put("verifyCodeThreshold", loginInfo.getVerifyCodeThreshold());
                        extraMap.put("loginFailTimes", loginInfo.getLoginFailTimes());
                        extraMap.put("numToLock", loginInfo.getNumToLock());
                        extraMap.put("timeToUnlock", loginInfo.getTimeToUnlock());
                    }
                }
                // The extra map travels inside the exception, and login() reads it back through
                // getErrorInfoMap.
                emitter.onError(new HikApiException(response.getCode(), response.getMsg(), extraMap));
            }
        }).subscribeOn(Schedulers.io());
    }

    private Maybe<LoginInfo> loginWithTicket(String account, String ticket, String ip, String port) {
        // Works like password login, but posts autoLoginTicket to autoLogin. It uses the stored
        // protocol with no https retry and sends no verification code.
        return Maybe.create((MaybeOnSubscribe<LoginInfo>) emitter -> {
            String baseUrl = buildServiceUrl(loadNetProtocol(), ip, port);
            Map<String, Object> paramsMap = new HashMap<>();
            String macAddr = DeviceUtils.getMacAddress().replace(":", "-");
            paramsMap.put("userName", account);
            paramsMap.put("autoLoginTicket", ticket);
            paramsMap.put("serviceAddress", ip);
            paramsMap.put("servicePort", port);
            paramsMap.put("deviceIdentify", macAddr);
            paramsMap.put("clientMAC", macAddr);
            paramsMap.put("clientIP", NetworkUtils.getIPAddress(true));
            RequestBody body = ApiFactory.toRequestBody(paramsMap);
            HikApiResponse<LoginInfo> response = HikApiResponse.parse(createApi(baseUrl).autoLogin(body).execute());
            if (response.isSuccess()) {
                LoginInfo loginInfo = getResultOrThrow(response);
                if (!isMultiRouteConfigured(loginInfo)) {
                    emitter.onError(new HikApiException(112201761, "Multi line unconfigured or configured error"));
                    return;
                }
                loginInfo.setLoginAddress(baseUrl);
                saveAccount(loginInfo);
                emitter.onSuccess(loginInfo);
            } else {
                Map<String, Object> extraMap = new HashMap<>();
                // On failure the extra map carries only modifyPswId and globalPswStrength.
                if (!response.isError()) {
                    LoginInfo loginInfo = response.getData();
                    if (loginInfo != null) {
                        extraMap.put("modifyPswId", loginInfo.getModifyPswId());
                        extraMap.put("globalPswStrength", loginInfo.getGlobalPswStrength());
                    }
                }
                emitter.onError(new HikApiException(response.getCode(), response.getMsg(), extraMap));
            }
        }).subscribeOn(Schedulers.io());
    }

    private Maybe<Boolean> queryProductsAsync() {
        // Wraps the blocking product query so that it can be zipped with the other post-login
        // tasks. It emits true once the call returns, and any exception becomes an error.
        return Maybe.create((MaybeOnSubscribe<Boolean>) emitter -> {
            HiCoreServerClient.getInstance().queryProducts();
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.io());
    }

    private Maybe<Boolean> startKeepAliveAsync() {
        // Same wrapper pattern as queryProductsAsync, applied to starting the keep-alive.
        return Maybe.create((MaybeOnSubscribe<Boolean>) emitter -> {
            HiCoreServerClient.getInstance().startKeepAlive();
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.io());
    }

    private Maybe<Boolean> filterMenus(LoginInfo loginInfo) {
        // Fetches the type "3" menu keys from the login address and hands them to HiMenuManager in
        // the order returned.
        return Maybe.create((MaybeOnSubscribe<Boolean>) emitter -> {
            List<String> menus = fetchMenuList(loginInfo.getLoginAddress(), loginInfo.getUserId(), null, "3");
            HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menus);
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.io());
    }

    private Maybe<Boolean> loadSystemMenus(LoginInfo loginInfo) {
        return Maybe.create((MaybeOnSubscribe<Boolean>) emitter -> {
            // Replaces the field on every successful password or ticket login. An empty result
            // gives an immutable empty list, not null.
            systemMenus = fetchMenuList(loginInfo.getLoginAddress(), loginInfo.getUserId(), null, "1");
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.io());
    }

    private Maybe<LoginInfo> loadAfterLogin(LoginInfo loginInfo) {
        // zip subscribes to all four sources, each of which runs on the io scheduler, so they may
        // run concurrently. It emits loginInfo only after every one succeeds. If any one fails,
        // the whole login fails, even though saveAccount has already run.
        return Maybe.zip(
                loadSystemMenus(loginInfo),
                queryProductsAsync(),
                filterMenus(loginInfo),
                startKeepAliveAsync(),
                (aBoolean, aBoolean2, aBoolean3, aBoolean4)
                        -> loginInfo
        );
    }

    @Override
    public List<String> getSystemManageMenuList() {
        // May return null if no login has finished loadSystemMenus on this instance.
        return systemMenus;
    }

    @Override
    @SuppressLint("CheckResult")
    public void getAppPermissionMenuList(@NonNull Callback2<List<String>> callback) {
        // With no saved account, the callback gets an empty list at once on the calling thread,
        // with no request made. Otherwise the result arrives on the main thread.
        final HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (account == null) {
            callback.onSuccess(Collections.emptyList());
            return;
        }
        Maybe.create((MaybeOnSubscribe<List<String>>) emitter -> {
            String platformAddress = account.getPlatformAddress();
            String userIndexCode = account.getUserIndexCode();
            // An account without a platform address or user index code also gives an empty list,
            // with no request made.
            if (TextUtils.isEmpty(platformAddress) || TextUtils.isEmpty(userIndexCode)) {
                emitter.onSuccess(Collections.emptyList());
                return;
            }
            List<String> appPermissionMenuList = fetchMenuList(account.getPlatformAddress(),
                    account.getUserIndexCode(), null, "3");
            emitter.onSuccess(appPermissionMenuList);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> callback.onSuccess(data), new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void loginByPhone(@NonNull String phone, @NonNull String smsCaptcha,
                             @NonNull String loginIp, @NonNull String loginPort, LoginCallback loginCallback) {
        // SMS-code login that tries the stored protocol, then retries once over https. It skips
        // loadAfterLogin and only starts keep-alive. On success the callback gets the ticket and
        // -1 as the user type.
        Maybe.create((MaybeOnSubscribe<LoginInfo>) emitter -> {
            String protocol = loadNetProtocol();
            String baseUrl = buildServiceUrl(protocol, loginIp, loginPort);
            // Returns null when the request throws an IOException, which counts as a failure for
            // the retry.
            HikApiResponse<LoginInfo> response = requestSmsLogin(baseUrl, loginIp, loginPort, phone, smsCaptcha);

            // 请求失败时以https重试，不降级为http，也不改存协议
            if (response == null || response.isError()) {
                protocol = HTTPS;
                GLog.e("RemoteUPMDataSource", "getCaptcha request failed, retry over HTTPS!");
                baseUrl = buildServiceUrl(protocol, loginIp, loginPort);
                response = requestSmsLogin(baseUrl, loginIp, loginPort, phone, smsCaptcha);
            }

            // Null here means the https retry also hit an IOException. This is reported as code
            // 404.
            if (response == null) {
                throw new HikApiException(404, "Response is empty");
            }
            LoginInfo loginInfo = getResultOrThrow(response);
            if (loginInfo == null) {
                throw new HikApiException("loginInfo is null");
            }
            if (!isMultiRouteConfigured(loginInfo)) {
                emitter.onError(new HikApiException(112201761,
                        "Multi line unconfigured or configured error"));
                return;
            }
            loginInfo.setLoginAddress(baseUrl);
            saveAccount(loginInfo);
            // Unlike login(), no menus or products are loaded; only keep-alive is started before
            // success is emitted.
            HiCoreServerClient.getInstance().startKeepAlive();
            emitter.onSuccess(loginInfo);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginInfo -> {
                    GLog.d("RemoteUPMDataSource", "login success");
                    loginCallback.onSuccess(loginInfo.getAutoLoginTicket(), -1);
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable exception) throws Exception {
                        super.accept(exception);
                        GLog.e("RemoteUPMDataSource", "login failed:" + apiException.getMessage());
                        // Phone-login errors skip dispatchLoginError and always pass false, 0 and
                        // 0L for the extra arguments.
                        loginCallback.onError(apiException.getErrorCode(), apiException.getMessage(),
                                false, 0, 0L);
                    }
                });
    }

    private HikApiResponse<LoginInfo> requestSmsLogin(String baseUrl, String loginIp, String loginPort, String phone,
                                                      String smsCaptcha) {
        HikApiResponse<LoginInfo> response;
        Map<String, Object> paramsMap = new HashMap<>();
        String macAddr = DeviceUtils.getMacAddress().replace(":", "-");
        paramsMap.put("multiLanguage", "zh_CN");
        paramsMap.put("serviceAddress", loginIp);
        paramsMap.put("servicePort", loginPort);
        paramsMap.put("phoneNo", phone);
        paramsMap.put("smsVerifyCode", smsCaptcha);
        paramsMap.put("deviceIdentify", macAddr);
        paramsMap.put("clientMAC", macAddr);
        paramsMap.put("clientIP", NetworkUtils.getIPAddress(true));
        RequestBody body = ApiFactory.toRequestBody(paramsMap);
        try {
            response = HikApiResponse.parse(createApi(baseUrl).smsVerifyCodeLogin(body).execute());
        } catch (IOException e) {
            GLog.e("RemoteUPMDataSource", e.getMessage());
            response = null;
        }
        return response;
    }

    @Override
    @SuppressLint("CheckResult")
    public void login(@NonNull String account, @NonNull String password, @Nullable String verificationCode,
                      boolean shouldRememberPwd, @NonNull String ip, @NonNull String port, @NonNull LoginCallback callback) {
        // Password login, then post-login loading. The callback fires once on the main thread,
        // with the auto-login ticket and the server-reported user type.
        loginWithPassword(account, password, verificationCode, shouldRememberPwd, ip, port)
                .flatMap(new Function<LoginInfo, MaybeSource<LoginInfo>>() {
                    @Override
                    public MaybeSource<LoginInfo> apply(LoginInfo loginInfo) throws Exception {
                        return loadAfterLogin(loginInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(loginInfo -> {
                    callback.onSuccess(loginInfo.getAutoLoginTicket(), loginInfo.getUserType());
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // The error code and extra map from loginWithPassword decide which
                        // callback method is called.
                        dispatchLoginError(apiException.getErrorCode(), apiException.getMessage(), apiException.getErrorInfoMap(), callback);
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void autoLoginByPhone(@NonNull String account, int userType, @NonNull String ticket, @NonNull String ip, @NonNull String port, LoginCallback callback) {
        // Ticket login through autoLoginV2, which also sends endUserType. It uses the stored
        // protocol with no https retry, skips loadAfterLogin, and starts keep-alive directly.
        Maybe.create((MaybeOnSubscribe<LoginInfo>) emitter -> {
            String protocol = loadNetProtocol();
            String baseUrl = buildServiceUrl(protocol, ip, port);
            Map<String, Object> paramsMap = new HashMap<>();
            String macAddr = DeviceUtils.getMacAddress().replace(":", "-");
            paramsMap.put("userName", account);
            paramsMap.put("autoLoginTicket", ticket);
            paramsMap.put("serviceAddress", ip);
            paramsMap.put("servicePort", port);
            paramsMap.put("endUserType", userType);
            paramsMap.put("deviceIdentify", macAddr);
            paramsMap.put("clientMAC", macAddr);
            paramsMap.put("clientIP", NetworkUtils.getIPAddress(true));
            RequestBody body = ApiFactory.toRequestBody(paramsMap);
            HikApiResponse<LoginInfo> response = HikApiResponse.parse(createApi(baseUrl).autoLoginV2(body).execute());
            // A failed response throws here, and a successful one with null data is rejected
            // below.
            final LoginInfo loginInfo = getResultOrThrow(response);
            if (loginInfo == null) {
                throw new HikApiException("loginInfo is null");
            }
            if (!isMultiRouteConfigured(loginInfo)) {
                emitter.onError(new HikApiException(112201761,
                        "Multi line unconfigured or configured error"));
                return;
            }
            loginInfo.setLoginAddress(baseUrl);
            saveAccount(loginInfo);
            HiCoreServerClient.getInstance().startKeepAlive();
            emitter.onSuccess(loginInfo);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginInfo -> callback.onSuccess(null, -1), new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage(),
                                false, 0, 0L);
                    }
                });
    }


    @Override
    @SuppressLint("CheckResult")
    public void autoLogin(@NonNull String account, @NonNull String ticket, @NonNull String ip, @NonNull String port, @NonNull LoginCallback callback) {
        // Ticket login, then the same post-login loading as password login. Success reports a null
        // ticket and -1, and errors go through dispatchLoginError.
        loginWithTicket(account, ticket, ip, port)
                .flatMap(new Function<LoginInfo, MaybeSource<LoginInfo>>() {
                    @Override
                    public MaybeSource<LoginInfo> apply(LoginInfo loginInfo) throws Exception {
                        return loadAfterLogin(loginInfo);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginInfo -> callback.onSuccess(null, -1), new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        dispatchLoginError(apiException.getErrorCode(), apiException.getMessage(), apiException.getErrorInfoMap(), callback);
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getSmsVerifyCode(@NonNull String phone, @NonNull String ip, @NonNull String port, @NonNull Callback2<Boolean> callback) {
        // Requests an SMS code for the phone number, retrying once over https. Only success or
        // failure is reported; any response data is not passed on.
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                String proto = loadNetProtocol();
                String baseUrl = buildServiceUrl(proto, ip, port);
                HikApiResponse<String> response;
                try {
                    response = HikApiResponse.parse(createApi(baseUrl).getSmsVerifyCode(phone).execute());
                } catch (IOException e) {
                    GLog.e("RemoteUPMDataSource", e.getMessage());
                    response = null;
                }

                // 请求失败时以https重试，不降级为http，也不改存协议
                if (response == null || response.isError()) {
                    proto = HTTPS;
                    GLog.e("RemoteUPMDataSource", "getCaptcha request failed, retry over HTTPS!");
                    baseUrl = buildServiceUrl(proto, ip, port);
                    response = HikApiResponse.parse(createApi(baseUrl).getSmsVerifyCode(phone).execute());
                }
                // The result is discarded; this call is made only so that a failed response
                // throws.
                getResultOrThrow(response);
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ob -> {
                    callback.onSuccess(true);
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                        GLog.e("RemoteUPMDataSource", "getCaptcha failed : " + apiException.getMessage());
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getVerifyCode(@NonNull String account, int width, int height, @NonNull String ip, @NonNull String port, @NonNull Callback2<Bitmap> callback) {
        Single.create(new SingleOnSubscribe<UPMVerifyCode>() {
            // Fetches a captcha image, retrying once over https. It keeps the returned code id for
            // the next password login and hands the decoded bitmap to the callback.
            @Override
            public void subscribe(SingleEmitter<UPMVerifyCode> emitter) throws Exception {
                Log.e("RemoteUPMDataSource", "getVerifyCode: deviceIdentify = " + DeviceUtils.getMacAddress().replace(":", "-"));
                String proto = loadNetProtocol();
                String baseUrl = buildServiceUrl(proto, ip, port);
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("userName", account);
                paramsMap.put("ip", DeviceUtils.getMacAddress().replace(":", "-"));
                paramsMap.put("width", 120);
                paramsMap.put("height", 40);
                HikApiResponse<UPMVerifyCode> response;
                try {
                    response = HikApiResponse.parse(createApi(baseUrl).getVerifyCodeImage(paramsMap).execute());
                } catch (IOException e) {
                    GLog.e("RemoteUPMDataSource", e.getMessage());
                    response = null;
                }

                // 请求失败时以https重试，不降级为http，也不改存协议
                if (response == null || response.isError()) {
                    proto = HTTPS;
                    baseUrl = buildServiceUrl(proto, ip, port);
                    GLog.e("RemoteUPMDataSource", "Network request failed, retry over HTTPS!");
                    response = HikApiResponse.parse(createApi(baseUrl).getVerifyCodeImage(paramsMap).execute());
                }
                // Does the same check as getResultOrThrow, but written inline.
                if (!response.isSuccess()) {
                    throw new HikApiException(response.getCode(), response.getMsg());
                }
                UPMVerifyCode upmVerifyCode = response.getData();
                // When data is missing, an empty UPMVerifyCode is emitted and verifyCodeId keeps
                // its previous value.
                if (upmVerifyCode != null) {
                    verifyCodeId = upmVerifyCode.getVerifyCodeId();
                    emitter.onSuccess(upmVerifyCode);
                } else {
                    emitter.onSuccess(new UPMVerifyCode());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(upm -> {
            // The Base64 image is decoded on the main thread, after observeOn.
            callback.onSuccess(UPMVerifyCode.getBitmap(upm.getBase64Image()));
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void modifyPassword(@NonNull String oldPwd, @NonNull String newPwd,
                               @Nullable String identity, @NonNull String ip,
                               @NonNull String port, @NonNull Callback2<Boolean> callback) {
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                String baseUrl = buildServiceUrl(loadNetProtocol(), ip, port);
                byte[] encryptData;
                String salt;
                int passwordLevel;
                int type;
                String pswIdentity;
                EncryptParam param;
                String codeId = "";
                String optPwd = "";
                // This relies on an account having been saved, either by a successful login or by
                // one of the two failed-login codes that also save it.
                HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
                String userName = account.getAccountName();
                passwordLevel = PasswordUtils.getPasswordLevel(userName, newPwd);
                // In forgotten-password mode the identity is sent as passwordIdentity. Otherwise
                // the user index code from the saved account is sent.
                boolean isForgetModify = !TextUtils.isEmpty(identity);
                pswIdentity = isForgetModify ? identity : account.getUserIndexCode();
                if (isForgetModify) {
                    // The key is the first 16 hex characters of sha256Hex(sha256Hex(identity) +
                    // vCode), and the IV is the first 16 hex characters of sha256Hex(key). As 16
                    // ASCII bytes each, they give a 128-bit AES key and the 16-byte IV that CFB
                    // needs.
                    param = fetchEncryptParam(baseUrl, null);
                    String key = CryptoUtils.sha256Hex(CryptoUtils.sha256Hex(identity) + param.getVCode()).substring(0, 16);
                    String iv = CryptoUtils.sha256Hex(key).substring(0, 16);
                    // The plaintext is sha256Hex(newPwd + salt), 64 hex characters. The result is
                    // Base64 bytes.
                    encryptData = CryptoUtils.aesEncryptBase64(CryptoUtils.sha256Hex(newPwd + param.getSalt()).getBytes(),
                            key.getBytes(), "AES/CFB/PKCS5Padding", iv.getBytes());
                    codeId = param.getCodeId();
                    salt = param.getSalt();
                    type = 1;
                } else {
                    // Old-password mode proves the old password with optPwd. When pwEncrypt is 1,
                    // the inner hash is MD5; otherwise it is SHA-256. The first 16 hex characters
                    // of optPwd become the AES key.
                    param = fetchEncryptParam(baseUrl, userName);
                    // codeId is taken from this first fetch before param is replaced below, so the
                    // request carries the user-bound code id.
                    codeId = param.getCodeId();
                    if (param.getPwEncrypt() == 1) {
                        optPwd = CryptoUtils.sha256Hex(CryptoUtils.md5Hex(oldPwd + param.getSalt()) + param.getVCode());
                    } else {
                        optPwd = CryptoUtils.sha256Hex(CryptoUtils.sha256Hex(oldPwd + param.getSalt()) + param.getVCode());
                    }
                    String key = optPwd.substring(0, 16);
                    String iv = CryptoUtils.sha256Hex(key).substring(0, 16);

                    // A second fetch without an account supplies the salt that hashes the new
                    // password. That same salt is sent in the request.
                    param = fetchEncryptParam(baseUrl, null);
                    encryptData = CryptoUtils.aesEncryptBase64(CryptoUtils.sha256Hex(newPwd + param.getSalt()).getBytes(),
                            key.getBytes(), "AES/CFB/PKCS5Padding", iv.getBytes());
                    salt = param.getSalt();
                    type = 2;
                }

                Map<String, Object> paramsMap = new HashMap<>();
                // optPassword is sent only in old-password mode.
                if (!isForgetModify) {
                    paramsMap.put("optPassword", optPwd);
                }

                paramsMap.put("type", type);
                paramsMap.put("passwordIdentity", pswIdentity);
                // The Base64 output is ASCII, so decoding it with the default charset keeps it
                // unchanged.
                paramsMap.put("newPassword", new String(encryptData));
                paramsMap.put("passwordLevel", passwordLevel);
                paramsMap.put("codeId", codeId);
                paramsMap.put("salt", salt);
                RequestBody body = ApiFactory.toRequestBody(paramsMap);
                HikApiResponse<String> body1 = HikApiResponse.parse(createApi(baseUrl)
                        .modifyPassword(getClientToken(), body).execute());
                // A successful change logs the client out, so the user must log in again.
                if (body1.isSuccess()) {
                    HiCoreServerClient.getInstance().logout();
                    emitter.onSuccess(true);
                } else {
                    emitter.onError(new HikApiException(body1.getCode(), body1.getMsg()));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
            callback.onSuccess(true);
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    private void dispatchLoginError(int errorCode, String message, Map<String, Object> extraMap, LoginCallback callback) {
        // Maps a login error code to a callback call, using values from the extra map that
        // loginWithPassword fills. The casts unbox the stored values, so the keys read for each
        // code must be present.
        switch (errorCode) {
            case 112201735:
                // Here the verify-code flag is loginFailTimes >= verifyCodeThreshold, so 3
                // failures against a threshold of 3 gives true.
                callback.onError(errorCode, message,
                        (int) extraMap.get("loginFailTimes") >= (int) extraMap.get("verifyCodeThreshold"),
                        (int) extraMap.get("numToLock"), (long) extraMap.get("timeToUnlock"));
                break;
            case 112201756:
            case 112201757:
            case 112201758:
            case 112201759:
                // These codes always set the flag to true and pass the lock count and unlock time.
                callback.onError(errorCode, message, true, (int) extraMap.get("numToLock"),
                        (long) extraMap.get("timeToUnlock"));
                break;
            case 112201755:
                callback.onError(errorCode, message, false,
                        (int) extraMap.get("numToLock"), (long) extraMap.get("timeToUnlock"));
                break;
            case 112201741:
            case 112201743:
            case 112201754:
                // These codes ask the caller to change the password, passing the modifyPswId
                // stored from the failed response.
                callback.onModifyPassword(errorCode, message, (String) extraMap.get("modifyPswId"));
                break;
            default:
                GLog.e("RemoteUPMDataSource", "[ " + errorCode + " ] login error ! ");
                // Any other code is logged and reported with the flag false and zero lock values.
                callback.onError(errorCode, message, false, 0, 0L);

        }
    }
}

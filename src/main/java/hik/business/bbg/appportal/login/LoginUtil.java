/*
 * Gathers the portal's login helpers: checks on server address, port and password input, typed
 * accessors for values kept in app preferences, and Rx chains that reach the login server. Most
 * getters and setters read or write one key through SharedPreferencesUtil on the application
 * context, so all callers share one store; the password and auto-login ticket are encrypted with
 * KeyStoreUtil before storing. getLoginAddress is the hub for network work: it validates the
 * stored host, port and protocol, can probe the server and switch scheme on failure, and its base
 * URL feeds the sub-platform and SMS API builders. After a login, loginSuccessLogic filters the
 * menus and saves the ticket; logout and password change clear the stored secrets and return to
 * LoginActivity.
 */
package hik.business.bbg.appportal.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.businesslog.BLog;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.config.MyConfig;
import hik.business.bbg.appportal.data.Repository;
import hik.business.bbg.appportal.data.api.CnasApi;
import hik.business.bbg.appportal.data.api.DXService;
import hik.business.bbg.appportal.data.bean.LoginRes;
import hik.business.bbg.appportal.data.bean.SubPlatform;
import hik.business.bbg.appportal.entry.MenuFilterPointcut;
import hik.business.bbg.appportal.entry.PortalConstant;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.controller.LoginController;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.KeyStoreUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.TipDialog;
import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.publicbiz.core.consumer.ValueConsumer;
import hik.business.bbg.publicbiz.core.reactive.ObserverFactory;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.isms.corewrapper.http.ApiFactory;
import hik.common.isms.corewrapper.support.HikApiResponse;
import hik.common.isms.upmservice.UPMService;
import hik.common.isms.upmservice.bean.UserAttr;
import hik.common.isms.upmservice.crypto.CryptoUtils;
import hik.common.isms.upmservice.crypto.PasswordUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Holds only static members and no fields of its own; its state lives in preferences and in the
 * static settings of GuideRes, MyConfig and the menu and account managers.
 */
public class LoginUtil {

    /**
     * Result of the asynchronous checks here: onSuccess when the flow may go on, onError with a
     * code and a message for the user. checkCasData uses code 0 when the server has no
     * sub-platforms and -1 when the request fails; loginSuccessLogic passes on the code from the
     * menu pointcut.
     */
    public interface CheckCallBack {
        void onSuccess();
        void onError(int code, String msg);
    }

    //region 验证相关
    public static boolean isServerIP(String server) {
        // Rejects empty input, spaces, leading or doubled dots and doubled dashes before any regex
        // runs; the domain pattern alone would accept a label such as a--b.
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        if (server.contains(" ")) {
            return false;
        }
        //---不能以点号开头，不能存在连续点号
        if (server.startsWith(".") || server.contains("..")) {
            return false;
        }
        //---不能存在连续短划线
        if (server.contains("--")) {
            return false;
        }
        Pattern ipPattern = Pattern.compile("((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}");
        // Needs 3 to 255 characters overall and at least two labels, each starting with a letter
        // or digit and at most 63 long, so example.com passes but a single name such as localhost
        // does not.
        Pattern domainPattern = Pattern.compile("^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$");
        Matcher ipMatcher = ipPattern.matcher(server);
        Matcher domainMatcher = domainPattern.matcher(server);
        // A host only has to satisfy one of the two patterns.
        return ipMatcher.matches() || domainMatcher.matches();
    }

    public static boolean isServerPort(String port) {
        if (TextUtils.isEmpty(port)) {
            return false;
        }
        // Valid ports are 1 to 65535: 0 and 65536 give false, and text that is not a decimal int,
        // including numbers too large for an int, lands in the catch and gives false; 080 parses
        // to 80 and passes.
        try {
            int pPort = Integer.parseInt(port);
            if (pPort > 65535 || pPort <= 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public static boolean checkPasswordLength(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Only length is checked, 8 to 20 characters inclusive; strength is judged by
        // checkPasswordLevel.
        return password.length() >= 8 && password.length() <= 20;
    }

    //---addHost 为 true 时先校验并探测登录地址，再查询平台是否支持人员登录
    public static void initPersonLogin(boolean addHost, @Nullable ValueConsumer<Void> callback) {
        // Without a stored host and port nothing is queried and the cached support flag stays as
        // it was; the callback still fires so the caller can continue.
        if (!isLoginAddressPrepared()) {
            if (callback != null) {
                callback.accept(null);
            }
            return;
        }
        (addHost ? getLoginAddress(true).flatMap(base -> Repository.getInstance().getSmsApi().supportedByPlatform())
                : Repository.getInstance().getSmsApi().supportedByPlatform())
                .compose(SchedulerTransformers.singleTransformer())
                .subscribe(ObserverFactory.ofSingleConsumer(result -> {
                    // A true result is cached as 0 and anything else, including null data, as 1,
                    // under the key for the current base URL; when addHost is true the probe may
                    // already have switched the stored protocol, which changes that key. The
                    // callback runs only from this success consumer.
                    Boolean data = result.getData();
                    setSupportPerson(data != null && data ? 0 : 1);
                    if (callback != null) {
                        callback.accept(null);
                    }
                }));
    }

    //region 登录入口
    public static boolean isSupported(@NonNull String loginMode) {
        // Only the PERSON mode is gated: it counts as supported when the cached flag is 0, so both
        // an unknown server (-1) and a refusal (1) give false. Every other mode returns true.
        if ("PERSON".equals(loginMode)) {
            return getSupportPerson() == 0;
        }
        return true;
    }
    //endregion

    public static boolean checkNetwork() {
        // Shows the bad-network toast itself, so callers only need to stop when this returns
        // false.
        if (AppUtil.getNetWorkType(getContext()) == AppUtil.NONE_NET) {
            ToastUtils.showShort(R.string.isms_portal_bad_network);
            return false;
        }
        return true;
    }

    public static void checkCasData(Activity activity, CheckCallBack callback) {
        // The activity is held weakly so the pending request does not keep it alive; each result
        // is dropped when the activity is gone or finishing, and then the callback never fires.
        WeakReference<Activity> alivity = new WeakReference<>(activity);
        checkHasSubPlatform().subscribe(new SingleObserver<Boolean>() {
            // The disposable is not kept, so the request runs to its end even after the screen
            // closes.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Boolean support) {
                Activity activity = alivity.get();
                if (activity != null && !activity.isFinishing()) {
                    // Sub-platforms found: a non-cancelable dialog is shown and onSuccess runs
                    // only when its button is pressed. None found: onError with code 0 and the
                    // no-cascade message.
                    if (support) {
                        TipDialog.getTipDialog(activity,
                                activity.getString(R.string.isms_portal_phone_login_error),
                                activity.getString(R.string.isms_portal_server_port_need_verify),
                                activity.getString(R.string.isms_portal_permission_set_goto),
                                (dialog, which) -> {
                                    callback.onSuccess();
                                    dialog.dismiss();
                                }).setCancelable(false);
                    } else {
                        callback.onError(0,activity.getString(R.string.isms_portal_no_cascade_tip));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request maps to code -1 and a generic request-error message.
                Logger2.printThrowable(e);
                Activity activity = alivity.get();
                if (activity != null && !activity.isFinishing()) {
                    callback.onError(-1,activity.getString(R.string.isms_portal_error_request_data));
                }
            }
        });
    }

    public static int checkPasswordLevel(@NonNull String password, @Nullable String account) {
        // Returns a string resource id for the first rule broken, or 0 when the password is
        // acceptable, so callers test for 0 before showing text. Rules run in order: illegal
        // password, then level 0 from PasswordUtils, then the minimum level in
        // GuideRes.password_level; with a minimum of 2, a level-1 password gives the level error.
        if (PasswordUtils.isIllegalPassword(password)) {
            return R.string.isms_portal_error_passowrd_illegal;
        }
        int level = PasswordUtils.getPasswordLevel(account, password);
        if (level == 0) {
            return R.string.isms_portal_error_user_passowrd_same;
        }
        if (GuideRes.password_level > level) {
            return R.string.isms_portal_error_passowrd_level;
        }
        return 0;
    }

    public static ClearEditText.FocusChangeListener createFocusChangeListener() {
        // Each edit text's tag must hold the View to recolor; any other tag type fails with a
        // ClassCastException. Gaining focus sets that view to 40% black (alpha 0x66), losing it
        // returns to about 12% black (alpha 0x1F).
        int colorBlack10 = Color.parseColor("#1F000000");
        int colorBlack40 = Color.parseColor("#66000000");
        return (v, hasFocus) -> ((View) v.getTag()).setBackgroundColor(hasFocus ? colorBlack40 : colorBlack10);
    }

    public static Single<String> getPersonProviderSingle() {
        // Wraps the configured person-login provider in a Single so it can start a chain; an empty
        // value becomes a BBGException with code -1 instead of a value.
        String provider = AssetConfig.getPersonProvider();
        if (TextUtils.isEmpty(provider)) {
            return Single.error(new BBGException(-1, "请配置服务地址"));
        } else {
            return Single.just(provider);
        }
    }
    //endregion

    public static String randomSalt() {
        String salt;
        try {
            // A random int from SHA1PRNG is turned into decimal text and hashed with SHA-256 to a
            // hex string; any failure, such as the algorithm being unavailable, becomes an
            // unchecked RuntimeException.
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            salt = String.valueOf(secureRandom.nextInt());
            salt = CryptoUtils.sha256Hex(salt);
        } catch (Exception e) {
            throw new RuntimeException("an exception occurred while generating salt");
        }
        return salt;
    }

    public static void setTextColor(@NonNull TextView textView, boolean isDown) {
        // The last state is cached in a view tag so repeated calls with the same value skip the
        // color change; the first call finds no tag and always applies. True gives 70% black
        // (alpha 0xB3), false a red.
        Boolean colorTag = (Boolean) textView.getTag(R.id.bbg_public_flag_is_down);
        if (colorTag != null && colorTag == isDown) {
            return;
        }

        textView.setTag(R.id.bbg_public_flag_is_down, isDown);
        String colorString = isDown ? "#B3000000" : "#FA3239";
        textView.setTextColor(Color.parseColor(colorString));
    }

    public static String getCasIndexCode() {
        // Returns the fixed text IndexCodeIsNull, not an empty string, when no index code has been
        // stored.
        return SharedPreferencesUtil.getValue(getContext(), "CAS_INDEX_CODE", "IndexCodeIsNull");
    }

    public static void setCasIndexCode(String indexCode) {
        SharedPreferencesUtil.putValue(getContext(), "CAS_INDEX_CODE", indexCode);
    }

    @NonNull
    public static String getCasName() {
        return SharedPreferencesUtil.getValue(getContext(), "CAS_NAME", "");
    }

    public static void setCasName(String casName) {
        SharedPreferencesUtil.putValue(getContext(), "CAS_NAME", casName);
    }

    public static boolean isCascade() {
        // Defaults to false until setCascade stores a value; this stored flag is separate from
        // GuideRes.HEApp.is_cascade, which getLoginAddress toggles during a probe.
        return SharedPreferencesUtil.getValue(getContext(), "IS_CASCADE", false);
    }

    public static void setCascade(boolean isCascade) {
        SharedPreferencesUtil.putValue(getContext(), "IS_CASCADE", isCascade);
    }

    public static String getCasJson() {
        // The cascade data is kept as a JSON string under the key CAS_GSON; the empty default
        // means nothing was saved.
        return SharedPreferencesUtil.getValue(getContext(), "CAS_GSON", "");
    }

    public static void setCasJson(String casJson) {
        SharedPreferencesUtil.putValue(getContext(), "CAS_GSON", casJson);
    }

    //region 指纹
    public static boolean isFingerAllowed() {
        // Fingerprint login needs all three: a device that supports fingerprints and has some
        // enrolled, the switch on for the remembered user, and a stored ticket that decrypts to
        // non-empty text.
        return isFingerEnrolled() && isFingerSwitchOn() && canAutoLogin();
    }

    public static boolean isFingerSwitchOn() {
        String key;
        // The switch is stored per identity: the key is the saved username in ACCOUNT mode and the
        // saved phone number in any other mode, followed by FINGER_LOGIN, so user01 reads
        // user01FINGER_LOGIN. With no saved identity it reports off.
        if ("ACCOUNT".equals(getRecentLoginMode())) { //---帐号形式
            key = getUsername();
        } else {
            key = getPhoneNo(); //---手机号形式
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        key += "FINGER_LOGIN";
        return SharedPreferencesUtil.getValue(getContext(), key, false);
    }

    public static void setFingerSwitchOn(boolean on) {
        String key;
        // Builds the same key as isFingerSwitchOn, so call it after the login mode and the
        // username or phone number are saved; otherwise the flag lands under another identity's
        // key.
        if ("ACCOUNT".equals(getRecentLoginMode())) { //---帐号形式
            key = getUsername();
        } else {
            key = getPhoneNo(); //---手机号形式
        }
        key += "FINGER_LOGIN";
        SharedPreferencesUtil.putValue(getContext(), key, on);
    }

    public static boolean isFingerEnrolled() {
        // Both values come from MyConfig.DEVICE and are not read from the system here.
        return MyConfig.DEVICE.isSupportFinger && MyConfig.DEVICE.hasEnrolledFingerprints;
    }
    //endregion

    //region 关于
    public static boolean isPushSwitchOn() {
        // Defaults differ: push is off until set, while the time-difference and data-collection
        // switches start on.
        return SharedPreferencesUtil.getValue(getContext(), "PUSH_SWITCH", false);
    }

    public static void setPushSwitchOn(boolean on) {
        SharedPreferencesUtil.putValue(getContext(), "PUSH_SWITCH", on);
    }

    public static boolean isTimeDiffSwitchOn() {
        return SharedPreferencesUtil.getValue(getContext(), "SP_SWITCH_ON_OFF", true);
    }

    public static void setTimeDiffSwitchOn(boolean on) {
        SharedPreferencesUtil.putValue(getContext(), "SP_SWITCH_ON_OFF", on);
    }

    public static boolean isDataCollectSwitchOn() {
        return SharedPreferencesUtil.getValue(getContext(), "DATA_COLLECT_SWITCH", true);
    }

    public static void setDataCollectSwitchOn(boolean on) {
        SharedPreferencesUtil.putValue(getContext(), "DATA_COLLECT_SWITCH", on);
    }
    //endregion

    //region 重要数据
    public static int getFirstStartWhenUpload() {
        // These markers are ints rather than booleans; 0 is returned until a value has been
        // stored.
        return SharedPreferencesUtil.getValue(getContext(), "IS_FIRST_START_WHEN_UPLOAD", 0);
    }

    public static void setFirstStartWhenUpload(int isFirst) {
        SharedPreferencesUtil.putValue(getContext(), "IS_FIRST_START_WHEN_UPLOAD", isFirst);
    }

    public static int getFirstStart() { //---当前app版本是否第一次启动
        return SharedPreferencesUtil.getValue(getContext(), "IS_FIRST_START", 0);
    }

    public static void setFirstStart(int isFirst) {
        SharedPreferencesUtil.putValue(getContext(), "IS_FIRST_START", isFirst);
    }

    public static int getStoreVersion() { //---存贮的当前版本号
        return SharedPreferencesUtil.getValue(getContext(), "STORE_VERSION", 0);
    }

    public static void setStoreVersion(int versionCode) {
        SharedPreferencesUtil.putValue(getContext(), "STORE_VERSION", versionCode);
    }
    //endregion

    //region 版本更新
    public static int getMinVersion() { //---最小支持版本
        // Both version values default to 0 when never stored.
        return SharedPreferencesUtil.getValue(getContext(), "MIN_VERSION", 0);
    }

    public static void setMinVersion(int code) {
        SharedPreferencesUtil.putValue(getContext(), "MIN_VERSION", code);
    }

    public static int getIgnoreVersion() { //---忽略版本
        return SharedPreferencesUtil.getValue(getContext(), "IGNORE_VERSION", 0);
    }

    public static void setIgnoreVersion(int code) {
        SharedPreferencesUtil.putValue(getContext(), "IGNORE_VERSION", code);
    }
    //endregion

    //region 服务地址
    public static int getSupportPerson() {
        if (!isLoginAddressPrepared()) {
            return -1;
        }
        String key = "support_person@" + getLoginBaseUrl();
        return SharedPreferencesUtil.getValue(getContext(), key, -1);
    }

    public static void setSupportPerson(@IntRange(from = 0L, to = 1L) int isSupport) {
        // Does nothing without a stored host and port, because there is no base URL to build the
        // key from.
        if (!isLoginAddressPrepared()) {
            return;
        }
        String key = "support_person@" + getLoginBaseUrl();
        SharedPreferencesUtil.putValue(getContext(), key, isSupport);
    }
    //endregion

    //region 自动登录相关
    @NonNull
    public static String getAutoLoginTicket() {
        String raw = SharedPreferencesUtil.getValue(getContext(), "AUTO_LOGIN_TICKET", "");
        // The stored text is ciphertext; it is decrypted with the alias AUTO_LOGIN_TICKET before
        // being returned.
        return KeyStoreUtil.getInstance().decryptString(raw, "AUTO_LOGIN_TICKET");
    }

    public static void setAutoLoginTicket(String ticket) {
        // Encrypts before storing; logout, password change and login failure pass an empty string
        // to drop the ticket.
        String raw = KeyStoreUtil.getInstance().encryptString(ticket, "AUTO_LOGIN_TICKET");
        SharedPreferencesUtil.putValue(getContext(), "AUTO_LOGIN_TICKET", raw);
    }

    public static boolean canAutoLogin() {
        // Auto-login is possible only when the decrypted ticket is non-empty; this is also one
        // condition of isFingerAllowed.
        return !TextUtils.isEmpty(getAutoLoginTicket());
    }

    public static boolean isNeedVerifyCode() {
        // Defaults to false; loginSuccessLogic clears the flag whenever a login completes.
        return SharedPreferencesUtil.getValue(getContext(), "IS_NEED_VERIFY", false);
    }

    public static void setNeedVerifyCode(boolean need) {
        SharedPreferencesUtil.putValue(getContext(), "IS_NEED_VERIFY", need);
    }

    public static long getVerifyRecoverTime() {
        // Returns -1 while no recovery time has been stored.
        return SharedPreferencesUtil.getValue(getContext(), "VERIFY_RECOVER_TIME", -1);
    }

    public static void setVerifyRecoverTime(long time) {
        SharedPreferencesUtil.putValue(getContext(), "VERIFY_RECOVER_TIME", time);
    }

    @NonNull
    public static String getUsername() {
        return SharedPreferencesUtil.getValue(getContext(), "USER_NAME", "");
    }

    public static void setUsername(String username) {
        SharedPreferencesUtil.putValue(getContext(), "USER_NAME", username);
    }

    public static String getPassword() {
        String raw = SharedPreferencesUtil.getValue(getContext(), "PASSWORD", "");
        // Like the ticket, the password is stored encrypted under its own alias and decrypted on
        // read.
        return KeyStoreUtil.getInstance().decryptString(raw, "PASSWORD");

    }

    public static void setPassword(String password) {
        String raw = KeyStoreUtil.getInstance().encryptString(password, "PASSWORD");
        SharedPreferencesUtil.putValue(getContext(), "PASSWORD", raw);
    }

    @NonNull
    public static String getPhoneNo() {
        return SharedPreferencesUtil.getValue(getContext(), "PHONE_NO", "");
    }

    public static void setPhoneNo(String phoneNo) {
        SharedPreferencesUtil.putValue(getContext(), "PHONE_NO", phoneNo);
    }

    @NonNull
    public static String getRecentLoginMode() {
        // Defaults to ACCOUNT, which makes the fingerprint switch key on the username until
        // another mode is saved.
        return SharedPreferencesUtil.getValue(getContext(), "RECENT_LOGIN_MODE", "ACCOUNT");
    }

    public static void setRecentLoginMode(String modeId) {
        SharedPreferencesUtil.putValue(getContext(), "RECENT_LOGIN_MODE", modeId);
    }

    @Nullable
    public static LoginController getRecentLoginController() {
        String mode = LoginUtil.getRecentLoginMode();
        // Returns the first registered controller whose mode equals the stored one, or null when
        // none matches, so callers must handle a saved mode with no controller.
        for (LoginController controller : LoginController.getAllControllers()) {
            if (controller.getMode().equals(mode)) {
                return controller;
            }
        }
        return null;
    }
    //endregion

    //region 地址相关
    @NonNull
    public static String getLoginHost() {
        // Host and port are kept as raw text and are validated only when getLoginAddress runs.
        return SharedPreferencesUtil.getValue(getContext(), "ADDRESS", "");
    }

    public static void setLoginHost(String address) {
        SharedPreferencesUtil.putValue(getContext(), "ADDRESS", address);
    }

    @NonNull
    public static String getLoginPort() {
        return SharedPreferencesUtil.getValue(getContext(), "PORT", "");
    }

    public static void setLoginPort(String port) {
        SharedPreferencesUtil.putValue(getContext(), "PORT", port);
    }

    public static String getLoginProtocol() {
        // Defaults to https; getLoginAddress may overwrite it with the other scheme after a failed
        // probe.
        return SharedPreferencesUtil.getValue(getContext(), "PROXY_SCHEME", "https");
    }

    public static void setLoginProtocol(String protocol) {
        SharedPreferencesUtil.putValue(getContext(), "PROXY_SCHEME", protocol);
    }

    public static boolean isLoginAddressPrepared() {
        String host = getLoginHost();
        String port = getLoginPort();
        // Checks only that host and port are non-empty, not that they are valid; getSupportPerson,
        // setSupportPerson and initPersonLogin rely on it before building a key or sending a
        // request.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    public static String getLoginBaseUrl() {
        return getLoginBaseUrl(getLoginProtocol(), getLoginHost(), getLoginPort());
    }

    public static String getLoginBaseUrl(String protocol, String host, String port) {
        return MessageFormat.format("{0}://{1}:{2}/isupm/", protocol, host, port);
    }
    //endregion

    private static Context getContext() {
        // Uses the application context, so these helpers need no Activity and hold none.
        return Utils.getApp();
    }

    public static void setHiAccount(String platformAddress, LoginRes loginRes) {
        // Copies the login response into a new HiAccount and hands it to the core server client;
        // the user id fills both the account name and the user index code.
        HiAccount account = new HiAccount();
        account.setPlatformAddress(platformAddress);
        account.setAccountName(loginRes.getUserId());
        account.setUserIndexCode(loginRes.getUserId());
        account.setCTGT(loginRes.getCTGT());
        account.setCasAddress(loginRes.getCasAddr());
        account.setCoreAddress(loginRes.getCoreAddr());
        // Concatenation with an empty string turns the route id into text for the setter.
        account.setMultiRouteId(loginRes.getMultiRouteId() + "");
        account.setPersonId(loginRes.getPersonId());
        account.setPersonName(loginRes.getPersonName());
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    public static Single<List<SubPlatform>> getSubPlatforms(boolean isSniff) {
        return LoginUtil.getLoginAddress(isSniff).map(new Function<String, CnasApi>() {
            @Override
            public CnasApi apply(String s) throws Exception {
                String base = s.replace("isupm/", "");
                return ApiFactory.getInstance().create(CnasApi.class, base);
            }
        }).map(new Function<CnasApi, List<SubPlatform>>() {
            @Override
            public List<SubPlatform> apply(CnasApi api) throws Exception {
                // The request runs synchronously inside the map, so network and parse errors
                // become an error of the returned Single; null data becomes an empty list so
                // callers only test for emptiness.
                Response<HikApiResponse<List<SubPlatform>>> response = api.checkPlatforms().execute();
                HikApiResponse<List<SubPlatform>> apiRequest = HikApiResponse.parse(response);
                List<SubPlatform> data = apiRequest.getData();
                if (data == null) {
                    data = Collections.emptyList();
                }
                return data;
            }
        }).compose(SchedulerTransformers.singleTransformer());
    }

    public static Single<Boolean> checkHasSubPlatform() {
        // Uses the stored address without probing and emits true when at least one sub-platform
        // comes back.
        return LoginUtil.getSubPlatforms(false).map(new Function<List<SubPlatform>, Boolean>() {
            @Override
            public Boolean apply(List<SubPlatform> subPlatforms) throws Exception {
                return CollectionUtils.isNotEmpty(subPlatforms);
            }
        });
    }

    public static Single<Boolean> checkHasSubPlatformWithSniff() {
        // Always probes first, so it may switch the stored protocol just as getLoginAddress does.
        return getLoginAddress(true).map(new Function<String, CnasApi>() {
            @Override
            public CnasApi apply(String s) throws Exception {
                String base = s.replace("isupm/", "");
                return ApiFactory.getInstance().create(CnasApi.class, base);
            }
        }).map(new Function<CnasApi, Boolean>() {
            @Override
            public Boolean apply(CnasApi api) throws Exception {
                // Unlike getSubPlatforms, request failures here give false, not an error: an
                // exception leaves the response null, and a non-success status, a missing body or
                // an empty list also give false. Only a failed address check or probe still errors
                // the Single.
                Response<HikApiResponse<List<SubPlatform>>> response = null;
                try {
                    response = api.checkPlatforms().execute();
                } catch (Exception ignored) {

                }
                if (response == null) {
                    return false;
                }
                HikApiResponse<List<SubPlatform>> apiRequest = response.body();
                return response.isSuccessful() && apiRequest != null && !CollectionUtils.isEmpty(apiRequest.getData());
            }
        }).compose(SchedulerTransformers.singleTransformer());
    }

    public static Single<DXService> getSmsApi() {
        // Builds DXService on the full base URL, isupm/ path kept, and never probes.
        return getLoginAddress(false).map(new Function<String, DXService>() {
            @Override
            public DXService apply(String s) throws Exception {
                return ApiFactory.getInstance().create(DXService.class, s);
            }
        });
    }

    public static Single<String> getLoginAddress(boolean sniff) {
        // Deferred so the stored host, port and protocol are read at subscription, and again on
        // each subscription, not when the Single is built. The protocol is published to
        // GuideRes.HEApp.proxy_scheme before any check.
        return Single.defer(new Callable<SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> call() {
                String host = getLoginHost();
                String port = getLoginPort();
                String protocol = getLoginProtocol();
                GuideRes.HEApp.proxy_scheme = protocol;
                // Checks run in the order host, port, protocol; the first failure ends the Single
                // with a plain Throwable carrying a message for the user.
                if (!isServerIP(host)) {
                    return Single.error(new Throwable("请输入合法地址"));
                }
                if (!isServerPort(port)) {
                    return Single.error(new Throwable("请输入合法端口"));
                }
                if (!("http".equals(protocol) || "https".equals(protocol))) {
                    return Single.error(new Throwable("仅支持http和https协议"));
                }

                // Keeps the protocol in the separate UPM preferences file equal to the login
                // protocol, writing only when they differ.
                if (!TextUtils.equals(getUpmProtocol(), protocol)) {
                    setUpmProtocol(protocol);
                }
                // Without a probe the base URL is returned with no network call.
                if (!sniff) {
                    String base = getLoginBaseUrl(protocol, host, port);
                    return Single.just(base);
                }

                //---探测时临时关闭级联，探测失败则切换协议再试一次
                boolean isCascade = GuideRes.HEApp.is_cascade;
                // The global cascade flag is cleared while probing and restored to its earlier
                // value after both attempts, whatever the outcome.
                GuideRes.HEApp.is_cascade = false;
                String base = getLoginBaseUrl(protocol, host, port);
                Response<HikApiResponse<UserAttr>> response = doSniff(base);
                if (response == null || !response.isSuccessful()) {
                    String newProtocol;
                    if (TextUtils.equals(protocol, "https")) {
                        newProtocol = "http";
                    } else {
                        newProtocol = "https";
                    }
                    setLoginProtocol(newProtocol);
                    setUpmProtocol(newProtocol);
                    GuideRes.HEApp.proxy_scheme = newProtocol;
                    base = getLoginBaseUrl(newProtocol, host, port);
                    response = doSniff(base);
                }
                GuideRes.HEApp.is_cascade = isCascade;
                // Success emits the base URL that answered, which may carry the switched scheme.
                if (response == null || !response.isSuccessful()) {
                    return Single.error(new Throwable("无法与服务器建立连接"));
                } else {
                    return Single.just(base);
                }
            }
        });
    }
    //endregion

    //region 登录成功与设置添加场景
    //---记录原始菜单，按配置重新加载并过滤菜单
    public static void loginSuccessLogic(boolean isAutoLogin, String ticket, CheckCallBack callback) {
        // Every menu key present before any reload is added to the shared original-menu record.
        for (HiMenu menu : HiMenuManager.getInstance().getMenuArray()) {
            PortalConstant.PortalEvent.ModuleValue.AppOriginalMenuKey.add(menu.getKey());
        }
        if (GuideRes.need_all_menus) {
            HiMenuManager.getInstance().loadMenus();
        }
        // Always-shown menus are appended after the current keys, the menus are reloaded, then
        // filtered to that ordered list, so existing menus keep their order and the configured
        // ones follow.
        if (!GuideRes.always_menu.list.isEmpty()){
            List<String> seq = MenuUtils.getMenuKey(HiMenuManager.getInstance().getMenuArray());
            seq.addAll(GuideRes.always_menu.list);
            HiMenuManager.getInstance().loadMenus();
            HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(seq);
        }
        // Runs only once menu filtering has finished: clears the verify-code flag, reports the
        // login and sends success tagged auto_login or account.
        Runnable successLogic = () ->{
            setNeedVerifyCode(false);
            BLog.reportLoginSuccess();
            EventManager.sendLoginRemoteNotification("success", isAutoLogin ? "auto_login": "account");
            //---免密登录凭证非空才进行存贮
            if (!TextUtils.isEmpty(ticket)) {
                // An empty ticket leaves any earlier stored ticket in place.
                setAutoLoginTicket(ticket);
            }
            callback.onSuccess();
        };

        // A module may supply a MenuFilterPointcut; when one exists, the final menu list comes
        // from it asynchronously before success is reported.
        MenuFilterPointcut pointcut = HiModuleManager.getInstance().getNewObjectWithInterface(MenuFilterPointcut.class);
        if (pointcut != null) {
            LogUtil.d("pointcut: " + pointcut);
            pointcut.getMenuList(HiFrameworkApplication.getInstance(), new MenuFilterPointcut.CallBack() {
                @Override
                public void onSuccess(int code, @NonNull List<String> menuKeyList) {
                    LogUtil.d("menuKeyList: " + menuKeyList.size());
                    HiMenuManager.getInstance().loadMenus();
                    // These keys replace the filtering done above, because the menus are reloaded
                    // first and then filtered to this list.
                    HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menuKeyList);
                    successLogic.run();
                }

                @Override
                public void onError(int code, String rawMsg) {
                    LogUtil.d("code: " + code + ", rawMsg: " + rawMsg);
                    // On a pointcut error successLogic never runs, so no ticket is saved and the
                    // verify flag stays; the caller gets the pointcut's code and message.
                    callback.onError(code, rawMsg);
                }
            });
        } else {
            successLogic.run();
        }
    }

    public static void loginFailLogic(@NonNull String additionContent) {
        // Dropping the ticket makes canAutoLogin and isFingerAllowed false until a later
        // successful login stores a new one.
        setAutoLoginTicket("");
        EventManager.sendLoginRemoteNotification("failed", additionContent);
    }

    public static void loginModifyPwdLogic(@NonNull String additionContent) {
        // Only sends the notification; no stored data changes.
        EventManager.sendLoginRemoteNotification("modifypwd", additionContent);
    }
    //endregion

    //region 登出
    public static void logoutLogic(@Nullable ValueConsumer<Void> callback) {
        // A failing server logout is turned into completion by onErrorComplete, so the local
        // cleanup below always runs.
        Completable.fromRunnable(() -> HiCoreServerClient.getInstance().logout())
                .onErrorComplete()
                .compose(SchedulerTransformers.completableTransformer())
                .doOnComplete(() -> {
                    //---退出登录，清除免登录凭证和密码
                    BLog.reportLogoutSuccess();
                    setPassword("");
                    setAutoLoginTicket("");
                    EventManager.sendLogoutNotification("success");
                    // The callback runs before navigation, while the current activities still
                    // exist.
                    if (callback != null) {
                        callback.accept(null);
                    }
                    //---跳转到登录页
                    Application application = Utils.getApp();
                    Intent intent = new Intent(application, LoginActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context; REORDER_TO_FRONT brings an existing login screen forward instead of
                    // stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    application.startActivity(intent);
                    // Then every other activity is finished, leaving the login screen alone.
                    HiFrameworkApplication.getInstance().killAllActivityExcept(LoginActivity.class);
                }).subscribe();
    }
    //endregion

    //region 修改密码
    public static void modifyPasswordSuccessLogic(@Nullable ValueConsumer<Void> callback) {
        // Whether the main screen is in the back stack is read once, before the async work, and
        // decides both the server logout and whether LoginActivity is started.
        final boolean isMainTarget = com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(GuideRes.target_main);
        Completable.fromRunnable(() -> {
            if (isMainTarget) {
                HiCoreServerClient.getInstance().logout();
            }
        })
                .onErrorComplete()
                .compose(SchedulerTransformers.completableTransformer())
                .doOnComplete(() -> {
                    // The stored password and ticket are cleared in every case, so the new
                    // password must be entered at the next login.
                    setPassword("");
                    setAutoLoginTicket("");
                    EventManager.sendModifyPasswordNotification();
                    if (callback != null) {
                        callback.accept(null);
                    }
                    //---跳转到登录页
                    Application application = Utils.getApp();
                    if (isMainTarget) {
                        application.startActivity(new Intent(application, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }
                    // Every activity other than LoginActivity is finished even when no login
                    // screen was started here.
                    HiFrameworkApplication.getInstance().killAllActivityExcept(LoginActivity.class);
                }).subscribe();
    }
    //endregion

    public static void goToMainActivity(Context context) {
        // No intent flags are added, so the context should be an Activity; the target class comes
        // from GuideRes.target_main.
        context.startActivity(new Intent(context, GuideRes.target_main));
    }

    //region private method
    private static void setUpmProtocol(String protocol) {
        // Written to its own preferences file, ISUPM_SERVICE_SP_DATA, not through
        // SharedPreferencesUtil; apply() saves asynchronously.
        Context context = getContext();
        SharedPreferences sp = context.getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE);
        sp.edit().putString("UPM_NET_PROTOCOL", protocol).apply();
    }

    private static String getUpmProtocol() {
        Context context = getContext();
        SharedPreferences sp = context.getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE);
        // Defaults to https, matching getLoginProtocol, so a fresh install needs no write.
        return sp.getString("UPM_NET_PROTOCOL", "https");
    }

    private static Response<HikApiResponse<UserAttr>> doSniff(String base) {
        Response<HikApiResponse<UserAttr>> response = null;
        try {
            // Reachability probe: asks the UPM service for the type of user admin and only the
            // presence and status of the response matter. Any exception is logged and null
            // returned, which getLoginAddress treats as failure.
            response = ApiFactory.getInstance().create(UPMService.class, base).getUserType("admin").execute();
        } catch (Exception e) {
            Logger2.printThrowable(e);
        }
        return response;
    }
    //endregion
}

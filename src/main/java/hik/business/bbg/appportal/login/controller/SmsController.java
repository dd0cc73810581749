/*
 * Drives the SMS-verification login form: it builds the phone and code inputs once, requests a
 * code when the button is pressed, runs a one-second countdown on that button, and logs in by
 * posting the phone, code and saved server host and port. Both the code request and login first
 * run checkFormData, which returns a string resource ID for the first failed check or 0. Server
 * failures come back through updateUIState, which clears or marks fields, and the lifecycle
 * callback disposes the countdown on destroy. bindActivity must run before getLoginFormView, and
 * the methods that touch fields expect the form to have been built.
 */
package hik.business.bbg.appportal.login.controller;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.data.api.DXService;
import hik.business.bbg.appportal.data.bean.LoginRes;
import hik.business.bbg.appportal.databinding.BbgAppportalIncludeLoginSmsBinding;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.login.cas1907.CasPlatformActivity;
import hik.business.bbg.appportal.login.helper.ErrorDescUtils;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItem;
import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;
import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.publicbiz.core.DeviceInfo2;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.corewrapper.http.ApiFactory;
import hik.common.isms.upmservice.UPMDataSource;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SmsController implements LoginController {
    /**
     * Length of a full countdown in seconds, and also the base from which the intervalRange start
     * value and each displayed remaining time are computed.
     */
    public static final int MAX_COUNT_SECONDS = 60;
    /**
     * Fetched once when the controller is constructed and used only by autoLogin.
     */
    private final UPMDataSource mUpmDataSource = APPPortalApplication.getUPMControl();
    /**
     * Built by getLoginFormView and reused afterwards; it stays null until then, so every method
     * reading the fields depends on that call having run.
     */
    private BbgAppportalIncludeLoginSmsBinding mFromBinding;
    private Activity mActivity;
    private FormStateListener mFormStateListener;
    /**
     * Current countdown subscription, or null when no countdown is running; replaced by
     * startSMSBtnCountdown and cleared by stopSMSBtnCountdown.
     */
    private Disposable mCountdownDisposable;

    @Override
    public void setFormStateListener(FormStateListener listener) {
        mFormStateListener = listener;
    }

    @Override
    public void bindActivity(@NonNull Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY matters: disposing the countdown there stops its ticks from updating the
        // button after the screen is gone.
        switch (event) {
            case ON_DESTROY:
                stopSMSBtnCountdown();
                break;
            default:
                break;
        }
    }

    @Override
    @NonNull
    public String getMode() {
        return "SMS";
    }

    @Override
    @NonNull
    public String getName() {
        return HiFrameworkApplication.getInstance().getString(R.string.isms_portal_login_sms_verfiy);
    }

    @Override
    @NonNull
    public View getLoginFormView(@NonNull Context context) {
        // Inflates with the bound activity's inflater rather than the passed context, so
        // bindActivity has to run first; later calls return the same root view.
        if (mFromBinding == null) {
            mFromBinding = BbgAppportalIncludeLoginSmsBinding.inflate(mActivity.getLayoutInflater());
            ClearEditText.FocusChangeListener listener = LoginUtil.createFocusChangeListener();

            // Each field stores its underline view as its tag before the shared focus listener is
            // attached.
            mFromBinding.phoneNoEt.setTag(mFromBinding.phoneNoEtLine);
            mFromBinding.phoneNoEt.setFocusChangeListener(listener);

            mFromBinding.smsVerifyEt.setTag(mFromBinding.smsVerifyEtLine);
            mFromBinding.smsVerifyEt.setFocusChangeListener(listener);

            // 设置已保存登陆信息
            mFromBinding.phoneNoEt.setText(LoginUtil.getPhoneNo());

            mFromBinding.getSmsVerifyBtn.setOnClickListener(v -> onGetSMSVerifyBtnClick());

            // Any edit in either field restores both fields to the normal colour, undoing the red
            // marking set by updateUIState or onFail.
            TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    LoginUtil.setTextColor(mFromBinding.phoneNoEt, true);
                    LoginUtil.setTextColor(mFromBinding.smsVerifyEt, true);
                }
            };
            mFromBinding.phoneNoEt.addTextChangedListener(textWatcher);
            mFromBinding.smsVerifyEt.addTextChangedListener(textWatcher);
        }
        return mFromBinding.getRoot();
    }

    @Override
    @Nullable
    public View getLoginBottomView(@NonNull Context context) {
        // This mode supplies no bottom view and no settings items.
        return null;
    }

    @Override
    public void updateUIState(final int state, final int errorCode) {
        // Only STATE_ERROR is handled; any other state leaves the form unchanged.
        switch (state) {
            // 登录失败
            case LoginController.STATE_ERROR:
                switch (errorCode) {
                    case LoginRes.PHONE_FORMAT_ERROR:
                    case LoginRes.VERIFY_ERROR:
                        // These codes clear only the verification code. PHONE_NO_ERROR also marks the
                        // phone field, matching the phone-related codes in requestSmsCode's
                        // onFail.
                        mFromBinding.smsVerifyEt.setText(null);
                        break;
                    case LoginRes.PHONE_NO_ERROR:
                        LoginUtil.setTextColor(mFromBinding.phoneNoEt, false);
                        mFromBinding.smsVerifyEt.setText(null);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public List<SettingItem> getSettingItems(@NonNull final Context context) {
        return null;
    }

    @Override
    public void login(@NonNull final UPMDataSource.LoginCallback callback) {
        // Validates including the verification code; a failure is reported with code -2 and the
        // resource text, and no request is sent.
        final int code = checkFormData(true);
        if (code != 0) {
            callback.onError(-2, DeviceInfo2.getString(code), false, 0, 0);
            return;
        }
        final String phoneNo = getPhoneNo();
        final String verifyCode = getVerifyCode();
        final String host = LoginUtil.getLoginHost();
        final String port = LoginUtil.getLoginPort();
        // 保存登陆帐号
        LoginUtil.setPhoneNo(phoneNo);
        // The phone is saved before the request, so it is restored into the form even if the login
        // then fails.
        LoginUtil.getSmsApi().flatMap(new Function<DXService, SingleSource<BBGResponse<LoginRes>>>() {
            @Override
            public SingleSource<BBGResponse<LoginRes>> apply(@NonNull DXService dxService) throws Exception {
                // Request body for loginBySMS: language, the saved server host and port, this
                // device's IP and MAC, and the form's phone and code.
                Map<String, String> params = new HashMap<>();
                params.put("multiLanguage", "zh_CN");
                params.put("serviceAddress", host);
                params.put("servicePort", port);
                params.put("clientIP", NetworkUtils.getIPAddress(true));
                params.put("clientMAC", DeviceUtils.getMacAddress());
                params.put("phoneNo", phoneNo);
                params.put("smsVerifyCode", verifyCode);

                return dxService.loginBySMS(ApiFactory.toRequestBody(params));
            }
        }).compose(SchedulerTransformers.<BBGResponse<LoginRes>>singleTransformer())
            .subscribe(new SingleObserver<BBGResponse<LoginRes>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(@NonNull BBGResponse<LoginRes> t) {
                    int code = NetDataHandler.parseIntCode(t.getCode());
                    LoginRes res = t.getData();
                    // Success needs both a zero parsed code and a payload; a zero code with null
                    // data still takes the failure branch with code 0.
                    if (code == 0 && res != null) {
                        LoginUtil.setHiAccount(LoginUtil.getLoginBaseUrl(), res);
                        callback.onSuccess(res.getAutoLoginTicket(), 0);
                    } else {
                        // On a server failure the mapped description goes to the caller, the
                        // failure is recorded, and the fields are updated according to the
                        // returned code.
                        callback.onError(code, ErrorDescUtils.getDescWithErrorCode(code, t.getMsg()), false, 0, 0);
                        LoginUtil.loginFailLogic("sms");
                        updateUIState(LoginController.STATE_ERROR, code);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger2.printThrowable(e);
                    // Transport errors are reported as -1 with the generic connection message.
                    callback.onError(-1, DeviceInfo2.getString(R.string.isms_portal_connect_error), false, 0, 0);
                    LoginUtil.loginFailLogic("sms");
                    updateUIState(LoginController.STATE_ERROR, code);
                }
            });
    }

    /**
     * 调用自动登录接口
     */
    @Override
    public void autoLogin(@NonNull final UPMDataSource.LoginCallback callback) {
        // Uses the phone and ticket saved by an earlier login together with the saved host and
        // port; results are forwarded to the caller unchanged, with failure bookkeeping added on
        // the error paths.
        final String phoneNo = LoginUtil.getPhoneNo(); // 当前登录帐号为手机号
        final String ticket = LoginUtil.getAutoLoginTicket();
        final String host = LoginUtil.getLoginHost();
        final String port = LoginUtil.getLoginPort();
        mUpmDataSource.autoLoginByPhone(phoneNo, 2, ticket, host, port, new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(@Nullable String newTicket, int pwdStrength) {
                callback.onSuccess(newTicket, pwdStrength);
            }

            @Override
            public void onError(int code, String message, boolean needImageCode, int rc, long timeOut) {
                callback.onError(code, message, needImageCode, rc, timeOut);
                LoginUtil.loginFailLogic("sms");
                updateUIState(LoginController.STATE_ERROR, code);
                if (needImageCode) {
                    LogUtils.i("短信验证码登录出现图片验证码");
                }
            }

            @Override
            public void onModifyPassword(int code, String pubKey, @Nullable String key) {
                LogUtils.i("短信验证码登录出现修改密码回调");
                // A password-change request is treated as a login failure and passed on through
                // onError; the form gets code -1, which updateUIState ignores.
                callback.onError(code, pubKey, false, 0, 0);
                LoginUtil.loginFailLogic("sms");
                updateUIState(LoginController.STATE_ERROR, -1);
            }
        });
    }

    private void onGetSMSVerifyBtnClick() {
        if (!LoginUtil.checkNetwork()) {
            return;
        }
        // With the community flag set and no CAS name saved, the button stays disabled while CAS
        // data is checked; success re-enables it and opens CasPlatformActivity, while failure
        // falls back to requesting the code.
        if (GuideRes.HEApp.community && TextUtils.isEmpty(LoginUtil.getCasName())) {
            mFromBinding.getSmsVerifyBtn.setEnabled(false);
            LoginUtil.checkCasData(mActivity, new LoginUtil.CheckCallBack() {
                @Override
                public void onSuccess() {
                    mFromBinding.getSmsVerifyBtn.setEnabled(true);
                    Navigator.forActivity(mActivity, CasPlatformActivity.class).start();
                }

                @Override
                public void onError(int code, String description) {
                    requestSmsCode();
                }
            });
        } else {
            requestSmsCode();
        }
    }

    @NonNull
    private String getPhoneNo() {
        // Trimmed so surrounding spaces neither fail the format check nor reach the server.
        return mFromBinding.phoneNoEt.getText().toString().trim();
    }

    @NonNull
    private String getVerifyCode() {
        return mFromBinding.smsVerifyEt.getText().toString().trim();
    }

    private void requestSmsCode() {
        // Checks the phone and server settings only, so the code field may still be empty; on
        // failure the button is re-enabled because the CAS path may have disabled it.
        int code = checkFormData(false);
        if (code != 0) {
            ToastUtils.showShort(code);
            mFromBinding.getSmsVerifyBtn.setEnabled(true);
            return;
        }
        // Disabled for the whole request; success keeps it disabled through the countdown and
        // failure re-enables it in onFail.
        mFromBinding.getSmsVerifyBtn.setEnabled(false);
        final String phoneNo = getPhoneNo();
        // 保存手机号
        LoginUtil.setPhoneNo(phoneNo);
        LoginUtil.getSmsApi().flatMap(new Function<DXService, SingleSource<BBGResponse<String>>>() {
            @Override
            public SingleSource<BBGResponse<String>> apply(@NonNull DXService apiService) throws Exception {
                return apiService.getSMSCode(phoneNo);
            }
        }).compose(SchedulerTransformers.<BBGResponse<String>>singleTransformer())
            .subscribe(new SingleObserver<BBGResponse<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(BBGResponse<String> t) {
                    // Only a successful response starts the full countdown.
                    if (t.isSuccess()) {
                        startSMSBtnCountdown(MAX_COUNT_SECONDS);
                    } else {
                        int code = NetDataHandler.parseIntCode(t.getCode());
                        onFail(code, ErrorDescUtils.getDescWithErrorCode(code, t.getMsg()));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    onFail(-1, DeviceInfo2.getString(R.string.isms_portal_connect_error));
                }

                private void onFail(int code, String description) {
                    // 恢复按钮初始状态
                    mFromBinding.getSmsVerifyBtn.setEnabled(true);
                    ToastUtils.showShort(description);
                    // Only the three phone-related codes mark the phone field red; any other code
                    // just shows the toast.
                    switch (code) {
                        case LoginRes.PHONE_FORMAT_ERROR:
                        case LoginRes.PHONE_NO_ERROR:
                        case LoginRes.PHONE_NUM_REPEAT:
                            // 输入框标红线
                            LoginUtil.setTextColor(mFromBinding.phoneNoEt, false);
                            break;
                        default:
                            break;
                    }

                }

            });
    }

    private void startSMSBtnCountdown(final int seconds) {
        // 防重复
        stopSMSBtnCountdown();

        // 设置已不可点击
        mFromBinding.getSmsVerifyBtn.setEnabled(false);

        // intervalRange emits seconds values starting at MAX_COUNT_SECONDS - seconds, one per
        // second with no initial delay, then completes; ticks are moved to the main thread before
        // setText. For seconds = 60 it emits 0 to 59 and the button shows 60 down to 1; for
        // seconds = 20 it emits 40 to 59 and shows 20 down to 1.
        mCountdownDisposable = Observable.intervalRange(MAX_COUNT_SECONDS - seconds, seconds, 0, 1,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        int second = (int) (MAX_COUNT_SECONDS - aLong);
                        mFromBinding.getSmsVerifyBtn.setText(StringUtils.getString(R.string.isms_portal_get_verify_code_again, second));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // After the last tick the button becomes clickable again with its original
                        // label.
                        mFromBinding.getSmsVerifyBtn.setEnabled(true);
                        mFromBinding.getSmsVerifyBtn.setText(R.string.isms_portal_get_verify_code);
                    }
                });
    }

    /***
     * 停止验证码按钮倒计时
     */
    private void stopSMSBtnCountdown() {
        // The field is cleared after disposing, so a second call finds null and does nothing.
        if (mCountdownDisposable != null) {
            if (!mCountdownDisposable.isDisposed()) {
                mCountdownDisposable.dispose();
            }
            mCountdownDisposable = null;
        }
    }

    /**
     * 检测登录表单的数据
     *
     * @param checkVerifyData 是否检测验证码数据
     * @return 返回信息字串ID
     */
    private int checkFormData(boolean checkVerifyData) {
        // Checks run in order and each is guarded by code == 0, so the first failure's resource ID
        // is returned: empty phone, phone format, empty code (only when checkVerifyData), missing
        // host or port, then server address. For example, an empty phone returns the empty-phone
        // ID and no later check replaces it.
        int code = 0;
        if (getPhoneNo().isEmpty()) {
            code = R.string.isms_portal_login_phone_number_empty;
        }
        // 验证手机格式
        if (code == 0 && !RegexUtils.isMobileExact(getPhoneNo())) {
            code = R.string.isms_portal_phone_format_error;
        }
        if (checkVerifyData) {
            // 验证码输入框非空检测
            if (code == 0 && getVerifyCode().isEmpty()) {
                code = R.string.isms_portal_login_phone_verify_code_empty;
            }
        }
        // IP地址和端口号检测
        if (code == 0) {
            // Host and port come from the saved login settings, not from this form.
            final String loginHost = LoginUtil.getLoginHost();
            final String loginPort = LoginUtil.getLoginPort();
            if (TextUtils.isEmpty(loginHost) || TextUtils.isEmpty(loginPort)) {
                code = R.string.isms_portal_login_ip_port_empty;
            } else if (!LoginUtil.isServerIP(loginHost)) {
                code = R.string.isms_portal_server_address_error;
            }
        }
        return code;
    }

}

/*
 * Drives the account-and-password login form. The form and bottom views are inflated once and
 * reused. A text watcher reports to the listener whether the form can be submitted. login checks
 * the form and gets the salt, vCode and captcha ids: it reuses a set cached by the captcha fetch,
 * or fetches one itself. It hashes the password twice with SHA-256 and sends the login request,
 * then routes the reply to the callback, the password-reset screen or the captcha row. loginParam
 * is the state shared between the captcha fetch and login. bindActivity must run before the view
 * getters, and getLoginFormView before login or updateUIState, since those use mActivity and
 * mFormBinding.
 */
package hik.business.bbg.appportal.login.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.data.Repository;
import hik.business.bbg.appportal.data.api.IsupmApiSource;
import hik.business.bbg.appportal.data.bean.AccountLoginParam;
import hik.business.bbg.appportal.data.bean.AccountLoginParamReq;
import hik.business.bbg.appportal.data.bean.AccountLoginReq;
import hik.business.bbg.appportal.data.bean.LoginRes;
import hik.business.bbg.appportal.data.cache.PortalCache;
import hik.business.bbg.appportal.databinding.PortalPersonIncludeBottomViewBinding;
import hik.business.bbg.appportal.databinding.PortalPersonIncludeLoginPersonBinding;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.login.helper.ErrorDescUtils;
import hik.business.bbg.appportal.login.person.ResetPasswordActivity;
import hik.business.bbg.appportal.login.person.SmsVerifyActivity;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItem;
import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.publicbiz.core.DeviceInfo2;
import hik.business.bbg.publicbiz.core.reactive.ObserverFactory;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.crypto.CryptoUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class PersonController implements LoginController
{
    /**
     * Login parameters (salt, vCode, captcha ids and image) filled by getImageVerifyCode or by
     * login's own fetch. login sets it back to null once a request is built, so the next attempt
     * fetches a fresh set.
     */
    @Nullable
    private AccountLoginParam loginParam = null;

    /**
     * Told after each text change whether the form is complete; when null, changes are not
     * reported.
     */
    @Nullable
    private FormStateListener mFormStateListener;

    /**
     * Gives the layout inflater for both views and is the context for starting the reset screen;
     * set through bindActivity.
     */
    private Activity mActivity;

    @Override
    public void setFormStateListener(FormStateListener listener)
    {
        this.mFormStateListener = listener;
    }

    @Override
    public void bindActivity(@NonNull Activity activity)
    {
        this.mActivity = activity;
    }

    @Override
    @NonNull
    public String getMode()
    {
        return "PERSON";
    }

    @Override
    @NonNull
    public String getName()
    {
        return HiFrameworkApplication.getInstance().getString(R.string.isms_portal_login_password);
    }

    /**
     * Created on the first getLoginFormView call and reused after that; the other methods that
     * touch the form assume it already exists.
     */
    private PortalPersonIncludeLoginPersonBinding mFormBinding;
    private PortalPersonIncludeBottomViewBinding mBottomViewBinding;

    @Override
    @NonNull
    public View getLoginFormView(@NonNull Context ctx)
    {
        // Inflating only once keeps a single set of listeners and keeps typed text when the form
        // view is asked for again.
        if (mFormBinding == null)
        {
            mFormBinding = PortalPersonIncludeLoginPersonBinding.inflate(mActivity.getLayoutInflater());
            // Each edit text's tag holds its matching underline view.
            mFormBinding.userNameEt.setTag(mFormBinding.userNameEtLine);
            mFormBinding.passwordEt.setTag(mFormBinding.passwordEtLine);
            mFormBinding.verifyEt.setTag(mFormBinding.verifyEtLine);
            final ClearEditText.FocusChangeListener focusListener = LoginUtil.createFocusChangeListener();
            mFormBinding.userNameEt.setFocusChangeListener(focusListener);
            mFormBinding.passwordEt.setFocusChangeListener(focusListener);
            mFormBinding.verifyEt.setFocusChangeListener(focusListener);
            // Shows or hides the captcha row from the stored flag before the watcher is added, so
            // the watcher's visibility check starts out correct.
            toggleVerifyCodeVisibility();

            TextWatcherAdapter formWatcher = new TextWatcherAdapter()
            {
                @Override
                public void afterTextChanged(Editable s)
                {
                    // Any edit resets all three fields to the normal colour, clearing an error
                    // colour set by updateUIState.
                    LoginUtil.setTextColor(mFormBinding.userNameEt, true);
                    LoginUtil.setTextColor(mFormBinding.passwordEt, true);
                    LoginUtil.setTextColor(mFormBinding.verifyEt, true);
                    String pwd = getPassword();
                    String userName = getUserName();
                    String verifyCode = getVerifyCode();
                    // Ready only when username and password are non-empty and, while the captcha
                    // row is visible, the code is too. With both filled and the row hidden this
                    // gives true; the same input with the row visible and no code gives false.
                    boolean formatEnable = !(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(userName) || (mFormBinding.layoutVerify.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verifyCode)));
                    if (mFormStateListener != null)
                        mFormStateListener.onStateChange(formatEnable);
                }
            };
            mFormBinding.userNameEt.addTextChangedListener(formWatcher);
            mFormBinding.passwordEt.addTextChangedListener(formWatcher);
            mFormBinding.verifyEt.addTextChangedListener(formWatcher);
            // 显隐密码
            mFormBinding.ivShowPwd.setOnClickListener(v ->
            {
                // The icon's selected state is the toggle: selected shows the password as plain
                // text, unselected masks it.
                v.setSelected(!v.isSelected());
                // 显隐密码
                mFormBinding.passwordEt.setTransformationMethod(v.isSelected() ?
                        HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                mFormBinding.passwordEt.setSelection(mFormBinding.passwordEt.getText().length());
            });
            // setText fires the form watcher, so the listener receives the initial state of the
            // prefilled form.
            mFormBinding.userNameEt.setText(LoginUtil.getPhoneNo());
            // The captcha is asked for once the stored phone number is in, so its parameters are
            // those of that account.
            if (LoginUtil.isNeedVerifyCode())
                getImageVerifyCode();
            // Tapping the captcha image asks for a new one.
            mFormBinding.verifyView.setOnClickListener(v -> {
                getImageVerifyCode();
            });
        }

        return mFormBinding.getRoot();
    }

    @Override
    @Nullable
    public List<SettingItem> getSettingItems(@NonNull Context context)
    {
        // The only settings entry is a change-password item; its action shows a toast and stops
        // when there is no account info, otherwise it opens the reset screen with no modify id.
        SettingItem modifyPwdItem = new SettingItem(1);
        modifyPwdItem.portalItem.itemId = 1002;
        modifyPwdItem.portalItem.itemIconResId = R.mipmap.bbg_appportal_setting_pwd;
        modifyPwdItem.portalItem.itemText = context.getString(R.string.isms_portal_change_password);
        modifyPwdItem.action = (activity) ->
        {
            if (HiCoreServerClient.getInstance().getAccountInfo() == null)
            {
                ToastUtils.showShort(R.string.isms_portal_keep_failed_content);
                return;
            }
            ResetPasswordActivity.start(activity, null);
        };
        return Collections.singletonList(modifyPwdItem);
    }


    @Override
    @Nullable
    public View getLoginBottomView(@NonNull Context ctx)
    {
        if (mBottomViewBinding == null)
        {
            // The bottom view keeps only registration, which opens the SMS verification screen
            // with 0; the divider and the forgot-password link are hidden.
            mBottomViewBinding = PortalPersonIncludeBottomViewBinding.inflate(mActivity.getLayoutInflater());
            mBottomViewBinding.tvRegister.setOnClickListener(v -> {
                SmsVerifyActivity.start(mActivity, 0);
            });
            mBottomViewBinding.divider.setVisibility(View.GONE);
            mBottomViewBinding.tvForgetPassword.setVisibility(View.GONE);
        }
        return mBottomViewBinding.getRoot();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event)
    {
    }

    @Override
    public void updateUIState(int state, int errCode)
    {
        // Only STATE_ERROR acts. The first code group marks the username in error colour, the
        // second clears and focuses the password, and 112201758 marks the captcha field; any other
        // code leaves the form as it is.
        switch (state)
        {
            case LoginController.STATE_ERROR:
                switch (errCode)
                {
                    case 112201734:
                    case 112201740:
                        LoginUtil.setTextColor(mFormBinding.userNameEt, false);
                        break;
                    case 112201731:
                    case 112201735:
                    case 112201749:
                    case 112201751:
                        mFormBinding.passwordEt.setText("");
                        mFormBinding.passwordEt.requestFocus();
                        break;
                    case 112201758:
                        LoginUtil.setTextColor(mFormBinding.verifyEt, false);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void login(final @NonNull UPMDataSource.LoginCallback loginCallback)
    {
        /**
         * 1. 检测表单数据
         * 2. 获取密码加密相关的数据
         * 3. 使用加密码参加密后发登录请求
         */
        // 1 检测表单数据
        int errStringId = checkFormData();
        // A non-zero result is a string resource id; it is reported with code -2 and no request is
        // sent.
        if (errStringId != 0)
        {
            loginCallback.onError(-2, StringUtils.getString(errStringId), false, 0, 0L);
            return;
        }
        // The IP is read once and used by both the parameter request and the login request.
        final String ip = NetworkUtils.getIPAddress(true);
        final String userName = getUserName();
        final String pwd = getPassword();
        final String verifyCode = getVerifyCode();
        final IsupmApiSource isupmApi = Repository.getInstance().getIsupmApi();
        // 存储当前手机号
        LoginUtil.setPhoneNo(userName);
        Single.create((SingleOnSubscribe<AccountLoginParam>) emitter ->
        {
            // A set cached by the captcha fetch is used as is, so the captcha ids sent match the
            // image the user answered.
            if (loginParam != null)
            {
                emitter.onSuccess(loginParam);
            } else
            {
                try
                {
                    final AccountLoginParamReq loginParamReq = new AccountLoginParamReq();
                    loginParamReq.setAccountName(userName);
                    loginParamReq.setIp(ip);
                    // Without a cached set, the parameters are fetched synchronously inside the
                    // emitter; any exception from the request or from unwrapping goes to onError.
                    BBGResponse<AccountLoginParam> response = isupmApi.personAccountLoginParam(loginParamReq).blockingGet();
                    loginParam = NetDataHandler.unwrapResultChecked(response, true);
                    // If the fresh set carries a captcha image, no login is sent: the Single fails
                    // with 112201757 and the need-verify-code message, and loginParam keeps that
                    // image for the error branch to show.
                    if (TextUtils.isEmpty(loginParam.getBase64Image()))
                        emitter.onSuccess(loginParam);
                    else
                        emitter.onError(new BBGException(112201757, DeviceInfo2.getString(R.string.isms_portal_error_need_verifyCode)));
                } catch (Exception e)
                {
                    emitter.onError(e);
                }
            }
        }).flatMap(paramsRes ->
        {
            // 2 准备加密码：密码拼接盐值摘要后，再拼接 vCode 摘要
            String encryptPassword = CryptoUtils.sha256Hex(
                    CryptoUtils.sha256Hex(pwd + paramsRes.getSalt()) + paramsRes.getvCode());
            // 构造调用hi登录的请求参数
            AccountLoginReq req = new AccountLoginReq();
            // The code value is sent only when typed; verifyCodeId and codeId always come from the
            // parameters, and the hash from the step above is the password.
            req.setAccountName(userName);
            req.setClientIP(ip);
            if (!TextUtils.isEmpty(verifyCode))
                req.setVerifyCodeValue(verifyCode);
            req.setVerifyCodeId(paramsRes.getVerifyCodeId());
            req.setCodeId(paramsRes.getCodeId());
            req.setPassword(encryptPassword);
            req.setServiceAddress(LoginUtil.getLoginHost());
            req.setServicePort(LoginUtil.getLoginPort());
            req.setClientIP(NetworkUtils.getIPAddress(true));
            req.setClientMAC(com.blankj.utilcode.util.DeviceUtils.getMacAddress());
            // Parameters are used once: clearing them makes the next login or captcha request
            // fetch a new salt and vCode.
            loginParam = null;
            return isupmApi.personAccountLogin2(req);
        }).compose(SchedulerTransformers.singleTransformer()).subscribe(ObserverFactory.ofConsumerFlagged(true, resp ->
        {
            LoginRes loginRes = resp.getData();
            // On success the phone number becomes the user id before the account is stored. The
            // auto-login ticket goes to the callback, and any result cached for a password change
            // is dropped.
            if (resp.isSuccess())
            {
                loginRes.setUserId(loginRes.getPhoneNumber());
                LoginUtil.setHiAccount(LoginUtil.getLoginBaseUrl(), loginRes);
                loginCallback.onSuccess(loginRes.getAutoLoginTicket(), 0);
                PortalCache.clear("key_login_res");
            } else
            {
                // The text code is parsed to an int and combined with the server message into a
                // description.
                int code = NetDataHandler.parseIntCode(resp.getCode());
                String desc = ErrorDescUtils.getDescWithErrorCode(code, resp.getMsg());
                // Shared failure handling: records the failure for the account mode, then colours
                // the field that matches the code.
                Runnable failLogic = () -> {
                    LoginUtil.loginFailLogic("account");
                    // 登录失败逻辑
                    updateUIState(LoginController.STATE_ERROR, code);
                };
                switch (code)
                {
                    // 112201754 leads to a password change. The result is cached under the key
                    // that success clears, and the reset screen opens with the modify id. The
                    // password is cleared and the captcha row is hidden.
                    case 112201754:
                        PortalCache.set("key_login_res", loginRes);
                        String modifyCodeId = loginRes.getModifyPswId();
                        loginCallback.onModifyPassword(code, desc, modifyCodeId);
                        LoginUtil.loginModifyPwdLogic("account");
                        ResetPasswordActivity.start(mActivity, modifyCodeId);
                        mFormBinding.passwordEt.setText("");
                        LoginUtil.setNeedVerifyCode(false);
                        toggleVerifyCodeVisibility();
                        break;
                    case 112201756:
                    // These codes turn the captcha on: the row is shown, an image held in
                    // loginParam is decoded from Base64 and shown, and the callback is told an
                    // image code is needed.
                    case 112201757:
                        String imageBase64 = loginParam == null ? null : loginParam.getBase64Image();
                        LoginUtil.setNeedVerifyCode(true);
                        toggleVerifyCodeVisibility();
                        if (!TextUtils.isEmpty(imageBase64))
                        {
                            Bitmap bitmap = ImageUtils.bytes2Bitmap(Base64.decode(imageBase64, Base64.NO_WRAP));
                            mFormBinding.verifyView.setImageBitmap(bitmap);
                        }
                        loginCallback.onError(code, desc, true, 0, 0L);
                        failLogic.run();
                        break;
                    default:
                        // Any other code is reported without a captcha request, followed by the
                        // shared failure handling.
                        loginCallback.onError(code, desc, false, 0, 0L);
                        failLogic.run();
                        break;
                }
            }
        }));
    }

    @Override
    public void autoLogin(@NonNull UPMDataSource.LoginCallback loginCallback)
    {
        // Auto-login uses the stored phone, last ticket, host and port; the literal 2 is passed
        // through unchanged.
        String phone = LoginUtil.getPhoneNo();
        String lastLoginTicket = LoginUtil.getAutoLoginTicket();
        String ip = LoginUtil.getLoginHost();
        String port = LoginUtil.getLoginPort();
        APPPortalApplication.getUPMControl().autoLoginByPhone(phone, 2, lastLoginTicket, ip, port, new UPMDataSource.LoginCallback()
        {
            @Override
            public void onSuccess(@Nullable String loginToken, int expiresIn)
            {
                loginCallback.onSuccess(loginToken, expiresIn);
            }

            @Override
            public void onError(int errorCode, String errorDescription, boolean needImageVerifyCode, int extraInt, long extraLong)
            {
                // Errors are forwarded with a mapped description, then shown on the form and
                // recorded as an account-mode failure.
                loginCallback.onError(errorCode, ErrorDescUtils.getDescWithErrorCode(errorCode, errorDescription), needImageVerifyCode, extraInt, extraLong);
                updateUIState(LoginController.STATE_ERROR, errorCode);
                LoginUtil.loginFailLogic("account");
                if (needImageVerifyCode)
                    LogUtils.i("短信验证码登录出现图片验证码");
            }

            @Override
            public void onModifyPassword(int code, String description, @Nullable String modifyPswId)
            {
                // During auto-login a password-change request is reported as a plain error; -1
                // matches no case in updateUIState, so no field is marked.
                LogUtils.i("短信验证码登录出现修改密码回调");
                loginCallback.onError(code, ErrorDescUtils.getDescWithErrorCode(code, description), false, 0, 0L);
                updateUIState(LoginController.STATE_ERROR, -1);
                LoginUtil.loginFailLogic("account");
            }
        });
    }

    // 控制图片验证码布局的显示隐藏
    private void toggleVerifyCodeVisibility()
    {
        // Visibility only follows the stored flag, so callers change the flag first and then call
        // this.
        mFormBinding.layoutVerify.setVisibility(LoginUtil.isNeedVerifyCode() ? View.VISIBLE : View.GONE);
    }

    private String getUserName()
    {
        // All three getters trim, so input made only of spaces counts as empty in both
        // checkFormData and the watcher.
        return mFormBinding.userNameEt.getText().toString().trim();
    }

    private String getPassword()
    {
        return mFormBinding.passwordEt.getText().toString().trim();
    }

    private String getVerifyCode()
    {
        return mFormBinding.verifyEt.getText().toString().trim();
    }

    /**
     * Returns the id of the first failing check, or 0. The checks run in order: username,
     * password, captcha code (only while the flag is set), host and port present, host accepted by
     * isServerIP. Each runs only while no error is set, so an empty username and empty password
     * give the username message.
     */
    private int checkFormData()
    {
        int errStringId = 0;
        //验证用户名
        if (getUserName().isEmpty())
        {
            errStringId = R.string.isms_portal_login_name_empty;
        }
        //3.验证密码
        if (errStringId == 0 && getPassword().isEmpty())
        {
            errStringId = R.string.isms_portal_login_password_empty;
        }
        //4.验证码
        if (errStringId == 0 && LoginUtil.isNeedVerifyCode() && getVerifyCode().isEmpty())
        {
            errStringId = R.string.isms_portal_login_verify_code_empty;
        }

        if (errStringId == 0)
        {
            String host = LoginUtil.getLoginHost();
            String port = LoginUtil.getLoginPort();
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
                errStringId = R.string.isms_portal_login_ip_port_empty;
            }
            else if (!LoginUtil.isServerIP(host))
            {
                errStringId = R.string.isms_portal_server_address_error;
            }
        }

        return errStringId;
    }

    private void getImageVerifyCode()
    {
        // Without network nothing is requested and the image stays enabled.
        if(!LoginUtil.checkNetwork()){
            return;
        }
        final String userName = getUserName();

        // Disabled while a request is in flight so taps cannot start another; both callbacks
        // enable it again.
        mFormBinding.verifyView.setEnabled(false);

        final AccountLoginParamReq loginParamReq = new AccountLoginParamReq();
        loginParamReq.setAccountName(userName);
        loginParamReq.setIp(NetworkUtils.getIPAddress(true));
        Repository.getInstance().getIsupmApi().personAccountLoginParam(loginParamReq).compose(SchedulerTransformers.singleTransformer()).subscribe(new SingleObserver<BBGResponse<AccountLoginParam>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
            }

            @Override
            public void onSuccess(BBGResponse<AccountLoginParam> response)
            {
                // Replaces loginParam even when the data is null, in which case login fetches its
                // own parameters.
                loginParam = response.getData();
                mFormBinding.verifyView.setEnabled(true);

                Bitmap bitmap = response.getData() != null && response.getData().getBase64Image() != null ? ImageUtils.bytes2Bitmap(Base64.decode(response.getData().getBase64Image(), Base64.NO_WRAP)) : null;
                mFormBinding.verifyView.setImageBitmap(bitmap);
                // No image means no captcha is needed: a response whose base64Image is null leaves
                // the bitmap null, clears the flag and hides the row.
                if (bitmap == null)
                {
                    LoginUtil.setNeedVerifyCode(false);
                    toggleVerifyCodeVisibility();
                }
            }

            @Override
            public void onError(Throwable e)
            {
                // A failed fetch also clears the flag and hides the row, so the form is not
                // blocked on a code it cannot show.
                mFormBinding.verifyView.setEnabled(true);
                LoginUtil.setNeedVerifyCode(false);
                toggleVerifyCodeVisibility();
            }
        });
    }
}

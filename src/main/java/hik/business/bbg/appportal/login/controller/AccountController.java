/*
 * Drives the user-name and password login form. It inflates and wires the form once, tells the
 * form-state listener whether every required field is filled, validates input, then hands the
 * credentials to the UPM data source. Replies from both login and auto-login pass through one
 * wrapping callback. That callback marks fields in error, shows and refreshes the image captcha
 * when the server asks for it, and starts the forced password change. Whether a captcha is needed
 * is kept in LoginUtil, and the form follows that flag through toggleVerifyCodeVisibility.
 * bindActivity must run before getLoginFormView, and the form must exist before login,
 * updateUIState or the lifecycle hook touch mFormBinding.
 */
package hik.business.bbg.appportal.login.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.databinding.BbgAppportalIncludeLoginAccountBinding;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.login.account.ChangePwdActivity;
import hik.business.bbg.appportal.login.account.FirstLoginChangePwdActivity;
import hik.business.bbg.appportal.login.helper.ErrorDescUtils;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItem;
import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.publicbiz.core.DeviceInfo2;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.upmservice.UPMDataSource;

import java.util.Collections;
import java.util.List;

public class AccountController implements LoginController {

    private static final String TAG = "AccountController";
    /**
     * Taken from the application once at construction; every login, auto-login and captcha request
     * goes through it.
     */
    private final UPMDataSource mUpmDataSource;
    /**
     * Null until getLoginFormView first runs; that call creates it once, and later calls reuse it.
     */
    BbgAppportalIncludeLoginAccountBinding mFormBinding;
    /**
     * Set by bindActivity; its layout inflater builds the form, and it launches the first-login
     * password change screen.
     */
    Activity mActivity;
    /**
     * May be null; the text watcher checks for that before reporting whether the form is complete.
     */
    private FormStateListener mFormStateListener;

    public AccountController() {
        mUpmDataSource = APPPortalApplication.getUPMControl();
    }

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
        // Only ON_STOP acts, clearing the typed password when GuideRes.root_judgment is set; every
        // other event is ignored.
        switch (event) {
            case ON_STOP:
                if (GuideRes.root_judgment) {
                    mFormBinding.passwordEt.setText(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    @NonNull
    public String getMode() {
        return "ACCOUNT";
    }

    @Override
    @NonNull
    public String getName() {
        return HiFrameworkApplication.getInstance().getString(R.string.isms_portal_login_password);
    }

    @NonNull
    @Override
    public View getLoginFormView(@NonNull Context context) {
        // The form is built only on the first call, so listeners are attached once; later calls
        // return the same root view.
        if (mFormBinding == null) {
            mFormBinding = BbgAppportalIncludeLoginAccountBinding.inflate(mActivity.getLayoutInflater());

            ClearEditText.FocusChangeListener listener = LoginUtil.createFocusChangeListener();

            // Each field is tagged with its own underline view, and all three share one focus
            // listener from LoginUtil.
            mFormBinding.userNameEt.setTag(mFormBinding.userNameEtLine);
            mFormBinding.userNameEt.setFocusChangeListener(listener);

            mFormBinding.passwordEt.setTag(mFormBinding.passwordEtLine);
            mFormBinding.passwordEt.setFocusChangeListener(listener);

            mFormBinding.verifyEt.setTag(mFormBinding.verifyEtLine);
            mFormBinding.verifyEt.setFocusChangeListener(listener);

            // Shows or hides the captcha row from the stored flag before any text watcher is
            // attached.
            toggleVerifyCodeVisibility();

            TextWatcherAdapter textWatcher = new TextWatcherAdapter() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit first resets all three fields with setTextColor(..., true), undoing
                    // the false marks that updateUIState sets on errors.
                    LoginUtil.setTextColor(mFormBinding.userNameEt, true);
                    LoginUtil.setTextColor(mFormBinding.passwordEt, true);
                    LoginUtil.setTextColor(mFormBinding.verifyEt, true);

                    String password = getPassword();
                    String user = getUserName();
                    String verifyCode = getVerifyCode();
                    boolean state;

                    // The form counts as complete when the user name and password are non-empty,
                    // and the captcha only when its row is visible. For example, with the row
                    // gone, "admin" plus any non-blank password gives true. Values are trimmed, so
                    // spaces alone count as empty.
                    if (TextUtils.isEmpty(password) ||
                            TextUtils.isEmpty(user) ||
                            (mFormBinding.layoutVerify.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verifyCode))) {
                        state = false;
                    } else {
                        state = true;
                    }

                    if (mFormStateListener != null) {
                        mFormStateListener.onStateChange(state);
                    }
                }
            };

            mFormBinding.userNameEt.addTextChangedListener(textWatcher);
            mFormBinding.passwordEt.addTextChangedListener(textWatcher);
            mFormBinding.verifyEt.addTextChangedListener(textWatcher);

            // The icon's selected state tracks visibility: if it was selected, the click masks the
            // password again; otherwise the password is shown in plain text. The cursor is then
            // put after the last character.
            mFormBinding.ivShowPwd.setOnClickListener(v -> {
                boolean selected = v.isSelected();
                v.setSelected(!selected);

                mFormBinding.passwordEt.setTransformationMethod(selected ?
                        PasswordTransformationMethod.getInstance() :
                        HideReturnsTransformationMethod.getInstance());

                mFormBinding.passwordEt.setSelection(mFormBinding.passwordEt.getText().length());
            });

            // Prefilled with the last saved user name; setText fires the watchers, so the listener
            // gets an initial state.
            mFormBinding.userNameEt.setText(LoginUtil.getUsername());
            // The captcha is asked for once the stored user name is in, so it is that account's.
            if (LoginUtil.isNeedVerifyCode()) {
                getImageVerifyCode();
            }

            // Tapping the captcha image requests a new one.
            mFormBinding.verifyView.setOnClickListener(v -> getImageVerifyCode());
        }

        return mFormBinding.getRoot();

    }

    @Nullable
    @Override
    public View getLoginBottomView(@NonNull Context context) {
        return null;
    }

    @Nullable
    @Override
    public List<SettingItem> getSettingItems(@NonNull Context context) {
        // A single settings entry that opens the change-password screen; if no account info is
        // available, a toast is shown and nothing opens.
        SettingItem item = new SettingItem(1);
        item.portalItem.itemId = 1002;
        item.portalItem.itemIconResId = R.mipmap.bbg_appportal_setting_pwd;
        item.portalItem.itemText = context.getString(R.string.isms_portal_change_password);

        item.action = activity -> {
            String userName;
            HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
            if (accountInfo != null) {
                userName = accountInfo.getAccountName();
            } else {
                ToastUtils.showShort(R.string.isms_portal_keep_failed_content);
                return;
            }

            // The user name passed on comes from the server client's account info, not from the
            // typed field.
            Navigator.forActivity(activity, ChangePwdActivity.class).withStringExtra("user_name", userName)
                    .startForResultWithCallback((resultCode, data) -> {
                        // On success the saved password is cleared,
                        // this activity closes, and others are told by both an event and a
                        // broadcast.
                        if (resultCode == ChangePwdActivity.RES_CODE_CHANGE_SUCCESS) {
                            LoginUtil.setPassword("");
                            activity.finish();
                            EventManager.sendModifyPasswordNotification();
                            Intent intent = new Intent("MODIFY_PASSWORD");
                            intent.putExtra("KEY_ACTION", "MODIFY_PASSWORD");
                            intent.putExtra("KEY_APP", com.blankj.utilcode.util.AppUtils.getAppPackageName());
                            activity.sendBroadcast(intent);
                        }
                    });
        };

        return Collections.singletonList(item);
    }

    @Override
    public void updateUIState(@State int state, int errorResCode) {
        // Only STATE_ERROR changes the form. Here errorResCode is the server error code passed in
        // from createCallback, not a string resource.
        switch (state) {
            case LoginController.STATE_ERROR:
                switch (errorResCode) {
                    // Errors that invalidate the entered password
                    case 112201731:
                    case 112201735:
                    case 112201749:
                    case 112201751:
                        // Clearing the password also fires the text watcher, which then reports
                        // the form as incomplete.
                        mFormBinding.passwordEt.setText("");
                        mFormBinding.passwordEt.requestFocus();
                        break;
                    // Errors that point at the user name
                    case 112201734:
                    case 112201740:
                        LoginUtil.setTextColor(mFormBinding.userNameEt, false);
                        break;
                    // Error that points at the verify code
                    case 112201758:
                        LoginUtil.setTextColor(mFormBinding.verifyEt, false);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void login(@NonNull UPMDataSource.LoginCallback callback) {
        // Local validation comes first. On failure, the caller's onError gets code -2, the
        // resolved message, needCaptcha false and zero counts, and no request is sent.
        int errorResCode = checkFormData();
        if (errorResCode != 0) {
            callback.onError(-2, DeviceInfo2.getString(errorResCode), false, 0, 0L);
            return;
        }

        String userName = getUserName();
        String password = getPassword();
        String verifyCode = getVerifyCode();

        String serverAddress = LoginUtil.getLoginHost();
        String port = LoginUtil.getLoginPort();

        // The user name is saved before the request, so it is stored whether or not the login
        // succeeds.
        LoginUtil.setUsername(userName);

        mUpmDataSource.login(userName, password, verifyCode, true, serverAddress, port, createCallback(callback));
    }

    /**
     * Wraps the caller's callback. Success passes straight through, while errors and forced
     * password changes first update this form and the shared LoginUtil state.
     */
    private UPMDataSource.LoginCallback createCallback(UPMDataSource.LoginCallback callback) {
        return new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(@Nullable String userId, int token) {
                callback.onSuccess(userId, token);
            }

            @Override
            public void onError(int code, String message, boolean needCaptcha, int preFailedCount, long pwdExpiredCnt) {
                // Records the failure, marks the field the code points at, and turns the raw code
                // and message into user text before forwarding it.
                LoginUtil.loginFailLogic("account");
                AccountController.this.updateUIState(LoginController.STATE_ERROR, code);
                String desc = ErrorDescUtils.getDescWithErrorCode(code, message);
                // When the server demands a captcha, the flag is stored, the row is shown, any old
                // code is cleared and a fresh image is requested.
                if (needCaptcha) {
                    LoginUtil.setNeedVerifyCode(true);
                    toggleVerifyCodeVisibility();
                    mFormBinding.verifyEt.setText(null);
                    getImageVerifyCode();
                }

                callback.onError(code, desc, needCaptcha, preFailedCount, pwdExpiredCnt);
            }

            @Override
            public void onModifyPassword(int pwdExpiredCnt, String desc, String modifyId) {
                String userDesc = ErrorDescUtils.getDescWithErrorCode(pwdExpiredCnt, desc);
                callback.onModifyPassword(pwdExpiredCnt, userDesc, modifyId);

                // The name and password are read from the form, the captcha is switched off, and
                // the first-login screen opens with the modify id and old password. On success,
                // both the saved and the typed passwords are cleared.
                LoginUtil.loginModifyPwdLogic("account");
                String userName = getUserName();
                String password = getPassword();

                LoginUtil.setNeedVerifyCode(false);
                toggleVerifyCodeVisibility();

                Navigator.forActivity(mActivity, FirstLoginChangePwdActivity.class).withStringExtra("modify_id", modifyId)
                        .withStringExtra("old_password", password).withStringExtra("user_name", userName)
                        .startForResultWithCallback((resultCode, data) -> {
                            if (resultCode == FirstLoginChangePwdActivity.RES_CODE_CHANGE_SUCCESS) {
                                LoginUtil.setPassword("");
                                mFormBinding.passwordEt.setText(null);
                            }
                        });
            }
        };
    }

    /**
     * Row visibility follows LoginUtil's flag, so this is called after each change to that flag.
     */
    void toggleVerifyCodeVisibility() {
        mFormBinding.layoutVerify.setVisibility(LoginUtil.isNeedVerifyCode() ? View.VISIBLE : View.GONE);
    }

    String getUserName() {
        return mFormBinding.userNameEt.getText().toString().trim();
    }

    /**
     * Trimmed, so leading or trailing spaces are never sent as part of the password.
     */
    String getPassword() {
        return mFormBinding.passwordEt.getText().toString().trim();
    }

    private String getVerifyCode() {
        return mFormBinding.verifyEt.getText().toString().trim();
    }

    /**
     * Does nothing without a network. The image view is disabled while the request runs, so taps
     * cannot start another, and both replies enable it again. A null image or an error clears the
     * captcha flag and hides the row, so login stops requiring a code.
     */
    void getImageVerifyCode() {
        if (!LoginUtil.checkNetwork()) {
            return;
        }

        String userName = getUserName();
        String portalAddress = LoginUtil.getLoginHost();
        String portalPort = LoginUtil.getLoginPort();

        mFormBinding.verifyView.setEnabled(false);

        // The captcha is requested for the user name currently typed in the form.
        mUpmDataSource.getVerifyCode(userName, 250, 50, portalAddress, portalPort, new UPMDataSource.Callback2<Bitmap>() {
            @Override
            public void onSuccess(@Nullable Bitmap datas) {
                mFormBinding.verifyView.setEnabled(true);
                mFormBinding.verifyView.setImageBitmap(datas);

                if (datas == null) {
                    LoginUtil.setNeedVerifyCode(false);
                    toggleVerifyCodeVisibility();
                }
            }

            @Override
            public void onError(int code, String message) {
                mFormBinding.verifyView.setEnabled(true);
                LoginUtil.setNeedVerifyCode(false);
                toggleVerifyCodeVisibility();
            }
        });
    }

    /**
     * Runs the checks in order and keeps only the first failure: user name, password, captcha
     * (only when the flag is set), host and port presence, then host format. Returns 0 when all
     * pass, otherwise a string resource id. For example, "admin" with a password and a host but an
     * empty port gives isms_portal_login_ip_port_empty.
     */
    private int checkFormData() {
        int errorResCode = 0;
        if (getUserName().isEmpty()) {
            errorResCode = R.string.isms_portal_login_name_empty;
        }

        if (errorResCode == 0 && getPassword().isEmpty()) {
            errorResCode = R.string.isms_portal_login_password_empty;
        }

        if (errorResCode == 0 && LoginUtil.isNeedVerifyCode() && getVerifyCode().isEmpty()) {
            errorResCode = R.string.isms_portal_login_verify_code_empty;
        }

        if (errorResCode == 0) {
            String serverAddress = LoginUtil.getLoginHost();
            String port = LoginUtil.getLoginPort();
            if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(port)) {
                errorResCode = R.string.isms_portal_login_ip_port_empty;
            } else if (!LoginUtil.isServerIP(serverAddress)) {
                errorResCode = R.string.isms_portal_server_address_error;
            }
        }

        return errorResCode;
    }

    @Override
    public void autoLogin(@NonNull UPMDataSource.LoginCallback callback) {
        // Uses stored values instead of the form: the saved user name, with the auto-login ticket
        // in the password's place. There is no captcha and no local validation, and replies go
        // through the same wrapper as login.
        String userName = LoginUtil.getUsername();
        String password = LoginUtil.getAutoLoginTicket();

        String serverAddress = LoginUtil.getLoginHost();
        String port = LoginUtil.getLoginPort();

        mUpmDataSource.autoLogin(userName, password, serverAddress, port, createCallback(callback));
    }
}

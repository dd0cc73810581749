/*
 * Lets the user enter a server address and port, either by typing or from a QR scan, and then
 * moves on to the login screen. On confirm, the input is validated and stored in LoginUtil and in
 * static fields of PortalConstant and GuideRes. The flow then runs an optional person-login step
 * and branches on GuideRes.HEApp.community. In community mode it either reuses the shown platform
 * or looks up sub-platforms and may open CasPlatformActivity; otherwise it runs a protocol check.
 * The address/port fields, the cascade snapshot and clickWidgetTag are shared between the click
 * handlers and onActivityResult.
 */
package hik.business.bbg.appportal.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.entry.PortalConstant;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.cas1907.CasPlatformActivity;
import hik.business.bbg.appportal.login.scan.AddressQrScanActivity;
import hik.business.bbg.appportal.utils.FastClickUtil;
import hik.business.bbg.appportal.utils.KeyboardUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;
import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.business.bbg.hipublic.utils.NetworkUtils;
import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.business.bbg.publicbiz.retrofit.NetDataHandler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class LoginSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginSettingActivity";
    private ClearEditText address_et;
    private ClearEditText port_et;
    private TextView mOkBtn = null;
    private TextView mOkQrBtn = null;
    /**
     * Loaded from LoginUtil in onCreate, then overwritten with the edit-text contents by
     * onOkBtnClick and gotoCasPlatformActivity before they are stored.
     */
    private String port;
    private String address;
    private RelativeLayout layout_platform;
    private TextView platform_name = null;
    /**
     * When true, a back button finishes this screen and gotoLoginActivity only finishes. When
     * false, the action bar title is hidden and gotoLoginActivity starts LoginActivity itself.
     */
    private boolean isLoginActivityExist;

    /**
     * Snapshot of the stored host and port, taken only when community mode is on and a platform
     * name is saved. While it is unset (null), equals in updateLayoutPlatformStatus is false, so
     * the platform row stays hidden after any edit.
     */
    private String mOriginCascadeAddress;
    private String mOrginCascadePort;

    public RelativeLayout layout_logo_normal;
    public RelativeLayout layout_logo_thumbnail;
    public ImageView app_logo;
    public ImageView logo_thumbnail;
    public TextView app_logo_name;
    public TextView app_logo_name_thumbnail;

    public static final String KEY_LOGIN_ACTIVITY_EXIST = "KEY_LOGIN_ACTIVITY_EXIST";
    public static final String KEY_ADDRESS = "KEY_ADDRESS";
    public static final int RQ_CAS_PLATFORM = 1;

    /**
     * Request code for AddressQrScanActivity; RQ_CAS_PLATFORM is the one for platform selection,
     * and onActivityResult tells the two apart by these values.
     */
    public static final int GOTO_SCAN = 100;

    /**
     * The optional address is passed as "host" or "host:port" and split by showAddressFromIntent.
     * An empty address adds no extra, so the stored host and port are shown instead. CLEAR_TOP
     * reuses an existing instance of this screen in the task rather than stacking a second one.
     */
    public static void start(Context context, boolean isLoginActivityExist, String address) {
        Intent intent = new Intent(context, LoginSettingActivity.class);
        intent.putExtra(KEY_LOGIN_ACTIVITY_EXIST, isLoginActivityExist);
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra(KEY_ADDRESS, address);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_appportal_login_set_activity);

        if (GuideRes.need_login_full_screen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 软键盘
            AndroidBug5497Workaround.assistActivity(this);
        }

        // The fallback is the field's current value, false on a fresh instance.
        isLoginActivityExist = getIntent().getBooleanExtra(KEY_LOGIN_ACTIVITY_EXIST, isLoginActivityExist);

        // Read before initView, because initView puts these values into the fields and into the
        // cascade snapshot.
        address = LoginUtil.getLoginHost();
        port = LoginUtil.getLoginPort();
        initView();
    }

    private void initView() {
        layout_platform = findViewById(R.id.layout_platform);
        layout_platform.setOnClickListener(this);
        platform_name = findViewById(R.id.platform_name);
        String casName = LoginUtil.getCasName();
        LogUtil.d("GuideRes.HEApp.community = " + GuideRes.HEApp.community);
        LogUtil.d("GuideRes.HEApp.community casName = " + casName);

        // The platform row starts visible only in community mode with a stored platform name;
        // otherwise it keeps its layout visibility until the text watcher hides it.
        if (GuideRes.HEApp.community && !casName.isEmpty()) {
            layout_platform.setVisibility(View.VISIBLE);
            mOriginCascadeAddress = address;
            mOrginCascadePort = port;
            setPlatformName(casName);
        }
        if (!isLoginActivityExist) {
            findViewById(R.id.action_bar_title).setVisibility(View.GONE);
        } else {
            findViewById(R.id.back_btn).setOnClickListener(v -> {
                KeyboardUtil.hideKeyboard(getCurrentFocus());
                finish();
            });
        }
        address_et = findViewById(R.id.address_et);
        View addressEtLineView = findViewById(R.id.address_et_line);
        address_et.setTag(addressEtLineView);
        port_et = findViewById(R.id.port_et);
        // An address passed in the intent replaces the stored host and port in the fields.
        if (getIntent().hasExtra(KEY_ADDRESS)) {
            showAddressFromIntent(getIntent());
        } else {
            address_et.setText(address);
            port_et.setText(port);
        }

        address_et.setFocusChangeListener(LoginUtil.createFocusChangeListener());

        // One watcher serves both fields, so every character typed in either one re-evaluates the
        // platform row's visibility.
        TextWatcherAdapter watcher = new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLayoutPlatformStatus();
            }
        };
        address_et.addTextChangedListener(watcher);
        port_et.addTextChangedListener(watcher);

        mOkBtn = findViewById(R.id.ok_btn);
        mOkBtn.setOnClickListener(this);
        mOkQrBtn = findViewById(R.id.ok_qr);
        mOkQrBtn.setOnClickListener(this);
        // The scan button exists only when the asset config enables QR address scanning.
        mOkQrBtn.setVisibility(AssetConfig.isScanQRCodeAddress() ? View.VISIBLE : View.GONE);
        layout_logo_normal = findViewById(R.id.layout_logo_normal);
        layout_logo_thumbnail = findViewById(R.id.layout_logo_thumbnail);

        app_logo = findViewById(R.id.app_logo);
        app_logo.setImageResource(GuideRes.logo_img_res);

        logo_thumbnail = findViewById(R.id.app_logo_thumbnail);
        logo_thumbnail.setImageResource(GuideRes.logo_img_res);

        app_logo_name = findViewById(R.id.app_logo_name);
        app_logo_name_thumbnail = findViewById(R.id.app_logo_name_thumbnail);

        if (!TextUtils.isEmpty(GuideRes.logo_name_second)) {
            ((TextView) findViewById(R.id.app_logo_name_thumbnail_title)).setText(GuideRes.logo_name_second);
            ((TextView) findViewById(R.id.app_logo_name_title)).setText(GuideRes.logo_name_second);
        }

        if (GuideRes.logo_name != null) {
            app_logo_name.setText(GuideRes.logo_name);
            app_logo_name_thumbnail.setText(GuideRes.logo_name);
        }

        // When enabled, the keyboard listener swaps the full logo for the thumbnail while the
        // keyboard is up, and back when it hides.
        if (GuideRes.need_logo_thumbnail) {
            KeyboardUtil.registerKeyboardListener(this, isVisible -> {
                if (isVisible) {
                    layout_logo_normal.setVisibility(View.GONE);
                    layout_logo_thumbnail.setVisibility(View.VISIBLE);
                } else {
                    layout_logo_normal.setVisibility(View.VISIBLE);
                    layout_logo_thumbnail.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 设置图标
     * */
    public void changeEditDrawable(EditText editText, int drawable) {
        // Index 0 of getCompoundDrawables is the left drawable, so the icon is replaced only on
        // fields that already show one. setBounds is required because setCompoundDrawables uses
        // the drawable's own bounds.
        if (editText.getCompoundDrawables()[0] == null) {
            return;
        }
        Drawable icon = getResources().getDrawable(drawable);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        editText.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * 界面控件初始化可点击状态
     *
     */
    private void setOKBtnEnable(boolean isEnable) {
        // Called with false before each network request and with true once it ends, so the confirm
        // button cannot resend while a request is pending.
        mOkBtn.setEnabled(isEnable);
        if (isEnable) {
            mOkBtn.setText(getString(R.string.isms_portal_confirm));
        } else {
            mOkBtn.setText(getString(R.string.isms_portal_confirm));
        }
    }

    private void showAddressFromIntent(Intent intent) {
        String address = intent.getStringExtra(KEY_ADDRESS);
        if (!TextUtils.isEmpty(address)) {
            String[] split = address.split(":");
            if (split.length >= 2) {
                address_et.setText(split[0]);
                port_et.setText(split[1]);
            } else {
                address_et.setText(split[0]);
            }
        }
    }

    private void updateLayoutPlatformStatus() {
        if (!GuideRes.HEApp.community) {
            layout_platform.setVisibility(View.GONE);
            return;
        }
        String addressStr = address_et.getEditableText().toString();
        String portStr = port_et.getEditableText().toString();
        if (!addressStr.equals(mOriginCascadeAddress) || !portStr.equals(mOrginCascadePort)) {
            layout_platform.setVisibility(View.GONE);
        } else {
            layout_platform.setVisibility(View.VISIBLE);
            setPlatformName(null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_platform) {
            gotoCasPlatformActivity();
        } else if (view.getId() == R.id.ok_btn) {
            onOkBtnClick();
        } else if (view.getId() == R.id.ok_qr) {
            Intent intent = new Intent(this, AddressQrScanActivity.class);
            // Tells the scanner that it was opened from this screen; the scanned address comes
            // back through onActivityResult under GOTO_SCAN.
            intent.putExtra("extra_from_login_setting", true);
            startActivityForResult(intent, GOTO_SCAN);
        }
    }

    /**
     * 进入登录界面
     */
    private void gotoLoginActivity(){
        KeyboardUtil.hideKeyboard(getCurrentFocus());
        // When LoginActivity is already below this screen, finishing is enough to return to it.
        if (!isLoginActivityExist) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
  
    private void onOkBtnClick() {
        // Clicks within 500 ms of the last one, as judged by FastClickUtil, are dropped so the
        // flow cannot start twice.
        if (FastClickUtil.isFastClick(500L)) {
            return;
        }
        address = address_et.getText().toString();
        port = port_et.getText().toString();
        // Trimming is used only for the empty check; the untrimmed strings are what get validated
        // and stored.
        if (TextUtils.isEmpty(address.trim()) || TextUtils.isEmpty(port.trim())) {
            showToast(R.string.isms_portal_login_ip_port_empty);
            return;
        }
        if (!LoginUtil.isServerIP(address)) {
            showToast(getString(R.string.isms_portal_server_address_error));
            return;
        }
        if (!LoginUtil.isServerPort(port)) {
            showToast(getString(R.string.isms_portal_server_port_format_error));
            return;
        }
        // Stored in LoginUtil and the static fields before any request, so the person-login step,
        // the sub-platform lookup and the protocol check all use the new address.
        LoginUtil.setLoginHost(address);
        LoginUtil.setLoginPort(port);
        PortalConstant.PortalEvent.LoginModeValue.address = address;
        PortalConstant.PortalEvent.LoginModeValue.port = port;
        GuideRes.HEApp.proxy_addr = address;
        GuideRes.HEApp.proxy_port = port;

        // In community mode, a visible platform row means the fields still match the saved
        // platform, so the lookup is skipped. Otherwise the sub-platform query runs. Outside
        // community mode, the protocol check runs.
        Runnable next = () -> {
            if (GuideRes.HEApp.community) {
                // 平台化弹出平台选择页
                if (layout_platform.getVisibility() == View.VISIBLE) {
                    gotoLoginActivity();
                } else {
                    getPlatformData();
                }
            } else {
                checkLoginProtocol();
            }
        };

        APPPortalConfig.ConfigBean configBean = AssetConfig.getConfig().getConfig();
        List<String> loginModes = configBean == null ? null : configBean.getLoginMode();
        // The person-login step runs only when the configured login modes contain "person"; a
        // missing config or an empty or null list goes straight to next.
        if (!CollectionUtils.isNotEmpty(loginModes)
                || !loginModes.contains("PERSON".toLowerCase())) {
            next.run();
        } else {
            showWaitHUI(null);
            // The boolean result is ignored. The broadcast is sent synchronously, so its receivers
            // run before next continues the flow.
            LoginUtil.initPersonLogin(true, aBoolean -> {
                hideWait();
                LocalBroadcastManager.getInstance(LoginSettingActivity.this)
                        .sendBroadcastSync(new Intent("PLATFORM_CHANGED"));
                next.run();
            });
        }
    }

    /**
     * 获取平台信息
     */
    private void getPlatformData() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("\u65e0\u53ef\u7528\u7f51\u7edc");
            return;
        }
        showWaitHUI(null);
        setOKBtnEnable(false);
        // In the success handler, a true result opens platform selection and clears the stored
        // name. A false result clears the platform name and cascade flags in LoginUtil and
        // GuideRes, then goes to login. Errors show a connection toast and re-enable the button.
        LoginUtil.checkHasSubPlatformWithSniff()
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean hasSubPlatform) {
                        LoginSettingActivity.this.hideWait();
                        LoginUtil.getLoginHost();
                        LoginUtil.getLoginPort();
                        if (hasSubPlatform) {
                            // Zero marks that platform selection was reached from the confirm flow
                            // rather than from the platform row.
                            clickWidgetTag = 0;
                            Intent intent = new Intent(LoginSettingActivity.this, CasPlatformActivity.class);
                            startActivityForResult(intent, RQ_CAS_PLATFORM);
                            LoginUtil.setCasName("");
                        } else {
                            LoginUtil.setCasName("");
                            LoginUtil.setCascade(false);
                            GuideRes.HEApp.is_cascade = false;
                            gotoLoginActivity();
                        }
                        setOKBtnEnable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.error(TAG, "getPlatformData", e);
                        LoginSettingActivity.this.hideWait();
                        showToast(getString(R.string.isms_portal_connect_failed_check_ip));
                        setOKBtnEnable(true);
                    }
                });
    }

    /**
     * 非平台化从getLoginAddress请求，判断是HTTP还是HTTPS。
     */
    private void checkLoginProtocol() {
        showWaitHUI(null);
        setOKBtnEnable(false);
        // The returned address string is not used; success only means the server answered, and the
        // screen then moves to login, while an error shows the message from NetDataHandler.
        LoginUtil.getLoginAddress(true)
                .compose(SchedulerTransformers.singleTransformer())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String address) {
                        hideWait();
                        setOKBtnEnable(true);
                        gotoLoginActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWait();
                        setOKBtnEnable(true);
                        showToast(NetDataHandler.getErrorMessage(e));
                    }
                });
    }

    /**
     * Set to 1 by gotoCasPlatformActivity and to 0 when the sub-platform lookup opens selection;
     * onActivityResult reads it to decide whether to finish first.
     */
    int clickWidgetTag = 0;
    private void gotoCasPlatformActivity() {
        address = address_et.getText().toString();
        port = port_et.getText().toString();
        // Only emptiness is checked here, without trimming or the IP and port format checks used
        // by onOkBtnClick.
        if (TextUtils.isEmpty(address)||TextUtils.isEmpty(port)){
            showToast(R.string.isms_portal_login_ip_port_empty);
            return;
        }

        // Saved before opening platform selection, for the same reason as in onOkBtnClick.
        LoginUtil.setLoginHost(address);
        LoginUtil.setLoginPort(port);
        PortalConstant.PortalEvent.LoginModeValue.address = address;
        PortalConstant.PortalEvent.LoginModeValue.port = port;
        GuideRes.HEApp.proxy_addr = address;
        GuideRes.HEApp.proxy_port = port;

        clickWidgetTag = 1;
        Intent intent = new Intent(this, CasPlatformActivity.class);
        startActivityForResult(intent, RQ_CAS_PLATFORM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_CAS_PLATFORM) {
            // Only a result code of 1 is acted on; any other result from platform selection leaves
            // this screen as it is.
            if (resultCode == 1) {
                setPlatformName(null);
                if (clickWidgetTag == 0) {
                    finish();
                }
                gotoLoginActivity();
            }
        } else if (requestCode == GOTO_SCAN) {
            // A cancelled scan or one without data leaves the fields as they are.
            if (resultCode == RESULT_OK && data != null) {
                showAddressFromIntent(data);
            }
        }
    }

    private void setPlatformName(@Nullable String nameOrNull) {
        // A null or empty argument falls back to the stored platform name, so passing null
        // refreshes the label from LoginUtil.
        String casName = TextUtils.isEmpty(nameOrNull)
                ? LoginUtil.getCasName()
                : nameOrNull;
        LoginUtil.getCasJson();
        platform_name.setText(casName);
    }
}

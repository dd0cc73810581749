/*
 * Runs the login screen and decides which login methods it offers. onCreate checks the app
 * configuration, copies stored proxy settings into GuideRes, builds the static views and then
 * builds the login forms from the modes listed in the asset config. A stored auto-login may start
 * at the end of onCreate. mController is the active login method. Its position in mControllers
 * also selects the form shown in the ViewAnimator, because the forms are added in that same order.
 * A login goes from startLogin, through an optional CAS check, to doNormalLogin or doAutoLogin,
 * then to the controller and createLoginCallback. showLoginProcess and showLoginDone lock and
 * unlock the controls around it, and the "CHECK_PRIVACY" preference decides whether login is
 * allowed at all.
 */
package hik.business.bbg.appportal.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.entry.IApppotralClickEntry;
import hik.business.bbg.appportal.entry.PortalConstant;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.implentry.host.TheHostSetting;
import hik.business.bbg.appportal.login.cas1907.CasPlatformActivity;
import hik.business.bbg.appportal.login.controller.LoginController;
import hik.business.bbg.appportal.login.fingerprint.FingerPresent;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.AutolinkSpan;
import hik.business.bbg.appportal.utils.RootUtil;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.TipDialog;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.adapter.ViewHolder;
import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.hipublic.widget.dialog.StringListDialog;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.upmservice.UPMDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe: 登录界面
 */
public class LoginActivity extends BaseActivity {
    private final static String TAG = "LoginActivity";

    /**
     * Created in initView, so initLoginView, the refresh method and the show* helpers must only
     * run after initView.
     */
    private ViewHolder mHolder;

    /**
     * The active controller, set only through switchControllerByMode; refreshControllerRelatedUI
     * uses its index in mControllers as the displayed form.
     */
    private LoginController mController;
    /**
     * Controllers whose mode is configured, kept in mAllControllers order; each initLoginView
     * clears and rebuilds it, so it always matches the ViewAnimator children one to one.
     */
    private final List<LoginController> mControllers = new ArrayList<>();
    /**
     * The full set of known controllers, fetched once when the activity is constructed;
     * initLoginView filters it by configured mode.
     */
    private final List<LoginController> mAllControllers = LoginController.getAllControllers();
    /**
     * Stays null when creating it threw in initData; isFingerLoginEnabled checks this before any
     * fingerprint option is offered.
     */
    private FingerPresent mFingerPresent;
    /**
     * Replaced on every showFingerDialogAndAuth call; the cancel button and the auth callbacks
     * dismiss whatever dialog this field holds at that moment.
     */
    Dialog mFingerDialog;
    /**
     * Its own dismiss button reads this field, so the field must be assigned before the user can
     * tap it.
     */
    Dialog mFingerAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setImmersiveStatusBar(this);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays while
        // credentials are typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.bbg_appportal_login_activity);

        if (GuideRes.need_login_full_screen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            AndroidBug5497Workaround.assistActivity(this);
        }
        // A logo still equal to the default launcher icon counts as an unconfigured app; the
        // activity closes before any setup runs.
        if (R.mipmap.bbg_appportal_ic_launcher == GuideRes.logo_img_res) {
            showToast("请确认设置应用图标or应用异常");
            finish();
            return;
        }

        // 越狱检测
        if (GuideRes.root_judgment && RootUtil.isDeviceRooted()) {
            showToast("检查到程序运行在越狱环境中，为了您的数据信息安全，应用已关闭");
            finish();
            return;
        }
        // The order matters: initData loads AssetConfig and mFingerPresent, initView creates
        // mHolder, initLoginView needs both and sets mController, and dealWithAutoLogin needs
        // mController.
        initData();
        initView();
        initLoginView();
        dealWithAutoLogin();
        // Registered only after the first build, so a later "PLATFORM_CHANGED" local broadcast
        // rebuilds the login forms with the new settings.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("PLATFORM_CHANGED"));
    }


    /**
     * Rebuilds the login forms and the switch button when another screen announces a platform
     * change through LocalBroadcastManager.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "PLATFORM_CHANGED"))
                initLoginView();
        }
    };

    @Override
    protected void onDestroy() {
        // mFingerPresent is null when its construction failed or onCreate returned early.
        if (null != mFingerPresent) {
            mFingerPresent.onDestroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Copies the persisted login host, port, protocol and cascade data into GuideRes.HEApp and the
     * LoginModeValue fields. It then loads the asset config and throws if no login mode is
     * configured. Creating FingerPresent is attempted last; any Throwable is logged and
     * fingerprint login is then unavailable.
     */
    private void initData() {
        //将sp中的数据给GuideRes.HEApp
        GuideRes.HEApp.index_code = LoginUtil.getCasIndexCode();
        GuideRes.HEApp.is_cascade = LoginUtil.isCascade();

        GuideRes.HEApp.proxy_addr = LoginUtil.getLoginHost();
        GuideRes.HEApp.proxy_port = LoginUtil.getLoginPort();
        GuideRes.HEApp.proxy_scheme = LoginUtil.getLoginProtocol();

        PortalConstant.PortalEvent.LoginModeValue.address = GuideRes.HEApp.proxy_addr;
        PortalConstant.PortalEvent.LoginModeValue.port = GuideRes.HEApp.proxy_port;

        // The return value is unused; the call loads the config so the isLoginModeEmpty check
        // below reads it.
        AssetConfig.getConfig();
        if (AssetConfig.isLoginModeEmpty()) {
            // Thrown from onCreate, so the screen crashes instead of showing a login form with no
            // methods.
            throw new RuntimeException("请在门户配置文件中配置登录方式");
        }
        try {
            mFingerPresent = new FingerPresent(this);
        } catch (Throwable throwable) {
            Logger2.printThrowable(throwable);
            mFingerPresent = null;
        }
    }

    private void initView() {
        mHolder = ViewHolder.create(findViewById(R.id.scroll_content));

        // Only switched on here; when isShow is false the row keeps its layout visibility.
        if (GuideRes.UserAgreement.isShow) {
            mHolder.setVisibility2(R.id.ll_user_agreement, View.VISIBLE);
        }


        //辅助标题
        if (!TextUtils.isEmpty(GuideRes.logo_name_second)) {
            mHolder.setText2(R.id.app_logo_name_thumbnail_title, GuideRes.logo_name_second);
            mHolder.setText2(R.id.app_logo_name_title, GuideRes.logo_name_second);
        }
        //主标题
        if (null != GuideRes.logo_name) {
            mHolder.setText2(R.id.app_logo_name, GuideRes.logo_name);
            mHolder.setText2(R.id.app_logo_name_thumbnail, GuideRes.logo_name);
        }

        //软键盘弹起隐藏logo，显示缩略图logo
        if (GuideRes.need_logo_thumbnail) {
            // While the keyboard is open the full logo is hidden and the smaller thumbnail header
            // is shown, and the reverse when it closes.
            KeyboardUtils.addKeyboardVisibilityListener(this, (isOpen, keyboardHeight) -> {
                mHolder.setVisibility2(R.id.layout_logo_normal, isOpen ? View.GONE : View.VISIBLE);
                mHolder.setVisibility2(R.id.layout_logo_thumbnail, isOpen ? View.VISIBLE : View.GONE);
            });
        }
        //logo
        mHolder.setImageResource2(R.id.app_logo, GuideRes.logo_img_res);
        mHolder.setImageResource2(R.id.app_logo_thumbnail, GuideRes.logo_img_res);

        // Manual login; dealWithAutoLogin and a successful fingerprint check call startLogin(true)
        // instead.
        mHolder.setOnClickListener2(R.id.login_btn, v -> LoginActivity.this.startLogin(false));
        mHolder.setOnClickListener2(R.id.setting_btn, v -> LoginActivity.this.onSettingBtnClick());
        // Besides the text spans this sets the initial enabled state of the login and switch
        // buttons from the stored privacy choice.
        disposeUserAgreement();

        TextView brandTextView = findViewById(R.id.brand);
        TextView productLine1TextView = findViewById(R.id.product_line1);
        TextView productLine2TextView = findViewById(R.id.product_line2);
        // The brand block is hidden only when all three texts are empty; otherwise all three are
        // set, even the empty ones.
        if (TextUtils.isEmpty(GuideRes.Brand.brand_text) &&
                TextUtils.isEmpty(GuideRes.Brand.product_line1) &&
                TextUtils.isEmpty(GuideRes.Brand.product_line2)) {
            findViewById(R.id.layout_brand).setVisibility(View.GONE);
        } else {
            brandTextView.setText(GuideRes.Brand.brand_text);
            productLine1TextView.setText(GuideRes.Brand.product_line1);
            productLine2TextView.setText(GuideRes.Brand.product_line2);
        }

        if (!TextUtils.isEmpty(TheHostSetting.getInstance().getCopyright())) {
            TextView copyright = findViewById(R.id.about_copyright);
            copyright.setVisibility(View.VISIBLE);
            copyright.setText(TheHostSetting.getInstance().getCopyright());
            copyright.setOnClickListener(v -> {
                if (TheHostSetting.getInstance().getTheHostListener() != null) {
                    TheHostSetting.getInstance().getTheHostListener().onCopyrightClick();
                }
            });
        }
    }

    /**
     * Replaces "APP" in the hint with the app name and makes the agreement and privacy-policy
     * phrases clickable. indexOf marks only the first occurrence of each phrase. For example, a
     * phrase starting at index 5 with length 6 gets a span over characters 5 to 11. A phrase
     * missing from the translated hint is left as plain text.
     */
    private void disposeUserAgreement() {
        String userAgreementHint = getString(R.string.bbg_appportal_string_user_agreement_hint).replace("APP", AppUtil.getAppName(this));
        SpannableString spannableString = new SpannableString(userAgreementHint);
        String userAgreement = getString(R.string.bbg_appportal_string_user_agreement);
        if (userAgreementHint.contains(userAgreement)) {
            //设置用户协议点击事件
            int userAgreementIndex = userAgreementHint.indexOf(userAgreement);
            int userAgreementIndexEnd = userAgreementIndex + userAgreement.length();

            spannableString.setSpan(new AutolinkSpan(this, "",
                            spanned -> onUserAgreementClick(userAgreement)), userAgreementIndex, userAgreementIndexEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        String userPrivacyPolicy = getString(R.string.bbg_appportal_string_user_privacy_policy);
        if (userAgreementHint.contains(userPrivacyPolicy)) {
            //设置隐私协议点击事件
            int userPrivacyPolicyIndex = userAgreementHint.indexOf(userPrivacyPolicy);
            int userPrivacyPolicyIndexEnd = userPrivacyPolicyIndex + userPrivacyPolicy.length();
            spannableString.setSpan(new AutolinkSpan(this, "",
                    spanner -> onUserAgreementClick(userPrivacyPolicy)), userPrivacyPolicyIndex, userPrivacyPolicyIndexEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // LinkMovementMethod is needed so the click spans receive touches instead of the TextView
        // consuming them.
        mHolder.setText2(R.id.tv_user_agreement, spannableString);
        ((TextView) mHolder.findView(R.id.tv_user_agreement)).setMovementMethod(LinkMovementMethod.getInstance());
        //设置是否同意协议勾选触发
        mHolder.setOnCheckedChangeListener2(R.id.cb_user_agreement,
                (buttonView, isChecked) -> {
                    // The login and switch buttons follow the checkbox, and the choice is
                    // persisted so the next launch and dealWithAutoLogin can read it.
                    mHolder.setEnabled2(R.id.login_btn, isChecked);
                    mHolder.setEnabled2(R.id.change_login_btn, isChecked);
                    SharedPreferencesUtil.putValue(LoginActivity.this, "CHECK_PRIVACY", isChecked);
                });
        //设置隐私政策勾选是否开启
        if (SharedPreferencesUtil.getValue(LoginActivity.this, "CHECK_PRIVACY", false)) {
            mHolder.setChecked2(R.id.cb_user_agreement, true);
        } else {
            mHolder.setChecked2(R.id.cb_user_agreement, false);
            mHolder.setEnabled2(R.id.login_btn, false);
            mHolder.setEnabled2(R.id.change_login_btn, false);
        }

    }

    /**
     * Builds the list of usable modes from the config. Each mode is upper-cased, then dropped if
     * no controller supports it or if it repeats an earlier one. First-seen order is kept, so
     * ["account", "ACCOUNT", "x"] with "x" unsupported becomes ["ACCOUNT"]. This method runs again
     * on every platform-change broadcast.
     */
    private void initLoginView() {
        String recentLoginMode = LoginUtil.getRecentLoginMode();
        List<String> configuredLoginModes = new ArrayList<>();
        for (String m0 : AssetConfig.getConfig().getConfig().getLoginMode()) {
            String mode = m0.toUpperCase();
            // 检测有无该登录方式对应的登录器
            if (!LoginUtil.isSupported(mode)) {
                Logger2.warn(TAG, String.format("initData: LoginController of %s is unsupported.", mode));
                continue;
            }
            // 去除重复的
            if (configuredLoginModes.contains(mode))
                continue;
            configuredLoginModes.add(mode);
        }

        // 如果之前未设置登录方式或者本次配置文件未设置之前的登录方式，则主动设为默认登录
        if (!configuredLoginModes.contains(recentLoginMode)) {
            recentLoginMode = configuredLoginModes.get(0);
            LoginUtil.setAutoLoginTicket("");
        }

        // 初始化登录器
        mControllers.clear();
        for (LoginController controller : mAllControllers) {
            if (configuredLoginModes.contains(controller.getMode())) {
                mControllers.add(controller);
                controller.bindActivity(this);
                getLifecycle().addObserver(controller);
            }
        }
        // The sizes differ when a configured and supported mode has no instance in
        // mAllControllers; this is only logged.
        if (mControllers.size() != configuredLoginModes.size())
            Logger2.warn(TAG, "检测到门户配置的登录方式与实际加载的不一致");

        // When the current controller already has this mode it is kept; see
        // switchControllerByMode.
        mController = switchControllerByMode(recentLoginMode);
        ViewAnimator viewAnimator = (ViewAnimator) mHolder.findView(R.id.form_view_container);
        viewAnimator.removeAllViews();
        for (LoginController controller : mControllers) {
            viewAnimator.addView(controller.getLoginFormView(this));
        }

        refreshControllerRelatedUI();

        // 配置切换登录按钮，当只有一种可用的登录时，隐藏该按钮
        int n = mControllers.size();
        mHolder.setVisibility2(R.id.change_login_btn, View.VISIBLE);
        boolean isFingerLoginEnabled = isFingerLoginEnabled();
        if (n == 1) {
            if (isFingerLoginEnabled) {
                mHolder.setTextResource(R.id.change_login_btn, R.string.isms_portal_login_fingerprint);
                mHolder.setOnClickListener2(R.id.change_login_btn, v -> showFingerDialogAndAuth());
            } else {
                mHolder.setVisibility2(R.id.change_login_btn, View.GONE);
            }
        } else if (n == 2 && !isFingerLoginEnabled) {
            // 当两种登录可选，并且指纹不可用时，直接切换
            mHolder.setText2(R.id.change_login_btn, getNextController().getName());
            mHolder.setOnClickListener2(R.id.change_login_btn, v -> {
                mController = switchControllerByMode(getNextController().getMode());
                refreshControllerRelatedUI();
                mHolder.setText2(R.id.change_login_btn, getNextController().getName());
            });
        } else {
            // 多种登录，弹Dialog切换
            mHolder.setTextResource(R.id.change_login_btn, R.string.isms_portal_login_type);
            mHolder.setOnClickListener2(R.id.change_login_btn, v -> showLoginSwitchDialog());
        }
    }

    /**
     * Fingerprint login needs both a working FingerPresent and LoginUtil allowing it.
     */
    private boolean isFingerLoginEnabled() {
        return null != mFingerPresent && LoginUtil.isFingerAllowed();
    }

    /**
     * Lists every controller except the active one, then a fingerprint entry whose null controller
     * marks it. nameList is built in the same order, so the clicked position indexes straight into
     * list.
     */
    private void showLoginSwitchDialog() {
        List<Pair<String, LoginController>> list = new ArrayList<>();
        for (LoginController controller : mControllers) {
            if (mController != controller)
                list.add(Pair.create(controller.getName(), controller));
        }

        String loginFingerprint = getString(R.string.isms_portal_login_fingerprint);
        if (isFingerLoginEnabled())
            list.add(Pair.create(loginFingerprint, null));

        List<String> nameList = new ArrayList<>();
        for (Pair<String, LoginController> item : list) {
            nameList.add(item.first);
        }
        final StringListDialog stringListDialog = StringListDialog.ofItems(nameList.toArray(new String[0]));
        stringListDialog.setOnItemClickListener((parent, view, position, id) -> {
            stringListDialog.dismiss();
            Pair<String, LoginController> item = list.get(position);
            if (item.second == null) {
                showFingerDialogAndAuth();
            } else {
                mController = switchControllerByMode(item.second.getMode());
                refreshControllerRelatedUI();
            }
        });
        stringListDialog.show(getSupportFragmentManager(), "showLoginSwitchDialog");
    }

    /**
     * 处理自动登录，勾选自动登录未指纹关闭时，执行自动登录
     */
    private void dealWithAutoLogin() {
        boolean privacy = SharedPreferencesUtil.getValue(LoginActivity.this, "CHECK_PRIVACY", false);
        if (!privacy) {
            return;
        }
        if (LoginUtil.canAutoLogin()) {
            if (isFingerLoginEnabled()) {
                // 指纹登录基于自动登录，需要先勾选自动登录
                showFingerDialogAndAuth();
            } else {
                boolean fingerSwitchOn = LoginUtil.isFingerSwitchOn();
                if (fingerSwitchOn && !LoginUtil.isFingerEnrolled()) {
                    showToast(R.string.isms_portal_inexistence_fingerprint);
                    LoginUtil.setFingerSwitchOn(false);
                    LoginUtil.setPassword("");
                    LoginUtil.setAutoLoginTicket("");
                    showLoginDone();
                } else {
                    startLogin(true);
                }
            }
        }
    }

    /**
     * Wraps the auto or manual choice in a runnable so the CAS check can run first. In community
     * mode with no stored CAS name, a successful check opens CasPlatformActivity with request code
     * 1 and no login starts here. A failed check falls through to the login.
     */
    final void startLogin(boolean autoLogin) {

        Runnable loginTask = () -> {
            if (autoLogin) {
                LoginActivity.this.doAutoLogin();
            } else {
                LoginActivity.this.doNormalLogin();
            }
        };
        if (GuideRes.HEApp.community && TextUtils.isEmpty(LoginUtil.getCasName())) {
            showLoginProcess();
            LoginUtil.checkCasData(this, new LoginUtil.CheckCallBack() {
                @Override
                public void onSuccess() {
                    showLoginDone();
                    Intent intent = new Intent(LoginActivity.this, CasPlatformActivity.class);
                    startActivityForResult(intent, 1);
                }

                @Override
                public void onError(int errorCode, String message) {
                    loginTask.run();
                }
            });
        } else {
            showLoginProcess();
            loginTask.run();
        }
    }

    /**
     * 先交给外部点击入口处理，未被处理时打开协议页面
     */
    private void onUserAgreementClick(String strType) {
        List<IApppotralClickEntry> clickEntries = HiModuleManager.getInstance().getNewObjectsWithInterface(IApppotralClickEntry.class);
        if (null != clickEntries && !clickEntries.isEmpty()) {
            boolean consumed = false;
            for (IApppotralClickEntry clickEntry : clickEntries) {
                if (!consumed) {
                    consumed = clickEntry.onClick(0, LoginActivity.this, null);
                }
            }
            if (!consumed) {
                Navigator.forActivity(LoginActivity.this, UserAgreementActivity.class)
                        .withStringExtra("BUNDLE_IS_USER_AGREEMENT", strType)
                        .start();
            }
        } else {
            Navigator.forActivity(LoginActivity.this, UserAgreementActivity.class)
                    .withStringExtra("BUNDLE_IS_USER_AGREEMENT", strType)
                    .start();
        }
    }

    /**
     * 根据登录方式，切换登录器
     */
    @NonNull
    private LoginController switchControllerByMode(@NonNull String loginMode) {
        if (mController == null || !mController.getMode().equals(loginMode)) {
            for (LoginController controller : mControllers) {
                if (controller.getMode().equals(loginMode)) {
                    mController = controller;
                    break;
                }
            }
        }

        if (mController == null)
            throw new RuntimeException(String.format("登录器%s不可用，请检查配置文件", loginMode));
        if (mController.getMode().equals("PERSON") &&
                TextUtils.isEmpty(AssetConfig.getPersonProvider())) {
            throw new RuntimeException("请在门户配置文件config下配置personProvider参数");
        }
        return mController;
    }

    /**
     * Steps cyclically through mControllers from the active one. With three controllers and the
     * active one at index 2, (2 + 1) % 3 gives index 0. An active controller not in the list has
     * index -1 and yields index 0.
     */
    @NonNull
    private LoginController getNextController() {
        int n = mControllers.size();
        if (n == 0) {
            throw new RuntimeException("无可用登录器");
        } else if (n == 1) {
            return mControllers.get(0);
        } else {
            return mControllers.get((mControllers.indexOf(mController) + 1) % n);
        }
    }


    /**
     * Restores the idle label and re-enables every control that showLoginProcess disabled.
     */
    private void showLoginDone() {
        mHolder.setTextResource(R.id.login_btn, R.string.isms_portal_login);
        mHolder.setEnabled2(R.id.login_btn, true)
                .setEnabled2(R.id.change_login_btn, true)
                .setEnabled2(R.id.setting_btn, true)
                .setEnabled2(R.id.cb_user_agreement, true)
                .setEnabled2(R.id.tv_user_agreement, true);
    }

    /**
     * Disables every control so no second login or settings change starts mid-request. It also
     * hides the keyboard from the focused view, if any.
     */
    private void showLoginProcess() {
        mHolder.setTextResource(R.id.login_btn, R.string.isms_portal_is_login);

        mHolder
                .setEnabled2(R.id.login_btn, false)
                .setEnabled2(R.id.change_login_btn, false)
                .setEnabled2(R.id.setting_btn, false)
                .setEnabled2(R.id.cb_user_agreement, false)
                .setEnabled2(R.id.tv_user_agreement, false);

        View focus = getCurrentFocus();
        if (null != focus)
            KeyboardUtils.hideKeyboard(focus);
    }

    /**
     * Shows the active controller's form and fills the bottom area. When the active controller has
     * no bottom view, the first other controller that returns one is used, and the area stays
     * empty when none does.
     */
    private void refreshControllerRelatedUI() {
        ViewAnimator viewAnimator = (ViewAnimator) mHolder.findView(R.id.form_view_container);
        viewAnimator.setDisplayedChild(mControllers.indexOf(mController));
        LinearLayout bottomLayout = (LinearLayout) mHolder.findView(R.id.ll_bottom_container);
        bottomLayout.removeAllViews();
        View bottomView = mController.getLoginBottomView(this);
        if (bottomView == null) {
            for (LoginController controller : mControllers) {
                if (controller == mController)
                    continue;
                bottomView = controller.getLoginBottomView(this);
                if (bottomView != null) {
                    bottomLayout.addView(bottomView);
                    break;
                }
            }
        } else {
            bottomLayout.addView(bottomView);
        }
    }

    /**
     * Callers only reach this when isFingerLoginEnabled was true, so mFingerPresent is non-null
     * here. The dialog is not cancelable, so only the cancel button or a callback closes it.
     * Authentication is started only on API 23 and above.
     */
    private void showFingerDialogAndAuth() {
        mFingerDialog = TipDialog.getTipDialogWithIcon(this, "Touch ID", getString(R.string.isms_portal_verify_exist_fingerprint),
                getString(R.string.isms_portal_cancel), v -> {
                    mFingerDialog.dismiss();
                    mFingerPresent.cancelAuthenticate();
                });
        mFingerDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerPresent.startAuthenticate(new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    mFingerDialog.dismiss();
                    showToast(R.string.isms_portal_verify_success);
                    startLogin(true);
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);
                    mFingerDialog.dismiss();
                    if (FingerprintManager.FINGERPRINT_ERROR_CANCELED != errMsgId) {
                        // 取消的时候不弹提示框
                        mFingerAlertDialog = TipDialog.getTipDialog(LoginActivity.this, getString(R.string.isms_portal_verify_fingerprint),
                                getString(R.string.isms_portal_verify_failure) + errString,
                                getString(R.string.isms_portal_verify_password),
                                v -> mFingerAlertDialog.dismiss());
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    showToast(R.string.isms_portal_verify_again);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    super.onAuthenticationHelp(helpMsgId, helpString);
                }
            });
        }
    }

    private void onSettingBtnClick() {
        // Opens the login settings screen.
        LoginSettingActivity.start(this, true, null);
    }

    /**
     * @Describe:登录
     */
    private void doNormalLogin() {
        if (!LoginUtil.checkNetwork()) {
            showLoginDone();
        } else {
            LoginUtil.setRecentLoginMode(mController.getMode());
            showLoginProcess();
            mController.login(createLoginCallback(false));
        }
    }

    /**
     * @Describe:自动登录
     */
    private void doAutoLogin() {
        // Same steps as doNormalLogin, but calls the controller's autoLogin with a callback
        // flagged as automatic.
        if (!LoginUtil.checkNetwork()) {
            showLoginDone();
        } else {
            LoginUtil.setRecentLoginMode(mController.getMode());
            showLoginProcess();
            mController.autoLogin(createLoginCallback(true));
        }
    }

    @NonNull
    private UPMDataSource.LoginCallback createLoginCallback(boolean auto) {
        return new UPMDataSource.LoginCallback() {

            @Override
            public void onSuccess(@Nullable String autoTicket, int userType) {
                Logger2.debug(TAG, "onSuccess() called with: userType = [" + userType + "], auto = " + auto);
                LoginUtil.loginSuccessLogic(auto, autoTicket, new LoginUtil.CheckCallBack() {
                    @Override
                    public void onSuccess() {
                        LoginUtil.goToMainActivity(LoginActivity.this);
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showToast(message);
                        showLoginDone();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String rawMsg, boolean isNeedVerifyCode, int numToLock, long timeToUnlock) {
                Logger2.debug(TAG, "onError() called with: errorCode = [" + errorCode + "], rawMsg = [" + rawMsg + "], isNeedVerifyCode = [" + isNeedVerifyCode + "], numToLock = [" + numToLock + "], timeToUnlock = [" + timeToUnlock + "], auto = " + auto);
                showToast(rawMsg);
                showLoginDone();
            }

            @Override
            public void onModifyPassword(int errorCode, String rawMsg, String modifyId) {
                Logger2.debug(TAG, "onModifyPassword() called with: errorCode = [" + errorCode + "], rawMsg = [" + rawMsg + "], modifyId = [" + modifyId + "], auto = " + auto);
                showLoginDone();
            }
        };
    }


}

/*
 * Builds and runs the settings screen. onCreate checks for enrolled fingerprints, assembles one
 * list of SettingItem rows and hands it to a RecyclerView adapter. A row click runs that row's
 * action. A right-icon click toggles the time-difference switch or, after a successful fingerprint
 * scan, the fingerprint switch. Click positions index straight into the same list, so the list and
 * the adapter's data must stay in the same order. The logout row asks for confirmation and shows a
 * progress dialog until the logout callback runs.
 */
package hik.business.bbg.appportal.mine.setting;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.implentry.ImplManagement;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.login.controller.LoginController;
import hik.business.bbg.appportal.login.fingerprint.FingerPresent;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItem;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItemAdapter;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.appportal.widget.OkCancelDialog;
import hik.business.bbg.appportal.widget.ProgressDialog;
import hik.business.bbg.appportal.widget.RecycleViewDivider;
import hik.business.bbg.appportal.widget.TipDialog;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.hi.framework.manager.HiItemViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SettingItemAdapter mSettingItemAdapter;
    private LinearLayoutManager linearLayoutManager;
    private Dialog mProgressDialog;
    /**
     * This is the single source of rows: it is built in initData, passed to the adapter, and read
     * back by position in both click listeners and in the fingerprint callback.
     */
    private List<SettingItem> list;

    FingerSetting mFingerSetting;
    Dialog mLogoutConfirmDialog;
    /**
     * In-memory copy of the stored time-difference flag. It is flipped on each right click of row
     * 1004 and written back through LoginUtil right after.
     */
    private boolean timeDiffSwitchOn;
    private boolean dataCollectSwitchOn;
    NotifySetting mNotifySetting;


    /**
     * Position of the fingerprint row being toggled. It is saved before authentication starts so
     * the success callback knows which row to flip.
     */
    private int mFingerItemPosition = 0;
    private Dialog mFingerAlertDialog;
    private Dialog mFingerDialog;
    /**
     * Instance used for the authentication flow; getFinger creates its own short-lived
     * FingerPresent instead.
     */
    FingerPresent mFingerPresent;
    /**
     * Set by getFinger and read by initData to decide whether to add the fingerprint row, so
     * getFinger must run first.
     */
    public boolean hasEnrolledFingerprints = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveStatusBar(this);
        setContentView(R.layout.bbg_appportal_setting_activity);
        // Order matters here: getFinger sets hasEnrolledFingerprints before initData reads it, and
        // initData fills the list before initView passes it to the adapter.
        getFinger();
        initData();
        initView();
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        mFingerPresent = new FingerPresent(this);

        list = new ArrayList<>();

        timeDiffSwitchOn = LoginUtil.isTimeDiffSwitchOn();
        dataCollectSwitchOn = LoginUtil.isDataCollectSwitchOn();

        HiItemViewManager itemViewManager = HiItemViewManager.getInstance();
        // Each module in the menu map adds one row per view it returns, and modules that return
        // null are skipped.
        for (Map.Entry<String, List<String>> entry : MenuUtils.getMenuKeyListOfModule().entrySet()) {
            LogUtil.d("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            List<View> viewList = itemViewManager.getSettingItemViewsOfModule(SettingActivity.this, entry.getKey(), entry.getValue());
            if (viewList == null) {
                continue;
            }
            for (int i = 0; i < viewList.size(); i++) {
                // Views are paired with menu keys by index, so the i-th view belongs to the i-th
                // key of the same entry. These rows use type 3, which neither click listener
                // handles.
                SettingItem settingItem = new SettingItem(3);
                settingItem.moduleItem.view = viewList.get(i);
                settingItem.moduleItem.moduleName = entry.getKey();
                settingItem.moduleItem.menuKey = entry.getValue().get(i);
                list.add(settingItem);
            }
        }

        //有指纹就开
        mFingerSetting = new FingerSetting(this);
        // This row is shown only when the hardware check in getFinger finds enrolled fingerprints.
        if (hasEnrolledFingerprints) {
            SettingItem settingItem = new SettingItem(1);
            settingItem.portalItem.itemId = 1001;
            settingItem.portalItem.itemIconResId = R.mipmap.bbg_appportal_setting_finger;
            settingItem.portalItem.itemText = getString(R.string.isms_portal_fingerprint_password);
            mFingerSetting.setSwitchImageRes(settingItem);
            list.add(settingItem);
        }

        // Rows from the most recent login controller come next, but only if there is a controller
        // and it returns a non-null list.
        LoginController controller = LoginUtil.getRecentLoginController();
        if (controller != null) {
            List<SettingItem> itemList = controller.getSettingItems(this);
            if (itemList != null) {
                list.addAll(itemList);
            }
        }

        // ImplManagement decides whether the time-difference row appears at all; the stored flag
        // only chooses its on or off icon.
        if (ImplManagement.isTimeDiffSwitchOn()) {
            SettingItem settingItem = new SettingItem(1);
            settingItem.portalItem.itemId = 1004;
            settingItem.portalItem.itemIconResId = R.mipmap.bbg_appportal_ic_timezone;
            settingItem.portalItem.itemText = getString(R.string.isms_portal_set_dst);
            if (timeDiffSwitchOn) {
                settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_ic_switch_on;
            } else {
                settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_ic_switch_off;
            }
            list.add(settingItem);
        }

        // The logout row is always added last, so it sits at the end of the list. Its action runs
        // when the row itself is clicked.
        SettingItem settingItem = new SettingItem(1);
        settingItem.firstGroupItem = true;
        settingItem.portalItem.itemId = 1003;
        settingItem.portalItem.itemText = getString(R.string.isms_portal_logout);
        settingItem.portalItem.itemIconResId = R.mipmap.bbg_appportal_setting_logout;
        settingItem.action = host -> onLogoutClick();
        list.add(settingItem);
    }

    //获取物理指纹是否存在
    private void getFinger() {
        try {
            // A local instance probes for enrolled fingerprints and is destroyed straight away.
            // Any exception from the probe counts as no enrolled fingerprints.
            FingerPresent mFingerPresent = new FingerPresent(this);
            hasEnrolledFingerprints = mFingerPresent.hasEnrolledFingerprints();
            mFingerPresent.onDestroy();
        } catch (Exception e) {
            hasEnrolledFingerprints = false;
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.setting_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSettingItemAdapter = new SettingItemAdapter(this);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mSettingItemAdapter);
        mRecyclerView.setHasFixedSize(true);
        mSettingItemAdapter.updateView(list);
        // Whole-row clicks only matter for type 1 rows that carry an action; in this file only the
        // logout row sets one.
        mSettingItemAdapter.setOnItemClickListener((adapter, view1, position, id) -> {
            SettingItem settingItem = list.get(position);
            if (settingItem.type == 1) {
                if (settingItem.action != null) {
                    settingItem.action.onAction(SettingActivity.this);
                }
            }
        });

        mSettingItemAdapter.setOnRightClickListener((adapter, view1, position, id) -> {
            SettingItem settingItem = list.get(position);
            // Example: with the flag false, a click flips it to true, swaps in the on icon, saves
            // it, redraws the list, then has ImplManagement spread the new state.
            if (settingItem.type == 1 && settingItem.portalItem.itemId == 1004) {
                timeDiffSwitchOn = !timeDiffSwitchOn;
                if (timeDiffSwitchOn) {
                    settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_ic_switch_on;
                } else {
                    settingItem.portalItem.rightIconResId = R.mipmap.bbg_appportal_ic_switch_off;
                }

                LoginUtil.setTimeDiffSwitchOn(timeDiffSwitchOn);
                mSettingItemAdapter.notifyDataSetChanged();
                ImplManagement.dispenseTimeDiffStatus();
            }

            if (settingItem.type == 1 && settingItem.portalItem.itemId == 1001) {
                // Enrollment is checked again at click time, so fingerprints removed after the
                // screen opened lead to a toast instead of a scan.
                getFinger();
                if (hasEnrolledFingerprints) {
                    onFingerSwitchClick(position);
                } else {
                    showToast(R.string.isms_portal_inexistence_fingerprint);
                }
            }

        });
    }

    /**
     * 设置指纹
     */
    private void onFingerSwitchClick(int position) {
        //进行指纹验证
        mFingerItemPosition = position;
        // The prompt dialog is shown before scanning starts. Its cancel button both closes the
        // dialog and cancels the scan.
        showFingerDialog();
        startAuthenticate();
    }

    /**
     * 指纹验证
     *
     * @param text 设置指纹失败弹出alert
     */
    public void showFingerAlertDialog(String text) {
        // Reports a failed verification with a single confirm button that only closes the alert.
        mFingerAlertDialog = TipDialog.getTipDialog(
                this,
                getString(R.string.isms_portal_verify_fingerprint),
                text,
                getString(R.string.isms_portal_confirm),
                v -> mFingerAlertDialog.dismiss()
        );
    }

    /**
     * 显示指纹对话框
     */
    public void showFingerDialog() {
        mFingerDialog = TipDialog.getTipDialog(
                this,
                "Touch ID",
                getString(R.string.isms_portal_verify_fingerprint_press),
                getString(R.string.isms_portal_cancel),
                v -> {
                    mFingerDialog.dismiss();
                    mFingerPresent.cancelAuthenticate();
                });
        // The dialog is not cancelable, so the scan can only be left through its cancel button,
        // which also stops authentication.
        mFingerDialog.setCancelable(false);
    }

    /**
     * 开始解锁
     */
    @TargetApi(23)
    private void startAuthenticate() {
        // The switch only changes on success; failed attempts and errors leave the stored flag and
        // the icon untouched.
        mFingerPresent.startAuthenticate(new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mFingerDialog.dismiss();
                showToast(R.string.isms_portal_operate_success);
                // switchFinger flips the stored flag and the row icon, for example from open to
                // closed, and updateView redraws the list with the change.
                mFingerSetting.switchFinger(list.get(mFingerItemPosition));
                mSettingItemAdapter.updateView(list);
                super.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                LogUtil.d("ErrorCode: " + errMsgId);
                mFingerDialog.dismiss();
                // A canceled scan just closes the dialog. Other errors also show the failure text
                // followed by the system's error message.
                if (FingerprintManager.FINGERPRINT_ERROR_CANCELED != errMsgId) {
                    showFingerAlertDialog(getString(R.string.isms_portal_verify_failure) + errString);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // A non-matching finger is not final: the dialog stays open and the sensor keeps
                // listening, so only a toast is shown.
                showToast(R.string.isms_portal_verify_fingerprint_failure);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }
        });
    }


    void onLogoutClick() {
        mLogoutConfirmDialog = OkCancelDialog.createDialog(SettingActivity.this,
                getString(R.string.isms_portal_logout),
                getString(R.string.isms_portal_logout_tip),
                getString(R.string.isms_portal_confirm),
                getString(R.string.isms_portal_cancel),
                new OkCancelDialog.OkCancelDialogClickListener() {

                    @Override
                    public void onOkClick() {
                        if (mLogoutConfirmDialog != null) {
                            mLogoutConfirmDialog.dismiss();
                        }
                        // The waiting dialog stays up until logoutLogic calls back, which hides
                        // it.
                        showWaitingDialog(getString(R.string.isms_portal_is_logout));
                        LoginUtil.logoutLogic(v -> hideWaitingDialog());
                    }

                    @Override
                    public void onCancelClick() {
                        mLogoutConfirmDialog.dismiss();
                    }
                });

        mLogoutConfirmDialog.show();
    }

    public void showWaitingDialog(String title) {
        // Any earlier waiting dialog is dismissed first, so repeated calls do not stack two
        // progress dialogs.
        hideWaitingDialog();
        mProgressDialog = ProgressDialog.createWhiteDialog(this, title);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideWaitingDialog() {
        // Does nothing when no waiting dialog has been created yet, as when logout finishes
        // without one being shown.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }
}

/*
 * Runs the app's startup screen: it prepares the layout, fingerprint capability flags and menus,
 * then moves through a chain of checks before handing off to the next screen. On a first start
 * after an upload, a user agreement dialog must be answered before anything else continues. The
 * version check runs through a reactive Single and may stop at an update dialog. When it passes,
 * control goes through checkVersionFinished to the first-start push prompt and finally to
 * checkAllFinish, which picks the next activity and closes this one. The dialog fields,
 * guidePresenter and the GOTO_NOTIFY request code are shared across these steps.
 */
package hik.business.bbg.appportal.guide;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.config.MyConfig;
import hik.business.bbg.appportal.implentry.ImplManagement;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.login.LoginSettingActivity;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.login.fingerprint.FingerPresent;
import hik.business.bbg.appportal.login.scan.AddressQrScanActivity;
import hik.business.bbg.appportal.test.DebugMode;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.AssetUtils;
import hik.business.bbg.appportal.utils.HttpUtils;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.PermissionUtil;
import hik.business.bbg.appportal.widget.OkCancelDialog;
import hik.business.bbg.appportal.widget.TipDialog;
import hik.business.bbg.appportal.widget.UserAgreementDialog;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.bussiness.bbg.tlnphone.push.entry.IThphonePushProvide;
import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;

import io.reactivex.Single;

public class SplashActivity extends BaseActivity
{

    /**
     * Request code handed to the notification settings screen; onActivityResult matches it to
     * resume the startup chain.
     */
    private int GOTO_NOTIFY = 1;
    ImageView imageView;
    private String build_txt;
    private TextView splash_version;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveStatusBar(this);
        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT only brings an existing task forward,
        // so the activity closes before any layout or startup step runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            return;
        }
        setContentView(R.layout.bbg_appportal_splash_activity);
        LoginUtil.setVerifyRecoverTime(0);
        HiMenuManager.getInstance().loadMenus();
        // Passes the stored data collection setting on at once; the agreement dialog's cancel path
        // passes false again because this call has already sent the earlier value.
        ImplManagement.dispenseDataCollectStatus(LoginUtil.isDataCollectSwitchOn());
        LogUtil.d("checkSelfPermission " + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        AssetConfig.getConfig();
        initView();
        initFinger();
        // Must be created before checkVersion, because checkNotifySwitch and checkAllFinish both
        // read it.
        guidePresenter = new GuidePresenter(this);
        // All three conditions must hold for the agreement dialog; otherwise the version check
        // starts right away. While the dialog is open, nothing continues until a button is
        // pressed.
        if (guidePresenter.isFirstStartWhenUpload() && GuideRes.UserAgreement.isShow && GuideRes.UserAgreement.isShowDilagWhenFirst)
        {
            UserAgreementDialog.createDialog(this,
                    getString(GuideRes.UserAgreement.copywriter),
                    new UserAgreementDialog.OkCancelDialogClickListener()
                    {
                        @Override
                        public void onOkClick()
                        {
                            LoginUtil.setDataCollectSwitchOn(true);
                            // Stores the current app version as the first-start marker, so
                            // isFirstStartWhenUpload can tell on the next launch that the
                            // agreement was answered.
                            LoginUtil.setFirstStartWhenUpload(AppUtil.getAppVersion(SplashActivity.this.getBaseContext()));
                            checkVersion();
                        }

                        @Override
                        public void onCancelClick()
                        {
                            // When configured this way, declining closes the splash screen and the
                            // version check never runs.
                            if (GuideRes.UserAgreement.if_disagree_finish_app)
                            {
                                finish();
                            }
                            else
                            {
                                LoginUtil.setDataCollectSwitchOn(false);
                                ImplManagement.dispenseDataCollectStatus(false);
                                LoginUtil.setFirstStartWhenUpload(AppUtil.getAppVersion(SplashActivity.this.getBaseContext()));
                                checkVersion();
                            }
                        }
                    });
        }
        else
        {
            checkVersion();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private GuidePresenter guidePresenter;

    private void initView()
    {
        initVersion();
        imageView = findViewById(R.id.loading_img);
        imageView.setImageResource(GuideRes.splash_loading_img_res);
    }


    private Dialog mCompulsoryUploadDialog;
    private Dialog mCanIgnoreUploadDialog;
    private Dialog mMsgNotifyDialog;

    /**
     * Sends the flow to checkVersionFinished in every case except when an update dialog is shown.
     * In that case the dialog's buttons decide whether the flow goes on.
     */
    @SuppressLint("CheckResult")
    private void checkVersion()
    {
        LogUtil.d("当前版本号: " + AppUtil.getAppVersion(this));
        LogUtil.d("调试参数: " + DebugMode.debug + " " + DebugMode.jumpCheckVersion);

        // The debug switch skips the network lookup and goes straight to the notification step.
        if (DebugMode.jumpCheckVersion)
        {
            LogUtil.w("DebugMode 跳过版本检测");
            checkVersionFinished();
            return;
        }

        // The delegate and the check flag are set on the shared HiVersion instance before the
        // lookup that reads them.
        HiVersion.getInstance().setVersionDelegate(new EBGMobileDistributionPlatformDelegate());
        HiVersion.getInstance().setIsCheck(true);
        final SplashActivity activity = this;
        // The lookup runs inside the callable, and the compose step supplies the schedulers for
        // both the work and the subscriber.
        Single.fromCallable(() -> {
            LogUtil.d("检查版本信息(3/3) getLatestVersion: " + HiVersion.getInstance().getLatestVersion());
            return HiVersion.getInstance().getLatestVersionInfo();
        })
                .compose(SchedulerTransformers.singleTransformer())
                .subscribe(info -> {
                            // When no version info comes back, it is treated like being up to date
                            // and startup continues.
                            if (info != null)
                            {
                                // minVersionCode is converted to an int by HttpUtils, while
                                // versionCode is already an int. All three values are logged and
                                // then drive the update decision below.
                                int minVersion = HttpUtils.getIntegerValue(info.minVersionCode);
                                int storeVersion = info.versionCode;
                                int ignoreVersion = LoginUtil.getIgnoreVersion();
                                LogUtil.d("minVersion=" + minVersion + ", storeVersion=" + storeVersion + ", ignoreVersion=" + ignoreVersion);
                                // Both values are stored before the branch, so they are saved even
                                // when a dialog interrupts the flow.
                                LoginUtil.setMinVersion(minVersion);
                                LoginUtil.setStoreVersion(storeVersion);
                                // The decision goes in this order: no update needed continues; a
                                // compulsory update shows the blocking dialog; a version the user
                                // ignored before continues silently; anything else shows the
                                // ignorable dialog.
                                if (AppUtil.isNeedUpdate(activity, storeVersion))
                                {
                                    if (AppUtil.isNeedCompulsoryUpdate(activity, minVersion))
                                    {
                                        // The title is the new-version string followed by "V" and
                                        // the version name, so a versionName of 3.1.0 adds
                                        // "V3.1.0". This branch never calls checkVersionFinished.
                                        activity.showCompulsoryUploadDialog(activity.getString(R.string.bbg_appportal_new_version) + "V" + info.versionName, info.updateInfo);
                                    }
                                    else if (AppUtil.isIgnoreUpdate(storeVersion, ignoreVersion))
                                    {

                                        LogUtil.d("忽略版本：" + ignoreVersion);
                                        activity.checkVersionFinished();
                                    }
                                    else
                                    {
                                        activity.showCanIgnoreUploadDialog(activity.getString(R.string.bbg_appportal_new_version) + "V" + info.versionName, info.updateInfo, storeVersion);
                                    }
                                }
                                else
                                {
                                    activity.checkVersionFinished();
                                    LogUtil.d("已是最新版本");
                                }
                            }
                            else
                            {
                                LogUtil.d("无法获取版本信息");
                                activity.checkVersionFinished();
                            }
                        },
                        e -> {
                            activity.checkVersionFinished();
                        });

    }


    /**
     * The one continuation point, reached from the debug bypass, every non-blocking version
     * outcome, and the ignorable dialog's later and ignore buttons.
     */
    private void checkVersionFinished()
    {
        checkNotifySwitch();
    }


    private void checkNotifySwitch()
    {
        // The push prompt is offered only on a first start; every other path goes straight to
        // routing.
        if (guidePresenter.isFirstStart())
        {
            try
            {
                IThphonePushProvide pushProvide = HiModuleManager.getInstance().getNewObjectWithInterface(IThphonePushProvide.class);
                // A null provider from the module manager means there is no push module to ask, so
                // routing goes ahead.
                if (pushProvide == null)
                {
                    checkAllFinish();
                    return;
                }
                if (!pushProvide.getPushStatus())
                {
                    showMsgNotifyDialog(pushProvide);
                }
                else
                {
                    checkAllFinish();
                }
            }
            catch (Exception e)
            {
                checkAllFinish();
                return;
            }
        }
        else
        {
            checkAllFinish();
        }
    }

    /**
     * onOkClick turns push off and routes at once. onCancelClick turns push on, then routes if
     * PermissionUtil reports that notifications are allowed. If they are not, it opens the system
     * settings, and routing resumes in onActivityResult. mMsgNotifyDialog is assigned before show,
     * so the null checks pass whenever a button is clicked.
     */
    void showMsgNotifyDialog(IThphonePushProvide pushProvide)
    {
        mMsgNotifyDialog = OkCancelDialog.createDialog(this, getString(R.string.bbg_appportal_not_open_push), getString(R.string.bbg_appportal_cant_get_message), getString(R.string.bbg_appportal_not_open), getString(R.string.bbg_appportal_now_open), new OkCancelDialog.OkCancelDialogClickListener()
        {
            @Override
            public void onOkClick()
            {
                if (mMsgNotifyDialog != null)
                {
                    mMsgNotifyDialog.dismiss();
                    pushProvide.openPush(false);
                }
                checkAllFinish();
            }

            @Override
            public void onCancelClick()
            {
                if (mMsgNotifyDialog != null)
                {
                    mMsgNotifyDialog.dismiss();
                    pushProvide.openPush(true);
                }

                if (PermissionUtil.checkNotifySetting(SplashActivity.this))
                {
                    checkAllFinish();
                }
                else
                {
                    PermissionUtil.gotoNotifySettings(SplashActivity.this, GOTO_NOTIFY);
                }
            }
        });
        mMsgNotifyDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored: coming back from settings always continues, whether or not
        // notifications were enabled.
        if (requestCode == GOTO_NOTIFY)
        {
            checkAllFinish();
        }
    }

    /**
     * Posted with runOnUiThread so that starting and finishing activities happen on the main
     * thread, whichever callback reaches here. The routes are tried in order: guide on first
     * start, then login when an address is prepared, then the QR address scanner if the asset
     * config asks for it, and otherwise the login settings screen. The splash screen is finished
     * after any of them.
     */
    private void checkAllFinish()
    {
        final SplashActivity activity = this;
        activity.runOnUiThread(() -> {
            if (guidePresenter.getIsFirstStart())
            {
                activity.startActivity(new Intent(activity, GuideActivity.class));
            }
            else if (LoginUtil.isLoginAddressPrepared())
            {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            else if (AssetConfig.isScanQRCodeAddress())
            {
                Intent intent = new Intent(activity, AddressQrScanActivity.class);
                // CLEAR_TOP is added only on the scanner route.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
            else
            {
                LoginSettingActivity.start(activity, false, null);
            }
            activity.finish();
        });
    }



    /**
     * Catches Throwable, so any failure, including errors, marks the device as not supporting
     * fingerprints. onDestroy on the presenter runs only on the success path.
     */
    private void initFinger()
    {
        try
        {
            FingerPresent fingerPresent = new FingerPresent(this);
            MyConfig.DEVICE.isSupportFinger = fingerPresent.isSupportFingerprint();
            MyConfig.DEVICE.hasEnrolledFingerprints = fingerPresent.hasEnrolledFingerprints();
            LogUtil.d("MyConfig.DEVICE.isSupportFinger " + MyConfig.DEVICE.isSupportFinger);
            LogUtil.d("MyConfig.DEVICE.hasEnrolledFingerprints " + MyConfig.DEVICE.hasEnrolledFingerprints);
            fingerPresent.onDestroy();
        }
        catch (Throwable throwable)
        {
            MyConfig.DEVICE.setNotSupport();
        }
    }

    /**
     * Not cancelable, and its single button only dismisses the dialog and starts the upgrade. The
     * splash screen stays open and the startup chain does not resume from here.
     */
    public void showCompulsoryUploadDialog(String versionName, String desc)
    {
        final SplashActivity activity = this;
        mCompulsoryUploadDialog = TipDialog.getTipDialog(this, versionName, desc, getString(R.string.bbg_appportal_now_update), view -> {
            activity.mCompulsoryUploadDialog.dismiss();
            {
                HiVersion.getInstance().upgrade(activity);
            }
        });
        mCompulsoryUploadDialog.setCancelable(false);
    }

    /**
     * The buttons are told apart by view id. tip_btn1 starts the upgrade and closes the splash
     * screen. tip_btn2 continues startup. tip_ok continues and saves storeVersion as the ignored
     * version, which the next launch passes to isIgnoreUpdate.
     */
    public void showCanIgnoreUploadDialog(String versionName, String desc, int storeVersion)
    {
        final SplashActivity activity = this;
        mCanIgnoreUploadDialog = TipDialog.getTipDialog(this, versionName, desc, getString(R.string.bbg_appportal_now_update), getString(R.string.bbg_appportal_know_later), getString(R.string.bbg_appportal_Ignore_version), view -> {
            activity.mCanIgnoreUploadDialog.dismiss();
            if (view.getId() == R.id.tip_btn1)
            {
                HiVersion.getInstance().upgrade(activity);
                activity.finish();
            }
            if (view.getId() == R.id.tip_btn2)
            {
                activity.checkVersionFinished();
            }

            if (view.getId() == R.id.tip_ok)
            {
                activity.checkVersionFinished();
                LoginUtil.setIgnoreVersion(storeVersion);
            }
        });
        mCanIgnoreUploadDialog.setCancelable(false);
    }

    /**
     * On KitKat it sets a translucent status bar. From Lollipop on it clears the translucent
     * flags, lays content out behind the status bar, and draws the status bar transparent.
     */
    void setWindow()
    {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initVersion()
    {
        // The version name from AssetUtils gets a "V" prefix, so a name of 1.2.0 shows as
        // "V1.2.0".
        build_txt = "V" + AssetUtils.getAppVersionName(this);
        splash_version = findViewById(R.id.splash_version);
        splash_version.setText(build_txt);
    }

}

/*
 * Runs a QR scanning screen in which the surface view's lifecycle callbacks start and stop a
 * CameraScanner bound to the viewfinder, which reports decoded text back to onScanResult. Text
 * beginning with "http" is handed to QRResultActivity, and any other text is wrapped in a
 * notification map and delivered to module delegates whose class names appear in the
 * EXTRA_MODULE_PACKAGES extra. Both scan paths finish this activity. The share layout toggles the
 * camera torch through the viewfinder's CameraManager, and its label is set from the torch state
 * when the surface changes.
 */
package hik.business.bbg.appportal.qrcode.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hik.business.bbg.appportal.qrcode.R;
import hik.business.bbg.appportal.login.scan.BUIQRcodeView;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.common.bui.richscan.camera.CameraManager;
import hik.common.bui.richscan.decode.CameraScanner;
import hik.common.ebg.custom.utils.AppLogger;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
        CameraScanner.ScanResultListener {
    private CameraScanner mQRCodeSupport;
    private SurfaceView mSurfaceView;
    private BUIQRcodeView mFinderView;
    private ImageButton mBackBtn;
    private ImageView mShareBtn;
    private LinearLayout mShareLayout;
    private TextView mShareTv;
    private Toast mToast;
    private String mMatchQR;
    private boolean hasParameters = false;

    /**
     * Intent extra keys read in sendQrScanRemoteNotification; callers put them on the launching
     * intent.
     */
    public static final String EXTRA_QECODE_EMPTY = "EXTRA_QECODE_EMPTY";
    public static final String EXTRA_MODULE_PACKAGES = "EXTRA_MODULE_PACKAGES";

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    public static final String QR_RESULT = "QR_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_appportal_qr_code_activity);
        setWindowStatusBarColor(this, R.color.hui_neutral_100);
        initView();
    }

    /**
     * Adds the flag that lets the window draw its own system bar background, then sets the status
     * bar color from the resource id. This runs only on Lollipop and later. Any exception is
     * printed and swallowed, so styling never stops onCreate.
     */
    public void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mFinderView = findViewById(R.id.capture_viewfinder_view);
        mSurfaceView = findViewById(R.id.qr_surface_view);
        mBackBtn = findViewById(R.id.ib_qr_back);
        mShareLayout = findViewById(R.id.ll_share);
        mShareTv = findViewById(R.id.tv_share);
        mShareBtn = findViewById(R.id.bt_share);
        mBackBtn.setOnClickListener(this);
        mSurfaceView.getHolder().addCallback(this);
        mShareLayout.setOnClickListener(this);
        // The scanner shares the viewfinder, and the torch methods below reach the camera through
        // that same viewfinder's CameraManager.
        mQRCodeSupport = new CameraScanner(mFinderView);
        mQRCodeSupport.setScanResultListener(this);
        Intent intent = getIntent();
        if (intent.hasExtra("qrCode")) {
            hasParameters = true;
            mMatchQR = intent.getStringExtra("qrCode");
        } else {
            hasParameters = false;
        }
        Toast.makeText(this, getString(R.string.isms_portal_auto_scan), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onScanResult(String val, byte[] imageDatas) {
        AppLogger.debug("notNullResult 扫码结果: " + val);
        if (val.startsWith("http")) {
            Intent mIntent = new Intent(QRActivity.this, QRResultActivity.class);
            mIntent.putExtra("KEY_QR_RESULT_STR", val);
            startActivity(mIntent);
            finish();
        } else {
            sendQrScanRemoteNotification(val);
            finish();
        }
    }

    /**
     * Builds a fixed module/type_id map that carries the scanned text as "result", and passes it
     * to receiveRemoteNotification on each matching delegate.
     */
    public void sendQrScanRemoteNotification(String val) {
        Map<String, Object> messageInfos = new HashMap<>();
        messageInfos.put("module", "b-bbg-appportal");
        messageInfos.put("type_id", "1001002");
        messageInfos.put("result", val);
        // The default is true, so a missing EXTRA_QECODE_EMPTY extra means no delegate is
        // notified.
        if (!getIntent().getBooleanExtra(EXTRA_QECODE_EMPTY, true)) {
            List<String> subAppList = getIntent().getStringArrayListExtra(EXTRA_MODULE_PACKAGES);
            // Without a package list there is nothing to match against, so nothing is sent.
            if (subAppList == null) {
                return;
            }
            HiModuleManager mModuleManager = HiModuleManager.getInstance();
            List<IHiApplicationDelegate> iHiApplicationDelegateList = mModuleManager.getNewObjectsWithInterface(IHiApplicationDelegate.class);
            // Delegates are matched by their fully qualified runtime class name against the list
            // entries.
            for (IHiApplicationDelegate delegate : iHiApplicationDelegateList) {
                String delegateName = delegate.getClass().getName();
                AppLogger.debug("----getName " + delegate.getClass().getName());
                for (int index = 0; index < subAppList.size(); ++index) {
                    if (delegateName.equals(subAppList.get(index))) {
                        AppLogger.debug("SendQR to com ---- " + delegateName);
                        // The break stops the inner loop after the first match, so each delegate
                        // receives the message at most once, even if its name appears twice in the
                        // list.
                        delegate.receiveRemoteNotification(false, messageInfos);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_qr_back) {
            // Only the back button reports a result code.
            setResult(RESULT_FAILED);
            finish();
        } else if (v.getId() == R.id.ll_share) {
            onSwitchFlashlightClick();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The scanner is started only once the surface exists, and it is stopped in
        // surfaceDestroyed.
        mQRCodeSupport.start(mSurfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        updateShareView();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mQRCodeSupport.stop();
    }

    private void onExceptionClick() {
        CameraManager mCameraManager = mFinderView.getCameraManager();
        mCameraManager.stopPreview();
    }

    /**
     * 开启关闭闪光灯
     */
    private void onSwitchFlashlightClick() {
        CameraManager mCameraManager = mFinderView.getCameraManager();
        if (mCameraManager.isTorchOn()) {
            mCameraManager.turnOffTorch();
        } else {
            mCameraManager.turnOnTorch();
        }
    }

    /**
     * The label names the action the next tap performs: with the torch on it shows the flash-off
     * text, and with the torch off it shows the flash-on text.
     */
    private void updateShareView() {
        CameraManager mCameraManager = mFinderView.getCameraManager();
        if (mCameraManager.isTorchOn()) {
            mShareTv.setText(getString(R.string.isms_portal_flash_off));
        } else {
            mShareTv.setText(getString(R.string.isms_portal_flash_on));
        }
    }

}

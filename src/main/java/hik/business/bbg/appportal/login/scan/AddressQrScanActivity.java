/*
 * Hosts the address QR scan screen. It asks for camera permission through CheckPermission, and
 * only once the grant listener fires does it add a BUIScanCodeView into the scan container. The
 * launch extra read in onCreate decides where a decoded string goes: back to the caller as a
 * result, or forward into LoginSettingActivity. The manual-entry link follows the same split
 * without an address. Permission results must be forwarded to permissionUtil, which is what makes
 * the grant listener run after the system prompt.
 */
package hik.business.bbg.appportal.login.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.login.LoginSettingActivity;
import hik.business.bbg.appportal.utils.CheckPermission;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.hipublic.widget.TitleBar;

/**
 * description: 地址扫码页面
 */
public class AddressQrScanActivity extends Activity {

  /**
   * Boolean extra; true means the caller expects the scanned address back through setResult
   * instead of a new settings screen.
   */
  public static final String EXTRA_FROM_LOGIN_SETTING = "extra_from_login_setting";
  private static final int REQUEST_EXTERNAL_STORAGE = 1;

  FrameLayout mScanLayout;
  //权限工具类
  private CheckPermission permissionUtil;
  private String[] permissions = new String[]{
      android.Manifest.permission.CAMERA
  };

  /**
   * Read once in onCreate and consulted by both the manual link and the scan callback.
   */
  boolean fromLoginSettings = false;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ebg_appportal_activity_qrscan);
    // Alias for the activity, needed inside the anonymous grant listener where this would mean the
    // listener.
    AddressQrScanActivity context = this;
    TitleBar bar = TitleBar.getFromActivity(this)
        .setLeftClickListener((v) -> AddressQrScanActivity.this.finish());
    //需要时填充状态栏
    if (StatusBarUtils.isImmersiveSupported()) {
      bar.fitStatusBar();
    }
    //判断是否是登录设置过来的
    fromLoginSettings = getIntent().getBooleanExtra(EXTRA_FROM_LOGIN_SETTING, false);

    mScanLayout = findViewById(R.id.fl_scan);
    View manualTextView = findViewById(R.id.tv_manual);
    manualTextView.setOnClickListener((v) -> {
      // When launched from login settings, that screen is already beneath this one, so finishing
      // alone returns to it; otherwise it is opened with a null address.
      if (!fromLoginSettings) {
        LoginSettingActivity.start(context, ActivityUtils.isActivityExistsInStack(LoginActivity.class), null);
      }
      finish();
    });

    permissionUtil = new CheckPermission(this);
    permissionUtil.setPermissionGrantListener(new CheckPermission.PermissionGrantListener() {
      @Override
      public void PermissionGrant() {
        // The camera view is created only after permission is granted, so the preview never starts
        // without camera access.
        BUIScanCodeView buiScanCodeView = new BUIScanCodeView(context);
        buiScanCodeView.setCallBack((s) -> {
          if (fromLoginSettings) {
            Intent intent = new Intent();
            // The caller reads the decoded text under this key.
            intent.putExtra("KEY_ADDRESS", s);
            setResult(RESULT_OK, intent);
          } else {
            LoginSettingActivity.start(context, ActivityUtils.isActivityExistsInStack(LoginActivity.class), s);
          }
          finish();
        });
        mScanLayout.addView(buiScanCodeView);
      }
    });
    permissionUtil.shouldShowPermissionRationale(REQUEST_EXTERNAL_STORAGE, permissions);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding here lets CheckPermission call PermissionGrant when the user accepts the system
    // dialog.
    permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onDestroy() {
    permissionUtil = null;
    super.onDestroy();
  }


}

/*
 * Bundles the camera preview surface and the viewfinder overlay into one view and ties the scanner
 * to the surface's lifecycle. CameraScanner is built around the finder view; it is started when
 * the surface is created and stopped when the surface is destroyed. Each decoded string is passed
 * to the CodeCallBack if one is set, and the raw bytes are discarded.
 */
package hik.business.bbg.appportal.login.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import hik.business.bbg.appportal.R;
import hik.common.bui.richscan.decode.CameraScanner;

@Keep
public class BUIScanCodeView extends RelativeLayout implements SurfaceHolder.Callback,
    CameraScanner.ScanResultListener {

  private BUIQRcodeView mFinderView;
  private SurfaceView mSurfaceView;
  private CameraScanner mQRCodeSupport;

  public BUIScanCodeView(Context context) {
    this(context, null);
  }

  public BUIScanCodeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BUIScanCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    //加载显示页面
    addView(
        View.inflate(context, R.layout.ebg_appptortal_layout_richcode_qrcode_content, null));
    // Must run after inflation, since it looks up views from the inflated layout.
    initView();
  }

  private void initView() {
    mFinderView = findViewById(R.id.capture_viewfinder_view);
    mSurfaceView = findViewById(R.id.qr_surface_view);
    mSurfaceView.getHolder().addCallback(this);

    mQRCodeSupport = new CameraScanner(mFinderView);
    mQRCodeSupport.setScanResultListener(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    mQRCodeSupport.start(mSurfaceView);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Any size or format change switches the torch off if it is on; this relies on the scanner
    // having already given the finder view its CameraManager.
    updateShareView();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    mQRCodeSupport.stop();
  }

  @Override
  public void onScanResult(String result, byte[] b) {
    Log.d("BUIRichScan", "扫码结果: " + result);

    // Without a callback the result is only logged.
    if (callBack != null) {
      callBack.callBack(result);
    }
  }

  private void updateShareView() {
    if (mFinderView.getCameraManager().isTorchOn()) {
      mFinderView.getCameraManager().turnOffTorch();
    }
  }

  public void setCallBack(CodeCallBack callBack) {
    this.callBack = callBack;
  }

  private CodeCallBack callBack;

  public interface CodeCallBack {

    void callBack(String codeString);

  }

}

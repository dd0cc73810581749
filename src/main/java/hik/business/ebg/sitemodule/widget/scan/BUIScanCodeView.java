/*
 * Hosts the scanner. It inflates a layout holding a SurfaceView preview and the BUIQRcodeView
 * overlay, and builds a CameraScanner around the overlay. Scanning follows the surface lifecycle:
 * it starts on create and stops on destroy, and the torch is switched off on each surface change.
 * Decoded text arrives in onScanResult and goes to the ScanCallback set with setCallBack. Without
 * a callback, the result is only logged.
 */
package hik.business.ebg.sitemodule.widget.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import hik.business.ebg.sitemodule.R;
import hik.common.bui.richscan.decode.CameraScanner;

/**
 * 功能描述：扫码
 */

@Keep
public class BUIScanCodeView extends RelativeLayout implements SurfaceHolder.Callback, CameraScanner.ScanResultListener {

    private CameraScanner mQRCodeSupport;
    private SurfaceView mSurfaceView;
    private BUIQRcodeView mFinderView;
    private ScanCallback callBack;

    public BUIScanCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BUIScanCodeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addView(inflate(context, R.layout.site_layout_richcode_qrcode_content, null));
        initView();
    }

    private void initView() {
        // Both ids must exist in the inflated layout, or initView fails on the null surface view.
        mFinderView = findViewById(R.id.capture_viewfinder_view);
        mSurfaceView = findViewById(R.id.qr_surface_view);
        mSurfaceView.getHolder().addCallback(this);
        //初始化扫码器
        mQRCodeSupport = new CameraScanner(mFinderView);
        //初始化扫码接口
        mQRCodeSupport.setScanResultListener(BUIScanCodeView.this);

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The preview can start only once the surface exists, which is why start is tied to this
        // callback.
        mQRCodeSupport.start(mSurfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        updateShareView();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        mQRCodeSupport.stop();
    }

    @Override
    public void onScanResult(String result, byte[] source) {
        Log.d("BUIRichScan", "扫码结果: " + result);
        if (callBack != null) {
            callBack.onResult(result);
        }
    }

    private void updateShareView() {
        // Reads the overlay's camera manager, so it must be set before the first surface change.
        if (mFinderView.getCameraManager().isTorchOn()) {
            mFinderView.getCameraManager().turnOffTorch();
        }
    }

    public void setCallBack(ScanCallback scanCallback) {
        this.callBack = scanCallback;
    }

    /**
     * This is separate from the richscan ScanCallback that the overlay implements, and it only
     * delivers the decoded text.
     */
    public interface ScanCallback {
        void onResult(String content);
    }
}

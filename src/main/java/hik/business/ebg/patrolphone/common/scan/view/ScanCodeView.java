/*
 * A compound view that inflates the scan layout and ties its SurfaceView's lifecycle to
 * QrCodeSupport: scanning starts when the surface is created and stops when it is destroyed. A
 * button toggles the torch through the CameraManager2 that QrCodeSupport gave the overlay on
 * start. Scanned text goes to the ScanCodeCallBack together with the Activity passed to
 * setOnScanCodeCallBack.
 */
package hik.business.ebg.patrolphone.common.scan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.scan.decode.QrCodeSupport;

@Keep
public class ScanCodeView extends RelativeLayout implements SurfaceHolder.Callback, View.OnClickListener, QrCodeSupport.ScanResultListener {
    private QRcodeView mFinderView;
    private SurfaceView mSurfaceView;
    private ImageView mIvFlashLight;

    private QrCodeSupport mQRCodeSupport;

    private ScanCodeCallBack scanCodeCallBack;
    private Activity mActivity;
    private String qrcode;

    public ScanCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.ebg_patrolcommon_qrcode_content, null);
        addView(view);

        // initView runs after addView, so findViewById on this layout can reach the inflated
        // children.
        initView(view);
    }

    private void initView(View view) {
        mFinderView = (QRcodeView) findViewById(R.id.capture_viewfinder_view);

        mSurfaceView = (SurfaceView) findViewById(R.id.qr_surface_view);
        mSurfaceView.getHolder().addCallback(this);

        /**
         * 开关闪光灯
         */
        mIvFlashLight = (ImageView) findViewById(R.id.bt_share);
        mIvFlashLight.setOnClickListener(this);

        mQRCodeSupport = new QrCodeSupport(mFinderView);
        mQRCodeSupport.setScanResultListener(this);
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Scanning only begins once the surface exists, because the camera needs the holder.
        mQRCodeSupport.start(mSurfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Any change to the surface switches off a lit torch.
        updateShareView();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        mQRCodeSupport.stop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_share) {
            onSwitchFlashlightClick();
        }
    }

    @Override
    public void onScanResult(String result, byte[] bytes) {
        qrcode = result;
        // setOnScanCodeCallBack must be called before a code is read, since the callback is used
        // without a null check. The image bytes are not passed on.
        scanCodeCallBack.onCodeScanned(mActivity, result);
    }

    private void onSwitchFlashlightClick() {
        // Needs the camera manager that start creates, so it only works after surfaceCreated. The
        // button's selected state mirrors the torch.
        if (mFinderView.getCameraManager().isTorchOn()) {
            mFinderView.getCameraManager().turnOffTorch();
            mIvFlashLight.setSelected(false);
        } else {
            mIvFlashLight.setSelected(true);
            // Switching on stops the preview before lighting the torch.
            mFinderView.getCameraManager().stopPreview();
            mFinderView.getCameraManager().setTorch(true);
        }
    }

    private void updateShareView() {
        if (mFinderView.getCameraManager().isTorchOn()) {
            mFinderView.getCameraManager().turnOffTorch();
        }
    }


    public void setOnScanCodeCallBack(Activity activity, ScanCodeCallBack scanCodeCallBack) {
        this.mActivity = activity;
        this.scanCodeCallBack = scanCodeCallBack;
    }


    public interface ScanCodeCallBack {
        void onCodeScanned(Activity activity, String code);
    }

}

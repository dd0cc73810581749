/*
 * Builds a scan screen by inflating a layout with a camera surface and a finder view, then laying
 * a back arrow over the top start corner and a hidden tip text over the bottom centre. The surface
 * holder's lifecycle drives the decoder: QrCodeSupport starts on the surface when it is created
 * and stops when it is destroyed. Each decoded text goes to the one registered ScanCodeCallback,
 * and the host calls reDecode to request another frame when it wants a further result.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.scan.decode.QrCodeSupport;
import hik.business.ebg.patrolphone.common.scan.view.QRcodeView;

/**
 * 打卡/绑定用扫码视图：相机预览、取景框、返回键与提示文字；识别到内容回调 onResult，
 * 需要继续识别时调用 reDecode
 */
public class CheckPointScanCodeView extends FrameLayout implements SurfaceHolder.Callback,
        QrCodeSupport.ScanResultListener {

    public interface ScanCodeCallback {
        void onResult(String result);
    }

    /**
     * Public so the host can attach its own click handler; this view sets no listener on it.
     */
    public ImageView ivBack;
    /**
     * Starts as GONE; setTips changes only its text, so the host must make it visible itself.
     */
    public TextView tv_tips;
    private final SurfaceView surfaceView;
    private final QrCodeSupport qrCodeSupport;
    private ScanCodeCallback callback;

    public CheckPointScanCodeView(Context context) {
        this(context, null);
    }

    public CheckPointScanCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View content = View.inflate(context, R.layout.ebg_patrolcommon_qrcode_content, null);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView = content.findViewById(R.id.qr_surface_view);
        // Registering the view as the holder's callback is what ties decoder start and stop to the
        // surface; nothing else in this class starts the decoder.
        surfaceView.getHolder().addCallback(this);
        QRcodeView finderView = content.findViewById(R.id.capture_viewfinder_view);
        // The finder view goes to the single QrCodeSupport made here, which the view keeps for its
        // whole life.
        qrCodeSupport = new QrCodeSupport(finderView);
        qrCodeSupport.setScanResultListener(this);
        ivBack = new ImageView(context);
        ivBack.setImageResource(R.mipmap.patrolphone_oprate_arrow_down);
        ivBack.setContentDescription(context.getString(R.string.patrolphone_cancel));
        addView(ivBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        tv_tips = new TextView(context);
        tv_tips.setTextColor(Color.WHITE);
        tv_tips.setText(R.string.patrolphone_please_lock_at_qrcode);
        tv_tips.setVisibility(GONE);
        addView(tv_tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnScanCodeCallBack(ScanCodeCallback callback) {
        this.callback = callback;
    }

    public void setTips(String tips) {
        // A null text is ignored, leaving the current tip in place (at first the string resource
        // set in the constructor).
        if (tips != null) {
            tv_tips.setText(tips);
        }
    }

    /**
     * 继续识别下一帧
     */
    public void reDecode() {
        qrCodeSupport.requestNextFrame();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs each time the surface is created, so decoding starts again whenever a new surface
        // appears.
        qrCodeSupport.start(surfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping here keeps the decoder off a surface that no longer exists; a later
        // surfaceCreated restarts it.
        qrCodeSupport.stop();
    }

    @Override
    public void onScanResult(String result, byte[] bytes) {
        // With no callback registered the result is dropped, and the raw bytes are never passed on
        // in either case.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}

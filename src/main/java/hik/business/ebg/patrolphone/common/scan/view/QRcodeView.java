/*
 * Draws the scan overlay above the camera preview. Once a CameraManager2 is supplied, each onDraw
 * darkens everything outside the manager's framing rectangle and draws four corner bitmaps. It
 * then draws a scan-line bitmap sliding down the frame and optional tip text below it. Finally it
 * schedules a redraw of the frame area 10 ms later so the line animates. As the
 * CameraManagerCallback given to the decoder it receives candidate points but ignores them.
 */
package hik.business.ebg.patrolphone.common.scan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import com.google.zxing.ResultPoint;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.scan.camera.CameraManager2;

/**
 * 扫描二维码
 */

@Keep
public class QRcodeView extends View implements CameraManagerCallback {
    private static final int OPAQUE = 0xFF;
    /**
     * 画笔
     */
    private Paint paint;
    private final int maskColor;
    /**
     * 四个角和扫描线的图片
     */
    private Bitmap mCornerTopLeft, mCornerTopRight, mCornerBottomLeft, mCornerBottomRight, mScanLexer;

    /**
     * Corner inset in pixels, which is zero here, so the corners sit flush with the frame edges.
     */
    private int CORNER_PADDING;
    /**
     * Scan-line thickness and side inset in pixels. They are static, so each constructed view
     * rewrites them for all instances.
     */
    private static int MIDDLE_LINE_WIDTH, MIDDLE_LINE_PADDING;

    /**
     * 可能的结果点
     */
    private static final int MAX_RESULT_POINTS = 20;

    private Context mContext;

    /**
     * The slide bounds are captured from the first frame drawn, and later changes to the framing
     * rectangle do not move slideBottom.
     */
    private boolean isFirst = true;
    private int slideTop;
    private int slideBottom;
    private static final long ANIMATION_DELAY = 10L;

    // 相机管理器
    private CameraManager2 cameraManager;

    /**
     * 二维码扫描的提示语
     */
    private String tips;

    public QRcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // dip2px(0) is (int)(0*density+0.5), which is 0.
        CORNER_PADDING = dip2px(mContext, 0);
        MIDDLE_LINE_PADDING = dip2px(mContext, 10);
        MIDDLE_LINE_WIDTH = dip2px(mContext, 10);
        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Resources resources = getResources();
        // An ARGB colour with partial alpha, so the preview stays visible through the darkened
        // mask.
        maskColor = 0xaa252525;
        // 这里初始化四个角的 Bitmap
        mCornerTopLeft = BitmapFactory.decodeResource(resources, R.mipmap.ebg_common_tleft);
        mCornerTopRight = BitmapFactory.decodeResource(getResources(), R.mipmap.ebg_common_tright);
        mCornerBottomLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.ebg_common_bleft);
        mCornerBottomRight = BitmapFactory.decodeResource(getResources(), R.mipmap.ebg_common_bright);
        // The scan-line bitmap is taken from a BitmapDrawable and is scaled into lineRect each
        // time it is drawn.
        mScanLexer = ((BitmapDrawable)getResources().getDrawable(R.mipmap.ebg_common_saomiao)).getBitmap();
    }



    /**
     * 绘制取景器
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setCameraManager has been called, or while the manager has no
        // framing rectangle.
        if (cameraManager == null) {
            return; // 还没初始化好相机
        }

        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }

        drawCover(canvas, frame);

        drawEdges(canvas, frame);

        drawScanLaxer(canvas, frame);

        drawTips(canvas, frame);

        // Only the frame area is invalidated. The mask and tips outside it do not change between
        // frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 画移动条
     */
    private void drawScanLaxer(Canvas canvas, Rect frame) {
        if (isFirst) {
            isFirst = false;
            slideTop = frame.top;
            slideBottom = frame.bottom;
        }

        // The line moves down 5 px per draw. With a frame from top 200 to bottom 700, it wraps
        // back to the top after 100 draws.
        slideTop += SPEED_DISTANCE;

        // Wraps once the line's top reaches the bottom captured on the first draw.
        if (slideTop >= slideBottom) {
            slideTop = frame.top;
        }

        Rect lineRect = new Rect();
        lineRect.left = frame.left + MIDDLE_LINE_PADDING;
        lineRect.right = frame.right - MIDDLE_LINE_PADDING;
        lineRect.top = slideTop;
        lineRect.bottom = slideTop + MIDDLE_LINE_WIDTH;
        // A null source rectangle draws the whole bitmap stretched to MIDDLE_LINE_WIDTH tall,
        // inset MIDDLE_LINE_PADDING on each side.
        canvas.drawBitmap(mScanLexer, null, lineRect, paint);
    }


    /**
     * 画边框外的区域
     *
     * @param canvas 画布
     * @param frame  扫码框
     */
    private void drawCover(Canvas canvas, Rect frame) {
        // 获取画布的宽和高
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setColor(maskColor);
        // Four bands, full-width above and below plus strips to the left and right, cover
        // everything but the frame without overlapping.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
    }

    /**
     * 画边框
     */
    private void drawEdges(Canvas canvas, Rect frame) {
        paint.setColor(Color.WHITE);
        // Restores full alpha after drawCover's translucent colour, because the paint's alpha also
        // applies to the bitmaps drawn below.
        paint.setAlpha(OPAQUE);
        canvas.drawBitmap(mCornerTopLeft, frame.left + CORNER_PADDING, frame.top + CORNER_PADDING, paint);
        // The right-hand corners are shifted left by their own width so they stay inside the
        // frame.
        canvas.drawBitmap(mCornerTopRight, frame.right - CORNER_PADDING - mCornerTopRight.getWidth(), frame.top + CORNER_PADDING, paint);
        // The bottom corners are placed inside the frame using their height, then moved 2 px down.
        canvas.drawBitmap(mCornerBottomLeft, frame.left + CORNER_PADDING, frame.bottom - CORNER_PADDING - mCornerBottomLeft.getHeight() +2 , paint);
        canvas.drawBitmap(mCornerBottomRight, frame.right - CORNER_PADDING - mCornerBottomRight.getWidth(), frame.bottom - CORNER_PADDING - mCornerBottomRight.getHeight() +2 , paint);
    }

    /**
     * 画小提示语
     */
    private void drawTips(Canvas canvas, Rect frame) {
        if (this.tips != null) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dip2px(mContext, 14f));
            // The text is centred on the frame, with its baseline 24 dp below the frame's bottom.
            canvas.drawText(this.tips, frame.centerX(), frame.bottom + dip2px(mContext, 24), paint);
        }
    }


    public int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounded to nearest. At density 2.75, 10 dp gives (int)(27.5+0.5)
        // = 28.
        return (int) (dip * scale + 0.5f);
    }

    @Override
    public void setCameraManager(CameraManager2 cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {

    }

    public CameraManager2 getCameraManager() {
        return cameraManager;
    }

    private static final int SPEED_DISTANCE = 5;

    public void setTips(String tips) {
        this.tips = tips;
    }
}

/*
 * Draws the scan overlay over a camera preview: a scan-line bitmap that steps down the framing
 * rectangle and a hint text below it, plus a flashlight image and label added as child views. The
 * framing rectangle comes from the CameraManager passed to setCameraManager. Until that is set and
 * returns a rectangle, onLayout and onDraw do nothing. onDraw asks for another draw of the framing
 * rectangle every ANIMATION_DELAY ms, and those repeated draws animate the scan line.
 */
package hik.business.ebg.sitemodule.widget.scan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;

import hik.business.ebg.sitemodule.R;
import hik.common.bui.richscan.camera.CameraManager;
import hik.common.bui.richscan.decode.ScanCallback;

/**
 * 描述： 二维条形码的扫描绘制层
 */

@Keep
class BUIQRcodeView extends ViewGroup implements ScanCallback {

    private final static String TAG = "QRcodeView";

    /**
     * 四个边角的内边距
     */
    private int CORNER_PADDING;
    /**
     * 画笔对象
     */
    private Paint paint;
    /**
     * 刷新界面的时间
     */
    private static final long ANIMATION_DELAY = 10L;
    /**
     * 中间扫描提示线的padding距离
     */
    private static int MIDDLE_LINE_PADDING;
    /**
     * 扫描线的宽度
     */
    private static int MIDDLE_LINE_WIDTH;
    /**
     * 中间那条线每次刷新移动的距离
     */
    private static final int SPEED_DISTANCE = 5;
    /**
     * 遮盖层的颜色
     */
    private final int maskColor;
    /**
     * 四个边角的图片
     */
    private Bitmap mCornerTopLeft;
    private Bitmap mCornerTopRight;
    private Bitmap mCornerBottomLeft;
    private Bitmap mCornerBottomRight;

    /**
     * Added first, so it is child 0, the view onLayout places right under the frame.
     */
    private ImageView mIvLight;
    private TextView mTvLight;
    /**
     * 中间滑动线的最顶端位置
     */
    private int slideTop;
    /**
     * 中间滑动线的最底端位置
     */
    private int slideBottom;
    /**
     * 扫描线图片
     */
    private Bitmap mScanLexer;
    /**
     * 第一次绘制扫描区
     */
    private boolean isFirst = true;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 扫码管理
     */
    private CameraManager cameraManager;

    /**
     * The bitmaps and child views are created once here, and each draw reuses them.
     */
    public BUIQRcodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // ViewGroups skip onDraw by default. Without this call, the scan line and tips would never
        // be drawn.
        setWillNotDraw(false);

        mContext = context;

        //将dp转换成像素
        this.CORNER_PADDING = dip2px(context, 0);
        //中间那条线padding
        this.MIDDLE_LINE_PADDING = dip2px(context, 10);
        //中间那条线的宽度
        this.MIDDLE_LINE_WIDTH = dip2px(context, 10);
        //画笔对象
        this.paint = new Paint(1);
        Resources resources = this.getResources();
        this.maskColor = 0xaa252525;
        //四个边角对应的图片
        this.mCornerTopLeft = BitmapFactory.decodeResource(resources, R.mipmap.bui_richcode_tleft);
        this.mCornerTopRight = BitmapFactory.decodeResource(resources, R.mipmap.bui_richcode_tright);
        this.mCornerBottomLeft = BitmapFactory.decodeResource(resources, R.mipmap.bui_richcode_bleft);
        this.mCornerBottomRight = BitmapFactory.decodeResource(resources, R.mipmap.bui_richcode_bright);
        // The cast requires this resource to be a bitmap drawable; any other type throws
        // ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.bui_richcode_saomiao);

        mScanLexer = bitmapDrawable.getBitmap();

        //闪光灯开关的图片（在中下部）
        mIvLight = new ImageView(mContext);
        mIvLight.setImageResource(R.drawable.bui_richscan_qrcode_flashlight_btn_bacg);
        mIvLight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onSwitchFlashlightClick();
            }
        });
        // Must be added before mTvLight, because onLayout treats getChildAt(0) as the flashlight
        // image.
        addView(mIvLight);

        mTvLight = new TextView(mContext);
        mTvLight.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_f));
        mTvLight.setTextSize(12);
        mTvLight.setText("轻触照亮");
        addView(mTvLight);
    }

    private void onSwitchFlashlightClick() {
        // Reads the torch state from the camera manager, so a tap before setCameraManager throws a
        // NullPointerException. The selected state and the label text follow the new torch state.
        if (getCameraManager().isTorchOn()) {
            getCameraManager().turnOffTorch();
            mIvLight.setSelected(false);
            mTvLight.setText("轻触照亮");
        } else {
            mIvLight.setSelected(true);
            mTvLight.setText("轻触关闭");
            getCameraManager().turnOnTorch();
            getCameraManager().setTorch(true);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measureChildren gives both child views the measured sizes that onLayout reads.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        // Children are positioned only once a camera manager and framing rect exist; before that
        // they are not placed.
        if (getChildCount() > 0) {
            //可以根据实际情况对子View进行布局
            if (cameraManager == null) {
                return;
            }
            Rect rect = cameraManager.getFramingRect();
            View view = getChildAt(0);
            if (view == null || rect == null) {
                return;
            }

            // Example at density 3: with a frame centerX of 540 and an image 100 px wide, the
            // image spans x 490 to 590, and its top sits 60 px (20dp) below rect.bottom.
            int childHeight = view.getMeasuredHeight();
            int childWidth = view.getMeasuredWidth();

            /**
             * 布局第一个子view到矩形框视图的正下方居中显示
             */

            view.layout(rect.centerX() - (childWidth / 2),
                    rect.bottom + (dip2px(getContext(), 20)),
                    rect.centerX() + (childWidth / 2),
                    rect.bottom + childHeight + (dip2px(getContext(), 20)));


                /*
                 * 布局闪光灯提示文本view到第一个子view的正下方居中显示
                 */
            int width = mTvLight.getMeasuredWidth();
            int height = mTvLight.getMeasuredHeight();
            // The label goes 30dp below rect.bottom plus the image height, which leaves a 10dp gap
            // under the image, and it is centered on the same x.
            mTvLight.layout(rect.centerX() - (width / 2),
                    rect.bottom + childHeight + (dip2px(getContext(), 30)),
                    rect.centerX() + (width / 2),
                    (rect.bottom) + childHeight + (dip2px(getContext(), 30)) + height);

        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (cameraManager == null) {
            return;
        }
        //中间的扫描区域
        Rect mFramingRect = cameraManager.getFramingRect();

        if (mFramingRect == null) {
            return;
        }
        //绘制扫描线
        drawScanLaxer(canvas, mFramingRect);

        // The delayed invalidate below covers only the framing rectangle and triggers the next
        // draw, which moves the scan line on by SPEED_DISTANCE.
        drawTips(canvas, mFramingRect);
        //只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(ANIMATION_DELAY, mFramingRect.left, mFramingRect.top, mFramingRect.right, mFramingRect.bottom);
    }


    /**
     * 绘制移动扫描线
     *
     * @param canvas 画布
     * @param rect   矩形
     */
    private void drawScanLaxer(Canvas canvas, Rect rect) {

        // The sweep bounds are taken from the first rectangle drawn, and slideBottom keeps that
        // first rect.bottom afterwards.
        if (isFirst) {
            //初始值为最顶端
            isFirst = false;
            slideTop = rect.top;
            slideBottom = rect.bottom;
        }

        //每次刷新界面，中间的线往下移动SPEED_DISTANCE
        slideTop += SPEED_DISTANCE;
        // Example: with top 100 and bottom 400, slideTop goes 105, 110 and so on, and on reaching
        // 400 it returns to 100, so one sweep takes 60 draws.
        if (slideTop >= slideBottom) {
            //扫描结束，回到最顶端，循环扫描
            slideTop = rect.top;
        }
        Rect mRect = new Rect();
        mRect.left = rect.left + MIDDLE_LINE_PADDING;
        mRect.right = rect.right - MIDDLE_LINE_PADDING;
        mRect.top = slideTop;
        mRect.bottom = slideTop + MIDDLE_LINE_WIDTH;
        // A null source rect draws the whole scan-line bitmap scaled into mRect, which is
        // MIDDLE_LINE_WIDTH tall and inset by MIDDLE_LINE_PADDING on each side.
        canvas.drawBitmap(mScanLexer, null, mRect, paint);
    }


    /**
     * 画遮盖层，并且动态修改遮盖范围
     */
    private void drawCover(Canvas canvas, Rect rect) {
        // The four rectangles tile everything outside the frame without overlap. The top and
        // bottom bands span the full width, and the side bands cover only the frame's height.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        //设置遮盖层颜色
        paint.setColor(maskColor);
        //画出扫描框外面的阴影部分，共四个部分

        //扫描框的上面到屏幕上面的部分
        canvas.drawRect(0, 0, width, rect.top, paint);
        //扫描框的左边面到屏幕左边的部分
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
        //扫描框的右边面到屏幕右边的部分
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, paint);
        //扫描框的下面到屏幕下面的部分
        canvas.drawRect(0, rect.bottom, width, height, paint);
    }


    /**
     * 绘制四个边角
     */
    private void drawEdges(Canvas canvas, Rect rect) {
        // Corners are inset by CORNER_PADDING. The right and bottom ones are shifted back by their
        // bitmap size so they sit inside the frame, and the bottom ones move down 2 px.
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(255);

        //左上角
        canvas.drawBitmap(mCornerTopLeft, rect.left + CORNER_PADDING, rect.top + CORNER_PADDING, paint);
        //右上角
        canvas.drawBitmap(mCornerTopRight, (rect.right - CORNER_PADDING) - mCornerTopRight.getWidth(), rect.top + CORNER_PADDING, paint);
        //左下角
        canvas.drawBitmap(mCornerBottomLeft, rect.left + CORNER_PADDING, (rect.bottom - CORNER_PADDING) - mCornerBottomLeft.getHeight() + 2, paint);
        //右下角
        canvas.drawBitmap(mCornerBottomRight, (rect.right - CORNER_PADDING) - mCornerBottomRight.getWidth(), (rect.bottom - CORNER_PADDING) - mCornerBottomRight.getHeight() + 2, paint);

    }

    /**
     * 绘制闪光灯开关
     */
    private void drawLightSwitch(Canvas canvas, Rect rect) {
        // Decodes the bitmap again on every call, then centers it 24dp below the frame.
        Bitmap switchBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bui_richcode_open_light);
        canvas.drawBitmap(switchBitmap, rect.centerX() - switchBitmap.getWidth() / 2, rect.bottom + dip2px(mContext, 24), paint);

    }

    /**
     * 绘制提示文本
     */
    private void drawTips(Canvas canvas, Rect rect) {
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dip2px(mContext, 14));
        // The text is centered on the frame's x. Its baseline sits below the frame by the image
        // and label heights plus 60dp, and those heights read 0 before the first layout.
        canvas.drawText("放入框内，自动扫描", rect.centerX(), rect.bottom + mIvLight.getHeight() + mTvLight.getHeight() + dip2px(mContext, 60), paint);
    }

    /**
     * Intentionally empty: possible result points are not drawn.
     */
    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {

    }

    /**
     * 将dp转化为px
     *
     * @param context 上下文
     * @param dipValue dp大小
     * @return px
     */
    public int dip2px(Context context, float dipValue) {
        // Adding 0.5 rounds to the nearest pixel. Example: 10dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // Requests a new layout so onLayout can now place the children against the framing rect.
        requestLayout();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

}

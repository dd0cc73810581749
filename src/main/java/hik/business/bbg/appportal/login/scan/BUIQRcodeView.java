/*
 * Draws the viewfinder overlay for the scanner and hosts the flashlight toggle. The scanning
 * library hands it a CameraManager through setCameraManager. Until then, onLayout leaves the
 * children unplaced and onDraw draws nothing, because both depend on the camera's framing rect.
 * Once it is set, onDraw paints a scan line that slides down the frame and a tip below it, then
 * schedules another redraw after ANIMATION_DELAY, which drives the animation. The flashlight icon
 * and its label are the two child views; they are stacked under the frame and toggle the torch
 * through the same CameraManager.
 */
package hik.business.bbg.appportal.login.scan;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;

import hik.business.bbg.appportal.R;
import hik.common.bui.richscan.camera.CameraManager;
import hik.common.bui.richscan.decode.ScanCallback;

/**
 * 二维码扫描取景框View
 */
@Keep
public class BUIQRcodeView extends ViewGroup implements ScanCallback {

  private static final String TAG = "QRcodeView";

  //最多结果数量
  private static final int MAX_RESULT_POINTS = 20;
  //不透明
  private static final int OPAQUE = 0xFF;
  //速度
  private static final int SPEED_DISTANCE = 5;
  //刷新时间
  private static final long ANIMATION_DELAY = 10L;
  //中间线的padding值
  private static int MIDDLE_LINE_PADDING;
  //中间线的宽度
  private static int MIDDLE_LINE_WIDTH;
  //四个边角的padding值
  private int CORNER_PADDING;
  //paint
  private Paint paint;
  //闪光灯开关图片
  private ImageView mIvLight;
  private TextView mTvLight;
  //遮罩颜色
  private final int maskColor;
  //扫描线
  private Bitmap mScanLexer;
  //四个边角对应的图片
  private Bitmap mCornerTopLeft;
  private Bitmap mCornerTopRight;
  private Bitmap mCornerBottomLeft;
  private Bitmap mCornerBottomRight;
  //摄像头管理类
  private CameraManager cameraManager;

  /**
   * Top edge of the moving scan line and the limit at which it wraps; both are captured from the
   * framing rect on the first draw only.
   */
  private int slideTop = 0;

  private int slideBottom = 0;

  /**
   * Guards that one-time capture in drawScanLaxer, so later changes to the framing rect do not
   * move the sliding range.
   */
  private boolean isFirst = true;

  private Context mContext;

  public BUIQRcodeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    //ViewGroup默认不调用onDraw，扫描线和提示文字画在onDraw里
    setWillNotDraw(false);

    // Sizes are converted from dp once here so that drawing works in pixels.
    CORNER_PADDING = dip2px(context, 0);
    MIDDLE_LINE_PADDING = dip2px(context, 10);
    MIDDLE_LINE_WIDTH = dip2px(context, 10);

    //一些初始化
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Resources resources = getResources();
    maskColor = 0xaa252525;

    //四个边角
    mCornerTopLeft = BitmapFactory.decodeResource(resources, R.mipmap.bui_richcode_tleft);
    mCornerTopRight = BitmapFactory.decodeResource(resources, R.mipmap.bui_richcode_tright);
    mCornerBottomLeft = BitmapFactory.decodeResource(resources, R.mipmap.bui_richcode_bleft);
    mCornerBottomRight = BitmapFactory.decodeResource(resources, R.mipmap.bui_richcode_bright);

    //扫描线
    mScanLexer = ((BitmapDrawable) getResources().getDrawable(
        R.mipmap.bui_richcode_saomiao)).getBitmap();

    //闪光灯图片
    mIvLight = new ImageView(context);
    mIvLight.setImageResource(R.drawable.bui_richscan_qrcode_flashlight_btn_bacg);
    mIvLight.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onSwitchFlashlightClick();
      }
    });
    // Added first so it is child 0, which onLayout positions as the icon.
    addView(mIvLight);

    mTvLight = new TextView(context);
    mTvLight.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_f));
    mTvLight.setTextSize(12);
    mTvLight.setText("轻触照亮");
    // The label is child 1; onLayout places it through mTvLight directly.
    addView(mTvLight);
  }

  /**
   * 切换闪光灯
   */
  private void onSwitchFlashlightClick() {
    // Needs a non-null CameraManager. It toggles from the camera's own torch state, and the icon's
    // selected flag and the label text follow that state.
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
    // Children must be measured here because onLayout reads their measured sizes.
    measureChildren(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // With no CameraManager there is no framing rect to anchor the children to, so they stay
    // unplaced until setCameraManager requests a new layout.
    if (getChildCount() > 0 && cameraManager == null) {
      return;
    }

    if (getChildCount() > 0) {
      Rect mRect = cameraManager.getFramingRect();
      View childAt = getChildAt(0);
      int childMeasuredHeight = childAt.getMeasuredHeight();
      int childMeasuredWidth = childAt.getMeasuredWidth();
      // The icon is centered on the frame, 20dp below its bottom, and the label sits 10dp under
      // the icon. Example at density 3 with frame bottom 800 and a 60px icon: the icon spans 860
      // to 920 and the label starts at 950.
      childAt.layout(mRect.centerX() - childMeasuredWidth / 2,
          mRect.bottom + dip2px(getContext(), 20),
          mRect.centerX() + childMeasuredWidth / 2,
          mRect.bottom + childMeasuredHeight + dip2px(getContext(), 20));

      int textWidth = mTvLight.getMeasuredWidth();
      int textHeight = mTvLight.getMeasuredHeight();

      mTvLight.layout(mRect.centerX() - textWidth / 2,
          mRect.bottom + childMeasuredHeight + dip2px(getContext(), 30),
          mRect.centerX() + textWidth / 2,
          mRect.bottom + childMeasuredHeight + dip2px(getContext(), 30) + textHeight);
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    //设置没有初始化的情况下不作画
    if (cameraManager == null) {
      return;
    }
    //扫描框
    Rect frame = cameraManager.getFramingRect();
    if (frame == null) {
      return;
    }

    drawScanLaxer(canvas, frame);

    drawTips(canvas, frame);

    // Invalidating only the frame rectangle after the delay calls onDraw again, and each pass
    // advances the scan line.
    postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
  }

  /**
   * 绘制移动的扫描线
   */
  private void drawScanLaxer(Canvas canvas, Rect frame) {
    // 初始化中间线滑动的最上边和最下边
    if (isFirst) {
      isFirst = false;
      slideTop = frame.top;
      slideBottom = frame.bottom;
    }

    // 绘制中间的线,每次刷新界面，中间的线往下移动SPEED_DISTANCE
    slideTop += SPEED_DISTANCE;
    if (slideTop >= slideBottom) {
      slideTop = frame.top;
    }

    Rect lineRect = new Rect();
    // The line is inset MIDDLE_LINE_PADDING on both sides and is MIDDLE_LINE_WIDTH tall; the
    // bitmap is stretched to fill that rect.
    lineRect.left = frame.left + MIDDLE_LINE_PADDING;
    lineRect.right = frame.right - MIDDLE_LINE_PADDING;
    lineRect.top = slideTop;
    lineRect.bottom = slideTop + MIDDLE_LINE_WIDTH;
    canvas.drawBitmap(mScanLexer, null, lineRect, paint);
  }

  /**
   * 遮罩扫码区域意外的部分
   */
  private void drawCover(Canvas canvas, Rect frame) {
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    paint.setColor(maskColor);
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
    canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
    canvas.drawRect(0, frame.bottom, width, height, paint);
  }

  /**
   * 取景框四个边角
   */
  private void drawEdges(Canvas canvas, Rect frame) {
    paint.setColor(Color.WHITE);
    paint.setAlpha(OPAQUE);
    canvas.drawBitmap(mCornerTopLeft, frame.left + CORNER_PADDING, frame.top + CORNER_PADDING,
        paint);
    canvas.drawBitmap(mCornerTopRight,
        frame.right - CORNER_PADDING - mCornerTopRight.getWidth(),
        frame.top + CORNER_PADDING,
        paint);
    canvas.drawBitmap(mCornerBottomLeft,
        frame.left + CORNER_PADDING,
        frame.bottom - CORNER_PADDING - mCornerBottomLeft.getHeight() + 2,
        paint);
    canvas.drawBitmap(mCornerBottomRight,
        frame.right - CORNER_PADDING - mCornerBottomRight.getWidth(),
        frame.bottom - CORNER_PADDING - mCornerBottomRight.getHeight() + 2,
        paint);
  }

  /**
   * 取景框下方的闪光灯
   */
  private void drawLightSwitch(Canvas canvas, Rect frame) {
    Bitmap mOpenLight = BitmapFactory.decodeResource(getResources(),
        R.mipmap.bui_richcode_open_light);
    canvas.drawBitmap(
        mOpenLight,
        frame.centerX() - mOpenLight.getWidth() / 2,
        frame.bottom + dip2px(mContext, 24),
        paint);
  }

  /**
   * 取景框下方提示文字
   */
  private void drawTips(Canvas canvas, Rect frame) {
    paint.setColor(Color.WHITE);
    // Center alignment makes frame.centerX() the middle of the drawn text.
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(dip2px(mContext, 14));
    // The baseline lies below the icon and label heights plus 60dp. Because onLayout puts the
    // label top 30dp past the icon height, this places the baseline 30dp under the label's bottom.
    canvas.drawText(getContext().getString(R.string.bbg_appportal_address_qr_tips),
        frame.centerX(), frame.bottom + mIvLight.getHeight() + mTvLight.getHeight()
            + dip2px(mContext, 60), paint);
  }

  /**
   * 根据手机的分辨率将dp转化为px
   */
  public int dip2px(Context context, float dpValue) {
    // Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint resultPoint) {
    //do nothing
  }

  @Override
  public void setCameraManager(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
    // Re-layout places the flashlight children now that the framing rect is available.
    requestLayout();
  }

  public CameraManager getCameraManager() {
    return cameraManager;
  }

}

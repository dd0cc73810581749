/*
 * Draws a joystick-style pan/tilt pad: a dot view follows the finger inside a circle, and the drag
 * offset becomes one of four or eight directions. onTouchEvent starts and ends a drag,
 * moveTouchView places the dot and measures the offset, the dispatch methods pick a direction, and
 * updateDirection tells the listener and swaps the background and arrow images. The current
 * direction is the only state kept between drags. Releasing or cancelling the touch returns the
 * dot to its layout position and the direction to CENTER. Each image comes from an XML attribute
 * and falls back to a bundled resource.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.gxlog.GLog;

import hik.business.ebg.video.R;

public class PTZView extends RelativeLayout {

  //标识当前是否手指拖拽
  private boolean touching = false;
  //是否响应点击事件
  private boolean fromFingerWithClick = false;
  //当前方向
  private Direction direction = Direction.CENTER;

  //中间背景
  private int centerBackground;
  //上下左右背景
  private int centerBackgroundLeftHighlight;
  private int centerBackgroundRightHighlight;
  private int centerBackgroundUpHighlight;
  private int centerBackgroundDownHighlight;

  //箭头图片
  private int arrowLeftResId;
  private int arrowRightResId;
  private int arrowUpResId;
  private int arrowDownResId;
  //高亮箭头图片
  private int arrowLeftHighlightResId;
  private int arrowRightHighlightResId;
  private int arrowUpHighlightResId;
  private int arrowDownHighlightResId;

  //可移动视图 (小圆点)
  private ImageView touchView;
  //上下左右箭头
  private ImageView leftArrowView;
  private ImageView rightArrowView;
  private ImageView upArrowView;
  private ImageView downArrowView;
  //触发有效距离，若滑动范围小于改值，则不触发事件
  private float enableDistance;
  //四向、八向口标识
  private boolean supportEightDirection;
  /**
   * Receives every change of direction, including the return to CENTER on release; when null, only
   * the images change.
   */
  private OnDirectionChangeListener listener;

  public PTZView(Context context) {
    this(context, null);
  }


  /**
   * Every image attribute has a bundled default, so the view works with no XML attributes at all.
   * The TypedArray is recycled only after the last read. The shaft image is applied straight to
   * the dot and not kept.
   */
  public PTZView(Context context, AttributeSet attrs) {
    super(context, attrs);
    //加载布局文件
    inflate(context, R.layout.ebg_video_ptz_view_horizontal, this);
    //获取样式属性
    final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PTZView);
    centerBackground = array.getResourceId(R.styleable.PTZView_centerBackground,
        R.mipmap.ebg_video_ptz_center_bg_black);
    centerBackgroundLeftHighlight = array.getResourceId(
        R.styleable.PTZView_centerBackgroundLeftHighlight, R.mipmap.ebg_video_btn_yuntaidileft_black);
    centerBackgroundRightHighlight = array.getResourceId(
        R.styleable.PTZView_centerBackgroundRightHighlight, R.mipmap.ebg_video_btn_yuntaidiright_black);
    centerBackgroundUpHighlight = array.getResourceId(
        R.styleable.PTZView_centerBackgroundUpHighlight, R.mipmap.ebg_video_btn_yuntaidiup_black);
    centerBackgroundDownHighlight = array.getResourceId(
        R.styleable.PTZView_centerBackgroundDownHighlight, R.mipmap.ebg_video_btn_yuntaididown_black);

    arrowLeftResId = array.getResourceId(R.styleable.PTZView_arrowLeft,
        R.mipmap.ebg_video_ptz_arrow_left_white);
    arrowRightResId = array.getResourceId(R.styleable.PTZView_arrowRight,
        R.mipmap.ebg_video_ptz_arrow_right_white);
    arrowUpResId = array.getResourceId(R.styleable.PTZView_arrowUp,
        R.mipmap.ebg_video_ptz_arrow_up_white);
    arrowDownResId = array.getResourceId(R.styleable.PTZView_arrowDown,
        R.mipmap.ebg_video_ptz_arrow_down_white);

    arrowLeftHighlightResId = array.getResourceId(R.styleable.PTZView_arrowLeftHighlight,
        R.mipmap.ebg_video_btn_left_high);
    arrowRightHighlightResId = array
        .getResourceId(R.styleable.PTZView_arrowRightHighlight, R.mipmap.ebg_video_btn_right_high);
    arrowUpHighlightResId = array.getResourceId(R.styleable.PTZView_arrowUpHighlight,
        R.mipmap.ebg_video_btn_up_high);
    arrowDownHighlightResId = array.getResourceId(R.styleable.PTZView_arrowDownHighlight,
        R.mipmap.ebg_video_btn_down_high);

    int centerShaftBackground = array.getResourceId(R.styleable.PTZView_centerShaftBackground, R.mipmap.ebg_video_ptz_shaft_black);
    array.recycle();
    setBackgroundResource(centerBackground);
    touchView = findViewById(R.id.touchIv);
    touchView.setBackgroundResource(centerShaftBackground);
    leftArrowView = findViewById(R.id.iv_arrow_left);
    rightArrowView = findViewById(R.id.iv_arrow_right);
    upArrowView = findViewById(R.id.iv_arrow_up);
    downArrowView = findViewById(R.id.iv_arrow_down);
    // Stored in pixels; moveTouchView compares its square with the squared finger distance.
    enableDistance = SizeUtils.dp2px(30.0F);
    updateArrowImages();
  }

  /**
   * Resets all four arrows to their plain images; updateDirection calls it before highlighting, so
   * only the new direction's arrows stay lit.
   */
  private void updateArrowImages() {
    leftArrowView.setImageResource(arrowLeftResId);
    rightArrowView.setImageResource(arrowRightResId);
    upArrowView.setImageResource(arrowUpResId);
    downArrowView.setImageResource(arrowDownResId);
  }

  /**
   * When true, a press anywhere on the pad starts a drag and moves the dot at once; when false, a
   * drag starts only if the press lands inside the dot.
   */
  public void setIsFromFingerWithClick(boolean flag) {
    this.fromFingerWithClick = flag;
  }
  public OnDirectionChangeListener getOnDirectionChangeListener() {
    return listener;
  }

  public void setOnDirectionChangeListener(OnDirectionChangeListener listener) {
    this.listener = listener;
  }


  /**
   * Takes dp and stores pixels, e.g. 20 gives 60px at density 3.
   */
  public void setEnableDistance(int enableDistance) {
    this.enableDistance = SizeUtils.dp2px(enableDistance);
  }

  //设置是否支持斜方向移动
  public void setSupportEightDirection(boolean supportEightDirection) {
    this.supportEightDirection = supportEightDirection;
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float touchX = event.getX();
    float touchY = event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        //判断是否在圆点内
        touching = isPointInTouchView((int) (touchX + 0.5f), ((int) (touchY + 0.5f)));
        //点击一下即视为按住，直接触发事件
        if (fromFingerWithClick) {
          touching = true;
          moveTouchView(touchX, touchY);
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        touching = false;
        // setX/setY with the layout left and top put the dot back where layout placed it, undoing
        // the drag offset.
        touchView.setX(touchView.getLeft());
        touchView.setY(touchView.getTop());
        // The listener hears CENTER only if the direction was something else.
        updateDirection(Direction.CENTER);
        break;
      case MotionEvent.ACTION_MOVE:
        if (touching) {
          moveTouchView(touchX, touchY);
        }
        break;
      default:
    }
    return true;
  }

  /**
   * 判断点击位置是否在圆点内
   *
   * @param eventX x轴坐标
   * @param eventY y轴坐标
   * @return true ，在圆点内
   */
  private boolean isPointInTouchView(int eventX, int eventY) {
    Rect frame = new Rect();
    frame.set(touchView.getLeft(), touchView.getTop(), touchView.getRight(),
        touchView.getBottom());
    return frame.contains(eventX, eventY);
  }

  /**
   * 随手指滑动移动圆点
   *
   * @param eventX x轴坐标
   * @param eventY y轴坐标
   */
  private void moveTouchView(float eventX, float eventY) {
    int parentCenterX = getWidth() / 2;
    int parentCenterY = getHeight() / 2;
    //根据正中心、圆点长，计算圆形所能移动的最远距离
    int height = touchView.getHeight() / 2;
    int width = touchView.getWidth() / 2;
    // Comes from horizontal sizes alone and is used for both axes; it is the farthest the dot's
    // centre may sit from the pad centre.
    int radius = Math.abs(parentCenterX - width);
    //点击位置与中心点距离的平方
    float distance = Math.abs(eventX - parentCenterX) * Math.abs(eventX - parentCenterX) + Math
        .abs(eventY - parentCenterY) * Math.abs(eventY - parentCenterY);
    //如果点击位置超出外围范围，则重新计算移动的位置
    if (distance > radius * radius) {
      //勾股定理，三角形A、B的边长（eventX,eventY坐标系下）
      double topAB = Math.abs(eventY - parentCenterY) * Math.abs(eventY - parentCenterY);
      double bottomAB = Math.abs(eventX - parentCenterX) * Math.abs(eventX - parentCenterX);

      //按比例缩放到半径上：偏移 = sqrt(半径² * 边长² / 距离²)
      double offsetY = Math.sqrt(radius * radius / distance * topAB);
      double offsetX = Math.sqrt(radius * radius / distance * bottomAB);

      // The position is the dot's left/top edge, so radius plus the half size puts the dot's
      // centre at the pad centre plus the offset.
      if (eventX > parentCenterX) {
        touchView.setX(radius + (float) offsetX);
      } else {
        touchView.setX(radius - (float) offsetX);
      }
      if (eventY > parentCenterY) {
        touchView.setY(radius + (float) offsetY);
      } else {
        touchView.setY(radius - (float) offsetY);
      }

      // Converts back to the dot centre's offset from the pad centre, so the direction uses the
      // clamped position.
      eventY = touchView.getY() + height - parentCenterY;
      eventX = touchView.getX() + width - parentCenterX;
    } else {
      //重新计算，移动x轴、y轴
      touchView.setX(eventX - width);
      touchView.setY(eventY - height);
      eventX = eventX - parentCenterX;
      eventY = eventY - parentCenterY;
    }
    //如果移动的距离小于有效距离 enableDistance，则不执行方向相关操作
    if (distance < enableDistance * enableDistance) {
      return;
    }
    //根据中线，计算PTZ转动的方向
    if (supportEightDirection) {
      dispatchEightDirections(eventX, eventY);
    } else {
      dispatchFourDirections(eventX, eventY);
    }

  }

  /**
   * 八向判断：以 22.5°、67.5° 的斜线为分界，划分八个方向
   */
  private void dispatchEightDirections(float eventX, float eventY) {
    //tan(3PI/8)，67.5°
    double tanHigh = Math.tan(1.1780972450961724);
    //tan(PI/8)，22.5°
    double tanLow = Math.tan(0.39269908169872414);
    // Screen y grows downwards, so it is negated to make positive y mean up. E.g. offset (10,
    // -100) becomes x=10, y=100; with tanHigh about 2.414, 100 exceeds both -24.1 and 24.1, so it
    // is TOP.
    double y = -eventY;
    double x = eventX;

    //top
    if (y > (-tanHigh * x) && y > (tanHigh * x)) {
      updateDirection(Direction.TOP);
    }
    //right-top
    else if (y < (tanHigh * x) && y > (tanLow * x)) {
      updateDirection(Direction.RIGHT_TOP);
    }
    //right
    else if (y < (tanLow * x) && y > (-tanLow * x)) {
      updateDirection(Direction.RIGHT);
    }
    //right-bottom
    else if (y < (-tanLow * x) && y > (-tanHigh * x)) {
      updateDirection(Direction.RIGHT_BOTTOM);
    }
    //bottom
    else if (y < (-tanHigh * x) && y < (tanHigh * x)) {
      updateDirection(Direction.BOTTOM);
    }
    //left-bottom
    else if (y > (tanHigh * x) && y < (tanLow * x)) {
      updateDirection(Direction.LEFT_BOTTOM);
    }
    //left
    else if (y > (tanLow * x) && y < (-tanLow * x)) {
      updateDirection(Direction.LEFT);
    }
    //left-top
    else if (y > (-tanLow * x) && y < (-tanHigh * x)) {
      updateDirection(Direction.LEFT_TOP);
    }
  }

  /**
   * 四向判断：按象限比较x、y偏移的绝对值
   * @param eventX 坐标x
   * @param eventY 坐标y
   */
  private void dispatchFourDirections(float eventX, float eventY) {
    if (eventY > 0 && eventX > 0) {
      if (eventY > eventX) {
        updateDirection(Direction.BOTTOM);
      } else {
        updateDirection(Direction.RIGHT);
      }
    } else if (eventY < 0 && eventX < 0) {
      if (Math.abs(eventY) > Math.abs(eventX)) {
        updateDirection(Direction.TOP);
      } else {
        updateDirection(Direction.LEFT);
      }
    } else if (eventY > 0 && eventX < 0) {
      if (Math.abs(eventY) > Math.abs(eventX)) {
        updateDirection(Direction.BOTTOM);
      } else {
        updateDirection(Direction.LEFT);
      }
    } else if (eventY < 0 && eventX > 0) {
      if (Math.abs(eventY) > Math.abs(eventX)) {
        updateDirection(Direction.TOP);
      } else {
        updateDirection(Direction.RIGHT);
      }
    }
  }

  /**
   * Returns early when the direction repeats, so the listener hears each change once, with the new
   * and old values, before the field is updated. Straight directions swap the pad background and
   * light one arrow. Diagonals light two arrows and leave the background as the previous direction
   * set it. CENTER restores the plain background with all arrows plain.
   */
  private void updateDirection(Direction newDirection) {
    if (direction == newDirection) {
      return;
    }
    GLog.d("PTZView", "updateDirection: newDir = " + newDirection +",oldDir = " + direction);
    if (listener != null) {
      listener.onDirectionChanged(newDirection, direction);
    }
    direction = newDirection;
    updateArrowImages();
    switch (newDirection) {
      case TOP:
        setBackgroundResource(centerBackgroundUpHighlight);
        upArrowView.setImageResource(arrowUpHighlightResId);
        break;
      case RIGHT:
        setBackgroundResource(centerBackgroundRightHighlight);
        rightArrowView.setImageResource(arrowRightHighlightResId);
        break;
      case BOTTOM:
        setBackgroundResource(centerBackgroundDownHighlight);
        downArrowView.setImageResource(arrowDownHighlightResId);
        break;
      case LEFT:
        setBackgroundResource(centerBackgroundLeftHighlight);
        leftArrowView.setImageResource(arrowLeftHighlightResId);
        break;
      case LEFT_TOP:
        leftArrowView.setImageResource(arrowLeftHighlightResId);
        upArrowView.setImageResource(arrowUpHighlightResId);
        break;
      case RIGHT_TOP:
        rightArrowView.setImageResource(arrowRightHighlightResId);
        upArrowView.setImageResource(arrowUpHighlightResId);
        break;
      case RIGHT_BOTTOM:
        rightArrowView.setImageResource(arrowRightHighlightResId);
        downArrowView.setImageResource(arrowDownHighlightResId);
        break;
      case LEFT_BOTTOM:
        leftArrowView.setImageResource(arrowLeftHighlightResId);
        downArrowView.setImageResource(arrowDownHighlightResId);
        break;
      case CENTER:
        setBackgroundResource(centerBackground);
        break;
      default:break;
    }
  }

  //方向
  public enum Direction {
    /**
     * Starting state, and the value reported when the finger lifts or the gesture is cancelled.
     */
    CENTER,
    LEFT,
    LEFT_TOP,
    TOP,
    RIGHT_TOP,
    RIGHT,
    RIGHT_BOTTOM,
    BOTTOM,
    LEFT_BOTTOM
  }

  public interface OnDirectionChangeListener {

    /**
     * Called from touch handling on the UI thread, with the new direction first and then the
     * previous one.
     */
    void onDirectionChanged(Direction newDirection, Direction oldDirection);
  }
}

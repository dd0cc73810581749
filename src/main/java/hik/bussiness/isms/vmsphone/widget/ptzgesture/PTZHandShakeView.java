/*
 * Turns touches on a circular joystick into eight-way pan/tilt commands and draws the joystick's
 * background, arrows, pole and knob. onMeasure fixes the centre and two radii from the width.
 * onTouchEvent classifies each touch by its offset from the centre with getDirection and passes it
 * to handleDown, handleMove or handleUp. These methods update the knob position and the
 * pressed/dragged flags that onDraw reads. They also queue moveRunnable and a delayed up runnable.
 * Both read pendingDirection and pendingMove, which map through getArrowCode into the callback's
 * onMove and onUp.
 */
package hik.bussiness.isms.vmsphone.widget.ptzgesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.R;

/**
 * @Describe 手势云台视图
 */
public class PTZHandShakeView extends FrameLayout {

    //目前样式背景图一维，摇杆点为中心点，摇杆杆灵活变动，所以需要横纵两个值控制
    private int centerX;//视图中心x点
    private int centerY;//视图中心y点
    /**
     * Touch-down must land within this distance of the centre for a press to start; with a 348 px
     * width it is 68 px.
     */
    private float stickRadius;//摇杆点静止时活动区域，单位：像素
    /**
     * Outer limit for the pole: the pole is clamped to this circle, and a new direction is
     * reported only beyond half of it.
     */
    private double touchRadius;//摇杆杆最大活动半径，单位：像素

    /**
     * Set when a move callback has been queued during the current press; handleUp reads and clears
     * it, and the delayed up runnable checks it.
     */
    private boolean pendingMove;
    /**
     * Direction last queued for onMove, shared by moveRunnable and the delayed up runnable; it is
     * read on the main thread when they run.
     */
    private int pendingDirection;


    /**
     * 移动回调
     */
    private PTZControlCallback callback = null;

    /**
     * 摇杆所在位置
     */
    private int knobX = 0;
    /**
     * Position where the pole is drawn; reset to the view centre by onMeasure and handleUp.
     */
    private int knobY = 0;

    /**
     * 当前移动的方向
     */
    private int currentDirection = 0;

    /**
     * 点住摇杆标识
     */
    private boolean pressed = false;

    /**
     * True only while the pole sits on the touchRadius limit; onDraw then also draws the
     * background and the offset knob image.
     */
    private boolean knobDragged;
    /**
     * 记录点击按下时的位置，用于处理轻微移动不及时移除摇杆
     */
    private int downX;
    /**
     * The press start point; moves within 20 px of it are ignored so a slight wobble does not
     * shift the pole.
     */
    private int downY;

    /**
     * Posted from handleMove so onMove fires on the main thread with the latest queued direction;
     * earlier queued copies are removed first, so only the newest is delivered.
     */
    private Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                GLog.d("PTZHandShakeView", "onActionMove::" + pendingDirection);
                callback.onMove(getArrowCode(pendingDirection));
            }
        }
    };

    private Bitmap background;
    private Bitmap pole;
    private Bitmap knob;

    private final Paint paint = new Paint();

    public PTZHandShakeView(Context context) {
        this(context, null);
    }

    public PTZHandShakeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTZHandShakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A hardware layer with the shared paint is used for every bitmap drawn by this view.
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);

        // 按比例缩小
        background = BitmapFactory.decodeResource(getResources(), R.drawable.vmsphone_img_ptz_control_bg2_skin);
        // Background and knob are shrunk by 320/340 (about 0.94); the pole keeps its decoded size.
        background = scaleBitmap(background, (float) 320 / 340);

        pole = BitmapFactory.decodeResource(getResources(), R.drawable.vmsphone_img_ptz_control_pole);


        knob = BitmapFactory.decodeResource(getResources(), R.drawable.vmsphone_img_ptz_control_bg3);
        knob = scaleBitmap(knob, (float) 320 / 340);
    }

    /**
     * Returns a scaled copy and recycles the source bitmap, so callers must not reuse the bitmap
     * they pass in; a null input gives null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap,float scale) {
        if (bitmap == null) {
            return null;
        }
        //获得图片的宽高
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        //得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newbm;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures children first, then derives geometry from the spec sizes. Example: width 348
        // gives centerX 174 and stickRadius 68*348/348 = 68.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //计算杆中心点坐标，适配不同大小屏幕
        this.centerX = MeasureSpec.getSize(widthMeasureSpec) / 2;
        this.centerY = MeasureSpec.getSize(heightMeasureSpec) / 2;

        //摇杆杆最大活动半径
        touchRadius = (double) MeasureSpec.getSize(widthMeasureSpec) / 2 * 0.6091954112052917;

        touchRadius = (double) MeasureSpec.getSize(widthMeasureSpec) / 2 * 0.6091954112052917;
        //摇杆活动区域的半径
        this.stickRadius = 68 * MeasureSpec.getSize(widthMeasureSpec) / 348f;

        // Any remeasure recentres the pole.
        knobX = centerX;
        knobY = centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background and knob appear only when the pole is at the limit. The knob is drawn on the
        // opposite side of the centre, 15% of the pole's offset away. Example: width 348, centerX
        // 174, knobX 280 gives sl = 348 - 280 - (174 - 280) * 0.85 = 158.1.
        if (knobDragged) {
            canvas.drawBitmap(background, centerX - background.getWidth() / 2f,
                    centerY - background.getHeight() / 2f, paint);

            float sl = getWidth() - knobX - (centerX - knobX) * 0.85f;
            float st = getHeight() - knobY - (centerY - knobY) * 0.85f;
            canvas.drawBitmap(knob, sl - knob.getWidth() / 2f, st - knob.getHeight() / 2f, paint);
        }

        // Arrows go under the pole, so the pole is drawn last and stays on top.
        drawArrows(canvas);
        canvas.drawBitmap(pole, knobX - pole.getWidth() / 2f, knobY - pole.getHeight() / 2f, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles all three bitmaps, so a reattached view decodes them again
        // here. The pole's state is the one checked.
        if (pole.isRecycled()) {
            background = scaleBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.vmsphone_img_ptz_control_bg2_skin), (float) 320 / 340);
            pole = BitmapFactory.decodeResource(getResources(), R.drawable.vmsphone_img_ptz_control_pole);
            knob = scaleBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.vmsphone_img_ptz_control_bg3), (float) 320 / 340);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycles without nulling, so onAttachedToWindow must run before the next draw.
        background.recycle();
        pole.recycle();
        knob.recycle();
    }

    /**
     * Picks highlighted arrows for the current direction: a diagonal lights its two neighbouring
     * arrows, and 0 lights none. Arrows not picked fall back to the normal images. Each arrow sits
     * 10 px inside its edge and is centred on the other axis.
     */
    private void drawArrows(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        BitmapDrawable btnDrawableUp = null;
        BitmapDrawable btnDrawableDown = null;
        BitmapDrawable btnDrawableLeft = null;
        BitmapDrawable btnDrawableRight = null;
        switch (currentDirection) {
            case 0:
                break;
            case 1:
                btnDrawableRight = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_right_black_sel_24_skin);
                break;
            case 2:
                btnDrawableRight = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_right_black_sel_24_skin);
                btnDrawableDown = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_down_black_sel_24_skin);
                break;
            case 3:
                btnDrawableDown = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_down_black_sel_24_skin);
                break;
            case 4:
                btnDrawableLeft = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_left_black_sel_24_skin);
                btnDrawableDown = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_down_black_sel_24_skin);
                break;
            case 5:
                btnDrawableLeft = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_left_black_sel_24_skin);
                break;
            case 6:
                btnDrawableLeft = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_left_black_sel_24_skin);
                btnDrawableUp = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_up_black_sel_24_skin);
                break;
            case 7:
                btnDrawableUp = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_up_black_sel_24_skin);
                break;
            case 8:
                btnDrawableUp = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_up_black_sel_24_skin);
                btnDrawableRight = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.vmsphone_ic_ptz_control_arrow_right_black_sel_24_skin);
                break;
            default:
                break;
        }

        if (null == btnDrawableUp) {
            btnDrawableUp = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.vmsphone_ic_ptz_control_arrow_up_black_nor_24);
        }
        if (null == btnDrawableDown) {
            btnDrawableDown = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.vmsphone_ic_ptz_control_arrow_down_black_nor_24);
        }
        if (null == btnDrawableLeft) {
            btnDrawableLeft = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.vmsphone_ic_ptz_control_arrow_left_black_nor_24);
        }
        if (null == btnDrawableRight) {
            btnDrawableRight = (BitmapDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.vmsphone_ic_ptz_control_arrow_right_black_nor_24);
        }
        if (null != btnDrawableUp) {
            int btnWidth = btnDrawableUp.getIntrinsicWidth();
            canvas.drawBitmap(btnDrawableUp.getBitmap(), canvasWidth / 2f - btnWidth / 2f, 10, paint);
        }
        if (null != btnDrawableDown && null != btnDrawableRight) {
            int btnHeight = btnDrawableRight.getIntrinsicHeight();
            int btnWidth = btnDrawableDown.getIntrinsicWidth();
            canvas.drawBitmap(btnDrawableDown.getBitmap(), canvasWidth / 2f - btnWidth / 2f,
                    canvasHeight - btnHeight - 10, paint);
        }
        if (null != btnDrawableLeft) {
            int btnHeight = btnDrawableLeft.getIntrinsicHeight();
            canvas.drawBitmap(btnDrawableLeft.getBitmap(), 10, canvasHeight / 2f - btnHeight / 2f,
                    paint);
        }

        if (null != btnDrawableRight) {
            int btnHeight = btnDrawableRight.getIntrinsicHeight();
            int btnWidth = btnDrawableRight.getIntrinsicWidth();
            canvas.drawBitmap(btnDrawableRight.getBitmap(), canvasWidth - btnWidth - 10,
                    canvasHeight / 2f - btnHeight / 2f, paint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent me) {
        float x = me.getX();
        float y = me.getY();
        // The direction is computed for every event from the offset to the view centre; only
        // ACTION_MOVE uses it.
        int direction = getDirection(x - getWidth() / 2f, y - getHeight() / 2f);

        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y, direction);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleUp();
                break;
        }
        // Returning true keeps receiving the rest of the gesture, even when handleDown rejected
        // the press.
        return true;
    }

    /**
     * Euclidean distance between a float point and an int point, used for the 20 px move
     * threshold.
     */
    private float distance(float x1, float y1, int x2, int y2) {
        float xLength = Math.abs(x1 - x2);
        float yLength = Math.abs(y1 - y2);
        return (float) Math.sqrt(xLength * xLength + yLength * yLength);
    }

    private void handleDown(float x, float y) {
        double distance = Math.sqrt((x - getWidth() / 2.0) * (x - getWidth() / 2.0) + (y - getHeight() / 2.0) * (y - getHeight() / 2.0));
        // A touch outside stickRadius leaves pressed false, so later moves in that gesture are
        // ignored until the next down.
        if (distance > stickRadius) {
            pressed = false;
        } else {
            GLog.d("PTZHandShakeView", "onActionDown");
            knobDragged = false;
            pressed = true;
            // Resetting the direction here makes the first move past the threshold always count as
            // a change.
            currentDirection = 0;
            downX = (int) x;
            downY = (int) y;
        }
    }

    private void handleMove(float x, float y, int direction) {
        if (pressed) {
            // Example: down at (174,174); a move to (186,186) is about 17 px away and is ignored,
            // while (190,190) at about 22.6 px is handled.
            if (distance(x, y, downX, downY) > 20) {
                knobDragged = false;
                double distance = Math.sqrt((x - getWidth() / 2f) * (x - getWidth() / 2f)
                        + (y - getHeight() / 2f) * (y - getHeight() / 2f));
                // onMove is queued only when the direction changes and the finger is at least
                // touchRadius/2 from the centre. Returning to an earlier direction near the centre
                // leaves currentDirection unchanged.
                if (callback != null && currentDirection != direction && distance >= touchRadius / 2) {
                    pendingMove = true;
                    pendingDirection = direction;
                    removeCallbacks(moveRunnable);
                    post(moveRunnable);
                    currentDirection = direction;
                }

                knobX = (int) x;
                knobY = (int) y;
                // Past the limit the offset is scaled by touchRadius/distance to stay on the
                // circle. Example: touchRadius 106, distance 212 gives factor 0.5, so an offset of
                // (150,150) becomes (75,75).
                if (distance > touchRadius) {
                    double factor = touchRadius / distance;
                    knobX = (int) ((x - getWidth() / 2) * factor + getWidth() / 2);
                    knobY = (int) ((y - getHeight() / 2) * factor + getHeight() / 2);
                    knobDragged = true;
                }
                invalidate();
            }
        }
    }

    private void handleUp() {
        // onUp is sent only if onMove was queued during this press. It runs 500 ms later with the
        // direction taken at release, then clears pendingDirection to 0 unless a new move is pending.
        if (pendingMove) {
            pendingMove = false;
            removeCallbacks(moveRunnable);
            final int upDirection = pendingDirection;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        GLog.d("PTZHandShakeView", "onActionUp::" + upDirection);
                        callback.onUp(getArrowCode(upDirection));
                        if (!pendingMove) {
                            pendingDirection = 0;
                        }
                    }
                }
            }, 500L);
        }

        // Clearing these ends the press so further moves are ignored, and the arrows show no
        // direction.
        currentDirection = 0;
        pressed = false;
        knobDragged = false;
        // The shift halves the view size to put the pole back at the centre.
        knobX = getWidth() >> 1;
        knobY = getHeight() >> 1;
        invalidate();
    }

    // 方向值：1右 2右下 3下 4左下 5左 6左上 7上 8右上，0为无方向
    private int getDirection(float x, float y) {
        // Initial value kept only in the up-left quadrant, when neither axis dominates enough to
        // give 5 or 7.
        int direction = 6;
        if (x > 0) {
            if (y > 0) {
                if (x > y) {
                    if (y / x > 0.6) {
                        direction = 2;
                    } else {
                        direction = 1;
                    }
                } else {
                    if (x < y) {
                        if (x / y >= 0.6) {
                            direction = 2;
                        } else {
                            direction = 3;
                        }
                    } else {
                        direction = 2;
                    }
                }
            } else {
                if (y < 0) {
                    float absX = Math.abs(x);
                    float absY = Math.abs(y);
                    if (absX > absY) {
                        if (absY / absX >= 0.6) {
                            direction = 8;
                        } else {
                            direction = 1;
                        }
                    } else {
                        if (absX < absY) {
                            if (absX / absY > 0.6) {
                                direction = 8;
                            } else {
                                direction = 7;
                            }
                        } else {
                            direction = 8;
                        }
                    }
                } else {
                    // x > 0 with y == 0 lies on the right axis.
                    direction = 1;
                }
            }
        } else {
            if (x < 0) {
                if (y > 0) {
                    float absX = Math.abs(x);
                    if (absX > y) {
                        if (y / absX >= 0.6) {
                            direction = 4;
                        } else {
                            direction = 5;
                        }
                    } else {
                        if (absX < y) {
                            if (absX / y > 0.6) {
                                direction = 4;
                            } else {
                                direction = 3;
                            }
                        } else {
                            direction = 4;
                        }
                    }
                } else {
                    if (y < 0) {
                        float absX = Math.abs(x);
                        float absY = Math.abs(y);
                        if (absX > absY) {
                            if (!(absY / absX > 0.6)) {
                                direction = 5;
                            }
                        } else {
                            if (absX < absY && !(absX / absY >= 0.6)) {
                                direction = 7;
                            }
                        }
                    } else {
                        // x < 0 with y == 0 lies on the left axis.
                        direction = 5;
                    }
                }
            } else {
                // x == 0 lies on the vertical axis: down, up, or no direction at the exact centre.
                if (y > 0) {
                    direction = 3;
                } else {
                    if (y < 0) {
                        direction = 7;
                    } else {
                        direction = 0;
                    }
                }
            }
        }
        return direction;
    }

    /**
     * 设置监听器
     */
    public void setPTZControlCallBack(PTZControlCallback listener) {
        // Only one listener is kept; a later call replaces it, and null stops onMove and onUp from
        // being sent.
        this.callback = listener;
    }

    /**
     * onMove receives the code for each new direction during a press; onUp receives the code for
     * the last queued direction, 500 ms after release.
     */
    public interface PTZControlCallback {
        public void onMove(int direction);

        public void onUp(int direction);
    }

    // 将方向值（1-8）转化为云台命令值（下:22 上:21 右:24 左:23 右上:26 右下:28 左上:25 左下:27）
    private int getArrowCode(int direction_1to8) {
        // Any value outside 0 to 8 also maps to 0.
        int direction_json = 0;
        switch (direction_1to8) {
            case 0:
                direction_json = 0;
                break;
            case 5:
                direction_json = 23;
                break;
            case 1:
                direction_json = 24;
                break;
            case 7:
                direction_json = 21;
                break;
            case 3:
                direction_json = 22;
                break;
            case 6:
                direction_json = 25;
                break;
            case 4:
                direction_json = 27;
                break;
            case 8:
                direction_json = 26;
                break;
            case 2:
                direction_json = 28;
                break;
        }

        return direction_json;
    }
}

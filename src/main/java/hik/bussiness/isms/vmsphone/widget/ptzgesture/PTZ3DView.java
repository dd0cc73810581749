/*
 * Lets the user drag out a rectangle over the view and reports it as start and end points scaled
 * to 0..255. handleTouch records the anchor on down, rebuilds the ordered rectangle in
 * left/top/right/bottom and invalidates on each move, and on up clears touching, clamps and scales
 * the points and calls the listener. onDraw reads the same fields: while touching it outlines the
 * rectangle in red, otherwise it zeroes them and draws nothing.
 */
package hik.bussiness.isms.vmsphone.widget.ptzgesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gxlog.GLog;

public class PTZ3DView extends View{

    private Paint strokePaint;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float downX;
    private float downY;
    private OnZoom3DListener listener;
    private boolean touching = false;
    private Context context;
    private int touchX;
    private int touchY;

    private float left;
    private float right;
    private float top;
    private float bottom;

    public PTZ3DView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public PTZ3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PTZ3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Empty; called from the one-argument constructor and on every ACTION_DOWN.
     */
    void init(Context context) {
    }

    /**
     * Creates the red one-pixel stroke paint once; later calls keep the existing one.
     */
    public void initPaint() {
        if(strokePaint == null){
            strokePaint = new Paint();
            strokePaint.setColor(Color.RED);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);
            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
        }
    }

    public void setOnZoom3DListener(OnZoom3DListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After ACTION_UP clears touching, the following invalidate lands here and erases the
        // rectangle.
        if (!touching) {
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
            return;
        }

        initPaint();

        int mViewWidth = getWidth();
        int mViewHeight = getHeight();

        bitmap = null;

        if (bitmap == null) {
            // A fresh view-sized ARGB_8888 bitmap is made each frame and recycled at the end, so
            // no bitmap is held between draws.
            bitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
        }
        bitmapCanvas = new Canvas(bitmap);

        bitmapCanvas.drawRect(left, top, right, bottom, strokePaint);

        canvas.drawBitmap(bitmap, 0, 0, strokePaint);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.handleTouch(event);
        // Returning true keeps the following move and up events of the gesture coming to this
        // view.
        return true;
    }

    public void handleTouch(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                init(context);
                downX = touchX;
                downY = touchY;
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:

                // Only Y is clamped during the drag, to 0..height.
                if (touchY < 0) {
                    touchY = 0;
                } else if (touchY > getHeight()) {
                    touchY = getHeight();
                }

                // Orders the corners so left <= right and top <= bottom: down (300,200) dragged to
                // (100,400) gives left 100, right 300, top 200, bottom 400.
                if (downX - touchX > 0){
                    left = touchX;
                    right = downX;
                } else {
                    left = downX;
                    right = touchX;
                }

                if (downY - touchY > 0){
                    top = touchY;
                    bottom = downY;
                } else {
                    top = downY;
                    bottom = touchY;
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                invalidate();

                GLog.e("send3D", "downX:" + downX+ "---downY:"+downY+"---upX:"+touchX+"---upY:"+touchY);

                // Both end coordinates are clamped to the view bounds before scaling.
                touchX = Math.max(0, Math.min(touchX, getWidth()));
                touchY = Math.max(0, Math.min(touchY, getHeight()));

                // scale the coordinates to the 0..255 range of the view
                downX = downX*255/getWidth();
                // downX is float but touchX is int, so the end point is truncated by integer
                // division: at width 1080, touchX 540 gives 137700 / 1080 = 127, while downX 540
                // gives 127.5 and is cast to 127 below.
                touchX = touchX*255/getWidth();
                downY = downY*255/getHeight();
                touchY = touchY*255/getHeight();

                // The listener has to be set before the first release; downX and downY keep the
                // scaled values until the next ACTION_DOWN.
                listener.onZoom((int)downX,(int)downY,touchX,touchY);

                break;
        }
    }

    public interface OnZoom3DListener {
        void onZoom(int startX, int startY, int endX, int endY);
    }
}

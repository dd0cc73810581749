/*
 * Image view that records finger strokes as paths in view coordinates while the mode is DOODLE and
 * draws them over the image. Finished strokes sit in one list and undone ones in another; a new
 * stroke empties the redo list, and undo, redo and the end of each stroke notify the listener.
 * saveBitmap copies the image and replays the strokes through the inverse of the image matrix, so
 * they land on the original pixels rather than the scaled display.
 */
package hik.common.ebg.scrawl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import hik.common.ebg.scrawl.core.IMGMode;

/**
 * 涂鸦视图：在图片上按手指轨迹画线（DOODLE 模式），可撤销/重做，saveBitmap 输出原图尺寸的合成图
 */
public class IMGView extends AppCompatImageView {

    public interface OnDrawChangeListener {
        void onDrawChanged();
    }

    /**
     * One drawn line with the colour it was started in, so later pen colour changes do not
     * recolour it.
     */
    private static final class Stroke {
        final Path path = new Path();
        final int color;

        Stroke(int color) {
            this.color = color;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    /**
     * Shared by all strokes; only the colour is set per stroke before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IMGMode mode = IMGMode.NONE;
    private int penColor = 0xFFF5413D;
    /**
     * Stroke in progress between touch-down and touch-up or cancel; null otherwise.
     */
    private Stroke current;
    /**
     * Kept because saveBitmap needs the source pixels; only set through setImageBitmap.
     */
    private Bitmap bitmap;
    private OnDrawChangeListener listener;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setOnDrawChangeListener(OnDrawChangeListener listener) {
        this.listener = listener;
    }

    /**
     * True when there is no finished stroke left to undo.
     */
    public boolean isUndoEmpty() {
        return strokes.isEmpty();
    }

    public boolean isRedoEmpty() {
        return undone.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            changed();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            changed();
        }
    }

    /**
     * 原图加上全部笔画（笔画坐标由视图坐标换算到图片坐标）
     */
    public Bitmap saveBitmap() {
        if (bitmap == null) {
            return null;
        }
        // A mutable ARGB_8888 copy leaves the source bitmap untouched and can be drawn on.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap to view content and its inverse maps back; e.g. a
        // 2000-pixel-wide image shown 500 wide has scale 0.25, so a point at view x = 100 lands at
        // bitmap x = 400, offsets aside.
        getImageMatrix().invert(inverse);
        canvas.concat(inverse);
        // Touch points include the padding while the image matrix starts inside it, so the padding
        // is taken off first, in view space, before the inverse applies.
        canvas.translate(-getPaddingLeft(), -getPaddingTop());
        drawStrokes(canvas);
        return out;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != IMGMode.DOODLE) {
            // Outside DOODLE, touches get ImageView's default handling and no stroke is recorded.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The stroke joins the list at touch-down so it is drawn while the finger moves;
                // the redo history is dropped because the new stroke replaces what was undone.
                current = new Stroke(penColor);
                current.path.moveTo(event.getX(), event.getY());
                strokes.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener fires once per finished stroke, not on each move.
                current = null;
                changed();
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the gesture keeps move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            canvas.drawPath(stroke.path, paint);
        }
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onDrawChanged();
        }
    }
}

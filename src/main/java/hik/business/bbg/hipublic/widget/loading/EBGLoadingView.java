/*
 * Draws a loading animation whose phase comes from the clock, not from stored state. Each onDraw
 * takes the current position in a one-second cycle and draws either a turning 270-degree arc or
 * the set BallPulseIndicator at that phase. It then schedules the next frame 50 ms later while the
 * view is shown.
 */
package hik.business.bbg.hipublic.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import hik.business.bbg.hipublic.widget.loading.indicators.BallPulseIndicator;

/** A spinning arc, or pulsing balls once an indicator is set, while it is shown. */
public class EBGLoadingView extends View {
    private static final long PERIOD = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private BallPulseIndicator indicator;

    public EBGLoadingView(Context context) {
        this(context, null);
    }

    public EBGLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicator(BallPulseIndicator indicator) {
        this.indicator = indicator;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40 dp; resolveSize keeps an exact size from the parent and caps it at an
        // at-most limit.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fraction of the current second: at an uptime of 2250 ms the phase is 0.25 and the arc
        // starts at 90 degrees.
        float phase = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        if (indicator != null) {
            paint.setStyle(Paint.Style.FILL);
            indicator.draw(canvas, paint, getWidth(), getHeight(), phase);
        } else {
            float stroke = getWidth() / 10f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // Inset by the stroke width so the stroke stays inside the view: 120 px wide gives a
            // 12 px stroke and bounds from 12 to 108.
            arc.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            canvas.drawArc(arc, phase * 360f, 270f, false, paint);
        }
        if (isShown()) {
            postInvalidateDelayed(50);
        }
    }
}

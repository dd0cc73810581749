/*
 * Draws twelve spokes around the centre with alpha stepping from faint to full. By the clock, the
 * brightest spoke moves every 80 ms, and the view redraws while it is shown.
 */
package hik.business.bbg.hipublic.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/** A ring of twelve fading spokes that turns while it is shown. */
public class LoadingView extends View {
    private static final int SPOKES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;

    public LoadingView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        size = (int) (32 * context.getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's limits and is always size by size, 32 dp unless setSize changed it.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int step = (int) (SystemClock.uptimeMillis() / 80 % SPOKES);
        float c = size / 2f;
        paint.setStrokeWidth(size / 12f);
        int color = paint.getColor();
        for (int i = 0; i < SPOKES; i++) {
            // At step 3, spoke 2 gets alpha 255 and spoke 3 gets 255/12, about 21, so the bright
            // end moves one spoke per step.
            paint.setAlpha(255 * (1 + (i + SPOKES - step) % SPOKES) / SPOKES);
            canvas.save();
            canvas.rotate(360f / SPOKES * i, c, c);
            canvas.drawLine(c, size / 12f, c, size / 3.5f, paint);
            canvas.restore();
        }
        // Restores the caller's colour, whose alpha setAlpha overwrote.
        paint.setColor(color);
        if (isShown()) {
            postInvalidateDelayed(80);
        }
    }
}

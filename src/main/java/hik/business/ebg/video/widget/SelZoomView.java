/*
 * Draws a red 5 px outlined rectangle over its own area to mark a zoom selection. setSelection
 * stores the corners in view pixels and redraws, while hideSelection turns drawing off until the
 * next setSelection.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SelZoomView extends View {
   private Paint paint;
    /**
     * Set to true by every setSelection call and to false by hideSelection. Each change is
     * followed by invalidate, so onDraw sees it on the next frame.
     */
    private boolean selectionVisible = true;
    private float topLeftX;
    private float topLeftY;
    private float bottomRightX;
    private float bottomRightY;
    public SelZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
       paint.setColor(Color.RED);
       paint.setStrokeWidth(5);
       paint.setStyle(Paint.Style.STROKE);
    }
    public void setSelection(float topLeftX, float topLeftY, float bottomRightX, float bottomRightY) {
       selectionVisible = true;
       this.topLeftX = topLeftX;
       this.topLeftY = topLeftY;
       this.bottomRightX = bottomRightX;
       this.bottomRightY = bottomRightY;
       invalidate();
    }
    public void hideSelection() {
       selectionVisible = false;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (selectionVisible) {
           canvas.drawRect(topLeftX, topLeftY, bottomRightX, bottomRightY, paint);
        }
        super.onDraw(canvas);
    }
}

/*
 * Draws a popover bubble as one path: a rounded rectangle inset by the border width, plus a leg
 * shape that a matrix moves to one side. The path is stroked and then filled, so the fill covers
 * the inner half of the stroke. The style, leg path and paints are read on every draw.
 */
package hik.common.hui.popover.view;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import hik.common.hui.popover.model.PopoverStyle;

public class HUIPopoverRelativeLayout extends RelativeLayout {

    public int fillBackgroundColor;
    public float contentPadding;
    private Path bubblePath;
    private Path legPath;
    private PopoverLegOrientation legOrientation;
    private float legPosition;
    private Paint fillPaint;
    private Paint strokePaint;
    private PopoverStyle style;

    /**
     * The field is kept even when the paint does not exist yet, and the view is redrawn at once.
     */
    public void setFillBackgroundColor(int color) {
        fillBackgroundColor = color;
        if (fillPaint != null) {
            fillPaint.setColor(fillBackgroundColor);
        }
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Does not invalidate, so the new leg settings appear on the next draw.
     */
    public void setPopoverParams(PopoverLegOrientation legOrientation, float legPosition) {
        this.legPosition = legPosition;
        this.legOrientation = legOrientation;
    }

    /**
     * Positions the leg path along the bubble edge. legPosition supplies X except on the right side, and rotation
     * turns the leg to face the chosen side.
     */
    private Matrix buildLegMatrix(float width, float height) {
        // postRotate before postTranslate turns the leg about the origin first and then moves it.
        // LEFT and NONE keep the default offsets with no rotation.
        Matrix matrix = new Matrix();
        float translateX = legPosition;
        float translateY = Math.min(this.legPosition, height - this.contentPadding);

        switch (legOrientation) {
            case NONE:
                break;

            case TOP:
                // Places the leg just inside the edge; for example, borderWidth 10 and
                // cornerRadius 8 give y = 3 + 8 = 11.
                translateY = style.borderWidth * 0.3f + style.cornerRadius;
                matrix.postRotate(90);
                break;

            case RIGHT:
                translateX = width - (style.borderWidth * 0.3f + style.cornerRadius);
                translateY = Math.min(this.legPosition, height - this.contentPadding);
                matrix.postRotate(180);
                break;

            case BOTTOM:
                translateY = height - (style.borderWidth * 0.3f + style.cornerRadius);
                matrix.postRotate(270);
                break;
        }

        matrix.postTranslate(translateX, translateY);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float width = canvas.getWidth();
        final float height = canvas.getHeight();

        // Cleared on each draw so that shapes from earlier frames do not pile up in the path.
        bubblePath.rewind();

        // On a 200x100 canvas with borderWidth 4, the rectangle spans (4, 4) to (196, 96), leaving
        // room for the stroke.
        RectF rectF = new RectF(style.borderWidth,                     // Left
                style.borderWidth,                     // Top
                width - style.borderWidth,         // Right
                height - style.borderWidth);           // Bottom

        bubblePath.addRoundRect(rectF, style.cornerRadius, style.cornerRadius, Path.Direction.CW);
        bubblePath.addPath(legPath, buildLegMatrix(width, height));

        canvas.drawPath(bubblePath, strokePaint);
        canvas.drawPath(bubblePath, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    protected HUIPopoverRelativeLayout() {
        super(null);
    }


    public enum PopoverLegOrientation {
        TOP,
        LEFT,
        RIGHT,
        BOTTOM,
        NONE;
    }


}

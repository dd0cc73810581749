/*
 * Sizes an image view to the full offered width and a height that keeps its drawable's aspect
 * ratio, and measures like a plain image view when no drawable is set.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class ResizeImageView extends ImageView {

    public ResizeImageView(Context context) {
        super(context);
    }

    public ResizeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored; e.g. width 1080 with a 400x300 drawable gives
            // ceil(810.0) = 810.
            int measureHeight = (int) Math.ceil((float) measureWidth * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(measureWidth,measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

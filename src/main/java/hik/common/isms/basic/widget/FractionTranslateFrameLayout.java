/*
 * Exposes horizontal position as a fraction of the layout's own width, so an animator on xFraction
 * slides it by widths; 1 moves it one width right.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可按宽度比例平移的 FrameLayout（属性动画 xFraction）
 */
public class FractionTranslateFrameLayout extends FrameLayout {

    public FractionTranslateFrameLayout(Context context) {
        super(context);
    }

    public FractionTranslateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXFraction() {
        int width = getWidth();
        // A zero width, before layout, yields 0 instead of dividing by zero.
        return width == 0 ? 0 : getX() / width;
    }

    public void setXFraction(float xFraction) {
        setX(getWidth() * xFraction);
    }
}

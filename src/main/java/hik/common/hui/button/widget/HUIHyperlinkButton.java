/*
 * Text-only link style: centered text of size 18, a color list built from the info color with a
 * pressed variant, and no state background. applyStyle applies size and colors each time it runs,
 * and setTextSize keeps hyperlinkTextSize in step so a later applyStyle keeps the caller's size.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

import hik.common.hui.button.R;
import hik.common.hui.button.util.ColorBlender;

public class HUIHyperlinkButton extends BaseHUIButton {

    private float hyperlinkTextSize;

    public HUIHyperlinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {

    }

    @Override
    protected void initStyle() {
        gravity = Gravity.CENTER;
        hyperlinkTextSize = 18;
    }

    @Override
    protected ColorStateList getTextColorStateList() {
        normalTextColor = loadColor(R.color.hui_info);
        pressedTextColor = ColorBlender.applyAlpha(0.4f, loadColor(R.color.hui_info));
        // ColorStateList takes the first matching entry, so the catch-all empty state must come
        // after the pressed one.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        int[] colors = new int[]{pressedTextColor, normalTextColor,};
        return new ColorStateList(states, colors);
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        hyperlinkTextSize = textSize;
    }

    @Override
    protected void applyStyle() {
        setGravity(gravity);
        // Goes through the override above, so 18 or the caller's size is applied and stored again.
        setTextSize(hyperlinkTextSize);

        setTextColor(getTextColorStateList());

        if (getBackground() == null) {
            setBackground(getStateListBackgroundDrawable());
        }
    }

    @Nullable
    @Override
    protected StateListDrawable getStateListBackgroundDrawable() {
        return null;
    }
}

/*
 * Draws a colored dot followed by a text label, painting both directly in onDraw. An invisible
 * placeholder TextView child gives the layout content to measure, and setContent swaps the color
 * and text and schedules a redraw.
 */
package hik.business.ebg.patrolphone.moduel.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;

/**
 * icon+文字标签
 */
@Keep
public class StatisticChartTagView extends LinearLayout {

    private String color = "#FF742E";
    private String content = "根节点";

    public StatisticChartTagView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default, so this is needed for the dot and text to appear.
        setWillNotDraw(false);
        TextView placeholder = new TextView(context);
        placeholder.setText("sdfsdf");
        placeholder.setVisibility(INVISIBLE);
        addView(placeholder);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(color));
        // An 8dp filled circle at the top-left corner; Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        canvas.drawArc(new RectF(0, 0, DensityUtils.dp2px(getContext(), 8),
                        DensityUtils.dp2px(getContext(), 8)), 0, 360,
                false, paint);
        // Moves the origin past the dot so the text starts right after it.
        canvas.translate(DensityUtils.dp2px(getContext(), 8), 0);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.hui_black));
        // Paint text size is in pixels, not scaled units, so the text does not follow screen
        // density.
        paint.setTextSize(12F);
        // The baseline is one ascent below y = 0, so the glyphs start at the view's top edge.
        canvas.drawText(content, 0, -paint.ascent(), paint);
    }

    /**
     * postInvalidate can be called from any thread; the new values show on the next draw.
     */
    public void setContent(String color, String content) {
        this.color = color;
        this.content = content;
        postInvalidate();
    }
}

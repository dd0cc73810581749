/*
 * Ring chart that draws a grey full circle, a gradient arc sweeping clockwise from the top for the
 * progress percentage, and the percentage with a name label centred beneath it. Sizes come from
 * the last measure pass, and the stroke width is one eleventh of the width. The drawing helpers
 * read the canvas that onDraw stores, so they work only during a draw.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import hik.business.ebg.patrolphone.common.utils.DensityUtils;

/**
 * 环形百分比统计视图
 */
public class StatisticsProgressView extends RelativeLayout {
    private Paint paint;

    private int viewWidth;
    private int viewHeight;
    private int strokeWidth;
    private Canvas canvas;
    private String name = "";
    /**
     * Read on a 0 to 100 scale: 100 sweeps the full circle, and the value is printed as is.
     */
    private float progress = 0.0f;
    /**
     * Both colour strings are parsed on every draw, so an invalid one throws there and not in its
     * setter.
     */
    private String startColor = "#FF6C4A";
    private String endColor = "#FF3212";
    public StatisticsProgressView(Context context) {
        super(context);
        initPaint();
    }

    public StatisticsProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // A layout skips its own onDraw unless told otherwise; the ring is drawn there.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 230 px wide view gets a 20 px stroke, since integer division drops the
        // remainder.
        strokeWidth = viewWidth / 11;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // 绘制背景圆
        drawBackground();

        // 绘制进度
        drawProgress(progress);

        // 绘制进度文本
        drawLabels(progress);
    }

    private void drawBackground() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#F5F5F5"));

        // Inset by half the stroke so the thick line stays inside the bounds; if height differs
        // from width the ring becomes an oval.
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2 , viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2);
        canvas.drawArc(oval, 0, 360, false, paint);
    }

    private void drawProgress(float progress) {
        // 设置渐变颜色
        LinearGradient gradient = new LinearGradient(viewWidth, viewHeight/ 2, 0, viewHeight/ 2,
                Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
        // The shader stays on the shared paint until drawLabels clears it, and the next
        // drawBackground relies on that to draw plain grey.
        paint.setShader(gradient);

        paint.setStyle(Paint.Style.STROKE);
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2 , viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2);
        // Starts at -90 degrees, the top; progress 25 sweeps 90 degrees clockwise. Values outside
        // 0 to 100 are not clamped.
        canvas.drawArc(oval, -90, (float) (360 * ((double) progress / 100)), false, paint);
    }

    private void drawLabels(float progress) {
        // 绘制进度文字
        paint.setTextSize(dipToPx(18));
        paint.setColor(Color.BLACK);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Formats with the default locale and one decimal, so 42.46 shows as 42.5% where the
        // decimal mark is a dot.
        String text = String.format("%.1f", progress) + "%";                // 根据进度更新文本显示
        float textWidth = (measureText(paint, text)[0]);
        // The baseline is the vertical centre, so the number sits just above the middle; x centres
        // it by its measured glyph width.
        canvas.drawText(text, (viewWidth / 2) - (textWidth / 2), (viewHeight / 2), paint);

        // 绘制标签
        paint.setTextSize(dipToPx(12));
        paint.setColor(Color.parseColor("#66000000"));
        paint.setTypeface(Typeface.DEFAULT);
        textWidth = measureText(paint, name)[0];
        // The name's baseline is one label height plus 8 dp below the centre line.
        canvas.drawText(name, (viewWidth / 2) - (textWidth / 2), (viewHeight / 2) + measureText(paint, name)[1] + DensityUtils.dp2px(getContext(), 8), paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // 更新文本
        postInvalidate();
    }

    public void setName(String name) {
        // Unlike setProgress, this and the colour setters do not redraw, so their changes show on
        // the next draw.
        this.name = name;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    private int dipToPx(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getContext().getResources().getDisplayMetrics());
    }

    private static float[] measureText(Paint paint, String text) {
        Rect rect = new Rect();
        // Gives the tight glyph bounds as {width, height}, not the advance width.
        paint.getTextBounds(text, 0, text.length(), rect);
        int width = rect.width();
        int height = rect.height();
        float[] floats = new float[2];
        floats[0] = width;
        floats[1] = height;
        return floats;
    }
}

/*
 * Draws a gauge by hand: a gradient progress arc, an inner white arc with end marks and 13 ticks,
 * a two-part number at the center and a caption below it. Each setter stores its value and calls
 * invalidate(), and onDraw rebuilds the whole picture from the current width, height and strings.
 * One Paint serves every stage, so each stage resets the properties it depends on before drawing.
 * Nothing is drawn until all three strings are non-empty.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import hik.business.ebg.patrolphone.R;

@Keep
public class ScaleProgressView extends View {
    private String tvFirstText;
    private String tvLastText;
    private String tvContent;
    /**
     * A value of 100 fills the full 204-degree sweep; onDraw does not clamp it.
     */
    private float progress;
    private Context context;

    public ScaleProgressView(Context context) {
        super(context);
        init(context);
    }

    public ScaleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleProgressView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * With centered alignment, every x passed to drawText below marks the middle of the string.
     */
    private void init(Context ctx) {
        this.context = ctx;
        paint.setTextSize(dp2px(ctx, 20));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    //第一段文字
    public void setTvFirstText(String txt) {
        this.tvFirstText = txt;
        invalidate();
    }

    //最后一段文字
    public void setTvLastText(String txt) {
        this.tvLastText = txt;
        invalidate();
    }

    //内容
    public void setTvContent(String txt) {
        this.tvContent = txt;
        invalidate();
    }

    //进度
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    RectF rect = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(tvFirstText) || TextUtils.isEmpty(tvLastText) || TextUtils.isEmpty(tvContent)) {
            return;
        }
        // Integer division comes before widening, so a 301 px wide view gives ch = 150. The radius
        // comes from the width alone, less half the stroke, so the thick arc stays within the left
        // and right edges. At density 2 with a 300 px width: size 16, smallSize 4, bgR 142.
        float ch = getWidth() / 2, cc = getHeight() / 2;
        float size = dp2px(context, 8);
        float smallSize = size / 4;
        float bgR = (ch - size / 2);

        //填写进度
        LinearGradient mLinearGradient = new LinearGradient(0, cc, ch * 2, cc, context.getResources().getColor(R.color.transparent_start), context.getResources().getColor(R.color.transparent_end), Shader.TileMode.CLAMP);
        paint.setShader(mLinearGradient);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);
        rect.set(ch - bgR, cc - bgR, ch + bgR, cc + bgR);
        // Angles run clockwise from 3 o'clock, so a start of 168 with a sweep of 204 ends at 12,
        // mirror points 12 degrees below horizontal on each side. Progress 50 gives (int) 102.0 =
        // 102 degrees.
        canvas.drawArc(rect, 168, (int) (progress * 2.04), false, paint);

        //内圈弧线
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(2);
        rect.set(ch - bgR + size / 2 + smallSize, cc - bgR + size / 2 + smallSize
                , ch + bgR - size / 2 - smallSize, cc + bgR - size / 2 - smallSize);
        // The inner arc spans 162 to 378 degrees, 18 degrees below horizontal on each side. It
        // sits inside the progress stroke by half its width plus smallSize.
        canvas.drawArc(rect, 162, 216, false, paint);

        // 内圈弧线两端的短线，与水平方向成18度
        float vh = ch - size;
        // The first pair gives the horizontal and vertical offsets of the inner arc's end at
        // radius vh - smallSize. The second pair gives a segment of length size + smallSize in the
        // same direction, so each end mark points outward along the radius.
        float y = (float) ((vh - smallSize) * Math.cos(Math.toRadians(18)));
        float x = (float) ((vh - smallSize) * Math.sin(Math.toRadians(18)));
        float y2 = (float) ((size + smallSize) * Math.cos(Math.toRadians(18)));
        float x2 = (float) ((size + smallSize) * Math.sin(Math.toRadians(18)));
        //绘制线条起始点截距x,y
        float distanceX = ch - y;
        float distanceY = cc + x;
        canvas.drawLine(distanceX, distanceY, distanceX - y2, distanceY + x2, paint);
        // The right mark mirrors the left, with the horizontal offsets added instead of
        // subtracted.
        canvas.drawLine(ch + y, cc + x, ch + y + y2, cc + x + x2, paint);

        //刻度线坐标计算
        float y3 = (float) (vh * Math.cos(Math.toRadians(18)));
        // Each tick starts at radius vh in the 162-degree direction and runs size outward. Twelve
        // 18-degree rotations separate the 13 ticks, so they cover 162 to 378 degrees, the same
        // span as the inner arc.
        float x3 = (float) (vh * Math.sin(Math.toRadians(18)));
        float y4 = (float) (size * Math.cos(Math.toRadians(18)));
        float x4 = (float) (size * Math.sin(Math.toRadians(18)));

        // Saved so the rotation built up by the tick loop is undone before the text is drawn.
        canvas.save();
        //13条刻度线
        for (int i = 0; i < 13; i++) {
            //画一条刻度线后绕中心旋转18度
            canvas.drawLine(ch - y3, cc + x3, ch - y3 - y4, cc + x3 + x4, paint);
            canvas.rotate(18, ch, cc);
        }
        canvas.restore();

        //设置文字
        paint.setTextSize(dp2px(context, 25));
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Each part is measured at the size it is drawn with, 25 dp for the first text and 15 dp
        // for the slash part, so the pair is centered as one string; textCenX is the left edge of
        // that combined string.
        float textFirstWidth = getTextWidth(paint, tvFirstText);
        paint.setTextSize(dp2px(context, 15));
        float textLastWidth = getTextWidth(paint, "/" + tvLastText);
        paint.setTextSize(dp2px(context, 25));
        float textCenX = (ch * 2 - (textFirstWidth + textLastWidth)) / 2;
        // The first part's middle is the left edge plus half its width; the second part starts
        // after the whole first part.
        canvas.drawText(tvFirstText, textCenX + textFirstWidth / 2, cc, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp2px(context, 15));
        canvas.drawText("/" + tvLastText, textCenX + textFirstWidth + textLastWidth / 2, cc, paint);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(dp2px(context, 10));
        // The caption's baseline is a third of the radius below center.
        canvas.drawText(tvContent, ch, cc + bgR / 3, paint);
    }

    /**
     * Converts dp to pixels for the current display and truncates toward zero, so 25 dp at density
     * 1.5 gives 37.
     */
    public int dp2px(Context context, float val) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, context.getResources().getDisplayMetrics());
    }

    /**
     * Adds each character's width rounded up to a whole pixel, so the total can run slightly above
     * the true width; null or empty gives 0.
     */
    public float getTextWidth(Paint paint, String str) {
        float iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (float) (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}

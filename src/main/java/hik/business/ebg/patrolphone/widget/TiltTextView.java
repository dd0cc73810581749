/*
 * Text view that shifts its canvas right by a seventh of its width and up by a seventh of its
 * height, then rotates it 45 degrees clockwise about the centre before the text is drawn; only
 * drawing moves, not the layout bounds.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * 旋转45度展示的文本
 */
@Keep
public class TiltTextView extends TextView {

    public TiltTextView(Context context) {
        super(context);
    }

    public TiltTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // 平移画布
        canvas.translate(width / 7, -height / 7);
        // 旋转画布,以当前View的中心点为中心进行旋转
        canvas.rotate(45, width / 2, height / 2);
        // 交给父类进行真正的绘制
        super.onDraw(canvas);
    }
}

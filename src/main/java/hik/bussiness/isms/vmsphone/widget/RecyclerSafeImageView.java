/*
 * An AppCompatImageView whose onDraw catches any Exception thrown by the base drawing and logs it
 * instead of letting it crash the app.
 */
package hik.bussiness.isms.vmsphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.gxlog.GLog;

public class RecyclerSafeImageView extends AppCompatImageView {

    public RecyclerSafeImageView(Context context) {
        super(context);
    }

    public RecyclerSafeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only Exception subclasses are caught; an Error thrown while drawing still propagates.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            GLog.e("RecyclerSafeImageView","onDraw() happen exception:" + e.getMessage());
        }
    }
}

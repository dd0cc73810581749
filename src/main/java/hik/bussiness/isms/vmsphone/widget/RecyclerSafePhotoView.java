/*
 * A PhotoView whose onDraw catches any Exception from the base drawing and logs it, so a failed
 * frame is skipped rather than crashing.
 */
package hik.bussiness.isms.vmsphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.github.chrisbanes.photoview.PhotoView;
import com.gxlog.GLog;

public class RecyclerSafePhotoView extends PhotoView {

    public RecyclerSafePhotoView(Context context) {
        super(context);
    }

    public RecyclerSafePhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Only Exception is caught; an Error thrown while drawing still propagates.
            super.onDraw(canvas);
        } catch (Exception e) {
            GLog.e("RecyclerSafeImageView","onDraw() happen exception:" + e.getMessage());
        }
    }
}

/*
 * Shows a zoomable photo that forwards single taps to one optional listener and can turn itself by
 * quarter turns. Taps come through the base view's photo-tap callback, which init() installs. The
 * view listens to its own rotate animations, so onAnimationStart and onAnimationEnd flip the
 * animating flag that startRotation checks before starting a new turn.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import uk.co.senab.photoview.PhotoView;

public class PatrolphonePhotoView extends PhotoView implements Animation.AnimationListener{

    private PhotoTapListener listener;
    private boolean animating = false;
    /**
     * Angle in degrees that the next turn starts from; -1 means no turn has run yet.
     */
    private int rotation = -1;

    public PatrolphonePhotoView(Context context) {
        super(context);
    }

    public PatrolphonePhotoView(Context context, AttributeSet attr){
        super(context, attr);
    }

    @Override
    protected void init() {
        super.init();
        // The tap hook is installed in the overridden init(), so it follows whatever setup super.init()
        // does.
        setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if(null != listener){
                    listener.onPhotoTap();
                }
            }
        });
    }

    public void setListener(PhotoTapListener listener) {
        this.listener = listener;
    }

    public interface PhotoTapListener{
        void onPhotoTap();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    /**
     * 旋转90度
     * @param right 为true时逆时针旋转，否则顺时针旋转
     */
    public void startRotation(boolean right){
        // A turn requested while one is still running is dropped, not queued.
        if(animating){
            return;
        }
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        int rotate;
        // The first call starts from 360 going to 270, or from 0 going to 90; 360 and 0 are the
        // same orientation. Later calls chain from the stored angle: right then left gives
        // 360→270, then 270→360.
        if(right) {
            if (rotation == -1) {
                rotation = 360;
            }
            rotate = rotation - 90;
        }else{
            if (rotation == -1) {
                rotation = 0;
            }
            rotate = rotation + 90;
        }
        RotateAnimation animation = new RotateAnimation(rotation, rotate, x, y);
        animation.setAnimationListener(this);
        // Stored before the animation starts so the next call begins where this one ends.
        rotation = rotate;
        animation.setDuration(1000L);
        // Keeps the turned image in place after the 1000 ms animation instead of snapping back.
        animation.setFillAfter(true);
        startAnimation(animation);
    }
}

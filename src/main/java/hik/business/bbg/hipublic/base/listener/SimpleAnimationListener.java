package hik.business.bbg.hipublic.base.listener;

import android.view.animation.Animation;

/**
 * {@link Animation.AnimationListener} with empty methods; callers override the ones they need.
 */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    /**
     * Every callback is empty, so a subclass overrides only the ones it needs, without calling
     * super.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

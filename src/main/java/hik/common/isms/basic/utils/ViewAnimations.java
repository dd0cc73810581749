/*
 * Builds 250 ms view animations: vertical slides measured in the view's own height, for bars
 * entering or leaving at the top or bottom edge, and a fade used as a flash. Each call returns a
 * new Animation.
 */
package hik.common.isms.basic.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 工具栏的滑入滑出动画
 */
public class ViewAnimations {
    private static final long DURATION = 250;

    private ViewAnimations() {
    }

    public static Animation topInAnimation() {
        // From -1 to 0 of its own height: starts fully above its place and slides down into it;
        // the bottom pair mirrors this with +1.
        return translate(-1f, 0f);
    }

    public static Animation topOutAnimation() {
        return translate(0f, -1f);
    }

    public static Animation bottomInAnimation() {
        return translate(1f, 0f);
    }

    public static Animation bottomOutAnimation() {
        return translate(0f, 1f);
    }

    private static Animation translate(float fromY, float toY) {
        // Both X values are 0 relative to self, so the slide is purely vertical.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /** A short white flash over the picture (the capture feedback): the view shows and fades out. */
    public static void flash(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                // Shown when the fade starts and gone when it ends, so the view needs no prior
                // visibility and leaves nothing over the picture.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation a) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }
}

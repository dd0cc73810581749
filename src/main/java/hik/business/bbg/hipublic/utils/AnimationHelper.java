/*
 * Plays the scale-in animation on a view and makes the view visible when the animation ends.
 */
package hik.business.bbg.hipublic.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.listener.SimpleAnimationListener;

public final class AnimationHelper {

  public static void playScaleIn(View view) {
    Animation scaleInAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.bbg_public_scale_in_tr2bl);
    scaleInAnim.setFillAfter(false);

    scaleInAnim.setAnimationListener(new SimpleAnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        // With fill-after off the view returns to its untransformed state; clearing the animation
        // before setting VISIBLE leaves it shown normally.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
      }
    });

    view.startAnimation(scaleInAnim);
  }
}

/*
 * Base overlay for the picker: a FrameLayout whose content view slides down and fades when hidden
 * and slides back up when shown. One ValueAnimator drives both directions, running from 0 to the
 * mtv height resource. Subclasses must set contentView before show or hide is called, and the
 * listener fields hold the cancel, confirm and error callbacks that subclasses invoke. show()
 * plays the animator in reverse and hide() plays it forward; hide attaches an end listener that
 * makes the overlay INVISIBLE.
 */
package hik.common.bbg.picktime.view.shadow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.view.MixTypeParamHolder;
import hik.common.bbg.picktime.view.OnCancelListener;
import hik.common.bbg.picktime.view.OnPeriodConfirmListener;
import hik.common.bbg.picktime.view.OnTimeValidFailListener;

import java.util.ArrayList;

public abstract class Shadow extends FrameLayout {

    /**
     * One animator serves both directions, and its listener list doubles as a flag for whether a
     * hide is in progress.
     */
    protected final ValueAnimator animator;
    protected final Animator.AnimatorListener animatorListener;
    protected final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    protected final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    protected final Context context;
    protected OnCancelListener cancelAction;
    protected OnPeriodConfirmListener selectAction;
    protected ShadowStateListener stateListener;
    protected View contentView;
    protected MixTypeParamHolder mixTypeLayout;
    protected OnTimeValidFailListener errorAction;

    public Shadow(@NonNull Context context) {
        super(context);
        this.context = context;
        //动画初始化
        Resources resources = context.getResources();
        float mtvHeight = resources.getDimension(R.dimen.bbg_picktime_mtv_height);
        int duration = resources.getInteger(R.integer.bbg_picktime_crucial_anim_time);
        animator = ValueAnimator.ofFloat(mtvHeight);
        animator.setDuration(duration);
        //不停更新content的状态
        animator.addUpdateListener(this::updateContentAnimation);
        // Attached only during hide; show removes it so the end of a reverse run does not hide the
        // overlay.
        animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束，visibility指定为INVISIBLE
                Shadow.this.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * 更新content，实现滑动动画
     */
    private void updateContentAnimation(ValueAnimator animation) {
        // Alpha runs from 1 at fraction 0 to 0.7 at fraction 1, so fraction 0.5 gives 0.85;
        // translation is the animated value in pixels, 0 when fully shown.
        float fraction = animation.getAnimatedFraction();
        contentView.setAlpha(1 - (fraction * 0.3f));
        contentView.setTranslationY((float) animation.getAnimatedValue());
    }

    public void setCancelAction(OnCancelListener cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setSelectAction(OnPeriodConfirmListener selectAction) {
        this.selectAction = selectAction;
    }

    public void setErrorAction(OnTimeValidFailListener errorAction) {
        this.errorAction = errorAction;
    }

    public void setOnShadowStateChangedListener(ShadowStateListener listener) {
        this.stateListener = listener;
    }

    public void show() {
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (stateListener != null) {
            stateListener.onShadowVisibilityChanged(this, true);
        }
        animator.setInterpolator(accelerateInterpolator);
        // The returned list is the animator's own, so clearing it removes the end listener left
        // over from an earlier hide.
        ArrayList<Animator.AnimatorListener> listeners = animator.getListeners();
        if (listeners != null && !listeners.isEmpty()) {
            listeners.clear();
        }
        // reverse() on an animator that has not started plays from the mtv height back to 0,
        // sliding the content into place.
        animator.reverse();
    }

    public void hide() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (stateListener != null) {
            stateListener.onShadowVisibilityChanged(this, false);
        }
        animator.setInterpolator(decelerateInterpolator);
        ArrayList<Animator.AnimatorListener> listeners = animator.getListeners();
        // Added only if absent, so repeated hides do not stack duplicate listeners.
        if (listeners == null || listeners.isEmpty()) {
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    /**
     * True only while a hide is running, since show removes the listener before its reverse run.
     */
    public boolean isAnimating() {
        ArrayList<Animator.AnimatorListener> listeners = animator.getListeners();
        return animator.isRunning() && listeners != null && !listeners.isEmpty();
    }

    public interface ShadowStateListener {

        void onShadowVisibilityChanged(@NonNull Shadow shadow, boolean isShow);
    }

}

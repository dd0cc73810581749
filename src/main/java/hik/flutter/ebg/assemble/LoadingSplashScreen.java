/*
 * A splash view that Flutter shows until its first frame: a white, full-size frame with a centered
 * loading view. When Flutter asks for the transition, it fades the frame out over fadeDurationMs
 * and then reports that the transition is complete. No state is saved.
 */
package hik.flutter.ebg.assemble;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.hipublic.widget.loading.EBGLoadingView;

import io.flutter.embedding.android.SplashScreen;

public class LoadingSplashScreen implements SplashScreen {

    /**
     * Set by createSplashView and read by transitionToFlutter, so one instance tracks only the
     * last view it created.
     */
    private FrameLayout rootView;
    /**
     * Fade length in milliseconds; the no-argument constructor uses 300.
     */
    private final long fadeDurationMs;

    public LoadingSplashScreen(long fadeDurationMs) {
        this.fadeDurationMs = fadeDurationMs;
    }

    public LoadingSplashScreen() {
        this(300L);
    }

    @Nullable
    @Override
    public View createSplashView(@NonNull Context context, @Nullable Bundle bundle) {
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        EBGLoadingView loadingView = new EBGLoadingView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;
        rootView.addView(loadingView, lp);

        return rootView;
    }

    @Override
    public void transitionToFlutter(@NonNull Runnable onTransitionComplete) {
        FrameLayout frame = this.rootView;
        // With no splash view created yet, there is nothing to fade, so Flutter is told at once
        // that the transition is complete.
        if (frame == null) {
            onTransitionComplete.run();
            return;
        }

        // Fades alpha from its current value to 0, taking 300 ms with the default. Both the end
        // and the cancel callbacks run onTransitionComplete, so Flutter is not left waiting if the
        // animation is cancelled.
        frame.animate()
                .alpha(0f)
                .setDuration(fadeDurationMs)
                .setListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onTransitionComplete.run();
                    }

                    @Override public void onAnimationCancel(Animator animation) {
                        onTransitionComplete.run();
                    }

                    @Override public void onAnimationRepeat(Animator animation) {}
                });
    }

    @Nullable
    @Override
    public Bundle saveSplashScreenState() {
        // Returns null, so no splash state is kept across recreation.
        return null;
    }
}

/*
 * Draws a round shutter button. When a press is released, it shrinks and restores its white inner
 * circle over 100 ms, then calls takePictures on its CaptureListener. A press moves the state to
 * pressed, a release starts the animation only from that state, and resetState returns the button
 * to idle.
 */
package hik.business.ebg.fcphone.views.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import hik.business.ebg.fcphone.views.camera.listener.CaptureListener;

public class CaptureButton extends View {

    private Paint paint;
    // 1 = idle, 2 = pressed, 5 = picture requested
    private int state;
    private int buttonSize;
    private float outerRadius;
    private float innerRadius;
    private float centerX;
    private float centerY;
    private CaptureListener captureListener;

    public CaptureButton(Context context) {
        super(context);
    }

    public CaptureButton(Context context, int size) {
        super(context);
        this.buttonSize = size;
        // Example: size 200 gives an outer radius of 100, an inner radius of 75 and a center at
        // (100, 100).
        this.outerRadius = this.buttonSize / 2.0F;
        this.innerRadius = this.outerRadius * 0.75F;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.state = 1;
        this.centerX = this.buttonSize >> 1;
        this.centerY = this.buttonSize >> 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a buttonSize square whatever size the parent offers.
        this.setMeasuredDimension(this.buttonSize, this.buttonSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(-287515428);
        // The outer circle is filled in a fixed colour first, then the white inner circle is drawn
        // on top at the radius the press animation changes.
        canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.paint);
        this.paint.setColor(Color.WHITE);
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every press sets the pressed state, even after a picture was requested, so a new
                // press and release can fire again.
                this.state = 2;
                break;
            case MotionEvent.ACTION_UP:
                this.handleRelease();
        }

        return true;
    }

    private void handleRelease() {
        // Releases act only from the pressed state; with no listener the button simply returns to
        // idle.
        if (this.state == 2) {
            if (this.captureListener != null) {
                this.playPressAnimation(this.innerRadius);
            } else {
                this.state = 1;
            }
        }

    }

    private void playPressAnimation(float radius) {
        // With an inner radius of 75, the values run 75, 56.25 and back to 75, and each update
        // redraws the button.
        ValueAnimator animator = ValueAnimator.ofFloat(radius, radius * 0.75F, radius);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // takePictures fires only after the animation ends, and state 5 then holds until
                // resetState or a new press.
                CaptureButton.this.captureListener.takePictures();
                CaptureButton.this.state = 5;
            }
        });
        animator.setDuration(100L);
        animator.start();
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        if (animation.getAnimatedValue() != null) {
            this.innerRadius = (Float) animation.getAnimatedValue();
            this.invalidate();
        }

    }

    public void setCaptureListener(CaptureListener onCaptureListener) {
        this.captureListener = onCaptureListener;
    }

    public void resetState() {
        this.state = 1;
    }
}

/*
 * Forwards only the vertical fling velocity, in pixels per second as GestureDetector reports it,
 * to the wheel's startFling; horizontal velocity is dropped.
 */
package hik.common.bbg.picktime.wheel.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import hik.common.bbg.picktime.wheel.IOSWheelView;

/**
 * Turns a fling on the wheel into a fling scroll.
 */
public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final IOSWheelView wheelView;

    public WheelGestureListener(IOSWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.startFling(velocityY);
        // True marks the fling as handled.
        return true;
    }
}

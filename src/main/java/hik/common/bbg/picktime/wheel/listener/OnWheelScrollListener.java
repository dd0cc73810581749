package hik.common.bbg.picktime.wheel.listener;

import hik.common.bbg.picktime.wheel.IOSWheelView;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel starts its moving.
 * The onScrollingFinished() method is called when the wheel has stopped.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(IOSWheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(IOSWheelView wheel);

}

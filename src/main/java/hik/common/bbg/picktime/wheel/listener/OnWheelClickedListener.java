package hik.common.bbg.picktime.wheel.listener;

import hik.common.bbg.picktime.wheel.IOSWheelView;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view
     * @param index the index of clicked item
     */
    void onItemClicked(IOSWheelView wheel, int index);
}

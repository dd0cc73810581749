package hik.common.bbg.picktime.wheel.listener;

import android.view.View;

/**
 * Told when a wheel's selected position changes and when its scrolling comes to rest.
 */
public interface WheelChangeListener {

    void onWheelChanged(View wheel, int oldValue, int newValue);

    /**
     * The default does nothing, so implementers need only onWheelChanged.
     */
    default void onScrollFinished(View wheel) {
    }
}

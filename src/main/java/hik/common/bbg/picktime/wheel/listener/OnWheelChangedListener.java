package hik.common.bbg.picktime.wheel.listener;

import android.view.View;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is
 * changed:
 * New Wheel position is set
 * Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(View wheel, int oldValue, int newValue);

    /**
     * 滚动停止回调函数
     */
    void onStop(View wheel);

}

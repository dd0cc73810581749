package hik.common.bbg.picktime.wheel.adapter;

/**
 * The items a wheel shows, by position.
 */
public interface WheelDataSource {

    int getItemsCount();

    /**
     * Positions run from 0 to getItemsCount() - 1.
     */
    Object getItem(int index);
}

package hik.common.bbg.picktime.wheel.adapter;

/**
 * Items of a wheel with their display text.
 */
public interface WheelAdapter extends WheelDataSource {

    /**
     * Text of the item at the position.
     */
    CharSequence getItemText(int index);

    /**
     * Text for an item of this adapter.
     */
    CharSequence formatItem(Object item);

    /**
     * Position of the item, or -1 when the adapter does not hold it.
     */
    int indexOf(Object item);
}

package hik.common.bbg.picktime.wheel.adapter;

import android.content.Context;

import java.util.Locale;

/**
 * Whole numbers from min to max inclusive, each shown through a String.format pattern such as
 * "%02d月".
 */
public class RangeWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private final String format;

    public RangeWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // A null pattern falls back to the plain number.
        this.format = format == null ? "%d" : format;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * @return whether the value changed, so the caller knows to set the adapter again.
     */
    public boolean setMinValue(int minValue) {
        // Neither setter checks min against max. If min ends up above max, the wheel has no items.
        boolean changed = this.minValue != minValue;
        this.minValue = minValue;
        return changed;
    }

    /**
     * @return whether the value changed, so the caller knows to set the adapter again.
     */
    public boolean setMaxValue(int maxValue) {
        boolean changed = this.maxValue != maxValue;
        this.maxValue = maxValue;
        return changed;
    }

    @Override
    public int getItemsCount() {
        // Inclusive count: 1 to 12 gives 12, and min above max gives 0. A range wider than an int
        // can hold overflows.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public Object getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // For example, with min 1, index 0 gives 1 and index 11 gives 12.
        return minValue + index;
    }

    @Override
    public CharSequence getItemText(int index) {
        return formatItem(getItem(index));
    }

    @Override
    public CharSequence formatItem(Object item) {
        // rows past the last value have no item: shown empty
        return item == null ? "" : String.format(Locale.getDefault(), format, item);
    }

    @Override
    public int indexOf(Object item) {
        // Only Integer items match, so a Long or a String with the same value gives -1.
        if (!(item instanceof Integer)) {
            return -1;
        }
        int value = (Integer) item;
        // The inverse of getItem: value 5 with min 1 is at position 4.
        return value < minValue || value > maxValue ? -1 : value - minValue;
    }
}

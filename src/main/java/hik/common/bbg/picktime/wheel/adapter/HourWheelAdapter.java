package hik.common.bbg.picktime.wheel.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The hours a day has in its time zone (a daylight-saving day lacks or repeats one), each shown
 * through a String.format pattern such as "%02d时".
 */
public class HourWheelAdapter implements WheelAdapter {

    /** The hours of a day without a daylight-saving change. */
    public static final List<Integer> DEFAULT_HOURS;

    static {
        List<Integer> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(hour);
        }
        // Unmodifiable, so callers can pass the shared list without it being changed through this
        // field.
        DEFAULT_HOURS = java.util.Collections.unmodifiableList(hours);
    }

    private final List<Integer> hours = new ArrayList<>();
    private final String format;

    public HourWheelAdapter(Context context, List<Integer> hours, String format) {
        // A null pattern falls back to the plain number.
        this.format = format == null ? "%d" : format;
        setHours(hours);
    }

    /**
     * @return whether the hours changed, so the caller knows to set the adapter again.
     */
    public boolean setHours(List<Integer> hours) {
        // Null counts as no hours and gives an empty wheel.
        List<Integer> next = hours == null ? new ArrayList<Integer>() : hours;
        // Compared before copying, so passing an equal list reports false.
        if (this.hours.equals(next)) {
            return false;
        }
        this.hours.clear();
        // Copied, so later changes to the caller's list do not reach the wheel.
        this.hours.addAll(next);
        return true;
    }

    /**
     * The hour at the position, or 0 when there is none.
     */
    public int getHour(int index) {
        // A bad index also yields 0, which is a valid hour, so callers cannot tell the two apart.
        return index >= 0 && index < hours.size() ? hours.get(index) : 0;
    }

    @Override
    public int getItemsCount() {
        return hours.size();
    }

    @Override
    public Object getItem(int index) {
        return getHour(index);
    }

    @Override
    public CharSequence getItemText(int index) {
        return formatItem(getItem(index));
    }

    @Override
    public CharSequence formatItem(Object item) {
        return String.format(Locale.getDefault(), format, item);
    }

    @Override
    public int indexOf(Object item) {
        // Matches by equals, so the item must be an Integer. With a repeated hour, the first one
        // is found.
        return hours.indexOf(item);
    }
}

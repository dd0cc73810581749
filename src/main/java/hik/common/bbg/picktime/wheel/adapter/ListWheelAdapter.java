/*
 * Serves a private copy of a caller's list to a wheel by position; positions outside the list give
 * null, and a null item shows as empty text.
 */
package hik.common.bbg.picktime.wheel.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list, each shown by its toString.
 */
public class ListWheelAdapter<T> implements WheelAdapter {

    private final List<T> items = new ArrayList<>();

    public ListWheelAdapter(Context context, List<T> items) {
        setItems(items);
    }

    /**
     * Clears first and then copies, so a null list leaves the adapter empty and later edits to the
     * caller's list are not seen here.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public CharSequence getItemText(int index) {
        return formatItem(getItem(index));
    }

    @Override
    public CharSequence formatItem(Object item) {
        return item == null ? "" : item.toString();
    }

    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }
}

package hik.common.bbg.picktime.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获取索引index上的元素
     *
     * @param index 元素索引
     */
    T getItem(int index);

    /**
     * The return for an element that is not present is left to the implementation.
     */
    int indexOf(T t);

    /**
     * Get a View that displays an item in the given position The item views
     * are onborrow from recycle cache.
     *
     * @param index        the item index
     * @param cachedView   the old view for reuse, if possible
     * @param parent       the parent ViewGroup
     * @param currentIndex
     * @return the item View
     */
    View getItemView(int index, View cachedView, ViewGroup parent, int currentIndex);

    /**
     * Get a View for empty item view
     *
     * @param cachedView the old view for reuse, if possible
     * @param parent     the parent ViewGroup
     * @return the empty view
     */
    View getEmptyItem(View cachedView, ViewGroup parent, int currentIndex);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the observer to be registered
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}

/*
 * Keeps an in-memory model list for RecyclerView adapters and offers helpers to clear, append,
 * replace and read it, while subclasses create and bind the view holders. Only setItems notifies
 * the RecyclerView. clearItems and addItems change the list silently.
 */
package hik.business.ebg.video.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 视频组件常用的Recycler式Adapter
 *
 * @param <U> base model type
 * @param <V> ViewHolder type
 *
 */

public abstract class BaseRecyclerViewAdapter<U, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    protected Context context;
    protected List<U> items = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(Collection<U> newItems) {
        if (newItems != null)
            items.addAll(newItems);
    }

    /**
     * Clears first and then appends, so passing null leaves the list empty. A single full refresh
     * follows.
     */
    public void setItems(Collection<U> newItems) {
        clearItems();
        addItems(newItems);
        notifyDataSetChanged();
    }

    public U getItem(int pos) {
        // A position past the end returns null instead of throwing. For example, with 3 items
        // getItem(3) is null. A negative position still reaches items.get.
        return pos < items.size() ? items.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

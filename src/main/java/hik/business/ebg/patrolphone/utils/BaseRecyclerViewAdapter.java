/*
 * Generic RecyclerView adapter base that keeps its rows in a list and reports that list's size as
 * the item count. Subclasses supply holder creation and binding.
 */
package hik.business.ebg.patrolphone.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<U, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    protected List<U> items = new ArrayList<>();

    protected Context context;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * addItem, clearItems, addItems and removeItem only change the list, so the caller must notify
     * the adapter; replaceItems is the only method here that notifies.
     */
    public void addItem(U o) {
        items.add(o);
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(Collection<U> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void removeItem(int index) {
        // An index at or past the end is ignored, but a negative index still reaches List.remove
        // and throws.
        if (items.size() > index) {
            items.remove(index);
        }
    }

    public void replaceItems(Collection<U> list) {
        this.clearItems();
        this.addItems(list);
        this.notifyDataSetChanged();
    }

    public U getItem(int position) {
        // Returns null for positions past the end rather than throwing.
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Keeps a Context and a mutable item list for subclasses; the item count is always the current
 * size of that list.
 */
package hik.business.ebg.patrolphone.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有 context 与数据，子类负责创建和绑定 ViewHolder
 */
public abstract class BaseCaptureAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected List<T> items = new ArrayList<>();

    public BaseCaptureAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        // A null argument becomes a fresh empty list. Otherwise the caller's own list is kept, so
        // later changes the caller makes to it show up here.
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * addSelected, clearItems and removeItem change the list without notifying RecyclerView, so
     * callers must send the notify themselves.
     */
    public void addSelected(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

package com.daltato.extension;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltato.extension.listener.OnItemChildViewClickListener;
import com.daltato.extension.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: a subclass names the item layout and binds each item
 * through the holder; item and child clicks go to the set listeners with the item's data.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected final Context context;
    /**
     * The adapter owns this list. Lists passed in are copied into it, so later changes to the
     * caller's list do not show until it is set again.
     */
    protected final List<T> dataList = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private OnItemChildViewClickListener<T> onItemChildViewClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Layout of an item of the given view type.
     */
    @LayoutRes
    public abstract int bindItemView(int viewType);

    public abstract void onBindView(BaseViewHolder<T> holder, T data, int position);

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(bindItemView(viewType), parent, false);
        BaseViewHolder<T> holder = new BaseViewHolder<>(context, itemView, this);
        // Listeners are read only when a holder is created. Holders that already exist keep the
        // listeners they were created with.
        holder.setOnItemClickListener(onItemClickListener);
        holder.setOnItemChildViewClickListener(onItemChildViewClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        onBindView(holder, getItemData(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The item at the position, or null when there is none (a click on a removed row).
     */
    public T getItemData(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    /**
     * Replaces the items and shows them.
     */
    public void setDataList(List<T> list) {
        dataList.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items (a next page) and shows them.
     */
    public void addDataList(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = dataList.size();
            dataList.addAll(list);
            // Only the appended range is announced, so rows already shown are not rebound.
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Drops the item from the data; the caller refreshes the list.
     */
    public void removeItemData(int position) {
        // Out-of-range positions are ignored. Nothing is notified, so the row stays on screen
        // until the caller refreshes.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener<T> listener) {
        this.onItemChildViewClickListener = listener;
    }
}

/*
 * Stand-in for EasyRecyclerView (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter): an
 * adapter over a list of items whose holders bind themselves, with an optional "more" footer that
 * asks its listener for the next page when it comes into view, until stopMore.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps only the one optional "more" footer; EasyRecyclerView's RecyclerArrayAdapter also holds
 * header and footer views and separate no-more and error views.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int MORE_VIEW_TYPE = -0x3e8;
    private static final int MORE_IDLE = 0;
    private static final int MORE_LOADING = 1;
    private static final int MORE_STOPPED = 2;

    protected List<T> mObjects = new ArrayList<>();
    private final Context context;
    private int moreRes;
    private OnMoreListener moreListener;
    private int moreState = MORE_IDLE;
    private OnItemClickListener itemClickListener;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    // ---- data

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    /** A page; an empty one while the footer is asking means there is no more. */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null && !collection.isEmpty()) {
            mObjects.addAll(collection);
            if (moreState == MORE_LOADING) {
                moreState = MORE_IDLE;
            }
        } else if (moreState == MORE_LOADING) {
            moreState = MORE_STOPPED;
        }
        notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyItemInserted(index);
    }

    /** Removes every item; the footer may ask again. */
    public void clear() {
        mObjects.clear();
        moreState = MORE_IDLE;
        notifyDataSetChanged();
    }

    // ---- more footer

    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        moreRes = res;
        moreListener = listener;
        notifyDataSetChanged();
    }

    /** No more pages: the footer goes away. */
    public void stopMore() {
        moreState = MORE_STOPPED;
        notifyDataSetChanged();
    }

    private boolean hasMoreFooter() {
        return moreRes != 0 && moreState != MORE_STOPPED && !mObjects.isEmpty();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mObjects.size() ? MORE_VIEW_TYPE : getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MORE_VIEW_TYPE) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(moreRes, parent, false);
            footer.setOnClickListener(v -> {
                if (moreListener != null) {
                    moreListener.onMoreClick();
                }
            });
            return new BaseViewHolder<Object>(footer);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == MORE_VIEW_TYPE) {
            if (moreState == MORE_IDLE && moreListener != null) {
                moreState = MORE_LOADING;
                final OnMoreListener listener = moreListener;
                // not while RecyclerView is binding: the listener may add items at once
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (moreState == MORE_LOADING) {
                        listener.onMoreShow();
                    }
                });
            }
            return;
        }
        holder.setData(getItem(position));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }
}

package com.daltato.extension.listener;

import android.view.View;

import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;

/**
 * Callback for a click on a whole list item; the parameter order differs from the child-view
 * listener, with the view placed before the adapter.
 */
public interface OnItemClickListener<T> {
    /**
     * 点击Item
     *
     * @param holder   条目视图的holder
     * @param view     条目视图
     * @param adapter  adapter
     * @param position 在list集合中的位置
     * @param t        具体item
     */
    void onItemClick(BaseViewHolder<T> holder, View view, BaseRecyclerAdapter<T> adapter, int position, T t);
}

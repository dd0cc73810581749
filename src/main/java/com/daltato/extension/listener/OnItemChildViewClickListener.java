package com.daltato.extension.listener;

import android.view.View;

import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;

/**
 * Callback for a click on a child view inside a list item; it receives the holder, the adapter,
 * the clicked view, the position and the bound item.
 */
public interface OnItemChildViewClickListener<T> {
    /**
     * 点击Item的子视图
     *
     * @param holder   条目视图的holder
     * @param adapter  adapter
     * @param view     点击的View
     * @param position 在list集合中的位置
     * @param t        具体item
     */
    void onItemClick(BaseViewHolder<T> holder, BaseRecyclerAdapter<T> adapter, View view, int position, T t);

}

/*
 * A LinearLayoutManager whose scrolling can be switched off per axis at run time. Both flags
 * default to true and are combined with the base class answer, so clearing a flag blocks that
 * axis, and setting it only restores what the orientation already allows.
 */
package com.dalsabex.hui.zaindex.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean verticalScrollEnabled = true;
    private boolean horizontalScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 定义是否允许垂直滚动
     * @param verticalScrollEnabled 是否允许垂直滚动
     */
    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    /**
     * 设定是否允许水平滚动
     * @param horizontalScrollEnabled 是否允许水平滚动
     */
    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // RecyclerView asks this when handling scroll requests, so a changed flag takes effect on
        // the next scroll without reattaching the manager.
        return verticalScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }
}

/*
 * Base horizontal LinearLayout for page indicators. The attribute constructor reads the required
 * counts attribute into pageCount. Subclasses build their children from pageCount and override
 * setSelectPosition to show the current page.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 类描述：分页控件基类 需要设置counts属性
 */
public class BasePaginationView extends LinearLayout {

    protected int pageCount;

    public BasePaginationView(Context context) {
        super(context);
    }

    public BasePaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.paginationStyle);
        // -1 is the fallback when counts is absent, so any set value passes the check, including
        // 0.
        pageCount = ta.getInt(R.styleable.paginationStyle_counts, -1);
        if (pageCount == -1) {
            throw new PaginationException("PaginationView未设置counts属性");
        }
    }

    public BasePaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void setSelectPosition(int position) {

    }


}

/*
 * A plain LinearLayoutManager, vertical by default, that adds no behavior over its base class.
 */
package hik.common.isms.basic.widget.pathrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 路径条的布局管理器（与 PagerSnapHelper 一起按项吸附）
 */
public class PagerLinearLayoutManager extends LinearLayoutManager {

    public PagerLinearLayoutManager(Context context) {
        super(context);
    }
}

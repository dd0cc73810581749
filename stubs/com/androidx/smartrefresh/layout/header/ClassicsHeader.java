/*
 * Stand-in for the repackaged SmartRefreshLayout 1.x (com.androidx.smartrefresh.layout.header.ClassicsHeader):
 * the same header as the com.scwang stand-in.
 */
package com.androidx.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsHeader extends com.scwang.smartrefresh.layout.header.ClassicsHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

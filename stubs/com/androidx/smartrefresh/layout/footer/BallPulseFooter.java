/*
 * Stand-in for the repackaged SmartRefreshLayout 1.x (com.androidx.smartrefresh.layout.footer.BallPulseFooter):
 * the same footer as the com.scwang stand-in.
 */
package com.androidx.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

public class BallPulseFooter extends com.scwang.smartrefresh.layout.footer.BallPulseFooter {
    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

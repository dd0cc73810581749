/*
 * Stand-in for QMUI (com.qmuiteam.qmui.widget.QMUIEmptyView): the container its caller shows,
 * hides and makes clickable over an empty or failed area.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QMUIEmptyView extends FrameLayout {

    public QMUIEmptyView(Context context) {
        this(context, null);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Shows no content, unlike QMUI's loading and text view.
     */
    public QMUIEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

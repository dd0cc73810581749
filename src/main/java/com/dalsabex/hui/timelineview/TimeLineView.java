/*
 * Relative layout that, when inflated with attributes, reads a type attribute into a field; the
 * other constructors leave context unset and type at 0.
 */
package com.dalsabex.hui.timelineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TimeLineView extends RelativeLayout {

    private Context context;

    private int type;

    public TimeLineView(Context context) {
        super(context);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimeLineView);
        // type defaults to 0 when the attribute is absent.
        type = a.getInt(R.styleable.TimeLineView_type, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

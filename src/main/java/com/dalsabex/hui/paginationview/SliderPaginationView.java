/*
 * Page indicator in which a single 16x6 dp bar slides along a track. onMeasure forces the track
 * width to 16 dp per page. setSelectPosition scrolls the view's content so the bar lands in the
 * slot for the chosen page.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * 类描述：滑块控件
 */
public class SliderPaginationView extends BasePaginationView {

    TextView indicator;


    public SliderPaginationView(Context context) {
        super(context);
        addIndicator();
    }

    public SliderPaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        addIndicator();
    }

    public SliderPaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addIndicator() {
        indicator = new TextView(getContext());
        indicator.setWidth(dpToPx(getContext(), 16));
        indicator.setHeight(dpToPx(getContext(), 6));
        indicator.setBackground(getContext().getResources().getDrawable(R.drawable.circle_long));
        this.addView(indicator);
    }

    @Override
    public void setSelectPosition(int position) {
        // The bar can travel the width minus its own 16 dp, split into pageCount - 1 steps.
        // Example with 5 pages at density 2: the width is 160 px, so each step is (160 - 32) / 4 =
        // 32 px.
        int trueposition = position % pageCount;
        int width = getWidth() - dpToPx(getContext(), 16);
        Log.e("SliderPagination", "setSelectPosition: " + width);
        int offset = width / (pageCount - 1);
        Log.e("SliderPagination", "setSelectPosition:2 " + offset);
        // Scrolling to a negative x moves the content right. Position 0 keeps the bar at the left
        // edge, and higher positions push it further right.
        scrollTo(-offset * trueposition, 0);
        postInvalidate();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is forced to 16 dp per page; the height is the one measured above.
        this.setMeasuredDimension(dpToPx(getContext(), 16) * pageCount, getMeasuredHeight());
    }
}

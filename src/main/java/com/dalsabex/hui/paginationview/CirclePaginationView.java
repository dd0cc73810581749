/*
 * Draws one small dot per page in a row and highlights the selected page. The single-argument and
 * attribute constructors add pageCount dots, each with a left margin. setSelectPosition then
 * repaints every dot: the chosen one becomes a wide rounded bar in selectColor, and the others go
 * back to small dots in unSelectColor. Both color strings are parsed on each setSelectPosition
 * call, so a color set through a setter shows on the next selection.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 类描述：圆点控件
 */
public class CirclePaginationView extends BasePaginationView {

    private Context context;
    /**
     * Colors are stored as strings and passed to Color.parseColor each time they are used, so a
     * string it cannot parse only throws when setSelectPosition runs.
     */
    private String selectColor = "#e10601";
    private String unSelectColor = "#666666";

    public CirclePaginationView(Context context) {
        super(context);
        // With the single-argument constructor no counts attribute is read, so pageCount stays 0
        // and addDots adds no children.
        this.context = context;
        addDots();
    }

    public CirclePaginationView(Context context, AttributeSet attrs) throws PaginationException {
        super(context, attrs);
        this.context = context;
        addDots();

    }


    public CirclePaginationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each dot is a TextView set to 6x6 dp with an 8 dp left margin, so the row grows by 14 dp for
     * each page.
     */
    private void addDots() {
        for (int i = 0; i < pageCount; i++) {
            TextView dot = new TextView(context);
            dot.setWidth(dpToPx(getContext(), 6));
            dot.setHeight(dpToPx(getContext(), 6));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = dpToPx(getContext(), 8);
            dot.setLayoutParams(layoutParams);
            dot.setBackground(getContext().getResources().getDrawable(R.drawable.circle));
            addView(dot);
        }
    }

    @Override
    public void setSelectPosition(int position) {
        // The position wraps modulo pageCount, so an ever-growing index still maps to a dot: with
        // 4 pages, position 6 selects index 2.
        int trueposition = position % pageCount;
        for (int i = 0; i < pageCount; i++) {
            // Relies on children 0 to pageCount-1 being the dots that addDots added, in order.
            TextView textView = (TextView) getChildAt(i);
            if (i == trueposition) {
                textView.setWidth(dpToPx(getContext(),24));
                GradientDrawable drawable=new GradientDrawable();
                drawable.setCornerRadius(dpToPx(getContext(),5));
                drawable.setColor(Color.parseColor(selectColor));
                textView.setBackground(drawable);
            }else {
                textView.setWidth(dpToPx(getContext(),6));
                GradientDrawable drawable=new GradientDrawable();
                drawable.setCornerRadius(dpToPx(getContext(),5));
                drawable.setColor(Color.parseColor(unSelectColor));
                textView.setBackground(drawable);
            }
        }
    }


    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String getUnSelectColor() {
        return unSelectColor;
    }

    public void setUnSelectColor(String unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 2.75, 6 dp
     * gives 16.5 + 0.5, which becomes 17 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}

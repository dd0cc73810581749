/*
 * Shows one round dot per ViewPager page and recolors the dots as pages change. setViewPager
 * rebuilds the dots from the adapter's count, hides the row unless there are at least two pages,
 * registers this view as the page-change listener and paints the current page. onPageSelected then
 * gives the dot at the selected position the brand color and every other dot the neutral color;
 * the scroll callbacks do nothing.
 */
package hik.common.hui.pagination;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a ViewPager, with the current page's dot highlighted. Hidden when
 * there is only one page.
 */
public class HUIPaginationDynamic extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final int dotSize;
    private final int selectedColor;
    private final int normalColor;

    public HUIPaginationDynamic(Context context) {
        this(context, null);
    }

    public HUIPaginationDynamic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Dot diameter is 6 dp in pixels, truncated; half-dot margins on each side leave one dot
        // width between neighbours.
        dotSize = (int) (6 * getResources().getDisplayMetrics().density);
        selectedColor = ContextCompat.getColor(context, R.color.hui_brand);
        normalColor = ContextCompat.getColor(context, R.color.hui_neutral_20);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // A pager without an adapter gets no dots, and the row is hidden.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            addView(dot, params);
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
        // Removing first keeps repeated setViewPager calls on the same pager from registering this
        // view twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own new oval drawable on every selection, so no two dots share
            // one.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? selectedColor : normalColor);
            getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

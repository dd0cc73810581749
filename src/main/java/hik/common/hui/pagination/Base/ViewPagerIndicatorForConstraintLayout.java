package hik.common.hui.pagination.Base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Indicator base for ConstraintLayout. Subclasses read viewPager and pageCount, which bindViewPager
 * must set before any arrow click.
 */
public abstract class ViewPagerIndicatorForConstraintLayout extends ConstraintLayout {
  protected ViewPager viewPager;
  protected int pageCount;

  public ViewPagerIndicatorForConstraintLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public ViewPagerIndicatorForConstraintLayout bindViewPager(ViewPager viewPager) {
    // The page count is taken from the adapter once, at bind time.
    this.viewPager = viewPager;
    this.pageCount = viewPager.getAdapter().getCount();
    return this;
  }
}

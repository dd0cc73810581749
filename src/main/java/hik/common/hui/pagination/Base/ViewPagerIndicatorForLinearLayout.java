/*
 * Base for LinearLayout indicators that follow a ViewPager and report the shown page through
 * onPageOffset. attachViewPager stores the count and looping flag and registers a page-change
 * listener. With followScroll set, the listener reports every scroll step with a fraction and
 * direction; otherwise it reports only settled selections, with offset zero. In looping mode,
 * pager positions are shifted back to indicator indices.
 */
package hik.common.hui.pagination.Base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public abstract class ViewPagerIndicatorForLinearLayout extends LinearLayout {
    protected ViewPager viewPager;
    protected int pageCount;
    /**
     * When true, pager positions run from 0 to pageCount + 1 and are mapped back to indices
     * 0..pageCount-1.
     */
    protected boolean looping;
    /**
     * Picks which callback reports: onPageScrolled when true, onPageSelected when false, never
     * both.
     */
    protected boolean followScroll;
    /**
     * Fallback direction, used while the pixel offset stays in the same ten-pixel bucket.
     */
    protected boolean scrollingBackward;

    public ViewPagerIndicatorForLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Takes the count from the adapter, so the adapter must already be set, and turns looping off.
     */
    public ViewPagerIndicatorForLinearLayout bindViewPager(ViewPager viewPager) {
        attachViewPager(viewPager, viewPager.getAdapter().getCount(), false);
        return this;
    }

    public ViewPagerIndicatorForLinearLayout attachViewPager(ViewPager viewPager, int pageCount,
                                                             boolean looping) {
        this.pageCount = pageCount;
        this.looping = looping;
        this.viewPager = viewPager;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Pixel offset seen on the previous scroll callback; -1 before the first one.
            private int lastPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (!followScroll) {
                    return;
                }
                // Direction is derived from the change in pixel offset since the last callback.
                boolean backward = scrollingBackward;
                // Offsets are compared in ten-pixel buckets, so jitter under ten pixels keeps the
                // fallback direction. For example, 35 then 28 gives buckets 3 and 2, which is read
                // as backward.
                int offset = lastPosition / 10;
                int currentpos = positionOffsetPixels / 10;
                if (offset > currentpos) {
                    backward = true;
                } else if (lastPosition / 10 < currentpos) {
                    backward = false;
                }
                if (ViewPagerIndicatorForLinearLayout.this.pageCount > 0
                        && !ViewPagerIndicatorForLinearLayout.this.looping) {
                    onPageOffset(positionOffset,
                            position % ViewPagerIndicatorForLinearLayout.this.pageCount,
                            backward);
                } else if (ViewPagerIndicatorForLinearLayout.this.pageCount > 0
                        && ViewPagerIndicatorForLinearLayout.this.looping) {
                    // Maps pager positions to indices. With pageCount 3, positions 0..4 become 2,
                    // 0, 1, 2, 0.
                    if (position == 0) {
                        position = ViewPagerIndicatorForLinearLayout.this.pageCount - 1;
                    } else if (position == ViewPagerIndicatorForLinearLayout.this.pageCount + 1) {
                        position = 0;
                    } else {
                        --position;
                    }
                    onPageOffset(positionOffset, position, backward);
                }

                this.lastPosition = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                if (followScroll) {
                    return;
                }
                if (ViewPagerIndicatorForLinearLayout.this.pageCount > 0
                        && !ViewPagerIndicatorForLinearLayout.this.looping) {
                    // A selection carries no fraction or direction, so offset 0 and forward are
                    // reported.
                    onPageOffset(0.0F, position % ViewPagerIndicatorForLinearLayout.this.pageCount,
                            false);
                } else if (ViewPagerIndicatorForLinearLayout.this.pageCount > 0
                        && ViewPagerIndicatorForLinearLayout.this.looping) {
                    if (position == 0) {
                        position = ViewPagerIndicatorForLinearLayout.this.pageCount - 1;
                    } else if (position == ViewPagerIndicatorForLinearLayout.this.pageCount + 1) {
                        position = 0;
                    } else {
                        --position;
                    }
                    onPageOffset(0.0F, position, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        return this;
    }

    protected abstract void onPageOffset(float currentOffset, int targetPosition,
                                         boolean scrollingBackward);
}

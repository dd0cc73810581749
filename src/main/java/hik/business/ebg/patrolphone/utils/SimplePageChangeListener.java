/*
 * Implements every ViewPager page-change callback with an empty body, so an instance used as is
 * ignores all page events.
 */
package hik.business.ebg.patrolphone.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * 只需重写关心的回调
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

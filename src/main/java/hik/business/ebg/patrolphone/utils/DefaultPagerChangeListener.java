/*
 * No-op ViewPager.OnPageChangeListener, so a subclass can override only the page callbacks it
 * needs.
 */
package hik.business.ebg.patrolphone.utils;

import androidx.viewpager.widget.ViewPager;

public class DefaultPagerChangeListener implements ViewPager.OnPageChangeListener {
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

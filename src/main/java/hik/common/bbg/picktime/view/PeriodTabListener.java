package hik.common.bbg.picktime.view;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener for the period tabs: subclasses handle selection and override the other callbacks
 * only when they need them.
 */
public abstract class PeriodTabListener implements TabLayout.OnTabSelectedListener {

    /**
     * Left empty so that subclasses need to implement only onTabSelected.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

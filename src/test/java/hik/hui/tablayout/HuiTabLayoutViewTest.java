/*
 * HuiTabLayoutView wraps a TabLayout, which tabs() takes as its first child. With titles set and a
 * three-page ViewPager attached, tab 1 must read "执行中", and selecting page 2 in the pager must
 * select tab 2. After managerTabMode, each setTabTitles is expected to choose the mode: two titles
 * stay fixed, six scroll.
 */
package hik.hui.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab bar names the pager's pages with its titles and scrolls when there are many. */
@RunWith(RobolectricTestRunner.class)
public class HuiTabLayoutViewTest {

    /**
     * A new instance per test gives each test its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static TabLayout tabs(HuiTabLayoutView view) {
        // If the TabLayout is not child 0, this cast fails.
        return (TabLayout) view.getChildAt(0);
    }

    @Test
    public void titlesNameThePagesAndFollowThePager() {
        HuiTabLayoutView view = new HuiTabLayoutView(activity);
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter with three plain views. It has no getPageTitle, so the tab names can
        // only come from setTabTitles.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View v, @NonNull Object o) {
                // instantiateItem returns the page view itself as the key, so identity is the
                // match.
                return v == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // Titles are set before setupWithViewPager and are matched to pages by position.
        view.setTabTitles(new String[]{"未开始", "执行中", "已结束"});
        view.setupWithViewPager(pager);

        assertEquals("执行中", tabs(view).getTabAt(1).getText().toString());
        // The pager's page change alone must move the tab selection to index 2.
        pager.setCurrentItem(2);
        assertEquals(2, tabs(view).getSelectedTabPosition());
    }

    @Test
    public void managedModeScrollsOnlyWhenTabsDoNotFit() {
        HuiTabLayoutView view = new HuiTabLayoutView(activity);
        // managerTabMode is called before any titles are set. The mode is then expected to follow
        // each later setTabTitles call: fixed for two titles, scrollable for six.
        view.managerTabMode();
        view.setTabTitles(new String[]{"一", "二"});
        assertEquals(TabLayout.MODE_FIXED, tabs(view).getTabMode());
        view.setTabTitles(new String[]{"一", "二", "三", "四", "五", "六"});
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs(view).getTabMode());
    }
}

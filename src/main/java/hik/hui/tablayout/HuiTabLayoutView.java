/*
 * Wraps a Material TabLayout and keeps the titles, the two text colors and whether the tab mode
 * follows the title count. setTabTitles rebuilds the tabs when their count differs from the titles
 * and renames them in place otherwise. setupWithViewPager lets TabLayout make the tabs from the
 * pager, then overwrites their text with the stored titles.
 */
package hik.hui.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.hui.tablayout.R;

/**
 * Tab bar with text titles; when set up with a ViewPager, the titles given here name the pages.
 */
public class HuiTabLayoutView extends FrameLayout {

    /** More tabs than this scroll instead of sharing the width. */
    private static final int MAX_FIXED_TABS = 4;

    private final TabLayout tabLayout;
    private String[] titles = new String[0];
    private int normalColor;
    private int selectedColor;
    private boolean managedMode;

    public HuiTabLayoutView(Context context) {
        this(context, null);
    }

    public HuiTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabLayout = new TabLayout(context);
        normalColor = ContextCompat.getColor(context, R.color.hui_neutral_40);
        selectedColor = ContextCompat.getColor(context, R.color.hui_brand);
        tabLayout.setTabTextColors(normalColor, selectedColor);
        tabLayout.setSelectedTabIndicatorColor(selectedColor);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabTitles(String[] titles) {
        // Null is stored as an empty array, so the later loops and length checks need no null
        // test.
        this.titles = titles == null ? new String[0] : titles;
        if (managedMode) {
            updateTabMode();
        }
        // When the counts match, the existing tabs are kept, so tabs created from a ViewPager are
        // renamed instead of replaced.
        if (tabLayout.getTabCount() == 0 || tabLayout.getTabCount() != this.titles.length) {
            tabLayout.removeAllTabs();
            for (String title : this.titles) {
                tabLayout.addTab(tabLayout.newTab().setText(title));
            }
        } else {
            applyTitles();
        }
    }

    public void setTabTextNormalColor(int color) {
        normalColor = color;
        // Both colors are passed again each time because TabLayout takes them as a pair.
        tabLayout.setTabTextColors(normalColor, selectedColor);
    }

    public void setTabTextSelectedColor(int color) {
        selectedColor = color;
        tabLayout.setTabTextColors(normalColor, selectedColor);
    }

    /**
     * From now on the tabs scroll when there are more titles than fit the width side by side, and
     * share the width otherwise.
     */
    public void managerTabMode() {
        managedMode = true;
        updateTabMode();
    }

    private void updateTabMode() {
        // Five or more titles scroll; one to four titles, or none, share the width.
        tabLayout.setTabMode(titles.length > MAX_FIXED_TABS ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        tabLayout.setupWithViewPager(viewPager);
        applyTitles();
    }

    private void applyTitles() {
        // Stops at the shorter of the two: 3 titles on 5 tabs rename the first three and leave the
        // last two as they were.
        for (int i = 0; i < titles.length && i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(titles[i]);
            }
        }
    }
}

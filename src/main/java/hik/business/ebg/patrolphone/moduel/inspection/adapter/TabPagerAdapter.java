/*
 * Serves a fixed list of BaseFragment2 pages to a view pager, using the list position as the page
 * index.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import hik.business.ebg.patrolphone.common.base.BaseFragment2;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment2> pages;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment2> pages) {
        super(fm);
        fragmentManager = fm;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return getPage(position);
    }

    /**
     * Returns the list's own instance, the same one handed to the pager; an out-of-range position
     * throws.
     */
    public BaseFragment2 getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}

/*
 * Feeds a fixed list of page fragments to a ViewPager and gives each page a tab title. The list
 * can be swapped with setFragmentList, which tells the pager to refresh.
 */
package hik.business.ebg.ccmphone.gather.modal.time;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TimeSelectFragmentListAdapter extends FragmentPagerAdapter {

    /**
     * Only positions 0 and 1 have titles, so the list is expected to hold at most two fragments.
     */
    private String[] titles = new String[]{"进场时间", "离场时间"};

    private List<Fragment> fragmentList;

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    public TimeSelectFragmentListAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A null or empty list counts as no pages, matching getCount returning 0, so getItem is
        // not asked for a page then.
        if (fragmentList != null && fragmentList.size() > 0) {
            return fragmentList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (fragmentList != null && fragmentList.size() > 0) {
            return fragmentList.size();
        }
        return 0;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the two fixed titles directly; a position of 2 or more would throw
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}

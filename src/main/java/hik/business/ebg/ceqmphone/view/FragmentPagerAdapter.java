/*
 * Pager adapter over a fixed list of fragments that makes the pager rebuild every page after
 * notifyDataSetChanged.
 */
package hik.business.ebg.ceqmphone.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Fragment> fragments;
    private int pendingRefreshCount = 0;

    public FragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // For example, with 3 fragments the next 3 getItemPosition calls return -2
        // (POSITION_NONE), so the pager drops and recreates those pages; later calls fall back to
        // the default answer.
        this.pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (this.pendingRefreshCount > 0) {
            --this.pendingRefreshCount;
            return -2;
        } else {
            return super.getItemPosition(object);
        }
    }
}

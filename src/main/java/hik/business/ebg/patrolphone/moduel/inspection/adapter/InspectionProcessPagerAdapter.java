/*
 * Serves a fixed list of fragments to a view pager, returning each by its index and reporting a
 * count of zero while the list is null.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class InspectionProcessPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }


    /**
     * 空实现，不销毁 fragment
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * The list reference is kept as given, so later changes the caller makes to it show up in
     * getItem and getCount.
     */
    public InspectionProcessPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}

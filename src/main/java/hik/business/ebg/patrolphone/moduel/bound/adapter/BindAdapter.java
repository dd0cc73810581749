/*
 * Feeds a fragment pager from a replaceable list: setFragments swaps the list and notifies the
 * pager, and getItem and getCount read straight from it, so each pager position is the same index
 * in the list.
 */
package hik.business.ebg.patrolphone.moduel.bound.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BindAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public BindAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * The list is kept by reference, so later changes to it show up in the pager only after
     * another notifyDataSetChanged.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

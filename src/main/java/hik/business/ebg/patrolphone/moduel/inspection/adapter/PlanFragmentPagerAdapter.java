/*
 * Serves a list of BaseFragment pages to a view pager through the state-saving
 * FragmentStatePagerAdapter base, returning list entries by position.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import hik.business.ebg.patrolphone.common.base.BaseFragment;

import java.util.List;

public class PlanFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;


    public PlanFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Returns the BaseFragment at a position straight from the list, so callers get a page without
     * a cast; getItem delegates here.
     */
    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


}

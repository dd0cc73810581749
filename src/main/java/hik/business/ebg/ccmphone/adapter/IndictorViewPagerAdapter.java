/*
 * Pages a list of fragments for a ViewPager, keeping its own list that is filled from the
 * fragments given at construction or through Update.
 */
package hik.business.ebg.ccmphone.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class IndictorViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentManager mFragmentManger;

    /**
     * Leaves the pager with no pages until Update is called.
     */
    public IndictorViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public IndictorViewPagerAdapter(FragmentManager fm,ArrayList<Fragment> mFragments) {
        super(fm);
        mFragmentManger = fm;
        this.mFragments.addAll(mFragments) ;
    }

    /**
     * Replaces the pager's fragments with the passed ones.
     */
    public void Update(ArrayList<Fragment> fragments){
        // The list is cleared before adding, so the pager holds exactly the new fragments, in the
        // order given.
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //返回POSITION_NONE，notifyDataSetChanged时所有页面都会重建
        return POSITION_NONE;
    }

    /**
     * Returns null for every position, so no page has a title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        //位置是从零开始的
        return null;
    }

}

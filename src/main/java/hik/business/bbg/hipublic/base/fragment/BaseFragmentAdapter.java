/*
 * FragmentPagerAdapter over a fragment list fixed at construction, with optional page titles and a
 * record of the fragment currently shown as primary.
 */
package hik.business.bbg.hipublic.base.fragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的FragmentPagerAdapter
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    /**
     * A copy of the caller's list, so later changes to that list do not change the pages; null or
     * empty input leaves zero pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles;
    private Fragment primaryFragment;

    public BaseFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> list) {
        super(fm);
        if (list != null && !list.isEmpty()) {
            fragments.addAll(list);
        }
    }

    public BaseFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm);
        if (list != null && !list.isEmpty()) {
            fragments.addAll(list);
        }
        // Stored by reference, not copied, and read by position, so it needs at least as many
        // entries as there are fragments.
        this.titles = titles;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is what instantiateItem returned for this position, which for
        // FragmentPagerAdapter is a Fragment, so the cast holds.
        primaryFragment = (Fragment) object;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}

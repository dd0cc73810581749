package hik.business.bbg.hipublic.base.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的FragmentStatePagerAdapter
 */
public class BaseStateFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * No constructor or setter assigns this field, so it stays empty unless subclasses override
     * getItem and getCount.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    protected BaseStateFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}

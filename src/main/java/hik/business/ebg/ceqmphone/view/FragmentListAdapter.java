package hik.business.ebg.ceqmphone.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a caller-supplied fragment list whose change notification makes the pager
 * re-place its fragments after the list changes.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private int pageCount = 0;

    public FragmentListAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        pageCount = getCount();//当前fragment的总数
        super.notifyDataSetChanged();
    }

    /**
     * 因为当fragment执行FragmentPagerAdapter的remove方法重排fragment的时候pagerAdapter.notifyDataSetChanged()更新的时候，调用方法
     *
     * @see androidx.viewpager.widget.PagerAdapter#getItemPosition(Object)
     * 该方法是判断fragment存在状态，若不改变，则有可能无法更新
     */
    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, the next pageCount calls return POSITION_NONE so the pager
        // rebuilds each item; with 3 fragments the first 3 calls do this and later ones fall back
        // to the default.
        if (pageCount > 0) {//为了让fragment重排position效果呈现，让更新在不更新当前框的情况下，进行更新。
            pageCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}

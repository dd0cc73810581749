/*
 * Backs a ViewPager with two parallel lists, one of fragments and one of FragmentPage titles, kept
 * index-aligned so that page i shows fragment i under title i. Callers add pages at the end and
 * trim back to a chosen index with cutItemToIndex, which also removes the dropped fragments from
 * the FragmentManager. Every change calls notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, the pager then rebuilds all pages.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.orgTree.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TreePagerAdapter extends FragmentPagerAdapter {

    /**
     * Set only by the three-argument constructor; cutItemToIndex uses it to begin transactions.
     */
    private FragmentManager mFragmentManger;

    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Runs parallel to mFragments; getPageTitle reads it at the same position.
     */
    private LinkedList<FragmentPage> mFragmentPage = new LinkedList<>();

    public TreePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TreePagerAdapter(FragmentManager fm, Fragment fragment, FragmentPage fragmentPage) {
        super(fm);
        mFragmentManger = fm;
        mFragments.add(fragment);
        mFragmentPage.add(fragmentPage);
    }

    public void addItem(Fragment fragment, FragmentPage page) {
        mFragments.add(fragment);
        mFragmentPage.add(page);
        notifyDataSetChanged();
    }

    public void removeItem(Fragment fragment, FragmentPage fragmentPage) {
        mFragments.remove(fragment);
        mFragmentPage.remove(fragmentPage);
        notifyDataSetChanged();
    }

    /**
     * removeAll drops every equal element from each list, so the lists stay aligned only if the
     * matching fragments and pages are passed together.
     */
    public void removeItems(List<Fragment> fragments, List<FragmentPage> fragmentPages) {
        mFragments.removeAll(fragments);
        mFragmentPage.removeAll(fragmentPages);
        notifyDataSetChanged();
    }

    /**更新pageTitle
     * @param pageIndex
     * @param pageTitle
     */
    public void updatePageTitle(int pageIndex, String pageTitle) {
        // An out-of-range index is ignored and the pager is not notified.
        if (pageIndex < 0 || pageIndex >= mFragmentPage.size()) {
            return;
        }
        mFragmentPage.get(pageIndex).setPageTitle(pageTitle);
        //更新pageTitle
        notifyDataSetChanged();
    }

    public void cutItemToIndex(int itemIndex) {
        int fragmentSize = mFragments.size();
        FragmentTransaction ft = null;
        // Walks from the last index down to itemIndex + 1, so removing by index never shifts a
        // position still to visit. For example, with 5 fragments and itemIndex 1, indexes 4, 3 and
        // 2 go, leaving 0 and 1. The transaction is opened lazily, so nothing is committed when
        // nothing is dropped.
        for (int i = fragmentSize - 1; i > itemIndex; i--) {
            if (ft == null) {
                ft = mFragmentManger.beginTransaction();
            }
            ft.remove(mFragments.remove(i));
        }
        if (ft != null) {
            // FragmentPagerAdapter finds existing fragments by a position-based tag. commitNow
            // removes the old ones synchronously, before a new page can take their position.
            ft.commitNow();
        }
        // Trims the title list to the same length as the fragments, itemIndex + 1 entries.
        if (mFragmentPage.size() > itemIndex + 1) {
            mFragmentPage.subList(itemIndex + 1, mFragmentPage.size()).clear();
        }
        //如果不调用notifyDataSetChanged()方法页面并不会刷新（调用了getItemPosition,重写返回值），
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

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the superclass title, which is null, when there are no page entries or the
        // entry is null.
        if (mFragmentPage.isEmpty()) {
            return super.getPageTitle(position);
        }
        if (mFragmentPage.get(position) == null) {
            return super.getPageTitle(position);
        }
        return mFragmentPage.get(position).getPageTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing item as gone, so after notifyDataSetChanged the pager
        // destroys and re-creates all pages and re-reads their titles. Without it, trimmed or
        // renamed tabs would not refresh.
        return POSITION_NONE;
    }
}

/*
 * Keeps two parallel lists, the fragments and their FragmentPage descriptors, where index i of
 * each belongs to the same tab, and serves them to a ViewPager. Pages are only appended at the end
 * or cut off after an index, so both lists change only at the tail. Every change calls
 * notifyDataSetChanged, and because getItemPosition returns POSITION_NONE the pager rebuilds all
 * tabs, so new titles and removed pages show at once.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PageFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private LinkedList<FragmentPage> pages;
    private FragmentManager fragmentManager;

    /**
     * Seeds the first page, so the pager never starts empty.
     */
    public PageFragmentAdapter(FragmentManager fm, Fragment fragment, FragmentPage page) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.pages = new LinkedList<>();
        fragmentManager = fm;
        fragments.add(fragment);
        pages.add(page);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (pages.isEmpty()) {
            return super.getPageTitle(position);
        } else if (pages.get(position) == null) {
            return super.getPageTitle(position);
        } else {
            return pages.get(position).getPageTitle();
        }
    }

    public void addPage(Fragment fragment, FragmentPage page) {
        fragments.add(fragment);
        pages.add(page);
        notifyDataSetChanged();
    }

    public void updatePageTitle(int index, String title) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        pages.get(index).setPageTitle(title);
        notifyDataSetChanged();
    }

    public void removePagesAfter(int index) {
        int size = fragments.size();
        FragmentTransaction ft = null;

        // Walks down from the last index to index + 1, so removing from the list never shifts an
        // index still to be visited; e.g. size 4 and index 1 removes 3, then 2.
        // FragmentPagerAdapter finds existing fragments by position, so these also leave the
        // FragmentManager, committed synchronously before the pager refreshes.
        for (int i = size - 1; i > index; i--) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            ft.remove(fragments.remove(i));
        }
        if (ft != null) {
            ft.commitNow();
        }
        if (pages.size() > index + 1) {
            pages.subList(index + 1, pages.size()).clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

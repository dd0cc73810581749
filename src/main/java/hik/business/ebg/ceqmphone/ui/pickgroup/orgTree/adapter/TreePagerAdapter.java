/*
 * Feeds a ViewPager with one fragment per tab, keeping a FragmentPage title holder at the same
 * index as each fragment in two parallel lists. Pages are only appended at the end or cut off
 * after a position, so both lists always stay the same length. Every change calls
 * notifyDataSetChanged, and getItemPosition answers POSITION_NONE, so the pager rebuilds all pages
 * and re-reads their titles each time.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.adapter;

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
    private List<Fragment> fragments;
    private LinkedList<FragmentPage> pages;
    private FragmentManager fragmentManager;

    public TreePagerAdapter(FragmentManager fragmentManager,
                            Fragment fragment, FragmentPage page) {
        super(fragmentManager);
        this.fragments = new ArrayList<>();
        this.pages = new LinkedList<>();
        this.fragmentManager = fragmentManager;
        this.fragments.add(fragment);
        this.pages.add(page);
    }

    public void addPage(Fragment fragment, FragmentPage page) {
        this.fragments.add(fragment);
        this.pages.add(page);
        notifyDataSetChanged();
    }

    public void setTabTitle(int position, String title) {
        // Out-of-range positions are ignored rather than throwing.
        if (position < 0 || position >= pages.size()) {
            return;
        }

        FragmentPage page = pages.get(position);
        page.setPageTitle(title);
        notifyDataSetChanged();
    }

    public void removePagesAfter(int position) {
        // 把 fragment 从后往前删除
        FragmentTransaction transaction = null;
        // Fragments are removed from the FragmentManager, not just from the list, because
        // FragmentPagerAdapter finds fragments by position and would otherwise reuse the old one
        // for a new page at that index. With 4 pages and position 1, indices 3 then 2 go in one
        // transaction, and commitNow applies it before notifyDataSetChanged.
        for (int i = fragments.size() - 1; i > position; i--) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.remove(fragments.remove(i));
        }

        if (transaction != null) {
            transaction.commitNow();
        }

        // 删除 position 之后的 page
        if (pages.size() > position + 1) {
            pages.subList(position + 1, pages.size()).clear();
        }

        notifyDataSetChanged();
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
        }

        // A null page entry falls back to the default title.
        FragmentPage page = pages.get(position);
        if (page == null) {
            return super.getPageTitle(position);
        }

        return page.getPageTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

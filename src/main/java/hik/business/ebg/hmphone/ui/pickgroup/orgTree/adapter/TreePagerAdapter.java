/*
 * Keeps the pages of a tab-per-level picker as two parallel lists: fragments and FragmentPage
 * descriptors that carry titles, matched by index. The adapter starts with one page, appends pages
 * at the end, and can truncate everything after a given position. getItemPosition always returns
 * POSITION_NONE, so each notifyDataSetChanged makes the ViewPager re-query every page, which lets
 * removals and title changes show.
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

public class TreePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Kept so that removed fragments can be taken out of the manager directly.
     */
    private FragmentManager fragmentManager;

    private LinkedList<FragmentPage> pages = new LinkedList<>();


    public TreePagerAdapter(FragmentManager fragmentManager, Fragment fragment, FragmentPage page) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        fragments.add(fragment);
        pages.add(page);
    }

    public void addPage(Fragment fragment, FragmentPage page) {
        fragments.add(fragment);
        pages.add(page);
        notifyDataSetChanged();
    }

    public void updatePageTitle(int position, String title) {
        // Positions outside the page list are ignored.
        if (position < 0 || position >= pages.size()) return;
        FragmentPage page = pages.get(position);
        page.setPageTitle(title);
        notifyDataSetChanged();
    }

    /**
     * 移除当前页面之后的fragment
     */
    public void removePagesAfter(int currentPosition) {
        // The transaction is created lazily, only if there is at least one fragment to remove.
        FragmentTransaction transaction = null;
        // Removes from the end down to currentPosition + 1; for example, with 4 fragments and
        // currentPosition 1, indexes 3 and then 2 are removed.
        for (int i = fragments.size() - 1; i > currentPosition; i--) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            Fragment fragment = fragments.remove(i);
            transaction.remove(fragment);
        }
        if (transaction != null) {
            // commitNow applies the removals synchronously, before notifyDataSetChanged rebuilds
            // the pager.
            transaction.commitNow();
        }
        if (pages.size() > currentPosition + 1) {
            // Trims the descriptors to the same length as the fragments list.
            pages.subList(currentPosition + 1, pages.size()).clear();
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
        // Uses the default title when there is no descriptor for the position.
        if (pages.isEmpty()) {
            return super.getPageTitle(position);
        }
        if (pages.get(position) == null) {
            return super.getPageTitle(position);
        }
        return pages.get(position).getPageTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

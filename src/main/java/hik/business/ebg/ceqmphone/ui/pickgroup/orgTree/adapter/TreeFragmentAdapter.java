/*
 * Pager adapter for the drill-down tree, where each page is one level of nodes. A fragment list
 * and a page list are kept in step by index. Pages are only appended at the end or cut off after a
 * position. Because getItemPosition always reports POSITION_NONE, every notifyDataSetChanged makes
 * the ViewPager drop and rebuild its pages, so title and page changes show at once.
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

public class TreeFragmentAdapter extends FragmentPagerAdapter {
  /**
   * The fragment at index i belongs with the page at the same index in pages; every method changes
   * both lists together.
   */
  private List<Fragment> fragments = new ArrayList<>();
  private LinkedList<FragmentPage> pages = new LinkedList<>();
  private FragmentManager fragmentManager;

  public TreeFragmentAdapter(FragmentManager fm, Fragment fragment, FragmentPage page) {
    super(fm);
    this.fragmentManager = fm;
    fragments.add(fragment);
    pages.add(page);

  }

  public void addPage(Fragment fragment,FragmentPage page){
    fragments.add(fragment);
    pages.add(page);
    notifyDataSetChanged();
  }

  public void updatePageTitle(int position, String title) {
    if (position < 0 || position >= pages.size()) {
      return;
    }
    FragmentPage fragmentPage = pages.get(position);
    fragmentPage.setPageTitle(title);
    notifyDataSetChanged();
  }

  /**
   * Keeps pages 0 through position. For example, with four pages and position 1, indexes 3 and 2
   * are removed. The loop counts down so the indexes still to be removed stay valid.
   */
  public void removePagesAfter(int position) {

    // drop every fragment behind the given position
    FragmentTransaction ft = null;
    for (int beforeOpenPos = fragments.size() - 1; beforeOpenPos > position; beforeOpenPos--) {
      if (ft == null) {
        ft = fragmentManager.beginTransaction();
      }
      ft.remove(fragments.remove(beforeOpenPos));
    }
    if (ft != null) {
      // A synchronous commit lets the rebuild triggered below run against a fragment manager that
      // has already dropped the removed fragments.
      ft.commitNow();
    }

    // Trims the page list to the same length as the fragment list.
    if (pages.size() > position + 1) {
      pages.subList(position + 1, pages.size()).clear();
    }
    notifyDataSetChanged();

  }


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
    // Falls back to the default title when there is no page entry.
    if (pages.isEmpty()) {
      return super.getPageTitle(position);
    }
    if(pages.get(position)==null){
      return super.getPageTitle(position);
    }
    return pages.get(position).getPageTitle();
  }

  // always rebuild pages on notifyDataSetChanged
  @Override
  public int getItemPosition(@NonNull Object object) {
    return POSITION_NONE;

  }

}

/*
 * Pages a fixed list of CollectResourceListView instances through a ViewPager, using each page
 * view itself as the page key.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

class CollectPagerAdapter extends PagerAdapter {
    private List<CollectResourceListView> pages;

    CollectPagerAdapter(List<CollectResourceListView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return pages != null ? pages.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view object is added and returned, which is what isViewFromObject compares
        // against.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so a replaced page list is always redrawn.
        return POSITION_NONE;
    }
}

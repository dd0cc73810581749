/*
 * Supplies a ViewPager with a fixed list of RegionResListView pages, where the object for each
 * position is the view itself. instantiateItem adds that view to the container, destroyItem
 * removes it, and isViewFromObject compares by identity; getItemPosition answers POSITION_NONE so
 * any data change makes the pager rebuild every page.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 区域资源列表的ViewPager Adapter
 */
class RegionPagerAdapter extends PagerAdapter {

    private List<RegionResListView> regionViews;

    RegionPagerAdapter(List<RegionResListView> views) {
        this.regionViews = views;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(regionViews.get(position));
        return regionViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return regionViews != null ? regionViews.size() : 0;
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
        return POSITION_NONE;
    }
}

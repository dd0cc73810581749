/*
 * A pager adapter whose pages are prebuilt PatrolphonePreview views. Each page object is the view
 * itself, added to the container on instantiate and removed on destroy.
 */
package hik.business.ebg.patrolphone.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览Dialog的ViewPager页面Adapter
 */
public class DialogPhotoViewPagerAdapter extends PagerAdapter {

    private List<PatrolphonePreview> previews = new ArrayList<>();

    /**
     * The list is copied into the adapter's own list, so clearing the caller's list later leaves
     * the pages intact. The caller must still call notifyDataSetChanged.
     */
    public void setPreviews(List<PatrolphonePreview> previews) {
        this.previews.clear();
        this.previews.addAll(previews);
    }

    @Override
    public int getCount() {
        return previews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PatrolphonePreview patrolphonePreview = previews.get(position);
        container.addView(patrolphonePreview);
        return patrolphonePreview;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view itself.
        return view == object;
    }
}

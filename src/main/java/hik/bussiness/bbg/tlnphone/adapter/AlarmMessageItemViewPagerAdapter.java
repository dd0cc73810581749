/*
 * Serves a list of prebuilt alarm item views as ViewPager pages. A view is added to the container
 * when its page is created and removed when the page is destroyed, and the view itself is the page
 * key.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import hik.bussiness.bbg.tlnphone.widget.AlarmMessageListItemView;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageItemViewPagerAdapter extends PagerAdapter {
    private List<AlarmMessageListItemView> views=new ArrayList<>();

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Copies the given views into this adapter's own list; the list adapter sets this adapter on
     * the pager again afterwards, so the pager re-reads the count.
     */
    public void setDatas(List<AlarmMessageListItemView> views){
        this.views.clear();
        this.views.addAll(views);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 90% of the pager's width, which leaves part of the next page in view.
        return (float)0.9;
    }
}

package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages through full-size PhotoViews supplied by the caller.
 */
public class DialogPhotoViewPagerAdapter extends PagerAdapter {

    private List<PhotoView> views = new ArrayList<>();

    /**
     * Copies the given views into this adapter's own list; the pager is not notified here.
     */
    public void setViews(List<PhotoView> views) {
        this.views.clear();
        this.views.addAll(views);
    }

    @Override
    public int getCount() {
        return views.size();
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
        // Like the alarm pager, the page object itself is removed, so a position left out of
        // range after setViews shrinks the list is not looked up here.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

/*
 * Pager adapter whose pages are the preview views themselves: a page's view is added to the
 * container when the page is instantiated and removed when it is destroyed, and the view doubles
 * as the page key.
 */
package hik.business.ebg.patrolphone.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PatrolphonePreviewAdapter extends PagerAdapter {

    private List<PatrolphonePreview> previews = new ArrayList<>();

    public void setPreviews(List<PatrolphonePreview> previews) {
        // Copies the given views into the adapter's own list, so later changes to the caller's
        // list are not seen; a null argument throws, and callers must notify the adapter
        // themselves.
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
        PatrolphonePreview patrolphonePreview= previews.get(position);
        // A view can have only one parent, so destroyItem must remove it before the same page is
        // instantiated again.
        container.addView(patrolphonePreview);
        return patrolphonePreview;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

/*
 * Supplies one inflated image page per resource id to the guide ViewPager. Each page is created
 * once, cached in viewList and added to the container when it is created. The view for the last
 * position is kept as mTagView so GuideActivity can find its enter button.
 */
package hik.business.bbg.appportal.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private static final String TAG = GuideAdapter.class.getSimpleName();

    private final LayoutInflater mLayoutInflater;
    private final int[] mImage_src;
    private List<View> viewList;
    private View mTagView;

    public GuideAdapter(int[] image_src, Context context) {
        mImage_src = image_src;
        mLayoutInflater = LayoutInflater.from(context);
        viewList = new ArrayList<>();
    }

    @Override
    public int getCount() {

        return mImage_src != null ? mImage_src.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the last page is removed and dropped from the cache, so it is inflated again when
        // next needed; other pages stay attached.
        if (position == mImage_src.length - 1) {
            container.removeView(mTagView);
            viewList.remove(mTagView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Cached pages are returned without being added again, since they are still attached. New
        // pages are appended, so the list index matches the position when pages are first created
        // in order.
        if (viewList.size() > position) {
            view = viewList.get(position);
        } else {
            view = mLayoutInflater.inflate(R.layout.bbg_appportal_guide_item_6, null, false);
            LogUtil.d(TAG, "instantiateItem() " + "is call :" + position);
            ImageView mGuideImg = view.findViewById(R.id.guide_img);
            mGuideImg.setImageResource(mImage_src[position]);
            viewList.add(view);
            container.addView(view);
        }
        if (position == mImage_src.length - 1) {
            mTagView = view;
        }
        return view;
    }

    public View getTagView() {
        return mTagView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on each notifyDataSetChanged.
        return POSITION_NONE;
    }
}

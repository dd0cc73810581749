/*
 * Shows a horizontal pager of images with a name label and a "current/total" index label. mUrls is
 * the single list read by the adapter, the page listener and the click handler. setUrls replaces
 * its contents, resets the index label and rebuilds every page. Each page is a
 * CustomBannerItemView filled through PatrolphoneGlideUtils, and taps report the page's URL and
 * position.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.utils.glide.PatrolphoneGlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：横向viewpager
 */
@Keep
public class CustomBanner extends FrameLayout {
    private TextView tvName;
    private TextView tvIndex;
    /**
     * Filled in place by setUrls; getUrls returns this same live list, not a copy.
     */
    private List<String> mUrls = new ArrayList<>();
    private BannerPagerAdapter pagerAdapter;
    /**
     * The constructor's context, used to build pages and load images.
     */
    private Context mCcontext;
    private OnBannerItemClickListener mClickListener;

    public CustomBanner(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mCcontext = context;
        // Inflated without a parent, so the layout's root attributes are not turned into layout
        // params before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_widget_custom_bannner, null);
        addView(view);
        ViewPager viewPager = view.findViewById(R.id.patrolphone_widget_bannner_viepager);
        tvName = view.findViewById(R.id.patrolphone_widget_bannner_name);
        tvIndex = view.findViewById(R.id.patrolphone_widget_bannner_index);
        pagerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of five pages shows "3/5".
                tvIndex.setText((position + 1) + "/" + mUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setUrls(List<String> urls) {
        // Null or empty input hides the whole banner and keeps the old URLs; nothing in this class
        // makes the banner visible again.
        if (urls == null || urls.size() == 0) {
            setVisibility(GONE);
            return;
        }
        mUrls.clear();
        mUrls.addAll(urls);
        // The label is set to the first page, for example "1/4" for four URLs.
        tvIndex.setText("1/" + mUrls.size());
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // list.
        pagerAdapter.notifyDataSetChanged();
    }

    public List<String> getUrls() {
        return mUrls;
    }

    public void setName(String name) {
        // An empty name hides the label, and nothing here shows it again.
        if (TextUtils.isEmpty(name)) {
            tvName.setVisibility(GONE);
            return;
        }
        tvName.setText(name);
    }

    public String getName() {
        // Returns the label's text, which still holds the previous name after an empty one was
        // passed in.
        return tvName.getText().toString();
    }

    public void setClickListener(OnBannerItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, so changed URLs reach the screen.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CustomBannerItemView itemView = new CustomBannerItemView(mCcontext);
            PatrolphoneGlideUtils.loadImage(mCcontext, mUrls.get(position), itemView);
            container.addView(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // The position is captured when the page is built; since every data change
                        // rebuilds all pages, it indexes the current list.
                        mClickListener.onItemClick(mUrls.get(position), position);
                    }
                }
            });
            return itemView;
        }
    }

    public interface OnBannerItemClickListener {
        void onItemClick(Object url, int position);
    }
}

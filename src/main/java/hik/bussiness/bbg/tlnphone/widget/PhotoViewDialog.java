/*
 * Full-screen dialog paging through images by URL, with a 1-based n/total label. setDatas builds
 * one PhotoView per URL, loads it through GlideUtils and hands the list to the adapter, and
 * tapping a photo dismisses the dialog. The label is updated from onPageSelected and from
 * setCurrentIndex, so setDatas must run first for the total to be right.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.adapter.DialogPhotoViewPagerAdapter;
import hik.bussiness.bbg.tlnphone.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewDialog extends Dialog {

    private ViewPagerFixed mViewPager;
    private DialogPhotoViewPagerAdapter mAdapter;
    private TextView mTvIndex;
    private Activity context;

    public PhotoViewDialog(@NonNull Activity context) {
        super(context, R.style.bbg_tlnphone_event_center_dialog_style);
        this.context = context;
        Display display = context.getWindowManager().getDefaultDisplay();
        // 手机屏幕的宽度
        int width = display.getWidth();
        // 手机屏幕的高度（未使用）
        display.getHeight();
        // Screen width is only the initial content width; show() later widens the window to
        // MATCH_PARENT.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View mView = context.getLayoutInflater().inflate(R.layout.bbg_tlnphone_event_center_dialog_viewpager_photoview, null);
        setContentView(mView, params);
        mViewPager = mView.findViewById(R.id.bbg_tlnphone_event_center_dialog_photoview_content);
        mTvIndex = mView.findViewById(R.id.bbg_tlnphone_event_center_dialog_photoview_index);
        mAdapter = new DialogPhotoViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);

        setCanceledOnTouchOutside(true); // 可以dismiss.

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is 0-based, so the first of four pages reads 1/4.
                mTvIndex.setText((position + 1) + "/" + mAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(). The decor padding is then zeroed so
        // the content reaches the screen edges, anchored to the bottom.
        super.show();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        View view = getWindow().getDecorView();
        view.setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wlp);
    }

    public void setDatas(List<String> imgUrlList) {
        // Each call replaces all pages with fresh PhotoViews; an empty list leaves the pager with
        // no pages.
        List<PhotoView> pagerViews = new ArrayList<>();
        for (int i = 0; i < imgUrlList.size(); i++) {
            PhotoView pagerItem = new PhotoView(context);
            pagerItem.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            GlideUtils.loadImage(context, imgUrlList.get(i), pagerItem);
            pagerItem.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();
                }
            });
            pagerViews.add(pagerItem);
        }
        mAdapter.setViews(pagerViews);
        mAdapter.notifyDataSetChanged();
    }


    public void setCurrentIndex(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
            // Set directly because ViewPager does not call onPageSelected when the index is
            // already the current item, for example when opening at index 0.
            mTvIndex.setText((index + 1) + "/" + mAdapter.getCount());
        }
    }

}

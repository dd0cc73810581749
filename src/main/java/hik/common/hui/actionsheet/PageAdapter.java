/*
 * Feeds prebuilt page views to a ViewPager and resizes the pager after each page lays out. Pages
 * are created once and kept in the list, so instantiateItem reattaches the stored view and returns
 * it as its own key.
 */
package hik.common.hui.actionsheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

class PageAdapter extends PagerAdapter {
    private ArrayList<HUIActionSheetPageView> pages;
    private ViewPager viewPager;
    private int columnCount;
    
    PageAdapter(ViewPager viewPager, int columnCount, ArrayList<HUIActionSheetPageView> pages) {
        this.viewPager = viewPager;
        this.columnCount = columnCount;
        this.pages = pages;
    }

    @Override
    public int getCount(){
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup viewGroup, final int i) {

        final HUIActionSheetPageView page = pages.get(i);
        viewGroup.addView(page);

        // Posted so the grid has laid out its children before a height is read; the code expects
        // the page's first child to be a LinearLayout holding the RecyclerView.
        page.post(new Runnable() {
            @Override
            public void run() {
                int height = ((RecyclerView) ((LinearLayout)page.getChildAt(0)).getChildAt(0)).getChildAt(0).getHeight();

                // More children than columns means a second row, so the first cell's height is
                // doubled: 120 px cells on a full page give 240.
                if(((RecyclerView) ((LinearLayout)page.getChildAt(0)).getChildAt(0)).getChildCount() > columnCount) {
                    height *= 2;
                }

                // SheetStyle.itemHeight only grows, so the pager takes the tallest height seen so
                // far and does not shrink when swiping to a shorter page.
                if(height >= SheetStyle.itemHeight) {
                    SheetStyle.itemHeight = height;
                }

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SheetStyle.itemHeight);
                viewPager.setLayoutParams(linearParams);
            }
        });
        return pages.get(i);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object o) {
        viewGroup.removeView((View)o);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}

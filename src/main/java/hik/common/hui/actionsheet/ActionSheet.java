/*
 * Builds a bottom popup of icon entries split across swipeable pages. setData slices the list into
 * pages of two rows each, wraps every slice in a grid page view, and hands the pages to a
 * ViewPager and its page indicator. A tap on any entry reaches the registered choose listener, and
 * the sheet then closes itself.
 */
package hik.common.hui.actionsheet;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import hik.common.hui.pagination.HUIPaginationDynamic;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet extends BaseActionSheet {

    private LinearLayout bottomLayout;
    private HUIPaginationDynamic pagination;
    private ViewPager pager;

    /**
     * Cleared and refilled by each setData call; PageAdapter receives this same list object.
     */
    private ArrayList<HUIActionSheetPageView> pages = new ArrayList<>();

    private int columns =  4;
    private int itemSize;

    private OnItemChooseListener listener;

    private ActionSheet(Activity activity) {
        super(activity);
    }

    public static ActionSheet create(Activity activity) {

        return new ActionSheet(activity);
    }

    public ActionSheet setData(final ArrayList<? extends HUIActionSheetDataEntry> entries) {

        // Eight or fewer entries (two rows of four) fit on one page, so the indicator row is
        // hidden.
        if(entries.size() <= 2 * columns) {
            bottomLayout.setVisibility(View.GONE);
        }

        pages.clear();

        // Worked example with four columns: 19 entries give 19 / 8 = 2 full pages and remainder 3,
        // so pageCount becomes 3 and the last page holds entries 16 to 18; 16 entries give exactly
        // 2 pages and no remainder.
        int pageCount = entries.size() / (2 * columns);

        int remainder = entries.size() % (2 * columns);

        if(remainder > 0) {
            pageCount = pageCount + 1;
        }

        for(int i = 0; i < pageCount; i++) {

            List<? extends HUIActionSheetDataEntry> pageData;

            if(i == pageCount - 1 && remainder > 0) {
                // subList returns a view backed by the caller's list, so that list must not be
                // structurally changed while the sheet is in use.
                pageData = entries.subList(i * 2 * columns, columns * i * 2 + remainder);
            }
            else {
                pageData = entries.subList(i * 2 * columns, (i + 1) * 2 * columns);
            }

            HUIActionSheetPageView page = new HUIActionSheetPageView(activity, pageData, columns, itemSize);
            pages.add(page);
            page.setOnItemClickListener(new HUIActionSheetPageView.OnEntryClickListener() {
                @Override
                public void onEntryClick(HUIActionSheetDataEntry entry) {
                    // Without a listener a tap neither reports anything nor dismisses the sheet.
                    if (listener != null) {
                        listener.onItemChoose(entry);
                        dismiss();
                    }
                }
            });
        }

        pager.setAdapter(new PageAdapter(pager, columns, pages));

        pagination.setViewPager(pager);
        return this;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.hui_actionsheet_pages;
    }

    @Override
    protected void bindViews(View mMenuView) {

        bottomLayout = (LinearLayout)mMenuView.findViewById(R.id.ll_bottom);
        pagination = (HUIPaginationDynamic) mMenuView.findViewById(R.id.pagination);
        pager = (ViewPager) mMenuView.findViewById(R.id.grid_viewpage);
    }

    public ActionSheet setOnItemChooseListener(OnItemChooseListener listener) {
        this.listener = listener;
        return this;
    }
}

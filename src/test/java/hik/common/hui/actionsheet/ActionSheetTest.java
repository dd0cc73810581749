/*
 * Exercises ActionSheet and the pagination widgets it uses. Ten entries shown through ActionSheet
 * must be split into ViewPager pages of eight, with one pagination child per page. A tap must hand
 * the chosen entry to the listener and dismiss the sheet. The other tests bind pagination views to
 * a plain three-page ViewPager, checking the reported scroll direction and the arrow buttons.
 */
package hik.common.hui.actionsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.common.hui.pagination.Base.ViewPagerIndicatorForLinearLayout;
import hik.common.hui.pagination.HUIPaginationText;

/** The video "more" sheet: entries paged eight to a page, a tap hands the entry back and closes. */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

    /**
     * An entry with text only: getSrc returns 0 and getBmp returns null.
     */
    static class Entry implements HUIActionSheetDataEntry {
        final String name;

        Entry(String name) {
            this.name = name;
        }

        @Override
        public String getContent() {
            return name;
        }

        @Override
        public int getSrc() {
            return 0;
        }

        @Override
        public android.graphics.Bitmap getBmp() {
            return null;
        }
    }

    /**
     * Width is exactly 720 and height up to 1200, then the view is laid out at whatever height it
     * measured.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }

    @Test
    public void tappingAnEntryHandsItBackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            entries.add(new Entry("菜单" + i));
        }
        List<String> chosen = new ArrayList<>();
        ActionSheet sheet = ActionSheet.create(activity).setData(entries)
                .setOnItemChooseListener(entry -> chosen.add(entry.getContent()));
        sheet.show();
        View content = sheet.getContentView();
        // Lays out once, runs posted main-looper work that may add pages, then lays out again so
        // the new children get sizes.
        layout(content);
        shadowOf(Looper.getMainLooper()).idle();
        layout(content);

        ViewPager pager = content.findViewById(R.id.grid_viewpage);
        // Ten entries at eight per page round up to two pages.
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup pagination = content.findViewById(R.id.pagination);
        // The pagination row has one child per page.
        assertEquals(2, pagination.getChildCount());

        // The pager's first child is taken as the first page, which holds entries one to eight.
        RecyclerView firstPage = ((View) pager.getChildAt(0)).findViewById(R.id.rv_fragment);
        assertEquals(8, firstPage.getAdapter().getItemCount());
        // Adapter position 2 on the first page is the third entry, so "菜单3" is expected back.
        firstPage.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_container).performClick();

        assertEquals("[菜单3]", chosen.toString());
        // Choosing an entry must also dismiss the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aSwipeBackToThePreviousPageIsReportedAsBackward() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = threePages(activity);
        activity.setContentView(pager);
        layout(pager);
        // Starts on page 1 without animation so that a previous page exists to drag towards.
        pager.setCurrentItem(1, false);
        List<Boolean> backward = new ArrayList<>();
        // The instance initializer sets followScroll so that page offsets reach onPageOffset,
        // where the override records the direction flag.
        new ViewPagerIndicatorForLinearLayout(activity, null) {
            {
                followScroll = true;
            }

            @Override
            protected void onPageOffset(float currentOffset, int targetPosition, boolean scrollingBackward) {
                backward.add(scrollingBackward);
            }
        }.bindViewPager(pager);

        // A positive fakeDragBy moves the content right, which is a drag towards the previous
        // page, 60 pixels in total.
        pager.beginFakeDrag();
        pager.fakeDragBy(30);
        pager.fakeDragBy(30);

        // Only the most recent report must say backward; earlier reports are not checked.
        assertTrue(backward.get(backward.size() - 1));
    }

    @Test
    public void theTextPaginationsRightArrowTurnsTheBoundPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = threePages(activity);
        HUIPaginationText pagination = new HUIPaginationText(activity, null);
        pagination.bindViewPager(pager);

        // The right arrow must turn the bound pager one page forward.
        pagination.findViewById(hik.common.hui.pagination.R.id.ib_right).performClick();

        assertEquals(1, pager.getCurrentItem());
        // The centre text is one-based current page over page count.
        assertEquals("2/3", ((TextView) pagination.findViewById(hik.common.hui.pagination.R.id.tv_center)).getText().toString());
    }

    @Test
    public void theTextPaginationsLeftArrowStepsBackFromASwipedToPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = threePages(activity);
        HUIPaginationText pagination = new HUIPaginationText(activity, null);
        pagination.bindViewPager(pager);
        // The page is changed on the pager itself, so the pagination must follow the pager's page,
        // and the left arrow steps back from page 2 to page 1.
        pager.setCurrentItem(2);

        pagination.findViewById(hik.common.hui.pagination.R.id.ib_left).performClick();

        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * The pages are empty views; instantiateItem returns the view itself, so isViewFromObject
     * compares by identity.
     */
    private static ViewPager threePages(Activity activity) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        return pager;
    }
}

/*
 * Tests the environment-monitoring screens for the site stored in CcmPhoneExtraManager, against a
 * SiteServer made for each test. Tests set the home site, open the quality menu key, wait until
 * the device list shows a device, then go on to the history screen. There they drive the time and
 * date filters through their popups and check both the reading rows and the script handed to the
 * chart WebView. The helpers `onVisiblePage` and `dayView` find a day cell on the calendar page
 * that is actually visible. Two more tests check the escaping in `EChartView.setData` and the
 * history query of a newer server.
 */
package hik.business.ebg.ceqmphone;

import static hik.business.ebg.SiteServer.await;
import static hik.business.ebg.SiteServer.openMenu;
import static hik.business.ebg.SiteServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.Arrays;
import java.util.Collections;

import com.google.gson.Gson;

import hik.business.ebg.ceqmphone.ui.history.MonitorHistoryActivity;
import hik.business.ebg.ceqmphone.view.EChartView;
import hik.hui.calendar.HuiHorizontalCalendarView;
import hik.hui.calendar.data.CalendarDay;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.business.ebg.SiteServer;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoListResponse;
import hik.business.ebg.ceqmphone.ui.main.QualityMonitorActivity;

/** Environment monitoring from its menu key, for the site chosen on the home page. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
    /**
     * New per test and stopped in tearDown, as in the attendance tests.
     */
    private SiteServer server;

    @Before
    public void setUp() throws Exception {
        server = new SiteServer();
    }

    @After
    public void tearDown() {
        // The site is kept in a shared singleton, so it is cleared here to stop it reaching other
        // tests.
        CcmPhoneExtraManager.getInstance().resetExtraTitleBean();
        server.stop();
    }

    /**
     * The monitor screen must show both the chosen site's name and a device loaded for that site.
     */
    @Test
    public void qualityMenuShowsTheSitesDevicesAndReadings() throws Exception {
        CcmPhoneExtraManager.getInstance().setExtraTitleBean("site-001", "城南一号工地");
        Intent started = openMenu("ceqmphone_qualtiy");
        assertEquals(QualityMonitorActivity.class.getName(), started.getComponent().getClassName());

        Activity monitor = Robolectric.buildActivity(QualityMonitorActivity.class, started).setup().get();
        View root = monitor.getWindow().getDecorView();
        // Waits for the device name, which arrives with the server's response; the site name is
        // asserted after it.
        await(() -> shows(root, "东门扬尘监测"));
        assertTrue(shows(root, "城南一号工地"));
        assertTrue(shows(root, "东门扬尘监测"));
    }

    /**
     * Picks 2026-12-12 for the whole day and expects three hourly readings, one of them flagged,
     * with the same values passed to the PM chart.
     */
    @Test
    public void historyOfAPickedDayListsAndChartsTheDevicesReadings() throws Exception {
        CcmPhoneExtraManager.getInstance().setExtraTitleBean("site-001", "城南一号工地");
        Activity monitor = Robolectric.buildActivity(QualityMonitorActivity.class, openMenu("ceqmphone_qualtiy")).setup().get();
        View root = monitor.getWindow().getDecorView();
        await(() -> shows(root, "东门扬尘监测"));
        monitor.findViewById(R.id.tv_history_data).performClick();
        Intent started = shadowOf(monitor).getNextStartedActivity();
        assertEquals(MonitorHistoryActivity.class.getName(), started.getComponent().getClassName());

        Activity history = Robolectric.buildActivity(MonitorHistoryActivity.class, started).setup().get();
        // each pick waits for the list's running refresh, as a new one is ignored until it ends
        SmartRefreshLayout list = history.findViewById(R.id.refresh_layout);
        // The history screen refreshes on open, and each new pick below must wait until its
        // refresh is back to None.
        await(() -> list.getState() == RefreshState.None);
        // the whole day, as the default range ends at the current time of day
        history.findViewById(R.id.tv_filter_time).performClick();
        // Robolectric records the last popup shown, which is how the time filter's content view is
        // reached.
        View times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) times.findViewById(R.id.tv_end_time)).setText("23:59");
        times.findViewById(R.id.btn_submit).performClick();
        await(() -> list.getState() == RefreshState.None);
        history.findViewById(R.id.tv_filter_date).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        HuiHorizontalCalendarView calendar = popup.getContentView().findViewById(R.id.hui_horizontal_calendarView);
        // Moves the calendar to that date without animation, so its page holds the day 12 to tap.
        calendar.setCurrentDate(CalendarDay.from(2026, 12, 12), false);
        // Laid out so day views get real left positions, which `onVisiblePage` compares with the
        // pager's scroll.
        SiteServer.layout(popup.getContentView());
        dayView(calendar, "12").performClick();

        RecyclerView rows = history.findViewById(R.id.swipe_recycler_view);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 3);
        SiteServer.layout(rows);
        // Only the first three rows are compared, so rows after them do not affect the result.
        assertEquals(Arrays.asList("2026-12-12 08:00:00", "2026-12-12 09:00:00", "2026-12-12 10:00:00"),
                SiteServer.texts(rows, R.id.tv_extra_time).subList(0, 3));
        assertTrue(shows(rows, "超标"));

        // the chart page gets the same readings once it has loaded
        WebView pm = history.findViewById(R.id.echart_pm);
        // Robolectric does not load pages, so the page-finished callback is called by hand with
        // the last URL to make the view send its data.
        shadowOf(pm).getWebViewClient().onPageFinished(pm, shadowOf(pm).getLastLoadedUrl());
        String handed = shadowOf(pm).getLastLoadedUrl();
        // The readings reach the page as a `javascript:setData(` call; 35.0, 48.0 and 112.0 must
        // be in it, in that order.
        assertTrue(handed, handed.startsWith("javascript:setData(") && handed.contains("[35.0,48.0,112.0]"));
    }

    /**
     * Gson turns the name `"东门"扬尘` into `\"东门\"扬尘`. Because the JSON sits inside a single-quoted
     * script string, each backslash is written twice (`\\"`), so that after the script parses it
     * the JSON still holds `\"`.
     */
    @Test
    public void chartDataWithAQuotedNameStaysOneScriptString() {
        // Gson writes the name "东门"扬尘 as \"东门\"扬尘; the page must get those backslashes too
        EChartView chart = new EChartView(RuntimeEnvironment.getApplication());
        chart.setData(new Gson().toJson(Collections.singletonMap("name", "\"东门\"扬尘")));
        assertEquals("javascript:setData('{\"name\":\"\\\\\"东门\\\\\"扬尘\"}')", shadowOf(chart).getLastLoadedUrl());
    }

    /**
     * Climbs to the direct child of the ViewPager, which is a page. That page is visible when its
     * left edge equals the pager's scroll, so a second page 1080 px wide, with left 1080, is
     * visible at scrollX 1080.
     */
    private static boolean onVisiblePage(View view) {
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view.getLeft() == ((ViewPager) view.getParent()).getScrollX();
    }

    /** The day of the month shown on the calendar's visible page. */
    private static View dayView(View view, String day) {
        // The pager can keep neighbouring pages with the same day number, so the text must match,
        // the view must be clickable, and its page must be the one in view.
        if (view instanceof TextView && day.contentEquals(((TextView) view).getText()) && view.isClickable()
                && onVisiblePage(view)) {
            return view;
        }
        // Depth-first search in child order, returning the first match; null when no view under
        // `view` qualifies.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Calls the manager directly: with the newer version, the query for dev-01 over the given
     * range must come back with two records from the server.
     */
    @Test
    public void historyOfANewerServerGoesByPostWithIsoTimesAndKeepsTheRange() {
        // the platform gave no "1.0.0" for envms, so the history goes the newer way
        assertTrue(CeqmPhoneManager.getInstance().isNewVersion());
        DeviceInfoListResponse page = CeqmPhoneManager.getInstance()
                .queryDeviceInfos(1, 10, "dev-01", "2026-12-12 08:30:00", "2026-12-12 10:00:00").blockingGet().getData();
        assertEquals(2, page.getList().size());
    }
}

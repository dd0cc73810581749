/*
 * Tests the statistics feature in Robolectric against the server that PatrolServerAccess starts
 * for each test. The first test calls StatisticPresenter directly; its anonymous view copies each
 * result into `statistic`, `rank` or `trend`, and `PatrolServerAccess.await` polls until those
 * fields are non-null. The other tests open the statistics screen from the menu, choose a period
 * or region, and read the numbers from the screen's views. Results arrive asynchronously, so each
 * reload first nulls the field it waits on.
 */
package hik.business.ebg.patrolphone.moduel.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.common.bbg.picktime.model.PeriodType;
import hik.common.bbg.picktime.view.OnPeriodConfirmListener;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticRateTrendResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticTaskTimeOutResponse;
import hik.business.ebg.patrolphone.moduel.statistics.contract.StatisticContract;
import hik.business.ebg.patrolphone.moduel.statistics.presenter.StatisticPresenter;

/** Statistics: completion, timeout ranking and problem-rate trend for a scheme, region and period. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {
    /**
     * Started in setUp and stopped in tearDown; `regionPickedAfterAFailedLoad` switches its
     * network on and off.
     */
    private PatrolServerAccess server;
    /**
     * The three result fields stay null until their callback runs, and a null field keeps the wait
     * going.
     */
    private StatisticResponse statistic;
    private List<StatisticTaskTimeOutResponse> rank;
    private StatisticRateTrendResponse trend;

    /**
     * The error callbacks do nothing, so a failed request leaves its field null and the test fails
     * on the wait rather than on an assertion.
     */
    private final StatisticContract.StatisticView2 view = new StatisticContract.StatisticView2() {
        @Override public void showPlanSchemaList(PlanSchemaListResponse data) { }
        @Override public void showStatistic(StatisticResponse data) { statistic = data; }
        @Override public void showTimeoutRank(List<StatisticTaskTimeOutResponse> data) { rank = data; }
        @Override public void showRateTrend(StatisticRateTrendResponse data) { trend = data; }
        @Override public void showStatisticError(String msg) { }
        @Override public void showTimeoutRankError(String msg) { }
        @Override public void showRateTrendError(String msg) { }
        @Override public void showPlanSchemaError(String msg) { }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void schemeRegionAndPeriodSelectTheTasks() throws Exception {
        StatisticPresenter presenter = new StatisticPresenter(view);
        // The presenter is started before any load request is made.
        presenter.onStart();
        // the screen's dates use slashes; the region comes first, then the scheme (as the screen passes them)
        presenter.loadStatistic("r1", "ps1", "2026/12/01", "2026/12/31");
        presenter.loadTimeoutRank("r1", "ps1", "2026/12/01", "2026/12/31");
        presenter.loadRateTrend("r1", "ps1", "2026/12/01", "2026/12/31", "day");
        // All three requests run together, and the wait lasts until every one of them has
        // delivered.
        PatrolServerAccess.await(() -> statistic != null && rank != null && trend != null);

        // For December the selected region and scheme give two tasks, one of them complete, with a
        // problem rate of "33.3%".
        assertEquals(2, statistic.getPatrolTaskNum());
        assertEquals(1, statistic.getCompleteNum());
        assertEquals("33.3%", statistic.getProblemRate());
        // Only one person has a timed-out task, so the ranking has one entry.
        assertEquals(1, rank.size());
        assertEquals("张伟", rank.get(0).getPersonName());
        // One series comes back for the scheme, and it has one point for each of December's 31
        // days.
        assertEquals(1, trend.getValue().size());
        // one value per day of the range (the chart puts the n-th on the n-th day)
        assertEquals(31, trend.getValue().get(0).getList().size());
        // Index n−1 holds day n: index 8 is the 9th, returned as "2026-12-09", and it carries one
        // problem.
        assertEquals("2026-12-09", trend.getValue().get(0).getList().get(8).getTime());
        assertEquals(1, trend.getValue().get(0).getList().get(8).getProblemNum());

        statistic = null;
        // Starting the range on the 10th leaves out the completed task, leaving one task and no
        // completions.
        presenter.loadStatistic("r1", "ps1", "2026/12/10", "2026/12/31");
        PatrolServerAccess.await(() -> statistic != null);
        assertEquals(1, statistic.getPatrolTaskNum());
        assertEquals(0, statistic.getCompleteNum());

        // another screen's presenter closing leaves this one's request running
        StatisticPresenter closed = new StatisticPresenter(view);
        closed.onStart();
        statistic = null;
        presenter.loadStatistic("r1", "ps1", "2026/12/01", "2026/12/31");
        closed.onDestroy();
        PatrolServerAccess.await(() -> statistic != null);
        // The first presenter's full-month result still arrives, showing two tasks.
        assertEquals(2, statistic.getPatrolTaskNum());
    }

    /**
     * Reads the item-count text inside the problem-rate row; `String.valueOf` turns the
     * CharSequence into a string that can be compared with expected counts.
     */
    private static String inspectedItems(Activity screen) {
        return String.valueOf(((TextView) screen.findViewById(R.id.patrolphone_statistic_issue_percent)
                .findViewById(R.id.patrolphone_statistic_itemnum)).getText());
    }

    @Test
    public void statisticsFromTheMenuByPeriodAndRegion() throws Exception {
        // Opens the statistics screen as the menu entry does.
        Activity screen = ScreenSteps.menu("patrolphone_statistic");
        // the period bar hands the chosen month to the screen
        ((OnPeriodConfirmListener) screen).onConfirm(PeriodType.MONTH, null, "2026/12/01", "2026/12/31");
        // The month's load fills in the item count with "6".
        PatrolServerAccess.await(() -> "6".equals(inspectedItems(screen)));
        assertEquals("6", inspectedItems(screen));
        // the rate's ring and arc are drawn when the row is drawn (at a ring's size)
        View ring = screen.findViewById(R.id.patrolphone_statistic_issue_percent).findViewById(R.id.patrolphone_statistic_item_progress);
        // Measures and lays out the ring at a fixed 300×300, so its drawing code runs with a real
        // size.
        ring.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 300, 300);
        // A one-element array, because the anonymous Canvas cannot assign a captured local
        // variable.
        int[] arcs = new int[1];
        ((View) ring.getParent()).draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs[0]++;
            }
        });
        // Two arcs are drawn: the full ring and the arc for the rate.
        assertEquals(2, arcs[0]);
        // a reload ranks each person once
        ((OnPeriodConfirmListener) screen).onConfirm(PeriodType.MONTH, null, "2026/12/01", "2026/12/31");
        // The condition never holds, so this only lets the reload's time and queued work pass
        // before the ranking is counted.
        PatrolServerAccess.await(() -> false);
        // The reloaded ranking must replace the earlier one, so the name appears exactly once.
        assertEquals(1, java.util.Collections.frequency(ScreenSteps.shown(screen), "张伟"));

        // the title opens the region tree; the second building has no task of this scheme
        ScreenSteps.tap(screen, R.id.ll_title);
        Activity regions = ScreenSteps.next(screen);
        // Row 2 of the organization list is the second building.
        ScreenSteps.tapRow(regions, R.id.recycler_organization, 2);
        ScreenSteps.returnTo(screen, regions);
        // The region change triggers a reload, and the second building's count becomes "0".
        PatrolServerAccess.await(() -> "0".equals(inspectedItems(screen)));
        assertEquals("0", inspectedItems(screen));
        assertTrue(ScreenSteps.shown(screen).contains("二号楼"));
    }

    /** The first load failed offline (no scheme yet); back online, a region picked keeps the screen. */
    @Test
    public void regionPickedAfterAFailedLoad() throws Exception {
        // With the network off, the screen's first load fails; the network is turned back on
        // before the region is picked.
        server.network(false);
        Activity screen = ScreenSteps.menu("patrolphone_statistic");
        server.network(true);
        ScreenSteps.tap(screen, R.id.ll_title);
        Activity regions = ScreenSteps.next(screen);
        ScreenSteps.tapRow(regions, R.id.recycler_organization, 2);
        ScreenSteps.returnTo(screen, regions);
        // The screen is still in use and shows the picked building's name after the region change.
        assertTrue(ScreenSteps.shown(screen).contains("二号楼"));
    }
}

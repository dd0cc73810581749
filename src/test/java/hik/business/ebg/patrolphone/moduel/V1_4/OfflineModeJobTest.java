/*
 * Tests the patrol module's offline mode through its screens and through OfflineDataManager
 * against a PatrolServerAccess fake. The main flow downloads task1 from its details screen, drops
 * the network, punches in by QR code and submits two items. It then restores the network, uploads,
 * and checks the server's task record and the emptied Room tables. The other test overrides the
 * presenter's data source to check that a download with no people data is reported exactly once,
 * as a failure. Each test runs with the engine version set to V1_5_0, and tearDown clears the
 * shared manager's database and cached task.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenResults;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.scan.decode.QrCodeSupport;
import hik.business.ebg.patrolphone.dao.GetAllCheckPointResponse;
import hik.business.ebg.patrolphone.dao.PatrolphoneDataBase;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.InspectionDetailsPresenter;
import hik.business.ebg.patrolphone.widget.ClockTipDialog;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;
import io.reactivex.Observable;

/** Offline mode: from the task screen the task's data is downloaded, work done without network is kept on the phone, and uploaded when back online. */
@RunWith(RobolectricTestRunner.class)
public class OfflineModeJobTest {
    private PatrolServerAccess server;

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
        // Set before each test and put back to V0 in tearDown, since it is a global that other
        // tests read.
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
    }

    @After
    public void tearDown() {
        // OfflineDataManager is a singleton, so its database and cached task1 are cleared to keep
        // tests independent.
        OfflineDataManager.getInstance().clearDatabase();
        OfflineDataManager.getInstance().removeOfflineTask("task1");
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    /** Room refuses queries on the main thread, as in the app. */
    private static <T> T inBackground(Callable<T> query) throws Exception {
        // Each call runs the query on a new single-thread executor and blocks on the Future; a
        // query exception is rethrown wrapped by `get`.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    private static boolean hasOfflineData(String taskId) throws InterruptedException {
        // A one-element array lets the callback, which may run on another thread, hand back its
        // answer; await polls until it is set.
        Boolean[] answer = new Boolean[1];
        OfflineDataManager.getInstance().hasOfflineData(taskId, result -> answer[0] = result);
        PatrolServerAccess.await(() -> answer[0] != null);
        return answer[0];
    }

    /** The organisation's people coming back without data: the download is reported once, as failed. */
    @Test
    public void peopleWithoutDataReportTheDownloadOnce() throws Exception {
        List<Boolean> results = new ArrayList<>();
        InspectionDetailsPresenter presenter = new InspectionDetailsPresenter(null) {
            @Override
            public void onStart() {
                super.onStart();
                // Replaced after `super.onStart()` so the stub is the source the download uses.
                patrolphoneSource = new PatrolphoneSource() {
                    @Override
                    public Observable<ParentResponse<ChooseRelevantResponse>> getRelevantPeopleInSameOrg() {
                        ParentResponse<ChooseRelevantResponse> noData = new ParentResponse<>();
                        // A success code with no body, the case where the download must still end
                        // as failed.
                        noData.setCode(ParentResponse.SUCCESS);
                        return Observable.just(noData);
                    }
                };
            }
        };
        presenter.onStart();
        presenter.downloadOfflineData("task1", results::add);
        PatrolServerAccess.await(() -> !results.isEmpty());
        // The condition never holds, so this waits out await's full period, giving a second report
        // time to arrive before the list is checked.
        PatrolServerAccess.await(() -> false);
        assertEquals(Collections.singletonList(false), results);
    }

    @Test
    public void downloadWorkOfflineThenUpload() throws Exception {
        Activity tabs = ScreenSteps.menu("patrolphone_inspection");
        ((ViewPager) tabs.findViewById(R.id.patrolphone_inspection_viewpager)).setCurrentItem(0);
        PatrolServerAccess.await(() -> false);
        ScreenResults.tapText(tabs, "日常巡检");
        InspectionDetailsActivity details = (InspectionDetailsActivity) ScreenResults.forResult(tabs).screen;
        assertTrue(ScreenSteps.waitFor(details, "一号楼电梯"));

        // the screen's menu: download -> confirm
        details.downloadButton.performClick();
        ScreenSteps.tapInDialog("开始下载");
        // The download is asynchronous; the cache for task1 appears once it is stored.
        PatrolServerAccess.await(() -> OfflineDataManager.getInstance().hasCache("task1"));
        assertTrue(OfflineDataManager.getInstance().hasCache("task1"));
        assertEquals("一号楼日常巡检", OfflineDataManager.getInstance().loadInspectionDetails("task1").getPatrolTaskName());

        // the task's check point is in the Room database, for punching in offline
        GetAllCheckPointResponse[] point = new GetAllCheckPointResponse[1];
        // Polls the Room table off the main thread until the check point for region r1 is there,
        // so offline punch-in can check the scanned code against it.
        PatrolServerAccess.await(() -> {
            try {
                point[0] = inBackground(() -> PatrolphoneDataBase.getInstance().checkPointDao().findByRegionId("r1"));
            } catch (Exception e) {
                // Rethrown as an AssertionError so a failing query fails the test instead of being
                // polled again.
                throw new AssertionError(e);
            }
            return point[0] != null;
        });
        assertNotNull(point[0]);

        // no network: punch in at the region by its QR code, checked against the downloaded check point
        server.network(false);
        // The details screen must switch to offline as soon as the network goes down.
        assertTrue(details.offline);
        ScreenResults.tapText(details, "一号楼电梯");
        // Drops the screens recorded so far, so the next started screen comes from this tap.
        shadowOf(details).clearNextStartedActivities();
        // Granted before the dialog is confirmed, because the check point screen scans with the
        // camera.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PatrolServerAccess.await(() -> false);
        CheckPointActivity checkPoint = (CheckPointActivity) ScreenSteps.next(details);
        ((QrCodeSupport.ScanResultListener) checkPoint.findViewById(R.id.patrolphone_fragment_checkpoint_scancodeview))
                .onScanResult("QR-R1", null);
        // The punch-in tip is a dialog fragment tagged "detail"; confirming it opens the object's
        // items.
        PatrolServerAccess.await(() -> checkPoint.getSupportFragmentManager().findFragmentByTag("detail") != null);
        ClockTipDialog tip = (ClockTipDialog) checkPoint.getSupportFragmentManager().findFragmentByTag("detail");
        tip.getDialog().findViewById(R.id.tv_ok).performClick();

        // the object's items from the downloaded data; both handled together, kept on the phone
        Activity items = ScreenResults.forResult(details).screen;
        assertTrue(ScreenSteps.waitFor(items, "电梯门"));
        // Batch mode lets rows 0 and 1 be handled together with a single submit.
        ScreenSteps.tap(items, R.id.patrolphone_inspect_item_batch);
        ScreenSteps.tapRow(items, R.id.patrolphone_inspect_item_rv, 0);
        ScreenSteps.tapRow(items, R.id.patrolphone_inspect_item_rv, 1);
        ScreenSteps.tap(items, R.id.patrolphone_inspect_item_submit);
        // Done when no row still shows the not-inspected text; the results are then held on the
        // phone, checked just below.
        PatrolServerAccess.await(() -> !ScreenSteps.shown(items).contains(items.getString(R.string.patrolphone_not_inspect)));
        assertFalse(ScreenSteps.shown(items).contains(items.getString(R.string.patrolphone_not_inspect)));
        assertTrue(hasOfflineData("task1"));

        // back online: the tips row offers the upload; the punch and the items reach the engine
        server.network(true);
        // Restoring the network must clear the offline flag and show the tips row's upload action.
        assertFalse(details.offline);
        assertEquals(View.VISIBLE, details.offlineTipsView.uploadView.getVisibility());
        details.offlineTipsView.uploadView.performClick();
        ScreenSteps.tapInDialog(details.getString(R.string.patrolphone_upload));
        // Upload ends when the task's cache is removed.
        PatrolServerAccess.await(() -> !OfflineDataManager.getInstance().hasCache("task1"));

        JsonObject task = null;
        // Finds task1 in the fake server's stored data; if more than one record matched, the last
        // one would be kept.
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("tasks")) {
            if ("task1".equals(e.getAsJsonObject().get("patrolTaskId").getAsString())) {
                task = e.getAsJsonObject();
            }
        }
        // The punch for r1 and both item results, task1_o2_i4 and task1_o2_i5, must have reached
        // the server.
        assertTrue(task.getAsJsonObject("punched").has("r1"));
        assertTrue(task.getAsJsonObject("itemResults").has("task1_o2_i4"));
        assertTrue(task.getAsJsonObject("itemResults").has("task1_o2_i5"));
        assertFalse(hasOfflineData("task1"));
        // After a successful upload, no punch or batch item for task1 may remain in Room.
        assertEquals(0, inBackground(() -> PatrolphoneDataBase.getInstance().punchInDao().queryByTaskId("task1")).size());
        assertEquals(0, inBackground(() -> PatrolphoneDataBase.getInstance().batchItemDao().findByPatrolTaskId("task1")).size());
    }
}

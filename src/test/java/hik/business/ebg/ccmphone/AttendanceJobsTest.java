/*
 * Drives the attendance and worker-gathering screens end to end under Robolectric, against a
 * SiteServer that each test creates and stops. Most tests start from a menu key: `openMenu`
 * returns the Intent the module would launch, and the test builds that activity and waits for its
 * list to fill from the server. Other tests check the home title block, a failed detail request,
 * the paging adapters and logout, using the module's singletons directly. The adapter tests assert
 * that a next page is reported as an insertion below the rows already shown.
 */
package hik.business.ebg.ccmphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static hik.business.ebg.SiteServer.await;
import static hik.business.ebg.SiteServer.layout;
import static hik.business.ebg.SiteServer.openMenu;
import static hik.business.ebg.SiteServer.row;
import static hik.business.ebg.SiteServer.shows;
import static org.robolectric.Shadows.shadowOf;
import static hik.business.ebg.SiteServer.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hik.business.bbg.appportal.event.EventManager;
import hik.business.ebg.SiteServer;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.business.ebg.ccmphone.activity.attendance.AttendanceActivity;
import hik.business.ebg.ccmphone.activity.pickgroup.PickGroupActivity;
import hik.business.ebg.ccmphone.adapter.AttendanceDetailsAdapter;
import hik.business.ebg.ccmphone.adapter.AttendanceStatisticsAdapter;
import hik.business.ebg.ccmphone.adapter.SitesListPopupWindowAdapter;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.bean.response.AttendanceDetailResponse.ListBean;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.gather.detail.UserDetailActivity;
import hik.business.ebg.ccmphone.gather.list.UserListActivity;

/** Attendance and worker gathering, from the menu keys the module gives the home page. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /**
     * Fake backend for the screens' requests; a new one is made for every test so no server state
     * leaks between them.
     */
    private SiteServer server;

    @Before
    public void setUp() throws Exception {
        server = new SiteServer();
    }

    @After
    public void tearDown() {
        // Stopped after every test, including failed ones, so the next test's server can start
        // fresh.
        server.stop();
    }

    /**
     * The statistics key must launch AttendanceActivity, and the list must then show a worker from
     * the first site the server returns.
     */
    @Test
    public void statisticsMenuShowsTheFirstSitesWorkers() throws Exception {
        Intent started = openMenu("ccmphone_statistics");
        assertEquals(AttendanceActivity.class.getName(), started.getComponent().getClassName());

        Activity attendance = Robolectric.buildActivity(AttendanceActivity.class, started).setup().get();
        RecyclerView list = attendance.findViewById(R.id.rv_statistics);
        // Loading is asynchronous, so this polls until the adapter exists and holds rows rather
        // than reading an empty list.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Rows exist as views only after layout, and `texts` reads the name TextViews from those
        // views.
        layout(list);
        List<String> names = texts(list, R.id.tv_name);
        assertTrue(names.toString(), names.contains("张三"));
    }

    /**
     * Follows one site from the home title into gathering, opens a worker's form, then uploads a
     * face stored earlier on the phone.
     */
    @Test
    public void homeSiteCarriesIntoGatheringAndAStoredFaceIsUploaded() throws Exception {
        // the home title block shows the user's site once home loads; the gathering menu opens with it
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Building the extra title view first lets the load below fill its TextView with the site
        // name.
        View title = hik.common.hi.framework.manager.HiMenuManager.getInstance().getMenuExtraView(home, "hmphone_extra_title");
        CcmManage.getInstance().SyncLoadData();
        TextView titleText = title.findViewById(R.id.tv_extra_title);
        // The load is asynchronous; `contentEquals` compares the CharSequence without assuming it
        // is a String.
        await(() -> "城南一号工地".contentEquals(titleText.getText()));
        assertEquals("城南一号工地", titleText.getText().toString());
        Intent started = openMenu("ccmphone_face");
        assertEquals(UserListActivity.class.getName(), started.getComponent().getClassName());

        // a face taken earlier for 李四 (p-002) waits on the phone
        File face = File.createTempFile("face", ".jpg");
        // Four arbitrary bytes suffice; the test checks only that the file is removed once it has
        // been sent.
        Files.write(face.toPath(), new byte[]{1, 2, 3, 4});
        // Pending faces are keyed by worker id in the "gather" preferences, which is how the
        // upload finds this file for p-002.
        SPUtils.getInstance("gather").put("p-002", face.getAbsolutePath());

        Activity gathering = Robolectric.buildActivity(UserListActivity.class, started).setup().get();
        RecyclerView list = gathering.findViewById(R.id.user_list);
        // Waits for at least the three workers checked on the next line.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        layout(list);
        assertTrue(texts(list, R.id.item_name).containsAll(Arrays.asList("张三", "李四", "赵六")));

        // a worker's row opens the worker's form, filled from the server
        row(list, R.id.item_name, "王五").performClick();
        // The click records the started Intent on the shadow instead of opening a screen, so the
        // form is built from it by hand.
        Intent detail = shadowOf(gathering).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get();
        View formRoot = form.getWindow().getDecorView();
        // The ID number comes from the server's detail response, so its appearance shows the form
        // was filled by that request.
        await(() -> shows(formRoot, "330101198803031234"));
        assertTrue(shows(formRoot, "王五"));

        gathering.findViewById(R.id.btn_upload).performClick();
        // Lays the list out again after the upload button's click, so the row lookup sees the
        // views as they are now.
        layout(list);
        row(list, R.id.item_name, "李四").performClick();
        gathering.findViewById(R.id.btn_start_upload).performClick();
        // The upload deletes the local file when it succeeds, so a missing file marks the end of
        // the asynchronous upload.
        await(() -> !face.exists());
        // once the server holds the photo, the local copy and its entry are gone
        assertFalse(face.exists());
        // The preference entry for p-002 must be cleared too, so the same face is not offered
        // again.
        assertEquals("", SPUtils.getInstance("gather").getString("p-002"));
    }

    /**
     * A title view made for a home activity that was later destroyed must not stop a new home's
     * title from working: the click has to start the picker from the new activity.
     */
    @Test
    public void homeBuiltAnewOpensTheSitePickerFromItsOwnTitle() {
        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        HiMenuManager.getInstance().getMenuExtraView(closed.get(), "hmphone_extra_title");
        // Runs the first home through its full teardown before the second one asks for the same
        // extra view.
        closed.pause().stop().destroy();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        View title = HiMenuManager.getInstance().getMenuExtraView(home, "hmphone_extra_title");
        title.findViewById(R.id.tv_extra_title).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PickGroupActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * The detail request for r-404 fails; the form must show the server's message and still accept
     * input.
     */
    @Test
    public void formOfAWorkerWhoseRecordIsGoneStillTakesAGender() throws Exception {
        // r-404 is no longer on the server, so the form's detail request fails
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the Intent recorded by the shadow is used; `list` is just a host to start from.
        UserDetailActivity.startActivityForResult(list, "r-404", "team-01", "site-001", "unit-01", 0, 1);
        Activity form = Robolectric.buildActivity(UserDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Polls for the newest toast and its text, since the failure arrives asynchronously.
        await(() -> ShadowToast.getLatestToast() != null && shows(ShadowToast.getLatestToast().getView(), "人员不存在"));
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "人员不存在"));

        RadioButton female = form.findViewById(R.id.btn_female);
        female.performClick();
        assertTrue(female.isChecked());
    }

    /**
     * With two rows shown, appending two more must be reported as an insertion at position 2 of
     * two items, giving "2+2", and not as a whole-list change.
     */
    @Test
    public void nextPageOfAttendanceRowsIsInsertedUnderTheFirst() {
        AttendanceDetailsAdapter adapter = new AttendanceDetailsAdapter(RuntimeEnvironment.getApplication());
        adapter.setDataSet(Arrays.asList(new ListBean(), new ListBean()));
        List<String> told = new ArrayList<>();
        // Registered after `setDataSet`, so only the notification from `addData` is recorded.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add(positionStart + "+" + itemCount);
            }
        });
        adapter.addData(Arrays.asList(new ListBean(), new ListBean()));
        assertEquals(Arrays.asList("2+2"), told);
    }

    /**
     * Two rows plus one appended row give an insertion at 2 of 1, so "2+1".
     */
    @Test
    public void nextPageOfWorkerTotalsIsInsertedUnderTheFirst() {
        AttendanceStatisticsAdapter adapter = new AttendanceStatisticsAdapter(RuntimeEnvironment.getApplication(), bean -> { });
        adapter.setDataSet(Arrays.asList(new AttendanceStatistics.ListBean(), new AttendanceStatistics.ListBean()));
        List<String> told = insertions(adapter);
        adapter.addData(Arrays.asList(new AttendanceStatistics.ListBean()));
        assertEquals(Arrays.asList("2+1"), told);
    }

    /**
     * One site shown plus two appended give "1+2".
     */
    @Test
    public void moreSitesAreInsertedUnderTheShownOnes() {
        SitesListPopupWindowAdapter adapter = new SitesListPopupWindowAdapter(RuntimeEnvironment.getApplication(), bean -> { });
        adapter.setDataSet(Arrays.asList(new RegionListResponse.ListBean()));
        List<String> told = insertions(adapter);
        adapter.addData(Arrays.asList(new RegionListResponse.ListBean(), new RegionListResponse.ListBean()));
        assertEquals(Arrays.asList("1+2"), told);
    }

    /** The row ranges the adapter reports as inserted from now on, as "start+count". */
    private static List<String> insertions(RecyclerView.Adapter<?> adapter) {
        // Filled as the adapter notifies; any other kind of notification, such as a full data-set
        // change, leaves it empty and fails the caller's assertion.
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add(positionStart + "+" + itemCount);
            }
        });
        return told;
    }

    /**
     * A logout notification must clear the stored home site, so the next session starts with no
     * site.
     */
    @Test
    public void logoutForgetsTheHomeSite() {
        CcmPhoneExtraManager.getInstance().setExtraTitleBean("site-001", "城南一号工地");
        EventManager.sendLogoutNotification("success");
        assertNull(CcmPhoneExtraManager.getInstance().getExtraTitleBean());
    }
}

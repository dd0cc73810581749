package hik.business.ebg.patrolphone.moduel.inspection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenResults;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.business.ebg.patrolphone.common.scan.decode.QrCodeSupport;
import hik.business.ebg.patrolphone.widget.ClockTipDialog;
import hik.business.ebg.patrolphone.moduel.V1_2.InspectItemActivity;
import hik.business.ebg.patrolphone.moduel.V1_2.InspectionItemDetailsActivity;
import hik.business.ebg.patrolphone.moduel.V1_4.CheckPointActivity;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ObjectListContract;
import hik.business.ebg.patrolphone.moduel.inspection.contract.SearchContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.SearchInspectionPresenter;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.TaskItemPresenter;
import hik.common.ebg.imagepickview.ImagePickView;

/** Inspection tasks: from the menu tabs to a received task's objects; the task list by shown statuses, receiving once only. */
@RunWith(RobolectricTestRunner.class)
public class InspectionTasksJobTest {
    private PatrolServerAccess server;
    private SearchInspectionResponse result;
    private Integer received;
    private String failure;
    private Activity tabs;
    private Activity details;

    private final SearchContract.SearchView2 listView = new SearchContract.SearchView2() {
        @Override public void showSearchResult(SearchInspectionResponse data) { result = data; }
        @Override public void showSearchFailure(String error) { failure = error; }
    };

    private final ObjectListContract.ObjectListView taskView = new ObjectListContract.ObjectListView() {
        @Override public void showLevelList(List<LevelBean> data) { }
        @Override public void showObjects(List<ObjListBean> data) { }
        @Override public void showPosition(int position) { received = position; }
        @Override public void showLoadFailure(String error) { }
        @Override public void showSaveFailure(String error) { }
        @Override public void showDeleteFailure(String error) { }
        @Override public void showUpdateFailure(String error) { failure = error; }
        @Override public void showComplete() { }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
        // what UrlRedirectInterceptor sets from the version the platform reports for "patrolengine"
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
    }

    @After
    public void tearDown() {
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        // the regions entered are kept for the session (a logout clears them)
        InspectionSessionCache.getInstance().getPageNames().clear();
        server.stop();
    }

    private void search(String showStatus) throws InterruptedException {
        result = null;
        SearchInspectionPresenter presenter = new SearchInspectionPresenter(listView);
        presenter.onStart();
        // page, size, no single status, no region, shown statuses, start-time type
        presenter.searchInspections(1, 20, -1, null, null, showStatus, 0);
        PatrolServerAccess.await(() -> result != null || failure != null);
    }

    /** Menu -> not-started tab -> the task's details -> an object of a region not yet entered -> its check-point screen. */
    private CheckPointActivity openCheckPoint() throws Exception {
        tabs = ScreenSteps.menu("patrolphone_inspection");
        ((ViewPager) tabs.findViewById(R.id.patrolphone_inspection_viewpager)).setCurrentItem(0);
        PatrolServerAccess.await(() -> false);
        ScreenResults.tapText(tabs, "日常巡检");
        details = ScreenResults.forResult(tabs).screen;
        assertTrue(ScreenSteps.waitFor(details, "一号楼电梯"));

        // an object of a region not yet entered asks to punch in at the region's check point
        ScreenResults.tapText(details, "一号楼电梯");
        shadowOf(details).clearNextStartedActivities();
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PatrolServerAccess.await(() -> false);
        return (CheckPointActivity) ScreenSteps.next(details);
    }

    /** The punch-in tip is shown once the engine took the punch; its OK leaves the check-point screen. */
    private void confirmPunch(CheckPointActivity checkPoint) {
        ClockTipDialog tip = (ClockTipDialog) checkPoint.getSupportFragmentManager().findFragmentByTag("detail");
        tip.getDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(checkPoint.isFinishing());
    }

    /** From the menu: the not-started tab lists the task, its details list the objects; an object first asks to punch in, then its items are filled (one in its own screen, one by batch) and the task submitted and finished. */
    @Test
    public void receiveFromTheTaskTabs() throws Exception {
        CheckPointActivity checkPoint = openCheckPoint();

        // the scanner (camera allowed) decodes the region's QR code: the code is checked against the region, the punch sent
        ((QrCodeSupport.ScanResultListener) checkPoint.findViewById(R.id.patrolphone_fragment_checkpoint_scancodeview))
                .onScanResult("QR-R1", null);
        PatrolServerAccess.await(() -> false);
        confirmPunch(checkPoint);

        // the object's items; one filled in its own screen: conclusion (refused without), a gallery photo through the doodle screen
        ScreenResults.Opened itemList = ScreenResults.forResult(details);
        Activity items = itemList.screen;
        assertTrue(ScreenSteps.waitFor(items, "电梯门"));
        ScreenSteps.tapRow(items, R.id.patrolphone_inspect_item_rv, 0);
        ScreenResults.Opened itemResult = ScreenResults.forResult(items);
        Activity item = itemResult.screen;
        assertTrue(ScreenSteps.waitFor(item, "异常"));
        ScreenSteps.tap(item, R.id.patrolphone_widget_oprate_commit);
        assertEquals("请选择巡检结论", ShadowToast.getTextOfLatestToast());
        assertFalse(item.isFinishing());
        ScreenSteps.tapText(item, "异常");
        File photo = new File(item.getFilesDir(), "door.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ScreenSteps.layout(item);
        item.findViewById(R.id.iv_pick_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(item).getNextStartedActivityForResult();
        shadowOf(item).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ScreenResults.Opened doodle = ScreenResults.forResult(item);
        doodle.screen.findViewById(R.id.tvFinish).performClick();
        doodle.answer(item);
        assertEquals(1, ((ImagePickView) item.findViewById(R.id.patrolphone_widget_oprate_imagepickview)).getImageCount());
        // 异常 sends the item on to rectification: the rectifier is picked
        ScreenResults.tapText(item, "整改人");
        Activity people = ScreenSteps.next(item);
        assertTrue(ScreenSteps.waitFor(people, "管理员"));
        ScreenResults.tapText(people, "管理员");
        ScreenResults.tapText(people, "确定(1/20)");
        ScreenSteps.tap(item, R.id.patrolphone_widget_oprate_commit);
        PatrolServerAccess.await(item::isFinishing);
        assertTrue(item.isFinishing());
        itemResult.answer(items);
        assertTrue(ScreenSteps.waitFor(items, "异常"));

        // the other item by batch gets the normal conclusion
        ScreenSteps.tap(items, R.id.patrolphone_inspect_item_batch);
        ScreenSteps.tapRow(items, R.id.patrolphone_inspect_item_rv, 1);
        ScreenSteps.tap(items, R.id.patrolphone_inspect_item_submit);
        assertTrue(ScreenSteps.waitFor(items, "正常"));

        // the region is punched now: the object opens its items without asking again
        items.finish();
        itemList.answer(details);
        shadowOf(details).clearNextStartedActivities();
        ScreenResults.tapText(details, "一号楼电梯");
        Intent again = shadowOf(details).getNextStartedActivity();
        assertEquals(InspectItemActivity.class.getName(), again.getComponent().getClassName());

        // the task is submitted from its details
        ScreenSteps.tap(details, R.id.patrolphone_inspection_details_commit);
        ScreenSteps.tapInDialog(details.getString(R.string.patrolphone_sure));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // and is finished: 已结束 on the same screen lists it when it comes into view
        ViewPager pager = tabs.findViewById(R.id.patrolphone_inspection_viewpager);
        pager.setCurrentItem(2);
        PatrolServerAccess.await(() -> false);
        View finished = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals("1", ((TextView) finished.findViewById(R.id.patrolphone_inspection_list_num)).getText().toString());
        assertEquals("日常巡检", ((TextView) finished.findViewById(R.id.patrolphone_inspection_item_taskname)).getText().toString());
    }

    /** A custom range picked in the calendar screen (which returns each day's midnight) ends after the whole last day. */
    @Test
    public void customRangeCoversItsLastDay() throws Exception {
        tabs = ScreenSteps.menu("patrolphone_inspection");
        ViewPager pager = tabs.findViewById(R.id.patrolphone_inspection_viewpager);
        pager.setCurrentItem(2);
        PatrolServerAccess.await(() -> false);
        Fragment finished = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2026, Calendar.DECEMBER, 31);
        finished.onActivityResult(999, Activity.RESULT_OK, new Intent().putExtra("START_TIME", day.getTime()).putExtra("END_TIME", day.getTime()));
        day.set(2026, Calendar.DECEMBER, 31, 23, 30);
        assertTrue(Long.parseLong(ReflectionHelpers.getField(finished, "endTime")) > day.getTimeInMillis());
    }

    /** On the check-point screen's NFC tab a tag of the region (as the NFC service delivers it) punches in. */
    @Test
    public void punchInByNfcTag() throws Exception {
        CheckPointActivity checkPoint = openCheckPoint();
        ScreenSteps.tap(checkPoint, R.id.patrolphone_checkpoint_nfc_rb);

        // the region's tag: id 04 A1 B2 C3 (the stand-in data binds "04A1B2C3" to 一号楼)
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3},
                new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 0);
        Intent discovered = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(checkPoint, discovered);
        PatrolServerAccess.await(() -> false);
        confirmPunch(checkPoint);
        assertTrue(ScreenSteps.waitFor(ScreenResults.forResult(details).screen, "电梯门"));
    }

    /** A conclusion that sends the item on to rectification shows the rectifier row and is refused without one. */
    @Test
    public void rectifyingConclusionNeedsARectifier() throws Exception {
        Activity item = ScreenSteps.start(new Intent(RuntimeEnvironment.getApplication(), InspectionItemDetailsActivity.class)
                .putExtra("patrolTaskItemId", "task1_o1_i2").putExtra("patrolTaskId", "task1").putExtra("patrolObjId", "o1"));
        assertTrue(ScreenSteps.waitFor(item, "异常"));
        assertFalse(ScreenSteps.shown(item).contains("整改人"));
        ScreenSteps.tapText(item, "异常");
        assertTrue(ScreenSteps.shown(item).contains("整改人"));
        ScreenSteps.tap(item, R.id.patrolphone_widget_oprate_commit);
        assertEquals("整改人不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(item.isFinishing());
    }

    @Test
    public void listThenReceiveOnce() throws Exception {
        search("0");
        assertEquals(1, result.getTotal());
        SearchInspectionResponse.ListBean toReceive = result.getList().get(0);
        assertEquals("task1", toReceive.getPatrolTaskId());

        TaskItemPresenter presenter = new TaskItemPresenter(taskView);
        presenter.onStart();
        presenter.receiveTask(toReceive.getPatrolTaskId(), 0);
        PatrolServerAccess.await(() -> received != null || failure != null);
        assertEquals(Integer.valueOf(0), received);

        presenter.receiveTask(toReceive.getPatrolTaskId(), 0);
        PatrolServerAccess.await(() -> failure != null);
        assertEquals("任务已被领取", failure);

        failure = null;
        search("0");
        assertEquals(0, result.getTotal());
        search("1");
        assertEquals(2, result.getTotal());
    }
}

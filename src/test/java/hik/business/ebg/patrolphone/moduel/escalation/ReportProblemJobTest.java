/*
 * Robolectric tests of reporting a problem, run against a PatrolServerAccess created per test,
 * with the engine version and issue type set to V1_5_0 and RECTIFY (type 3) in setUp and reset in
 * tearDown. Some tests drive ReportPresenter and IssueItemListPresenter through view stubs that
 * record results into the sent, tips and items fields, which PatrolServerAccess.await polls. The
 * others walk the report screen and its child screens with ScreenSteps and ScreenResults,
 * delivering gallery results, scanner decodes and NFC intents directly. The helpers pickBy,
 * pickItem and commitWithTheAdmin hold the steps these screen tests share, and each expects the
 * report screen to be in the foreground.
 */
package hik.business.ebg.patrolphone.moduel.escalation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hik.business.ebg.patrolphone.IssueType;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenResults;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.business.ebg.patrolphone.moduel.api.domain.CaptureBean;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.escalation.activity.ScrawlableImgsActivity;
import hik.business.ebg.patrolphone.moduel.escalation.report.ReportContract;
import hik.business.ebg.patrolphone.moduel.escalation.report.presenter.ReportPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueItemListContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueItemListPresenter;
import hik.business.ebg.patrolphone.widget.CheckPointScanCodeView;
import hik.business.ebg.patrolphone.widget.QrcodeNfcPop;
import hik.common.ebg.scrawl.BitmapHolder;

/** Report a problem: from the menu, the report reaches the chosen rectifier's list for that object. */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemJobTest {
    private PatrolServerAccess server;
    /**
     * Set by showContent, which the presenter calls when a commit succeeds.
     */
    private boolean sent;
    /**
     * Shared by both stubs: a report tip or a list error both land here, so waits on tips end on
     * either failure.
     */
    private String tips;
    /**
     * Last list delivered to showIssueItemList; null until the list request answers.
     */
    private IssueItemListResponse items;

    private final ReportContract.ReportView reportView = new ReportContract.ReportView() {
        @Override public void showPlanSchemas(PlanSchemaListResponse response) { }
        @Override public void showPageJson(List<PageJsonBean> beans) { }
        @Override public void showPageJsonError(String msg) { }
        @Override public void showPlanSchemasError(String msg) { }
        @Override public void showContent() { sent = true; }
        @Override public void showTips(String message) { tips = message; }
    };

    private final IssueItemListContract.IssueItemListView listView = new IssueItemListContract.IssueItemListView() {
        @Override public void showIssueItemList(IssueItemListResponse response) { items = response; }
        @Override public void showIssueItemListError(String message) { tips = message; }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
        PatrolGlobals.issueType = IssueType.RECTIFY;
        // Changes a value on a shared enum constant, so tearDown must set it back or later tests
        // in the same run see type 3.
        IssueType.RECTIFY.setType(3);
    }

    @After
    public void tearDown() {
        // Both values are static state shared across tests, hence reset after each one.
        IssueType.RECTIFY.setType(2);
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    /** From the menu: object and item picked, a gallery photo through the doodle screen, rectifier, submit. */
    @Test
    public void reportFromTheMenuReachesTheRectifier() throws Exception {
        Activity report = ScreenSteps.menu("patrolphone_escalation");
        ((View) report.findViewById(R.id.patrolphone_escalation_related_tv).getParent()).performClick();
        ScreenResults.Opened objects = ScreenResults.forResult(report);
        ScreenResults.tapText(objects.screen, "一号楼电梯");
        ScreenResults.Opened itemTree = ScreenResults.forResult(objects.screen);
        ScreenResults.tapText(itemTree.screen, "电梯门");
        // Answers go innermost first: the item tree returns to the object list, which then returns
        // to the report.
        itemTree.answer(objects.screen);
        objects.answer(report);
        assertEquals("电梯门", ((TextView) report.findViewById(R.id.patrolphone_escalation_related_name_tv)).getText().toString());

        // the add cell -> camera or gallery -> a picture the gallery hands back -> doodle screen
        File photo = new File(report.getFilesDir(), "door.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 8 by 8 JPEG, so the picture the gallery hands back can be decoded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        report.findViewById(R.id.iv_pick_image).performClick();
        // Item 1 of the source dialog is the gallery, as the ACTION_GET_CONTENT check below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Delivers the gallery result straight to the report, as if the user picked the written
        // file.
        shadowOf(report).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ScreenResults.Opened doodle = ScreenResults.forResult(report);
        doodle.screen.findViewById(R.id.tvFinish).performClick();
        doodle.answer(report);
        // One picture taken out of a maximum of nine shown by the counter.
        assertEquals("1/9", ((TextView) report.findViewById(R.id.patrolphone_escalation_pic_num)).getText().toString());

        commitWithTheAdmin(report);
        // The wait is retried up to three times, since a single await may end before the commit's
        // requests finish; the assertion after the loop decides.
        for (int i = 0; i < 3 && !report.isFinishing(); i++) {
            PatrolServerAccess.await(report::isFinishing);
        }
        assertTrue(report.isFinishing());

        IssueItemListPresenter list = new IssueItemListPresenter(listView);
        list.onStart();
        // Page 1 of 20 for object o2 with no other filters; exactly one entry means the report
        // reached this rectifier's list.
        list.loadIssueItemList(1, 20, "o2", null, null, null);
        PatrolServerAccess.await(() -> items != null || tips != null);
        assertEquals(1, items.getList().size());
    }

    /** A doodle still being saved when the phone is turned reaches the turned screen. */
    @Test
    public void doodleSavedWhileTurningIsKept() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "door.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CaptureBean capture = new CaptureBean();
        capture.setPicturePath(photo.getPath());
        ActivityController<ScrawlableImgsActivity> screen = Robolectric.buildActivity(ScrawlableImgsActivity.class,
                new Intent().putExtra("KEY_IMG_LIST", new ArrayList<>(Collections.singletonList(capture)))).setup();
        // Collects AsyncTask work instead of running it, so the doodle save can be held until
        // after the rotation.
        List<Runnable> saving = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(saving::add);
        // The bitmap the doodle screen reads back as the edited image when it handles the result.
        BitmapHolder.store(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Request code 100 with RESULT_OK is treated by the screen as an edit coming back, which
        // starts the save.
        shadowOf(screen.get()).callOnActivityResult(100, Activity.RESULT_OK, new Intent());
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The save is still pending while the configuration changes; screen.get() afterwards
        // returns the controller's current activity.
        screen.configurationChange(turned);
        // The held save runs only now, after the turn, which is the case under test.
        saving.forEach(Runnable::run);
        // The condition never holds, so this wait ends only by the helper's own limit, giving
        // posted callbacks time to run.
        PatrolServerAccess.await(() -> false);

        screen.get().findViewById(R.id.tvFinish).performClick();
        ArrayList<CaptureBean> edited = shadowOf(screen.get()).getResultIntent().getParcelableArrayListExtra("KEY_IMG_LIST");
        // The edited copy is written under a scrawl directory, so a path containing it shows the
        // saved doodle, not the original photo, reached the turned screen.
        assertTrue(edited.get(0).getPicturePath().contains("/scrawl/"));
    }

    /** The object picked by its QR code (the scanner's decode) or its NFC tag: looked up by the code (an unknown one refused), then its item. */
    @Test
    public void pickTheObjectByQrCodeOrNfcTag() throws Exception {
        Activity report = ScreenSteps.menu("patrolphone_escalation");
        // Camera permission is granted before the scanner opens, so it can start without a
        // permission prompt.
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = pickBy(report, R.id.tv_first);
        CheckPointScanCodeView decoder = scanner.findViewById(R.id.patrolphone_fragment_checkpoint_scancodeview);
        // a code no object has is refused, the scanner stays
        decoder.onScanResult("QR-NONE", null);
        PatrolServerAccess.await(() -> false);
        // The toast uses a custom layout, so its text is read from the toast_text view rather than
        // the toast's own text.
        assertEquals("无效的二维码", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // A refused code leaves the scanner open for another try.
        assertFalse(scanner.isFinishing());
        decoder.onScanResult("QR-O1", null);
        pickItem(report, scanner, "消防栓", "水压");
        // The second related-name view shows the region of the object the code found.
        assertEquals("一号楼", ((TextView) report.findViewById(R.id.patrolphone_escalation_related_name_tv_2)).getText().toString());

        // The second popup entry opens the check-point screen in NFC mode.
        Activity reader = pickBy(report, R.id.tv_batchedit);
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3},
                new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 0);
        // Delivered through onNewIntent with both the tag and its id, as foreground NFC dispatch
        // would deliver them.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(reader, new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId()));
        pickItem(report, reader, "消防栓", "外观");
        assertEquals("二号楼", ((TextView) report.findViewById(R.id.patrolphone_escalation_related_name_tv_2)).getText().toString());
    }

    /** An object read by its tag after an item was picked, its item tree left without a pick: the report keeps the shown object. */
    @Test
    public void leavingTheItemTreeKeepsTheShownObject() throws Exception {
        Activity report = ScreenSteps.menu("patrolphone_escalation");
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = pickBy(report, R.id.tv_first);
        ((CheckPointScanCodeView) scanner.findViewById(R.id.patrolphone_fragment_checkpoint_scancodeview)).onScanResult("QR-O1", null);
        pickItem(report, scanner, "消防栓", "水压");

        Activity reader = pickBy(report, R.id.tv_batchedit);
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3},
                new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(reader, new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId()));
        // The reader closes once the tag's object is found, and then the report opens that
        // object's item tree.
        PatrolServerAccess.await(reader::isFinishing);
        ScreenResults.Opened itemTree = ScreenResults.forResult(report);
        itemTree.screen.finish();  // back, no item picked
        itemTree.answer(report);

        commitWithTheAdmin(report);
        PatrolServerAccess.await(report::isFinishing);
        com.google.gson.JsonArray issues = server.data().getAsJsonArray("issues");
        // The last issue stored by the server must carry o1, the object picked by QR code, not the
        // object read by tag whose item tree was left.
        assertEquals("o1", issues.get(issues.size() - 1).getAsJsonObject().get("patrolObjId").getAsString());
    }

    /** The admin picked as rectifier, then the report committed. */
    private static void commitWithTheAdmin(Activity report) throws Exception {
        // Clears earlier starts so ScreenSteps.next returns the people picker and not a screen
        // opened before it.
        shadowOf(report).clearNextStartedActivities();
        report.findViewById(R.id.patrolphone_escalation_rectify_ll).performClick();
        Activity people = ScreenSteps.next(report);
        ScreenResults.tapText(people, "管理员");
        // The confirm button's label as it reads after one person is picked.
        ScreenResults.tapText(people, "确定(1/20)");
        report.findViewById(R.id.patrolphone_escalation_commit).performClick();
    }

    /** The title bar's scan icon, then the popup's entry: the check-point screen in that mode. */
    private static Activity pickBy(Activity report, int entry) throws Exception {
        View icon = null;
        // The last touchable that is a QrcodeNfcPop is used as the scan icon.
        for (View v : ScreenSteps.layout(report).getTouchables()) {
            if (v instanceof QrcodeNfcPop) {
                icon = v;
            }
        }
        icon.performClick();
        // The entry id chooses the mode in which the check-point screen opens.
        shadowOf(report.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return ScreenSteps.next(report);
    }

    /** The code's object found, the screen closes; in the object's item tree the item's path is tapped. */
    private static void pickItem(Activity report, Activity reader, String... path) throws Exception {
        // The reader screen finishes only after the code's object is found, so a refused code
        // fails the assertion below.
        PatrolServerAccess.await(reader::isFinishing);
        assertTrue(reader.isFinishing());
        ScreenResults.Opened itemTree = ScreenResults.forResult(report);
        // Nodes are tapped in order, from the top of the tree down to the item.
        for (String node : path) {
            ScreenResults.tapText(itemTree.screen, node);
        }
        itemTree.answer(report);
        // The related view shows the last node tapped, the item itself.
        assertEquals(path[path.length - 1], ((TextView) report.findViewById(R.id.patrolphone_escalation_related_tv)).getText().toString());
    }

    /** Submitting without an object the engine knows is refused with its message. */
    @Test
    public void unknownObjectIsRefused() throws Exception {
        ReportPresenter presenter = new ReportPresenter(reportView);
        presenter.onStart();
        // o9 is not in this test's server data, so the commit is refused before anything is
        // stored.
        presenter.commitEscalation("o9", "i4", null, null, "无此对象", null, "admin", null);
        // Waits on success or a tip, so the assertion tells which one came.
        PatrolServerAccess.await(() -> sent || tips != null);
        assertEquals("请选择巡检对象和检查项", tips);
    }

    /** People without a name (two of them) are listed too, in the picker of either engine. */
    @Test
    public void rectifierPickerListsPeopleWithoutAName() throws Exception {
        for (String id : new String[]{"u1005", "u1006"}) {
            com.google.gson.JsonObject user = new com.google.gson.JsonObject();
            user.addProperty("userId", id);
            // No name property is set, so these users have only ids.
            user.addProperty("personId", "p" + id);
            server.data().getAsJsonArray("users").add(user);
        }
        Activity report = ScreenSteps.menu("patrolphone_escalation");
        // Both engines are tried on one report screen; the global is switched before each click so
        // the picker issues that engine's request.
        for (PATROLENGINR_V engine : new PATROLENGINR_V[]{PATROLENGINR_V.V1_5_0, PATROLENGINR_V.V1_4_1}) {
            PatrolGlobals.engineVersion = engine;
            report.findViewById(R.id.patrolphone_escalation_rectify_ll).performClick();
            Activity people = ScreenSteps.next(report);
            // The nameless user is expected to appear under its userId.
            assertTrue(ScreenSteps.waitFor(people, "u1006"));
        }
    }
}

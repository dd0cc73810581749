/*
 * Drives the problem-handling flow in Robolectric against the server that PatrolServerAccess
 * starts for each test, first through the list and detail presenters and then through the screens
 * the menus open. The three anonymous views store each callback in the shared fields `items`,
 * `tips` and `content`. Each helper resets the fields it waits on, fires a request, and polls with
 * `PatrolServerAccess.await` until a callback has set one of them. setUp puts the global engine
 * version and the stage code on `IssueType.RECTIFY` before any presenter runs, and tearDown puts
 * those shared globals back.
 */
package hik.business.ebg.patrolphone.moduel.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hik.business.ebg.patrolphone.IssueType;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenResults;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetAllCameraResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetQuestionTransResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueDetailContract;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueItemListContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueDetailPresenter;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueMsgActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueRectifyDetailsActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueReviewDetailsActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueVerifyDetailsActivity;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueItemListPresenter;
import hik.business.ebg.patrolphone.widget.PatrolphonePhotoDialog;
import hik.business.ebg.patrolphone.widget.PatrolphonePreview;

/** Problem handling: my rectify list for an object, accept, rectify, and the problem leaves the list; review -> rectify -> verify from the menus. */
@RunWith(RobolectricTestRunner.class)
public class IssueHandlingJobTest {
    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server.
     */
    private PatrolServerAccess server;
    /**
     * Holds the latest list delivered to `listView`; `loadList` clears it so the wait only ends on
     * a fresh response.
     */
    private IssueItemListResponse items;
    /**
     * Set by the error and tips callbacks of all three views, so one field tells whether any
     * request was refused.
     */
    private String tips;
    /**
     * Set by `showContent` on either the status view or the detail view; it marks an action that
     * succeeded.
     */
    private boolean content;

    /**
     * Records either the list or the error message, which is all `loadList` waits for.
     */
    private final IssueItemListContract.IssueItemListView listView = new IssueItemListContract.IssueItemListView() {
        @Override public void showIssueItemList(IssueItemListResponse response) { items = response; }
        @Override public void showIssueItemListError(String message) { tips = message; }
    };

    /**
     * Handed to `receiveIssue`, which reports acceptance through this view rather than through the
     * list view.
     */
    private final StatusView status = new StatusView() {
        @Override public void showContent() { content = true; }
        @Override public void showTips(String message) { tips = message; }
    };

    /**
     * Ignores every detail, camera and form callback, because `commit` only checks whether the
     * commit ended in content or in tips.
     */
    private final IssueDetailContract.IssueDetailView detailView = new IssueDetailContract.IssueDetailView() {
        @Override public void showIssueItemDetails(IssueItemDetailsResponse response) { }
        @Override public void showIssueItemDetailsError(String message) { }
        @Override public void showAllCameras(GetAllCameraResponse response) { }
        @Override public void showAllCamerasError(String message) { }
        @Override public void showQuestionTrans(List<GetQuestionTransResponse> transResponse) { }
        @Override public void showQuestionTransError(String message) { }
        @Override public void showPageJson(List<PageJsonBean> response) { }
        @Override public void showPageJsonError(String message) { }
        @Override public void showContent() { content = true; }
        @Override public void showTips(String message) { tips = message; }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
        // as IssueActivity.start does for the rectify menu on an engine from V1_4_1 on
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
        // The stage and its code live in shared statics and enum constants, so they outlast the
        // test unless tearDown restores them.
        PatrolGlobals.issueType = IssueType.RECTIFY;
        IssueType.RECTIFY.setType(3);
    }

    @After
    public void tearDown() {
        // Enum constants keep their codes for the whole JVM, so every stage code is reset here for
        // tests that run later in the same process.
        IssueType.RECTIFY.setType(2);
        // the menu set the newer engine's code for the verify stage too
        IssueType.VERIFY.setType(3);
        IssueType.REVIEW.setType(1);
        // Puts the engine version back to the lowest constant so later tests do not see the newer
        // engine.
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    /**
     * `tips` is not cleared here, so a message left over from an earlier step also ends the wait.
     */
    private void loadList(IssueItemListPresenter presenter) throws InterruptedException {
        items = null;
        // page, size, then the object, acceptance, order and time filters
        presenter.loadIssueItemList(1, 20, "o1", null, null, null);
        // Ends on either outcome, so a refused request does not hang the test; the caller's
        // assertions then show which outcome arrived.
        PatrolServerAccess.await(() -> items != null || tips != null);
    }

    /**
     * Clears both outcome fields first, so the wait ends only on this commit's own result.
     */
    private void commit(IssueDetailPresenter presenter, String transactionId) throws InterruptedException {
        content = false;
        tips = null;
        // Commits at the code set in setUp, with the given transaction and a fixed handler id,
        // remark and result text; the other arguments are left null.
        presenter.commitIssue(3, transactionId, "u1002", null, null, null, "已更换玻璃", null, null, "已整改");
        PatrolServerAccess.await(() -> content || tips != null);
    }

    /**
     * Trace: the list for "o1" holds one problem; committing it before acceptance returns "请先受理";
     * after `receiveIssue` the same commit succeeds; reloading the list then returns zero rows.
     */
    @Test
    public void acceptThenRectify() throws Exception {
        IssueItemListPresenter listPresenter = new IssueItemListPresenter(listView);
        // Each presenter is started before its first request.
        listPresenter.onStart();
        loadList(listPresenter);
        assertEquals(1, items.getList().size());
        String id = items.getList().get(0).getTransactionId();

        IssueDetailPresenter detailPresenter = new IssueDetailPresenter(detailView);
        detailPresenter.onStart();
        commit(detailPresenter, id);
        // The refusal shows that a problem has to be accepted before it can be committed.
        assertEquals("请先受理", tips);

        // Cleared so that the wait below ends only when `receiveIssue` reports success through
        // `status`.
        content = false;
        listPresenter.receiveIssue(id, status);
        PatrolServerAccess.await(() -> content);
        commit(detailPresenter, id);
        assertTrue(content);

        loadList(listPresenter);
        // After rectification, the problem no longer belongs to this user's rectify list.
        assertEquals(0, items.getList().size());
    }

    /** Object list (without the object that has no problem at this stage) -> the object's problems -> (accepted on the tap) details, as the menu opens them. */
    private static Activity details(String key, String object, String notAtThisStage) throws Exception {
        // The menu key selects the stage; the first screen lists objects, and the helper waits
        // until the wanted object's name is shown.
        Activity objects = ScreenSteps.menu(key);
        assertTrue(ScreenSteps.waitFor(objects, object));
        // When `notAtThisStage` is null the check is skipped; otherwise that object must be
        // missing from the list.
        assertFalse(notAtThisStage != null && ScreenSteps.shown(objects).contains(notAtThisStage));
        ScreenResults.tapText(objects, object);
        Activity problems = ScreenSteps.next(objects);
        // Row 0 is the object's first problem; the next activity it starts is the details screen
        // that is returned.
        ScreenSteps.tapRow(problems, R.id.patrolphone_issueitem_rv, 0);
        return ScreenSteps.next(problems);
    }

    /** The problem's photos: tapping the second opens the viewer on it, paging shows the first, then it closes. */
    private static void viewProblemPhotos(Activity details) throws Exception {
        // The photo pager sits inside the bottom banner of the details screen.
        ViewPager photos = details.findViewById(R.id.patrolphone_activity_details_bannerbottom)
                .findViewById(R.id.patrolphone_widget_bannner_viepager);
        // The problem carries two photos, so the banner holds two pages once they have loaded.
        PatrolServerAccess.await(() -> photos.getChildCount() == 2);
        photos.getChildAt(1).performClick();
        // The condition never holds, so this only lets the wait's time and queued main-thread work
        // pass while the viewer dialog opens.
        PatrolServerAccess.await(() -> false);
        PatrolphonePhotoDialog viewer = null;
        // Keeps the last photo dialog among the activity's fragments; if none is found, `viewer`
        // stays null and the next line fails.
        for (Fragment f : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
            viewer = f instanceof PatrolphonePhotoDialog ? (PatrolphonePhotoDialog) f : viewer;
        }
        ViewPager pages = viewer.getView().findViewById(R.id.patrolphone_dialog_photoview_content);
        TextView index = viewer.getView().findViewById(R.id.patrolphone_dialog_photoview_index);
        // The viewer opens on the tapped photo, index 1, and its counter reads "2/2".
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/2", index.getText().toString());
        // the pages fill the viewer and show photos (no video)
        assertTrue(pages.getHeight() > 0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertEquals(View.GONE, ((PatrolphonePreview) pages.getChildAt(i)).getVideoView().getVisibility());
        }
        // Paging to index 0 must update the counter to "1/2".
        pages.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
        // the shown (leftmost) photo finishing its load gets the rotate buttons
        PatrolphonePreview first = (PatrolphonePreview) pages.getChildAt(0);
        for (int i = 1; i < pages.getChildCount(); i++) {
            first = pages.getChildAt(i).getLeft() < first.getLeft() ? (PatrolphonePreview) pages.getChildAt(i) : first;
        }
        // Finishing the photo load on the shown page is what reveals the rotate controls.
        first.showPhoto();
        assertEquals(View.VISIBLE, viewer.getView().findViewById(R.id.patrolphone_dialog_photoview_turnleft).getVisibility());
        // The dismiss button sits in the dialog but is found through the activity's window; after
        // the tap the dialog is no longer attached.
        ScreenSteps.tap(details, R.id.patrolphone_dialog_photoview_dismiss);
        assertFalse(viewer.isAdded());
    }

    @Test
    public void problemPhotosOnRectify() throws Exception {
        // The rectify menu lists the fire hydrant object and must not list the extinguisher
        // object, which belongs to another stage at this point.
        Activity details = details("patrolphone_rectify", "一号楼消防栓", "二号楼灭火器");
        viewProblemPhotos(details);
        // the item's form fields delivered again (a reload) show once
        PageJsonBean field = new PageJsonBean();
        field.setIsShow(true);
        field.setType("input");
        field.setLabel("位置");
        field.setDefaultValue("东门");
        ((IssueDetailContract.IssueDetailView) details).showPageJson(java.util.Collections.singletonList(field));
        ((IssueDetailContract.IssueDetailView) details).showPageJson(java.util.Collections.singletonList(field));
        // Delivering the same fields twice leaves one row, so a reload replaces the form instead
        // of appending to it.
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.patrolphone_activity_details_extendform)).getChildCount());
        assertTrue(ScreenSteps.shown(details).contains("[位置]东门"));
    }

    /** The next stage's handler, picked in the people picker titled by the stage's role: the admin. */
    private static void pickNext(Activity details, String role) throws Exception {
        // The text of the role row opens the people picker, and the picker's title repeats the
        // role after "选择".
        ScreenResults.tapText(details, role);
        Activity people = ScreenSteps.next(details);
        assertTrue(ScreenSteps.waitFor(people, "选择" + role));
        // Picks the admin, then confirms with the button whose label carries the selection count.
        ScreenResults.tapText(people, "管理员");
        ScreenResults.tapText(people, "确定(1/20)");
    }

    /** Review (needs rectifying, the rectifier picked) -> rectify with a photo -> verify, each from its menu; the history shows every step. */
    @Test
    public void reviewRectifyWithAPhotoThenVerifyFromTheMenus() throws Exception {
        // At the review stage the extinguisher is listed and the hydrant is not, the reverse of
        // the rectify menu in the previous test.
        Activity review = details("patrolphone_review", "二号楼灭火器", "一号楼消防栓");
        assertEquals(IssueReviewDetailsActivity.class, review.getClass());
        assertTrue(ScreenSteps.shown(review).contains("压力表指针在红区"));
        ((RadioButton) review.findViewById(R.id.patrolphone_widget_oprate_issuereview_head_error_rb)).setChecked(true);
        // Without a rectifier the commit is held back and the screen stays open.
        ScreenSteps.tap(review, R.id.patrolphone_widget_oprate_commit);
        assertFalse(review.isFinishing());
        pickNext(review, "整改人");
        // With the rectifier chosen, the commit goes through and the screen finishes.
        ScreenSteps.tap(review, R.id.patrolphone_widget_oprate_commit);
        PatrolServerAccess.await(review::isFinishing);
        assertTrue(review.isFinishing());

        // The reviewed problem now appears at the rectify stage; null skips the absence check.
        Activity rectify = details("patrolphone_rectify", "二号楼灭火器", null);
        assertEquals(IssueRectifyDetailsActivity.class, rectify.getClass());
        ScreenSteps.tap(rectify, R.id.patrolphone_widget_oprate_commit);
        // a rectification needs a photo
        assertFalse(rectify.isFinishing());
        // Adds a photo, then picks the verifier, because the commit needs both.
        ScreenSteps.takePhoto(rectify, R.id.patrolphone_widget_oprate_imagepickview);
        pickNext(rectify, "复核人");
        ScreenSteps.tap(rectify, R.id.patrolphone_widget_oprate_commit);
        PatrolServerAccess.await(rectify::isFinishing);
        // Success is shown as a toast before the screen closes.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Activity verify = details("patrolphone_verify", "二号楼灭火器", "一号楼消防栓");
        assertEquals(IssueVerifyDetailsActivity.class, verify.getClass());
        // The check-details link opens the problem's history screen on top of the verify screen.
        ScreenSteps.tap(verify, R.id.patrolphone_activity_details_checkdetails_tv);
        Activity history = ScreenSteps.next(verify);
        assertEquals(IssueMsgActivity.class, history.getClass());
        // Waits for the rectify entry, the last one written, then checks that the report and
        // review entries are shown too.
        assertTrue(ScreenSteps.waitFor(history, "整改"));
        assertTrue(ScreenSteps.shown(history).containsAll(java.util.Arrays.asList("上报", "审核")));
        ((RadioButton) verify.findViewById(R.id.patrolphone_widget_oprate_issueverify_head_pass_rb)).setChecked(true);
        ScreenSteps.tap(verify, R.id.patrolphone_widget_oprate_commit);
        PatrolServerAccess.await(verify::isFinishing);
        assertTrue(verify.isFinishing());
    }
}

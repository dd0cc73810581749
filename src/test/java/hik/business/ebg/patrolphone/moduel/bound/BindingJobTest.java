/*
 * Robolectric tests of binding scan codes to patrol objects and check points, each run against a
 * PatrolServerAccess created in setUp and stopped in tearDown. One test drives BindPresenter
 * directly through a view stub whose showTip and showError calls fill the bound and error fields,
 * which PatrolServerAccess.await polls. The other tests walk the screens from the menu with
 * ScreenSteps and feed scan results straight into the scanner view. Tests that raise the static
 * PatrolGlobals.engineVersion rely on tearDown to set it back to V0.
 */
package hik.business.ebg.patrolphone.moduel.bound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.business.ebg.patrolphone.widget.CheckPointScanCodeView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.activity.PatrolObjectListActivity;
import hik.business.ebg.patrolphone.moduel.bound.b.BindInfoContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.BindPresenter;

/** Binding: a scanned QR code is bound to an object, refused on a second one until it is unbound. */
@RunWith(RobolectricTestRunner.class)
public class BindingJobTest {
    private PatrolServerAccess server;
    /**
     * Last message passed to showTip; null until the presenter reports success, and reset by the
     * test before each call whose outcome it waits on.
     */
    private String bound;
    /**
     * Last message passed to showError; reset with bound, so a stale failure cannot satisfy a
     * later wait.
     */
    private String error;

    /**
     * View stub for BindPresenter: only showTip and showError record anything, so tests observe
     * outcomes only through bound and error.
     */
    private final BindInfoContract.BindInfoView2 view = new BindInfoContract.BindInfoView2() {
        @Override public void showPatrolObject(GetPatrolObjectResponse response) { }
        @Override public void showDeviceInfo(String objName, String patrolObjCode, String type) { }
        @Override public void showTip(String msg) { bound = msg; }
        @Override public void showError(String msg) { error = msg; }
        @Override public void showCheckResult(String isCheckResult) { }
        @Override public void showSaveResult(String result) { }
        @Override public void showLoading() { }
        @Override public void showLoadingMessage(String msg) { }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
    }

    @After
    public void tearDown() {
        // engineVersion is static, so a test that set V1_5_0 would otherwise leak that version
        // into the next test.
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    @Test
    public void bindCodeFindItAndRefuseItElsewhere() throws Exception {
        BindPresenter presenter = new BindPresenter(view);
        // Started before any request, as the screen would start it.
        presenter.onStart();
        // as BindCodeActivity: type "2" (QR code), the scanned content, the object
        presenter.unbindPatrolObject("2", "QR-NEW-1", "o2");
        // Waits on either field so a refusal ends the wait too; the assertion then tells which one
        // came.
        PatrolServerAccess.await(() -> bound != null || error != null);
        // A successful bind reports "2" through showTip.
        assertEquals("2", bound);

        // Same code, different object: the server is expected to refuse, with the name of the
        // object already holding it.
        presenter.unbindPatrolObject("2", "QR-NEW-1", "o3");
        PatrolServerAccess.await(() -> error != null);
        assertEquals("该标签已绑定一号楼电梯", error);

        // unbinding (empty content) frees the code for the other object
        bound = null;
        error = null;
        presenter.unbindPatrolObject("2", "", "o2");
        // The unbind outcome itself is not asserted; only the bind that follows is.
        PatrolServerAccess.await(() -> bound != null || error != null);
        // error is not reset here, so if the unbind failed, error stays set and the final
        // assertNull fails.
        bound = null;
        presenter.unbindPatrolObject("2", "QR-NEW-1", "o3");
        PatrolServerAccess.await(() -> bound != null || error != null);
        assertNull(error);
    }

    /** The scanner reads a code (what the camera's decoder hands it), the screen binds it and closes. */
    private static void scan(Activity info, String code) throws Exception {
        // Tapping the bind label opens the scanner screen, which ScreenSteps.next picks up.
        ScreenSteps.tapText(info, "绑定");
        Activity scanner = ScreenSteps.next(info);
        ((CheckPointScanCodeView) scanner.findViewById(R.id.patrolphone_fragment_checkpoint_scancodeview)).onScanResult(code, null);
        // The scanner finishes itself once the bind request succeeds; returnTo then brings the
        // calling screen back with its result.
        PatrolServerAccess.await(scanner::isFinishing);
        ScreenSteps.returnTo(info, scanner);
    }

    @Test
    public void bindObjectAndCheckPointFromTheMenu() throws Exception {
        // older engines list the objects to bind
        Activity objects = ScreenSteps.menu("patrolphone_bound");
        assertTrue(ScreenSteps.waitFor(objects, "一号楼电梯"));
        ScreenSteps.tapRow(objects, R.id.rv_list, 1);
        Activity object = ScreenSteps.next(objects);
        // Before the scan the object must show as unbound, so the later "已绑定" check proves the
        // scan changed it.
        assertTrue(ScreenSteps.waitFor(object, "未绑定"));
        scan(object, "QR-NEW-1");
        assertTrue(ScreenSteps.shown(object).contains("已绑定"));

        // from V1_4 on the second tab binds check points of a region
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
        Activity bind = ScreenSteps.menu("patrolphone_bound");
        ((ViewPager) bind.findViewById(R.id.view_pager)).setCurrentItem(1);
        ScreenSteps.tapRow(bind, R.id.recycler_organization, 2);  // 二号楼 (一号楼 has QR-R1 in patrol.json)
        ScreenSteps.tap(bind, R.id.tv_to_bind);
        Activity point = ScreenSteps.next(bind);
        // Opens the info screen where the check point's name is typed before binding.
        ScreenSteps.tap(point, R.id.tv_write_info);
        Activity clockInfo = ScreenSteps.next(point);
        ((EditText) clockInfo.findViewById(R.id.input_text)).setText("东门岗亭");
        ScreenSteps.tap(clockInfo, R.id.btn_save);
        // Save closes the info screen only after the request completes.
        PatrolServerAccess.await(clockInfo::isFinishing);
        ScreenSteps.returnTo(point, clockInfo);
        assertTrue(ScreenSteps.shown(point).contains("东门岗亭"));
        scan(point, "QR-GATE-1");
        assertTrue(ScreenSteps.shown(point).contains("已绑定"));
    }

    /** Objects to bind by QR come page by page, bound ones left out: a page of bound ones only does not hide later pages. */
    @Test
    public void objectListGoesPastAPageOfBoundObjects() throws Exception {
        JsonArray objects = server.data().getAsJsonArray("patrolObjects");
        // Dropping the code makes the first object the only unbound one among the existing rows.
        objects.get(0).getAsJsonObject().remove("patrolObjCode");  // 一号楼消防栓 unbound, page 1
        for (int i = 0; i < 37; i++) {  // up to row 40: bound, page 2 has none to show
            JsonObject o = new JsonObject();
            o.addProperty("patrolObjId", "b" + i);
            o.addProperty("patrolObjName", "已绑对象" + i);
            o.addProperty("patrolObjCode", "QR-B" + i);
            objects.add(o);
        }
        JsonObject free = new JsonObject();
        free.addProperty("patrolObjId", "o9");
        free.addProperty("patrolObjName", "三号楼水泵");
        objects.add(free);  // row 41: page 3
        // nfcSign "2" selects QR-code objects, the same type value the presenter test uses.
        Activity list = ScreenSteps.start(new Intent(RuntimeEnvironment.getApplication(), PatrolObjectListActivity.class)
                .putExtra("nfcSign", "2"));
        assertTrue(ScreenSteps.waitFor(list, "一号楼消防栓"));
        // Only passes if loading continues past the all-bound second page instead of treating an
        // empty filtered page as the end.
        assertTrue(ScreenSteps.waitFor(list, "三号楼水泵"));
    }

    @Test
    public void checkPointOfAnotherRegionStartsUnbound() throws Exception {
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
        Activity bind = ScreenSteps.menu("patrolphone_bound");
        ((ViewPager) bind.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Selecting a region with bindings first checks that its bound state is not carried over
        // to the next selection.
        ScreenSteps.tapRow(bind, R.id.recycler_organization, 1);  // 一号楼: QR-R1 and an NFC tag
        ScreenSteps.tapRow(bind, R.id.recycler_organization, 2);  // 二号楼: nothing bound
        ScreenSteps.tap(bind, R.id.tv_to_bind);
        Activity point = ScreenSteps.next(bind);
        // The check-point screen for the second region must not show any bound state.
        assertFalse(ScreenSteps.shown(point).contains("已绑定"));
    }
}

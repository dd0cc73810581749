package hik.business.ebg.patrolphone.moduel.bound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.BindInfoContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.BindPresenter;

/** Binding: a scanned QR code is bound to an object, refused on a second one until it is unbound. */
@RunWith(RobolectricTestRunner.class)
public class BindingJobTest {
    private PatrolServerAccess server;
    private String bound;
    private String error;

    private final BindInfoContract.BindInfoView2 view = new BindInfoContract.BindInfoView2() {
        @Override public void showPatrolObject(GetPatrolObjectResponse obj) { }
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
        server.stop();
    }

    @Test
    public void bindCodeFindItAndRefuseItElsewhere() throws Exception {
        BindPresenter presenter = new BindPresenter(view);
        presenter.onStart();
        // as BindCodeActivity: type "2" (QR code), the scanned content, the object
        presenter.unbindPatrolObject("2", "QR-NEW-1", "o2");
        PatrolServerAccess.await(() -> bound != null || error != null);
        assertEquals("2", bound);

        presenter.unbindPatrolObject("2", "QR-NEW-1", "o3");
        PatrolServerAccess.await(() -> error != null);
        assertEquals("该标签已绑定一号楼电梯", error);

        // unbinding (empty content) frees the code for the other object
        bound = null;
        error = null;
        presenter.unbindPatrolObject("2", "", "o2");
        PatrolServerAccess.await(() -> bound != null || error != null);
        bound = null;
        presenter.unbindPatrolObject("2", "QR-NEW-1", "o3");
        PatrolServerAccess.await(() -> bound != null || error != null);
        assertNull(error);
    }
}

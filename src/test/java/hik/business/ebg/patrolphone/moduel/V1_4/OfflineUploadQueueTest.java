package hik.business.ebg.patrolphone.moduel.V1_4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.dao.OfflinePunchInEntity;
import hik.business.ebg.patrolphone.dao.PatrolphoneDataBase;
import hik.business.ebg.patrolphone.moduel.V1_4.a.ConclusionAction;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;

/** The offline upload queue: what a failed upload keeps, and one task uploading at a time. */
@RunWith(RobolectricTestRunner.class)
public class OfflineUploadQueueTest {
    private PatrolServerAccess server;
    private OfflineDataManager manager = OfflineDataManager.getInstance();
    private boolean uploaded;
    private boolean failed;

    private final ProgressListener listener = new ProgressListener() {
        @Override public void onStart() { uploaded = true; }
        @Override public void onProgress(int progress) { }
        @Override public void onFinish() { failed = true; }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
    }

    @After
    public void tearDown() {
        manager = OfflineDataManager.getInstance();
        manager.clearDatabase();
        manager.removeOfflineTask("task1");
        manager.removeOfflineTask("task2");
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    /** The punches kept on the phone for the task (Room refuses the main thread). */
    private static List<OfflinePunchInEntity> punches(String taskId) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> PatrolphoneDataBase.getInstance().punchInDao().queryByTaskId(taskId)).get();
    }

    private void punchOffline(String regionId, String taskId) throws Exception {
        manager.savePunchIn(regionId, taskId);
        PatrolServerAccess.await(() -> {
            try {
                return !punches(taskId).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private JsonObject task(String id) {
        for (JsonElement e : server.data().getAsJsonArray("tasks")) {
            if (id.equals(e.getAsJsonObject().get("patrolTaskId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void failedUploadKeepsTheDataForTheNextTry() throws Exception {
        punchOffline("r1", "task1");
        manager.setUploadListener("task1", listener);

        server.network(false);
        manager.uploadOfflineData("task1");
        PatrolServerAccess.await(() -> failed);
        assertTrue(failed);
        assertEquals(1, punches("task1").size());

        // the next try goes (the failed run ended) and empties the queue
        server.network(true);
        manager.uploadOfflineData("task1");
        PatrolServerAccess.await(() -> uploaded);
        assertTrue(uploaded);
        assertTrue(task("task1").getAsJsonObject("punched").has("r1"));
        PatrolServerAccess.await(() -> false);
        assertEquals(0, punches("task1").size());
        assertFalse(manager.hasCache("task1"));
    }

    @Test
    public void oneTaskUploadsAtATime() throws Exception {
        punchOffline("r1", "task1");
        punchOffline("r2", "task2");
        manager.setUploadListener("task1", listener);

        manager.uploadOfflineData("task1");
        // asked while task1 uploads: told to wait, nothing of task2 goes
        manager.uploadOfflineData("task2");
        PatrolServerAccess.await(() -> uploaded);
        assertTrue(uploaded);
        assertFalse(task("task2").has("punched"));
        assertEquals(1, punches("task2").size());
    }

    /** Abandoning one task's failed upload drops that task's punch only; another task's punch stays for its own upload. */
    @Test
    public void abandoningOneTaskKeepsAnotherTasksData() throws Exception {
        punchOffline("r1", "task1");
        punchOffline("r2", "task2");
        InspectionDetailsActivity details = new InspectionDetailsActivity();
        details.patrolTaskId = "task1";
        new OfflineUploadFailedCallback(new OfflineUploadListener(details) {
            @Override public void onStart() { uploaded = true; }
        }).onAbandonConfirmed();
        PatrolServerAccess.await(() -> false);
        assertTrue(uploaded);
        assertEquals(0, punches("task1").size());
        assertEquals(1, punches("task2").size());
    }

    /** A conclusion the engine took is not uploaded again after a logout (the manager is rebuilt from its store). */
    @Test
    public void uploadedConclusionStaysRemovedAfterLogout() {
        ConclusionCreateRequest request = new ConclusionCreateRequest();
        request.setObjectId("o2");
        request.setItemResultList(Collections.singletonList(new ConclusionCreateRequest.ItemResultListBean("0", "task1_o2_i4")));
        manager.saveOfflineRequest("task1", "o2", request);
        // the engine answered: the action drops the stored request
        new ConclusionAction(ok -> { }, "task1", request).submitConclusion(request);
        assertTrue(manager.getOfflineRequests("task1").isEmpty());

        // logout: the session reset drops the manager, the next one reads the phone's store
        manager.releaseInstance();
        manager = OfflineDataManager.getInstance();
        assertTrue(manager.getOfflineRequests("task1").isEmpty());
    }

    /** A conclusion kept before a logout stays beside one given after it. */
    @Test
    public void conclusionKeptBeforeLogoutStaysWithANewOne() {
        ConclusionCreateRequest first = new ConclusionCreateRequest();
        first.setItemResultList(Collections.singletonList(new ConclusionCreateRequest.ItemResultListBean("0", "task1_o2_i4")));
        manager.saveOfflineRequest("task1", "o2", first);
        manager.releaseInstance();
        manager = OfflineDataManager.getInstance();

        ConclusionCreateRequest second = new ConclusionCreateRequest();
        second.setItemResultList(Collections.singletonList(new ConclusionCreateRequest.ItemResultListBean("0", "task1_o2_i5")));
        manager.saveOfflineRequest("task1", "o2", second);
        assertEquals(2, manager.getOfflineRequests("task1").size());
    }
}

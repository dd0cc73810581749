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

import java.util.List;
import java.util.concurrent.Executors;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.dao.OfflinePunchInEntity;
import hik.business.ebg.patrolphone.dao.PatrolphoneDataBase;

/** The offline upload queue: what a failed upload keeps, and one task uploading at a time. */
@RunWith(RobolectricTestRunner.class)
public class OfflineUploadQueueTest {
    private PatrolServerAccess server;
    private final OfflineDataManager manager = OfflineDataManager.getInstance();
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
}

/*
 * Points the video component's service address at a local PlatformServer, then drives preset reads
 * and edits through the RemoteDataSource from VMSLogicInjection, blocking on each Rx result.
 * Presets are printed as "index-name" to check adds, renames and deletes by index, and the refused
 * edits are checked to surface as HikApiException. setUp starts a server and registers its address
 * before each test; tearDown stops it after.
 */
package hik.common.isms.vmslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.support.HikDataSourceCache;
import hik.common.isms.vmslogic.data.RemoteDataSource;
import hik.common.isms.vmslogic.data.bean.PtzPreset;
import platform.PlatformServer;

/**
 * Presets of a camera are saved through the video component's preset paths: a save adds or renames
 * the preset at its index, a delete removes it, and the server refuses what it cannot take.
 */
@RunWith(RobolectricTestRunner.class)
public class PtzPresetEditTest {

    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // The address below is built from server.port(), not a fixed number, so it matches
        // whatever port the server reports.
        server = PlatformServer.start(0);
        // What the platform's service list gives the app for the video component.
        HikDataSourceCache.getInstance().putServiceAddress("vmsvmsweb", "http://127.0.0.1:" + server.port() + "/vms/");
        // Registered with the service address so the data source has a version for the "vms"
        // component before building its requests.
        HikDataSourceCache.getInstance().putComponentVersion("vms", "1.3.0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks until the list arrives and formats each preset as "index-name" in the order the
     * server returns them.
     */
    private static List<String> presets(RemoteDataSource source, String camera) {
        List<String> names = new ArrayList<>();
        for (PtzPreset preset : source.getPresetPoints(camera).blockingGet().getPresets()) {
            names.add(preset.getPresetPointIndex() + "-" + preset.getPresetPointName());
        }
        return names;
    }

    @Test
    public void saveRenameAndDeletePresets() {
        RemoteDataSource source = VMSLogicInjection.provideRemoteDataSource();
        // The server starts with two presets on cam-0001.
        assertEquals("[1-大门, 2-道闸]", presets(source, "cam-0001").toString());

        // Index 3 is new, so this save adds a preset; index 1 exists, so the next save renames it
        // from 大门 to 东门.
        assertTrue(source.updatePresetPoint("cam-0001", "塔吊", 3).blockingGet());
        assertTrue(source.updatePresetPoint("cam-0001", "东门", 1).blockingGet());
        assertEquals("[1-东门, 2-道闸, 3-塔吊]", presets(source, "cam-0001").toString());

        // Deleting index 2 leaves indices 1 and 3; the gap is not closed up.
        assertTrue(source.deletePresetPoint("cam-0001", 2).blockingGet());
        assertEquals("[1-东门, 3-塔吊]", presets(source, "cam-0001").toString());
        // A camera with no presets gives an empty list.
        assertEquals("[]", presets(source, "cam-0002").toString());
    }

    @Test
    public void refusedEditsReachTheCallerAsApiErrors() {
        RemoteDataSource source = VMSLogicInjection.provideRemoteDataSource();
        try {
            // A name of a single space counts as empty and is refused.
            source.updatePresetPoint("cam-0001", " ", 4).blockingGet();
            fail("an empty preset name is refused");
        } catch (RuntimeException e) {
            // RxJava's blockingGet rethrows runtime errors as they are and wraps checked ones, so
            // the error may be the exception or its cause.
            assertTrue(String.valueOf(e), e instanceof HikApiException || e.getCause() instanceof HikApiException);
        }
        try {
            source.deletePresetPoint("cam-0001", 99).blockingGet();
            fail("deleting a preset that is not there is refused");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e), e instanceof HikApiException || e.getCause() instanceof HikApiException);
        }
    }
}

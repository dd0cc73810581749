/*
 * Calls the shared video data source against a PlatformServer that each test starts and stops. Its
 * address is cached as the vmsvmsweb service and vms is cached at version 1.3.0. Callbacks write
 * either the data or an error string into an AtomicReference, and a local await runs the main
 * looper until something arrives. One test walks from the root region to its children to a
 * region's cameras; the other saves a recent camera and reads the cache twice.
 */
package hik.bussiness.isms.vmsphone.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import hik.common.isms.corewrapper.support.HikDataSourceCache;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import platform.PlatformServer;

/**
 * Resource selection data as the region presenter asks it: the region tree (root, then children), the cameras of a region, and the recent-camera cache that is
 * handed out once.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionResourceTest {

    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // Started with port 0. The base URL below is then built from the port the server reports.
        server = PlatformServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        // What the platform's service list gives the app for the video components.
        HikDataSourceCache.getInstance().putServiceAddress("vmsvmsweb", base + "/vms/");
        HikDataSourceCache.getInstance().putComponentVersion("vms", "1.3.0");
        // As the app's start does.
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the callback has answered. */
    private static <T> T await(AtomicReference<Object> answer) {
        // Waits at most five seconds of wall time, running the main looper and yielding between
        // checks. On timeout it fails with "no answer", and an error string fails the test with
        // that string as the message. Any other value is cast unchecked to the type the caller
        // assigns it to.
        long end = System.currentTimeMillis() + 5000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no answer", answer.get());
        if (answer.get() instanceof String) {
            throw new AssertionError(answer.get());
        }
        @SuppressWarnings("unchecked")
        T t = (T) answer.get();
        return t;
    }

    /**
     * On success the callback stores the data. On error it stores "error <code> <message>", which
     * await recognises as a String and turns into a failed assertion.
     */
    private static <T> InfoCallback<T> into(AtomicReference<Object> answer) {
        return new InfoCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.set(data);
            }

            @Override
            public void onError(int code, String message) {
                answer.set("error " + code + " " + message);
            }
        };
    }

    /**
     * Region names in the order the list holds them, so the assertions also check the server's
     * ordering.
     */
    private static List<String> names(RegionList regions) {
        List<String> names = new ArrayList<>();
        for (RegionBean region : regions.getList()) {
            names.add(region.getName());
        }
        return names;
    }

    @Test
    public void regionTreeAndCamerasOfARegion() {
        VideoDataSource repository = DataSourceFactory.getDataSource();

        AtomicReference<Object> root = new AtomicReference<>();
        repository.getRootRegions("preview", into(root));
        RegionList roots = await(root);
        assertEquals("[工地]", names(roots).toString());

        AtomicReference<Object> children = new AtomicReference<>();
        // The children are asked for by the index code the root answer returned, so this step
        // depends on the first call's result.
        repository.getRegionsByParent(roots.getList().get(0).getRegionIndexCode(), 1, "preview", into(children));
        assertEquals("[东区, 西区]", names(await(children)).toString());

        AtomicReference<Object> cameras = new AtomicReference<>();
        repository.getResourceList("region-west", 1, "preview", into(cameras));
        ResourceList list = await(cameras);
        // The total is two cameras for this region. The first is named as asserted, and the second
        // reports online status 0.
        assertEquals(2, list.getTotal());
        assertEquals("西区材料场", list.getList().get(0).getName());
        assertEquals(0, list.getList().get(1).getOnlineStatus());
    }

    @Test
    public void recentCamerasAreHandedOutOnce() {
        VideoDataSource repository = DataSourceFactory.getDataSource();
        // the repository lives for the process: take what earlier tests left before saving
        repository.getRecentResourcesRx("preview").blockingGet();
        ResourceBean camera = new ResourceBean();
        camera.setIndexCode("cam-0001");
        camera.setName("东门入口");
        List<ResourceBean> recent = new ArrayList<>();
        recent.add(camera);
        // the save runs on the io scheduler: run it in place, so that no read races it
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
        try {
            repository.saveRecentResources(recent, "preview");
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null);
        }

        // The first read after the save returns exactly the one camera that was saved.
        List<ResourceBean> first = repository.getRecentResourcesRx("preview").blockingGet();
        assertEquals(1, first.size());
        assertEquals("cam-0001", first.get(0).getIndexCode());
        // An immediate second read comes back empty, because the first read took the cached
        // entries.
        assertEquals(0, repository.getRecentResourcesRx("preview").blockingGet().size());
    }
}

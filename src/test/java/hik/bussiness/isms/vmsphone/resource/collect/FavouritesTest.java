/*
 * Covers favourites and recent cameras in two tests. The first works through views: a group is
 * made and a camera saved on the collect page, and the rows are checked in LitePal. The favourites
 * sheet is then hosted in a CoordinatorLayout to open, rename, refuse a duplicate name and delete,
 * and the recent list is checked for order. The second calls CollectPresenter directly with a
 * small view that records what it is handed, to check the sync with the platform. Each test gets
 * its own server, a cleared table of local resources and a cleared data source.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.DataSourceFactory;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.resource.recent.RecentListView;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;
import hik.common.isms.corewrapper.support.HikDataSourceCache;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;
import hik.common.isms.vmslogic.VMSLogicInjection;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import platform.PlatformServer;

/**
 * Favourites and recent cameras in the camera picker of live preview: a camera is collected into a
 * new group (the collect page the preview opens), the favourites sheet lists the group, opens it
 * with the camera's data from the platform, renames and deletes it; the recent strip shows the
 * cameras played last.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Not static: each test starts its own server. The sync test stops it partway and sets it to
     * null, which is why tearDown checks for null.
     */
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // The rest of setUp points the service cache and the login at this server's port.
        server = PlatformServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        HikDataSourceCache.getInstance().putServiceAddress("vmsvmsweb", base + "/vms/");
        HikDataSourceCache.getInstance().putServiceAddress("irdsirds", base + "/irds/");
        HikDataSourceCache.getInstance().putComponentVersion("vms", "1.4.0");
        AtomicReference<String> login = new AtomicReference<>();
        // the protocol that the server address screen saves for the plain-http stand-in
        RuntimeEnvironment.getApplication().getSharedPreferences("ISUPM_SERVICE_SP_DATA", android.content.Context.MODE_PRIVATE)
                .edit().putString("UPM_NET_PROTOCOL", "http").commit();
        UPMDataSourceInjection.provideDataSourceFactory().login("admin", "Abc12345", null, false,
                "127.0.0.1", String.valueOf(server.port()), new UPMDataSource.LoginCallback() {
                    @Override
                    public void onSuccess(String token, int userType) {
                        login.set("ok");
                    }

                    @Override
                    public void onError(int code, String message, boolean retry, int remain, long wait) {
                        // The error code is kept with the message, so a failed login shows both in
                        // the assert.
                        login.set(code + " " + message);
                    }

                    @Override
                    public void onModifyPassword(int code, String message, String token) {
                        login.set(code + " " + message);
                    }
                });
        // waitFor returns the first non-null value, here "ok" or the code and message of the
        // failure.
        assertEquals("ok", waitFor(login::get));
        // The remote data source held in this static field is dropped, so an instance made for an
        // earlier test's server is not kept.
        Field field = VMSLogicInjection.class.getDeclaredField("sRemoteDataSource");
        field.setAccessible(true);
        field.set(null, null);
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // Removing every LocalResource row means both tests start with no groups, favourites or
        // recent cameras from earlier runs.
        LitePal.deleteAll(LocalResource.class);
    }

    @After
    public void tearDown() {
        HiCoreServerClient.getInstance().logout();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Generic polling for up to 100 rounds. A round counts as found on any non-null value other
     * than Boolean.FALSE, so the same helper waits on conditions and returns found views or data.
     * On timeout it throws an AssertionError.
     */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // the sheet loads its list 200 ms after it opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T t = found.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The shown text view with this text, or null. */
    private static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // As in the other tests, children are searched from last to first, and hidden subtrees are
        // skipped.
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View root, String label) throws InterruptedException {
        View view = waitFor(() -> text(root, label));
        // A click goes to the nearest ancestor with a listener, because the label is usually
        // inside a clickable row or button.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the name into the open name dialog and confirms it. */
    private static void enterName(String name) throws InterruptedException {
        // The dialog is the one just opened by the caller, so enterName must come straight after
        // the click that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        EditText input = waitFor(() -> first(root, EditText.class));
        input.setText(name);
        tap(root, "确定");
    }

    /** The first shown view of this type. */
    private static <V extends View> V first(View root, Class<V> type) {
        // Unlike text(), this searches children from first to last, so the earliest visible match
        // in layout order wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<ResourceBean> westCameras() throws InterruptedException {
        AtomicReference<ResourceList> answer = new AtomicReference<>();
        // Page 1 of the region-west cameras for the preview. The answer comes back through the
        // callback, and waitFor blocks until it arrives.
        DataSourceFactory.getDataSource().getResourceList("region-west", 1, "preview",
                new InfoCallback<ResourceList>() {
                    @Override
                    public void onSuccess(ResourceList data) {
                        answer.set(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        throw new AssertionError(code + " " + message);
                    }
                });
        return waitFor(answer::get).getList();
    }

    private static LocalResource group(String name) {
        // Group rows are looked up by name with collectType 1; the first match is returned, or
        // null when there is none.
        List<LocalResource> found = LitePal.where("name = ? AND collectType = ?", name, "1")
                .find(LocalResource.class);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void favouriteGroupsAndRecentCameras() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ResourceBean camera = westCameras().get(0);

        // the preview's collect button: the collect page with the playing camera
        CollectFragment collect = CollectFragment.newInstance("preview");
        List<ResourceBean> playing = new ArrayList<>();
        playing.add(camera);
        collect.setRemoteResources(playing);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, collect, "fragment_preview").commitNow();
        View page = collect.getView();
        // a new group, then the camera saved into it
        ((IsmsCommonTitleBar) page.findViewById(R.id.toolbar)).getRightView(0).performClick();
        enterName("东门");
        // Tapping the new group's row selects it, so the save puts the camera into it.
        tap(page, "东门");
        tap(page, "保存");
        // saved: the collect page closes
        assertNull(host.getSupportFragmentManager().findFragmentByTag("fragment_preview"));
        assertNotNull(group("东门"));
        // The camera's row points at its group by name: parentIndexCode equals the group name 东门,
        // with the camera's own index code.
        assertEquals(1, LitePal.where("parentIndexCode = ? AND indexCode = ?", "东门", camera.getIndexCode())
                .count(LocalResource.class));

        // the favourites sheet of the preview
        CoordinatorLayout sheetHost = new CoordinatorLayout(host);
        CollectResourceView favourites = new CollectResourceView(host);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The behaviour goes into the layout params before the view is added, and is then handed
        // back to the view through from().
        params.setBehavior(new ViewPagerBottomSheetBehavior<CollectResourceView>());
        sheetHost.addView(favourites, params);
        host.setContentView(sheetHost);
        favourites.setBehavior(ViewPagerBottomSheetBehavior.from(favourites));
        favourites.setResourceType("preview");
        favourites.refresh();
        // the group opens with the camera as the platform knows it
        tap(favourites, "东门");
        // The camera's name only shows once the group's content has come back from the platform.
        waitFor(() -> text(favourites, camera.getName()));
        tap(favourites, "返回");

        // renamed through the row's swipe menu
        View root = ((ViewGroup) favourites.findViewById(R.id.resource_pager)).getChildAt(0);
        tap(root, "编辑");
        enterName("大门");
        waitFor(() -> text(favourites, "大门"));
        assertNull(group("东门"));
        assertNotNull(group("大门"));
        // a second group under a name in use is refused
        ((IsmsCommonTitleBar) favourites.findViewById(R.id.toolbar_layout)).getRightView(0).performClick();
        enterName("大门");
        // Still one group row: the duplicate name added nothing.
        assertEquals(1, LitePal.where("collectType = ?", "1").count(LocalResource.class));
        // The refused name leaves its dialog open, so it is closed before the next dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // deleted with its camera after the confirmation
        tap(root, "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // collectType >= 0 matches every row, so this shows that both the group and its camera are
        // gone.
        assertEquals(0, LitePal.where("collectType >= ?", "0").count(LocalResource.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(text(root, "大门"));

        // the recent strip: the cameras played last, newest first, checked with the platform
        VideoDataSource dataSource = DataSourceFactory.getDataSource();
        List<ResourceBean> west = westCameras();
        // The second camera is played first and the first camera last, so with newest first the
        // first camera should lead the list.
        dataSource.updateRecentResources(west.subList(1, 2), "preview");
        dataSource.updateRecentResources(west.subList(0, 1), "preview");
        RecentListView recent = new RecentListView(host);
        host.setContentView(recent);
        recent.setResourceType("preview");
        recent.requestLoad(true);
        // Waiting for the older camera's name means the whole list has loaded before its order is
        // checked.
        waitFor(() -> text(recent, west.get(1).getName()));
        // after the spacer at the start
        assertEquals(west.get(0).getName(), ((TextView) recent.getChildAt(1)
                .findViewById(R.id.resource_name_text)).getText().toString());
    }

    /** The favourites list as the sheet's presenter hands it to the sheet. */
    private static class Shown implements CollectContract.View2 {
        /**
         * Null until the presenter hands over a list; codes() clears it again, so each call waits
         * for a fresh delivery.
         */
        final AtomicReference<List<LocalResource>> list = new AtomicReference<>();

        @Override
        public void showResourcesOf(List<LocalResource> resources, String parentIndexCode, boolean loadMore) {
            list.set(resources);
        }

        @Override
        public void showResources(List<LocalResource> resources, boolean loadMore) {
            list.set(resources);
        }

        @Override
        public void onLoadFailed(String parentIndexCode, boolean loadMore) {
            // A failed load fails the test at once; the offline check relies on the presenter
            // handing back the stored list and not reporting a failure.
            throw new AssertionError("load failed");
        }

        @Override
        public boolean isViewActive() {
            return true;
        }

        @Override
        public void setPresenter(CollectContract.Presenter presenter) {
        }

        List<String> codes() throws InterruptedException {
            List<String> codes = new ArrayList<>();
            // The index codes are collected in the order the presenter delivered them.
            for (LocalResource resource : waitFor(list::get)) {
                codes.add(resource.getIndexCode());
            }
            list.set(null);
            return codes;
        }
    }

    @Test
    public void groupSyncWithThePlatform() throws Exception {
        Shown sheet = new Shown();
        CollectPresenter presenter = new CollectPresenter(sheet);
        presenter.setMode("preview");
        LocalResource group = new LocalResource();
        group.setName("东门");
        // the sheet's new group
        presenter.removeResource(group);
        ResourceBean gone = new ResourceBean();
        gone.setIndexCode("cam-9999");
        gone.setName("已拆除");
        // The group gets one real west camera and a camera code that the platform does not know.
        List<ResourceBean> cameras = new ArrayList<>(westCameras().subList(0, 1));
        cameras.add(gone);
        DataSourceFactory.getDataSource().syncCollectResources(group, cameras, "preview");

        // a camera the platform no longer has leaves the group, here and in the database
        presenter.loadPage(0, "东门", false);
        // Only the west camera, cam-0003, is left; the unknown cam-9999 has been dropped from the
        // delivered list.
        assertEquals("[cam-0003]", sheet.codes().toString());
        // The unknown camera is also gone from the database, not only from the delivered list.
        assertEquals(0, LitePal.where("indexCode = ?", "cam-9999").count(LocalResource.class));

        // with the platform out of reach the group keeps what it has
        server.stop();
        // Setting the field to null keeps tearDown from stopping a server that is already stopped.
        server = null;
        presenter.loadPage(0, "东门", false);
        // With the platform out of reach, the group still delivers the same single camera.
        assertEquals("[cam-0003]", sheet.codes().toString());
    }
}

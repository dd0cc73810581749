/*
 * Robolectric tests of the portal app against a local PlatformServer, which is started on a free
 * port for each test. Most tests drive real screens: login opens the launcher, accepts the
 * first-start dialogs, types the server's address and submits the login form, and then taps run
 * through the helpers at the bottom. Others build one widget, adapter, loader, network call or
 * fragment directly. The helpers share the screens list: open sets up an activity, follow runs the
 * looper and opens what the app starts, current picks the newest live screen, and root picks its
 * showing dialog or the screen itself. tearDown logs out, stops the server and clears the
 * statically held settings.
 */
package hik.business.bbg.appportal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.home.adapter.MulitMenuBean;
import hik.business.bbg.appportal.home.db.CommonlyDBDecorator;
import hik.business.bbg.appportal.home.more.MoreMenuActivity;
import hik.business.bbg.appportal.implentry.assembly.IRefreshEntryImpl;
import hik.business.bbg.appportal.implentry.home.HomeLoaderManager;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.login.cas1907.CasPlatformActivity;
import hik.business.bbg.appportal.login.controller.PersonController;
import hik.business.bbg.appportal.login.scan.BUIQRcodeView;
import hik.business.bbg.appportal.login.scan.BUIScanCodeView;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.appportal.main.MainPortalActivity;
import hik.business.bbg.appportal.mine.MineActivity;
import hik.business.bbg.appportal.mine.about.AboutActivity;
import hik.business.bbg.appportal.mine.setting.SettingActivity;
import hik.business.bbg.appportal.widget.RecycleViewDivider;
import hik.business.bbg.hipublic.base.fragment.BaseStateFragmentAdapter;
import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.bbg.hipublic.base.recycler.SpaceItemDecoration;
import hik.business.bbg.hipublic.base.recycler.SuperAdapter;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.hipublic.utils.ViewUtils;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.OrgTreeFragment;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodeSelection;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.bbg.publicbiz.glide.OkHttpUrlLoaderFactory;
import hik.business.bbg.tlnphone.push.provide.TlnphonePushProvide;
import hik.common.bui.richscan.camera.CameraManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.ebg.site.MainActivity;
import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portal's jobs from the launcher against the platform stand-in: the address typed on the
 * address screen, login, the main screen, mine, settings, about, logout and password change.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {
    /**
     * A new server is started for every test, on a new port, so each login types the address
     * again.
     */
    private PlatformServer server;
    /**
     * Every activity this test opened, in order; current searches it from the end.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the operating system pick a free port.
        server = PlatformServer.start(0);
    }

    @After
    public void tearDown() {
        // Clears the account held by the client singleton, so the next test starts logged out.
        HiCoreServerClient.getInstance().logout();
        server.stop();
        // the portal's settings outlive a test (its preferences are held statically): forget the
        // first-start answers, the address and the protocol for the tests after these
        LoginUtil.setFirstStartWhenUpload(0);
        LoginUtil.setFirstStart(0);
        LoginUtil.setLoginHost("");
        LoginUtil.setLoginPort("");
        // Clears the whole preference file that holds UPM_NET_PROTOCOL, so the protocol one test
        // stored does not steer the next test's login.
        com.blankj.utilcode.util.Utils.getApp().getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE)
            .edit().clear().commit();
    }

    @Test
    public void loginWithRightPasswordOpensMainScreenWithTheUsersMenus() throws Exception {
        // u1001 with the right password must reach the main screen with that account's person name
        // and menus.
        login("u1001", "Abc12345");
        assertTrue(current() instanceof MainPortalActivity);
        assertEquals("张伟", HiCoreServerClient.getInstance().getAccountInfo().getPersonName());
        List<String> keys = new ArrayList<>();
        for (HiMenu menu : HiMenuManager.getInstance().getMenuArray()) {
            keys.add(menu.getKey());
        }
        // the server gives this user three menus; only those of modules in the build remain
        List<String> given = java.util.Arrays.asList("patrolphone_inspection", "patrolphone_escalation", "vmsphone_preview");
        // containsAll only checks that every remaining menu key was one the server gave, so it
        // also passes when fewer remain.
        assertTrue(keys.toString(), given.containsAll(keys));
        // the platform answers plain http: the https attempt fell back and was kept
        assertEquals("http", RuntimeEnvironment.getApplication()
            .getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE).getString("UPM_NET_PROTOCOL", null));
    }

    @Test
    public void aLoginWhoseHttpsRequestFailsIsNotSentAgainOverPlainHttp() throws Exception {
        // the address is set, the form left without a password: nothing is sent yet
        login("admin", "");
        // By now the address probe has stored http as the protocol.
        Context app = RuntimeEnvironment.getApplication();
        // the login's protocol is https, which the stand-in (plain http) does not answer
        app.getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE).edit().putString("UPM_NET_PROTOCOL", "https").commit();
        type("password_et", "Abc12345");
        tap("#login_btn");
        // The login must fail without retrying: the screen stays, no account is set, and the
        // stored protocol is still https rather than rewritten to http.
        assertTrue(current() instanceof LoginActivity);
        assertNull(HiCoreServerClient.getInstance().getAccountInfo());
        assertEquals("https", app.getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE).getString("UPM_NET_PROTOCOL", null));
    }

    @Test
    public void homeListsTheServersMenusAndAMenuOpensItsModuleScreen() throws Exception {
        login("u1005", "Abc12345");
        assertTrue(current() instanceof MainPortalActivity);
        // the home grid holds the two menus the server gives this user, named by the modules
        String site = MenuUtils.getMenuString(current(), "siteapp_jdgl", "siteapp_jdgl");
        String shown = texts();
        assertNotNull(shown, findText(root(), "问题上报"));
        assertNotNull(shown, findText(root(), site));
        // A menu the server does not give this user must not appear on the grid.
        assertNull(shown, findText(root(), "请假代理"));
        // the site module's menu action opens its screen
        tap(site);
        // The class is compared by simple name.
        assertEquals("TaskProcessActivity", current().getClass().getSimpleName());
    }

    @Test
    public void moreMenusEditTheHomeFavourites() throws Exception {
        login("admin", "Abc12345");
        Activity main = current();
        String site = MenuUtils.getMenuString(main, "siteapp_jdgl", "siteapp_jdgl");
        // more menus than the grid holds: the first seven, then "more"
        assertNotNull(findText(root(), "问题上报"));
        assertNull(findText(root(), site));
        tap("更多");
        assertTrue(current() instanceof MoreMenuActivity);
        tap("编辑");
        // a full favourite list takes no more: one out, then the site menu in
        tapCorner(R.id.commonly_menu_recycle_view, "问题上报");
        tapCorner(R.id.view_pager, site);
        tap("#ok_btn");
        tap("#back_btn");
        // the home grid follows the stored favourites
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, 100, null);
        // follow gives the home screen time to reload from the stored favourites.
        follow();
        assertTrue(current() instanceof MainPortalActivity);
        assertNull(texts(), findText(root(), "问题上报"));
        assertNotNull(texts(), findText(root(), site));
    }

    @Test
    public void afterAPullToRefreshTheHomeStillFollowsTheEditedFavourites() throws Exception {
        login("admin", "Abc12345");
        Activity main = current();
        String site = MenuUtils.getMenuString(main, "siteapp_jdgl", "siteapp_jdgl");
        // the favourites are stored: swap whichever of the two is on the home, put them back after
        List<String> stored = CommonlyDBDecorator.getInstance().getDbMenus("admin");
        // Whichever of the two menus is on the home screen now is swapped out and the other
        // swapped in, so the test works from either starting order.
        String out = findText(root(), site) == null ? "问题上报" : site;
        String in = out.equals(site) ? "问题上报" : site;
        try {
            // the pull's refresh rebuilds the home list: its blocks are bound again, not made anew
            new IRefreshEntryImpl().startRefresh();
            follow();
            tap("更多");
            tap("编辑");
            tapCorner(R.id.commonly_menu_recycle_view, out);
            tapCorner(R.id.view_pager, in);
            tap("#ok_btn");
            tap("#back_btn");
            Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(request, 100, null);
            follow();
            assertNull(texts(), findText(root(), out));
            assertNotNull(texts(), findText(root(), in));
        } finally {
            // Written back even when an assertion fails, so the edit does not carry over to later
            // tests.
            CommonlyDBDecorator.getInstance().insertOrUpdateMenuKey("admin", stored);
        }
    }

    @Test
    public void theMorePagesLeaveTheConfiguredMenusForTheNextAccount() throws Exception {
        login("admin", "Abc12345");
        // a page whose group also names a menu this account lacks (another account may have it)
        List<MulitMenuBean> pages = new com.google.gson.Gson().fromJson(
            "[{\"title\":\"p\",\"menu\":[{\"title\":\"g\",\"menu\":[\"patrolphone_inspection\",\"other_menu\"]}]}]",
            new com.google.gson.reflect.TypeToken<List<MulitMenuBean>>() { }.getType());
        // One configured page with a group naming a menu admin has and one it lacks.
        AssetConfig.getConfig().getConfig().setMuliteMenu(pages);
        try {
            tap("更多");
            assertTrue(current() instanceof MoreMenuActivity);
            // Opening the more screen must not prune the group's list to this account's menus:
            // both keys are still there in their order.
            assertEquals("[patrolphone_inspection, other_menu]", pages.get(0).getMenu().get(0).getMenu().toString());
        } finally {
            // Clears the configured pages again, even after a failure.
            AssetConfig.getConfig().getConfig().setMuliteMenu(null);
        }
    }

    @Test
    public void aPlatformTappedThenLeftWithBackStoresNoCascade() throws Exception {
        com.google.gson.JsonObject sub = new com.google.gson.JsonObject();
        sub.addProperty("name", "东区平台");
        sub.addProperty("indexCode", "p1");
        // The extra platform is added to the server's portal data before the platform screen asks
        // for it.
        server.data("portal.json").getAsJsonArray("subPlatforms").add(sub);
        // The address is stored directly instead of typed, so the platform screen can open without
        // a login.
        LoginUtil.setLoginHost("127.0.0.1");
        LoginUtil.setLoginPort(String.valueOf(server.port()));
        LoginUtil.setLoginProtocol("http");
        open(new Intent(RuntimeEnvironment.getApplication(), CasPlatformActivity.class));
        tap("东区平台");
        tap("#back_btn");
        // Tapping a platform and then leaving with back must not store cascade mode.
        assertFalse(LoginUtil.isCascade());
    }

    @Test
    public void aPersonFormAsksItsCaptchaForTheStoredPhoneNumber() throws Exception {
        login("admin", "Abc12345");
        // A copy-on-write list, because the server's handler adds to it from another thread while
        // the test reads it.
        List<String> names = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the accountName of each login-parameter request and answers with code 0 and
        // empty data.
        server.post("/isupm/api/authService/v1/personAccountLoginParam", r -> {
            names.add(r.json().get("accountName").getAsString());
            return "{\"code\":\"0\",\"data\":{}}";
        });
        LoginUtil.setPhoneNo("13800000001");
        LoginUtil.setNeedVerifyCode(true);
        try {
            PersonController person = new PersonController();
            person.bindActivity(current());
            person.getLoginFormView(current());
            // Polls for up to about five seconds of real time for the request to arrive.
            for (int i = 0; i < 50 && names.isEmpty(); i++) {
                Thread.sleep(100);
            }
            // Exactly one request, naming the stored phone number rather than a user name.
            assertEquals("[13800000001]", names.toString());
        } finally {
            LoginUtil.setNeedVerifyCode(false);
        }
    }

    @Test
    public void aLoginFormAsksItsCaptchaForTheStoredUserName() throws Exception {
        // an earlier start ended with the captcha asked for (wrong passwords) of the stored user
        List<String> names = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the userName query parameter of each captcha request.
        server.get("/isupm/api/authService/v1/verifyCodeImage", r -> {
            names.add(r.query.get("userName"));
            return "{\"code\":\"0\",\"data\":{}}";
        });
        // The stored user name together with the captcha flag stand for a previous start that
        // ended needing a captcha.
        LoginUtil.setUsername("admin");
        LoginUtil.setNeedVerifyCode(true);
        try {
            login("admin", "Abc12345");
            // The first captcha request names the stored user.
            assertEquals("admin", names.get(0));
        } finally {
            LoginUtil.setNeedVerifyCode(false);
        }
    }

    @Test
    public void loginWithWrongPasswordShowsTheServersErrorAndStays() throws Exception {
        login("admin", "wrong-pass1");
        assertTrue(current() instanceof LoginActivity);
        // The error text is on the toast's own view, so it is searched there.
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "用户名或密码错误"));
        // the code clears the password for this error code
        assertEquals("", ((EditText) current().findViewById(R.id.password_et)).getText().toString());
        assertNull(HiCoreServerClient.getInstance().getAccountInfo());
    }

    @Test
    public void mineSettingsAboutAndLogout() throws Exception {
        login("admin", "Abc12345");
        tap("我的");
        assertTrue(current() instanceof MineActivity);
        assertNotNull(findText(root(), "管理员"));
        tap("关于");
        assertTrue(current() instanceof AboutActivity);
        assertTrue(((TextView) current().findViewById(R.id.about_app_build_txt)).getText().toString().startsWith("V"));
        // AboutActivity is closed by finishing it directly; follow settles so the mine screen is
        // current again.
        current().finish();
        follow();
        tap("设置");
        assertTrue(current() instanceof SettingActivity);
        tap("退出登录");
        // Confirms the logout dialog; the app must go back to the login screen and drop the
        // account.
        tap("确定");
        assertTrue(current() instanceof LoginActivity);
        assertNull(HiCoreServerClient.getInstance().getAccountInfo());
    }

    @Test
    public void theDataCollectSwitchAndThePushSwitchAreKeptApart() {
        LoginUtil.setDataCollectSwitchOn(false);
        LoginUtil.setPushSwitchOn(true);
        // Read after the push switch is written, so the assertion shows that writing the push
        // switch did not change the data-collect one.
        boolean dataCollect = LoginUtil.isDataCollectSwitchOn();
        LoginUtil.setPushSwitchOn(false);
        LoginUtil.setDataCollectSwitchOn(true);
        assertFalse(dataCollect);
    }

    @Test
    public void passwordChangeTakesTheNewPassword() throws Exception {
        login("u1003", "Abc12345");
        tap("我的");
        tap("设置");
        tap("修改密码");
        Activity change = current();
        type("account_old_pwd_view", "Abc12345");
        type("account_new_pwd_view", "Xyz98765!");
        type("account_confirm_pwd_view", "Xyz98765!");
        tap("#pwd_submit_btn");
        // The change screen must finish with result code 100.
        assertTrue(change.isFinishing());
        assertEquals(100, shadowOf(change).getResultCode());
        // The old password is refused afterwards, and the new one opens the main screen.
        login("u1003", "Abc12345");
        assertTrue(current() instanceof LoginActivity);
        login("u1003", "Xyz98765!");
        assertTrue(current() instanceof MainPortalActivity);
    }

    @Test
    public void thirdWrongPasswordAsksForTheVerifyCode() throws Exception {
        // The first wrong password comes from login; two more follow below.
        login("u1004", "wrong-pass1");
        type("password_et", "wrong-pass2");
        tap("#login_btn");
        // After the second failure, the verify-code row is still hidden.
        assertEquals(View.GONE, current().findViewById(R.id.layout_verify).getVisibility());
        type("password_et", "wrong-pass3");
        tap("#login_btn");
        assertEquals(View.VISIBLE, current().findViewById(R.id.layout_verify).getVisibility());
        // After the third failure, the row shows with a captcha image loaded.
        assertNotNull(((android.widget.ImageView) current().findViewById(R.id.verify_view)).getDrawable());
    }

    @Test
    public void firstLoginMustChangePasswordFirst() throws Exception {
        login("newuser", "Abc12345");
        Activity change = current();
        assertEquals("FirstLoginChangePwdActivity", change.getClass().getSimpleName());
        // the login kept the user (not logged in) for the change
        assertEquals("u1002", HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode());
        type("account_new_pwd_view", "Newpass2026");
        type("account_confirm_pwd_view", "Newpass2026");
        tap("#pwd_submit_btn");
        // The change ends with this toast and the screen finishing, and afterwards only the new
        // password logs in.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        login("newuser", "Abc12345");
        assertTrue(current() instanceof LoginActivity);
        login("newuser", "Newpass2026");
        assertTrue(current() instanceof MainPortalActivity);
    }

    @Test
    public void homeLoadsTheSiteTitleOnceALoginAndListenersDoNotPileUp() throws Exception {
        login("admin", "Abc12345");
        // the home-load listeners ran: the site module's title bar shows the first site
        View title = await("城南一号工地");
        assertNotNull(texts(), title);
        // A logout followed by a second login checks that the title loads again and that its
        // listeners were not registered again.
        tap("我的");
        tap("设置");
        tap("退出登录");
        tap("确定");
        login("admin", "Abc12345");
        assertNotNull(texts(), await("城南一号工地"));
        // one listener a module (the attendance and environment managers), not one a login
        List<Class<?>> kinds = new ArrayList<>();
        for (Object listener : HomeLoaderManager.getInstance().getHomeLoadListener()) {
            // Each listener class may appear once.
            assertTrue(kinds.toString(), !kinds.contains(listener.getClass()));
            kinds.add(listener.getClass());
        }
        // Exactly two listeners remain after two logins.
        assertEquals(2, kinds.size());
    }

    @Test
    public void settingsShowEachModulesRowOnceAndOpenPushSettings() throws Exception {
        login("admin", "Abc12345");
        tap("我的");
        tap("设置");
        List<String> shown = new ArrayList<>();
        // collect also reads invisible views, so a hidden duplicate row counts as well.
        collect(root(), shown);
        for (String row : new String[]{"选择应用ID", "视频设置", "消息推送"}) {
            // Each module row must appear exactly once.
            assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, row));
        }
        // the push module's row, a part of the event centre, opens its settings: push on and off
        tap("消息推送");
        assertEquals("PushSetActivity", current().getClass().getSimpleName());
        android.widget.CompoundButton push = current().findViewById(R.id.bbg_tlnphone_event_center_push_set_switch);
        // The push status is read before toggling, so two clicks must flip it and then restore it,
        // whatever it started as.
        boolean before = new TlnphonePushProvide().getPushStatus();
        push.performClick();
        assertEquals(!before, new TlnphonePushProvide().getPushStatus());
        push.performClick();
        assertEquals(before, new TlnphonePushProvide().getPushStatus());
    }

    @Test
    public void imagesSendTheTokenOnlyToTheLoginServer() throws Exception {
        HiAccount account = new HiAccount();
        account.setPlatformAddress("http://127.0.0.1:" + server.port() + "/isupm/");
        account.setUserIndexCode("admin");
        HiCoreServerClient.getInstance().setAccountInfo(account);
        ServiceUrlManager.getInstance().getTokenCache().storeToken("tok-1");
        // an image on the login server's host that redirects to another host
        java.util.Map<String, String> tokens = new java.util.concurrent.ConcurrentHashMap<>();
        com.sun.net.httpserver.HttpServer images = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        int port = images.getAddress().getPort();
        images.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // String.valueOf turns a missing header into the string "null".
            tokens.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("Token")));
            // /own answers 302 to /other on localhost, the same machine under another host name;
            // /other answers 200. A length of -1 means no body.
            exchange.getResponseHeaders().add("Location", "http://localhost:" + port + "/other");
            exchange.sendResponseHeaders(path.equals("/own") ? 302 : 200, -1);
            exchange.close();
        });
        images.start();
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        try {
            // The image is fetched through the app's Glide loader built on OkHttp, and either
            // callback releases the latch.
            new OkHttpUrlLoaderFactory().build(null).buildLoadData(new GlideUrl("http://127.0.0.1:" + port + "/own"), 0, 0, new Options())
                .fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<java.io.InputStream>() {
                    @Override public void onDataReady(java.io.InputStream data) { done.countDown(); }
                    @Override public void onLoadFailed(Exception e) { done.countDown(); }
                });
            assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            images.stop(0);
        }
        // The token goes to the login server's host but is not carried through the redirect to the
        // other host name.
        assertEquals("tok-1", tokens.get("/own"));
        assertEquals("null", tokens.get("/other"));
    }

    @Test
    public void dividersGapsAndTheTitleBarSitWhereTheyAreAsked() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            // Three rows of 40 px each.
            @Override public int getItemCount() { return 3; }
        });
        screen.setContentView(list);
        // Idling the looper lays out the list, so its children and width are set.
        shadowOf(Looper.getMainLooper()).idle();
        // a vertical list's divider is drawn in the gap under each row
        List<android.graphics.RectF> drawn = new ArrayList<>();
        // A canvas that only records the rectangles drawn on it.
        android.graphics.Canvas canvas = new android.graphics.Canvas() {
            @Override public void drawRect(float left, float top, float right, float bottom, android.graphics.Paint paint) {
                drawn.add(new android.graphics.RectF(left, top, right, bottom));
            }
        };
        new RecycleViewDivider(screen, LinearLayoutManager.VERTICAL, 2, android.graphics.Color.RED).onDraw(canvas, list, new RecyclerView.State());
        // With a 2 px divider, the first one fills the gap under the first 40 px row: from 40 to
        // 42 across the list's width.
        assertEquals(new android.graphics.RectF(0, 40, list.getWidth(), 42), drawn.get(0));
        // the vertical spacing is split over the top and bottom
        android.graphics.Rect gap = new android.graphics.Rect();
        new SpaceItemDecoration(8, 6).getItemOffsets(gap, list.getChildAt(0), list, new RecyclerView.State());
        // SpaceItemDecoration(8, 6) halves each spacing between the two sides: 4 px left and
        // right, 3 px top and bottom.
        assertEquals(new android.graphics.Rect(4, 3, 4, 3), gap);
        // a wrap-content title bar grows by the status bar once
        TitleBar bar = new TitleBar(screen);
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int height = ViewUtils.measureSize(bar)[1];
        int statusBar = StatusBarUtils.getStatusBarHeight(screen);
        assertTrue(statusBar > 0);
        // fitStatusBar sets the height to the measured height plus the status bar height, added
        // once.
        assertEquals(height + statusBar, bar.fitStatusBar().getLayoutParams().height);
    }

    @Test
    public void aFailedLoadMoreLoadsAgainOnATapOfItsRow() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        SuperAdapter<String> adapter = new SuperAdapter<String>(screen) {
            @Override protected int getItemLayoutRes(int viewType) { return android.R.layout.simple_list_item_1; }
            @Override protected void bindItem(RecyclerViewHolder holder, int position, int itemType, String item) { }
        };
        int[] loads = {0};
        adapter.setNotifyEnabled(true);
        // The load-more listener counts its calls.
        adapter.setLoadMoreListener(() -> loads[0]++);
        list.setAdapter(adapter);
        screen.setContentView(list);
        adapter.setItems(java.util.Arrays.asList("a", "b"));
        shadowOf(Looper.getMainLooper()).idle();
        // Setting two items and idling starts the first load-more once.
        assertEquals(1, loads[0]);
        // Per the test's name, these arguments leave the load-more row in its failed state.
        adapter.loadMoreFinish(false, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 follows the two items, so it is the load-more row; tapping it must load once
        // more.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loads[0]);
    }

    @Test
    public void aRefusedCallReachesItsSubscriberAsTheServersHttpStatus() throws Exception {
        // Retrofit with the module's Rx call adapter, pointed at a path the server does not serve.
        NoSuchPath api = new retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.port() + "/")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(hik.common.bbg.tlnphone_net.adapter.RxjavaCallAdapterFactory.create())
            .build().create(NoSuchPath.class);
        io.reactivex.observers.TestObserver<Object> seen = api.get().test();
        assertTrue(seen.awaitTerminalEvent(10, java.util.concurrent.TimeUnit.SECONDS));
        // The subscriber must get an HttpException carrying the server's 404 status.
        seen.assertError(e -> e instanceof retrofit2.HttpException && ((retrofit2.HttpException) e).code() == 404);
    }

    interface NoSuchPath {
        @retrofit2.http.GET("no/such/path") io.reactivex.Observable<Object> get();
    }

    @Test
    public void afterARotationClearAllAsksOnTheNewScreen() throws Exception {
        ActivityController<HistoryScreen> controller = Robolectric.buildActivity(HistoryScreen.class).setup();
        hik.business.bbg.searchui2.SearchHistoryListFragment history =
            hik.business.bbg.searchui2.SearchHistoryListFragment.newInstance("rotation", 0, 10, 0, true);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        // A search puts a keyword into the history, so there is something to clear.
        history.onSearch("一号楼");
        history.getView().findViewById(hik.business.bbg.searchui2.R.id.iv_delete_mode).performClick();
        // The first clear-all dialog is cancelled before the rotation.
        ShadowDialog.getLatestDialog().cancel();
        // recreate replaces the activity instance; controller.get then returns the new one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        history.getView().findViewById(hik.business.bbg.searchui2.R.id.iv_delete_mode).performClick();
        Context owner = ShadowDialog.getLatestDialog().getContext();
        // The dialog's context may wrap the activity, so it is unwrapped down to the activity.
        while (!(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        // The dialog after the rotation must belong to the new activity, not the destroyed one.
        assertTrue(owner == controller.get());
    }

    /**
     * Host screen implementing the callback the history fragment expects from its activity.
     */
    public static class HistoryScreen extends AppCompatActivity implements hik.business.bbg.searchui2.SearchHistoryFragment.HistoryCallback {
        @Override public void onHistoryClick(View view, String keyword) { }
    }

    @Test
    public void aStatePagerOverTheBaseAdapterAddsItsPage() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(screen);
        // The state adapter adds its fragments into the pager's container by id, so the pager
        // needs one.
        pager.setId(View.generateViewId());
        screen.setContentView(pager);
        Fragment page = new Fragment();
        pager.setAdapter(new BaseStateFragmentAdapter(screen.getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) { return page; }
            @Override public int getCount() { return 1; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the adapter's page must be added to the fragment manager.
        assertTrue(page.isAdded());
    }

    @Test
    public void aShadowedOrgTreeKeepsItsShadowHeightApartFromItsSelectLimit() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LimitedTree tree = new LimitedTree();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tree).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The dimension is rounded to pixels half up: 4.6 px becomes 5.
        int shadow = (int) (screen.getResources().getDimension(hik.business.bbg.orgtree.R.dimen.bbg_orgtree_height_shadow) + 0.5f);
        // The shadow container's bottom padding must equal the shadow height, not a value taken
        // from the select limit of 1.
        assertEquals(shadow, tree.getView().findViewById(hik.business.bbg.orgtree.R.id.shadow_container).getPaddingBottom());
    }

    @Test
    public void anOrgTreeRefusesMoreNodesThanItsSelectLimit() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LimitedTree tree = new LimitedTree();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tree).commitNow();
        // With a limit of 1, one node may be selected but two may not.
        assertTrue(tree.getNodeSubscriber().canSelectMore(1));
        assertFalse(tree.getNodeSubscriber().canSelectMore(2));
    }

    /** A bottom-shadowed multi-select tree of at most one node, whose root fails to load. */
    public static class LimitedTree extends OrgTreeFragment {
        /**
         * Multi-select children with a limit of one node.
         */
        @Override protected ListConfig defineListStyle() {
            ListConfig config = new ListConfig();
            config.setChildMultiSelect(true);
            config.setSelectLimit(1);
            return config;
        }
        @Override protected int defineOrgTreeStyle() { return STYLE_BOTTOM_SHADOW; }
        @Override protected DataLoader createDataLoader() {
            return new DataLoader() {
                // A null root stands for a failed load, so these tests never depend on tree data.
                @Override public Node loadRootNode() { return null; }
                @Override public NodeSelection loadChildNodes(Node parent, int offset, int limit) { return null; }
                @Override public NodeSelection searchNodes(Node parent, String keyword, int offset, int size) { return null; }
            };
        }
    }

    @Test
    public void theAddressScanFrameDrawsItsHintOnceTheCameraIsSet() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BUIScanCodeView scan = new BUIScanCodeView(screen);
        screen.setContentView(scan);
        BUIQRcodeView finder = scan.findViewById(R.id.capture_viewfinder_view);
        // The hint is drawn only once a camera manager is set on the finder.
        finder.setCameraManager(new CameraManager(screen));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // A canvas sized to the scan view that records each drawText call.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
            android.graphics.Bitmap.createBitmap(scan.getWidth(), scan.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }
        };
        scan.draw(canvas);
        // The address QR hint must be among the drawn texts.
        assertTrue(texts.contains(screen.getString(R.string.bbg_appportal_address_qr_tips)));
    }

    // ---------------------------------------------------------------- driving the screens

    /** Launcher, agreement, address of the stand-in, then the login form. */
    private void login(String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every login opens the launcher again, adding a new screen to the list.
        open(new Intent(app, MainActivity.class));
        // A dialog offering 取消 is the first-start agreement, accepted with 确定.
        if (findText(root(), "取消") != null) {
            tap("确定");
        }
        if (findText(root(), "暂不开启") != null) {
            // the push prompt of a first start
            tap("暂不开启");
        }
        // A login screen reached directly means an address is already stored, so the setting
        // button leads back to the address form.
        if (current() instanceof LoginActivity) {
            // an address of an earlier run is kept: the server setting screen takes this one
            tap("#setting_btn");
        }
        type("address_et", "127.0.0.1");
        // The port changes every test, so it is typed each time.
        type("port_et", String.valueOf(server.port()));
        tap("#ok_btn");
        // the address probe runs in real time (its https try may take the whole read timeout): wait with its loading dialog
        for (int i = 0; i < 120 && findText(root(), "加载中…") != null; i++) {
            Thread.sleep(500);
            follow();
        }
        type("user_name_et", user);
        type("password_et", password);
        // The agreement box is tapped only when it is unchecked, since a tap would toggle it.
        if (!((android.widget.CheckBox) current().findViewById(R.id.cb_user_agreement)).isChecked()) {
            tap("#cb_user_agreement");
        }
        tap("#login_btn");
    }

    /** The text, once the screen shows it (within five seconds), else null. */
    private View await(String text) throws Exception {
        // Up to 20 rounds of 250 ms of looper time, which is five seconds, each with a 25 ms real
        // sleep.
        for (int i = 0; i < 20 && findText(root(), text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
        }
        return findText(root(), text);
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // Here no for-result starts are tracked; tests that need a result deliver it themselves
        // with receiveResult.
        screens.add(controller);
        controller.setup();
        follow();
    }

    /** Lets the screens settle (the server answers on other threads) and opens what they start. */
    private void follow() throws Exception {
        // At most 20 rounds of 250 ms of looper time. The first explicit start found is opened,
        // which follows in turn; intents without a component are taken from the queue and dropped.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                return;
            }
        }
    }

    private Activity current() {
        // The newest screen that is neither finishing nor destroyed, or the last opened one when
        // all are done.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return screens.get(screens.size() - 1).get();
    }

    private View root() {
        // Only the latest dialog counts, and only while it is showing; otherwise the current
        // screen's window is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    private void type(String id, String text) {
        int res = current().getResources().getIdentifier(id, "id", current().getPackageName());
        // Typing always targets the current screen's own views, never a dialog's.
        View view = current().findViewById(res);
        assertNotNull("no #" + id + " on " + current().getClass().getSimpleName(), view);
        ((EditText) view).setText(text);
    }

    private void tap(String what) throws Exception {
        View view;
        if (what.startsWith("#")) {
            // #id names are resolved in the app's package and searched in the front window.
            view = root().findViewById(current().getResources().getIdentifier(what.substring(1), "id", current().getPackageName()));
        } else {
            view = findText(root(), what);
        }
        assertNotNull("no " + what + " on " + current().getClass().getSimpleName(), view);
        // Climbs to the first clickable ancestor, or to the top view when none is clickable, then
        // clicks and settles.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        follow();
    }

    /** The add/remove corner of the menu named {@code name} inside the view {@code containerId}. */
    private void tapCorner(int containerId, String name) throws Exception {
        View item = findText(current().findViewById(containerId), name);
        assertNotNull("no " + name, item);
        ((View) item.getParent()).findViewById(R.id.menu_corner_touch).performClick();
        follow();
    }

    /**
     * A dump of the front window's texts, used as assertion messages.
     */
    private String texts() {
        List<String> out = new ArrayList<>();
        collect(root(), out);
        return out.toString();
    }

    private static void collect(View view, List<String> out) {
        // Unlike findText, this visits invisible views too and reads neither hints nor visibility.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View findText(View view, String text) {
        // An invisible or GONE subtree is skipped, so hidden text never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

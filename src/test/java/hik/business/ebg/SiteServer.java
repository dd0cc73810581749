/*
 * Shared helper for screen tests that run against a local platform server. The constructor starts
 * the server on a free port, stores a signed-in account and a token, and caches service URLs for
 * four components pointing at it. stop blanks those entries and shuts the server down, so each
 * instance needs to be stopped in the test's teardown. The static helpers open menus, pump the
 * main looper until a condition holds, force a layout, and search view trees for text.
 */
package hik.business.ebg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import platform.PlatformServer;

/** Test helper: a signed-in user, the platform stand-in as the site components' address, menu keys, waiting. */
public final class SiteServer {
    /**
     * Cache keys for the four components; the keys starting with ihms and insmas get their own
     * path prefix below.
     */
    private static final String[] COMPONENTS = {"ccmsccmsweb", "envmsenvmsweb", "ihmsihms-web", "insmasinsmasweb"};
    private final PlatformServer server;

    public SiteServer() throws Exception {
        // Port 0 lets the server pick a free port, which port() reads back.
        server = PlatformServer.start(0);
        HiAccount account = new HiAccount();
        account.setUserIndexCode("admin");
        HiCoreServerClient.getInstance().setAccountInfo(account);
        ServiceUrlManager.getInstance().getTokenCache().storeToken("site-test-token");
        for (String component : COMPONENTS) {
            String path = component.startsWith("ihms") ? "ihms/" : component.startsWith("insmas") ? "insmas/" : "";
            ServiceUrlManager.getInstance().cacheServiceUrl(component, "http://127.0.0.1:" + server.port() + "/" + path);
        }
    }

    public int port() {
        return server.port();
    }

    public void stop() {
        ServiceUrlManager.getInstance().clearToken();
        for (String component : COMPONENTS) {
            // An empty string replaces the test address, so later code does not call a stopped
            // server.
            ServiceUrlManager.getInstance().cacheServiceUrl(component, "");
        }
        server.stop();
    }

    /** Taps a menu key as the home page does and gives back the screen it starts. */
    public static Intent openMenu(String key) {
        HiMenuManager menus = HiMenuManager.getInstance();
        // Menus are loaded before each lookup, and startMenuActivity has to report true, otherwise
        // the key was not handled.
        menus.loadMenus();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(menus.startMenuActivity(home, key));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent may be recorded on the application or on the home activity, so both
        // queues are checked, the application first.
        return started != null ? started : shadowOf(home).getNextStartedActivity();
    }

    /** Runs the main looper (its clock too: screens post delayed work) until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds, each moving the looper clock 50 ms and sleeping 10 ms for
        // background threads. It returns without failing on timeout, so callers have to assert
        // afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // One last idle runs whatever the final round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void layout(View view) {
        // Pending main-thread work runs first so that adapters have their data. The fixed exact
        // 1080x4000 size then lets lists lay out rows for the items they hold.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The texts of view id in each row of a list. */
    public static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are visited, and rows without the view are skipped, so the
            // result can be shorter than the child count.
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** Whether a view under root shows exactly this text. */
    public static boolean shows(View root, String text) {
        // The search goes depth first and stops at the first TextView whose text matches exactly.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first row whose view with this id shows exactly the text; if none does, the test
     * fails with "no row" plus the text.
     */
    public static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}

/*
 * Checks that tapping the site module's check-task menu starts the check-task activity, and that
 * the activity's web view then loads the task page from the local server. A new SiteServer is made
 * before each test and stopped after it, so the expected address is built from that run's port.
 */
package hik.business.ebg.sitemodule;

import static hik.business.ebg.SiteServer.await;
import static hik.business.ebg.SiteServer.openMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.business.ebg.SiteServer;
import hik.business.ebg.sitemodule.ui.CheckTaskExecutionActivity;

/** The site module's menus open the component's pages at the address the platform gives out. */
@RunWith(RobolectricTestRunner.class)
public class SiteMenuTest {
    private SiteServer server;

    @Before
    public void setUp() throws Exception {
        server = new SiteServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkTaskMenuLoadsTheTaskPage() throws Exception {
        // openMenu gives back the intent that the menu tap started, not a running activity, so the
        // activity is built from this intent below and gets the same extras.
        Intent started = openMenu("siteapp_zsrwzx");
        assertEquals(CheckTaskExecutionActivity.class.getName(), started.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(CheckTaskExecutionActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.site_web_view);
        // The page is loaded after setup, so the test waits until the shadow web view has recorded
        // a URL before it reads it.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The port is read from the server at run time, because each run of the server may report
        // a different one.
        assertEquals("http://127.0.0.1:" + server.port() + "/insmas/app/checkTaskExecution", shadowOf(web).getLastLoadedUrl());
    }
}

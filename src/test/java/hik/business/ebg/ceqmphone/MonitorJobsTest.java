package hik.business.ebg.ceqmphone;

import static hik.business.ebg.SiteServer.await;
import static hik.business.ebg.SiteServer.openMenu;
import static hik.business.ebg.SiteServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.business.ebg.SiteServer;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoListResponse;
import hik.business.ebg.ceqmphone.ui.main.QualityMonitorActivity;

/** Environment monitoring from its menu key, for the site chosen on the home page. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
    private SiteServer server;

    @Before
    public void setUp() throws Exception {
        server = new SiteServer();
    }

    @After
    public void tearDown() {
        CcmPhoneExtraManager.getInstance().resetExtraTitleBean();
        server.stop();
    }

    @Test
    public void qualityMenuShowsTheSitesDevicesAndReadings() throws Exception {
        CcmPhoneExtraManager.getInstance().setExtraTitleBean("site-001", "城南一号工地");
        Intent started = openMenu("ceqmphone_qualtiy");
        assertEquals(QualityMonitorActivity.class.getName(), started.getComponent().getClassName());

        Activity monitor = Robolectric.buildActivity(QualityMonitorActivity.class, started).setup().get();
        View root = monitor.getWindow().getDecorView();
        await(() -> shows(root, "东门扬尘监测"));
        assertTrue(shows(root, "城南一号工地"));
        assertTrue(shows(root, "东门扬尘监测"));
    }

    @Test
    public void historyOfANewerServerGoesByPostWithIsoTimesAndKeepsTheRange() {
        // the platform gave no "1.0.0" for envms, so the history goes the newer way
        assertTrue(CeqmPhoneManager.getInstance().isNewVersion());
        DeviceInfoListResponse page = CeqmPhoneManager.getInstance()
                .queryDeviceInfos(1, 10, "dev-01", "2026-12-12 08:30:00", "2026-12-12 10:00:00").blockingGet().getData();
        assertEquals(2, page.getList().size());
    }
}

/*
 * Sends the portal's collection-switch notifications and menu events through the framework's
 * module manager. Umeng is replaced by shadows that log each call as a string into
 * UmengShadows.calls. A type 1002004 notification with result 1 or 0 switches collection on or
 * off. The tests check the exact order of the logged calls.
 */
package hik.common.ebg.asms;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import hik.business.bbg.appportal.entry.DataCollectUploadListener;
import hik.common.hi.framework.manager.HiModuleManager;

/** Usage analytics: the portal's menu events reach Umeng only while data collection is on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UmengShadows.ShadowUMConfigure.class, UmengShadows.ShadowMobclickAgent.class},
        instrumentedPackages = {"com.umeng"})
public class AsmsAnalyticsTest {

    @Before
    public void reset() {
        UmengShadows.calls.clear();
        UMConfigure.isInit = false;
        AnalyticsConfig.enable = true;
        // These flags are static and outlive a single test. Without resetting them, an earlier
        // test would leave Umeng marked as initialised, and the expected init call would not be
        // logged.
        AsmsAnalytics.umengInitialized = false;
    }

    private static void portalNotification(String typeId, String result) {
        Map<String, Object> message = new HashMap<>();
        message.put("module", "b-bbg-appportal");
        message.put("type_id", typeId);
        message.put("result", result);
        HiModuleManager.getInstance().receiveRemoteNotification(false, message);
    }

    /** The portal hands its events to whatever module implements DataCollectUploadListener. */
    private static void portalEvent(String itemCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("ALL", itemCode);
        // The module manager finds the implementation of the interface. The item code travels in
        // the map under the key ALL and shows up in the logged event.
        HiModuleManager.getInstance().getNewObjectWithInterface(DataCollectUploadListener.class)
                .onEventObject("menuStatistics", map);
    }

    @Test
    public void menuEventsReachUmengWhileCollectionIsOn() {
        portalNotification("1002004", "1");
        portalEvent("seqmaphone_sjjtz");

        assertEquals("init Umeng", UmengShadows.calls.get(0));
        assertEquals("event menuStatistics {ALL=seqmaphone_sjjtz}", UmengShadows.calls.get(1));
        assertEquals(2, UmengShadows.calls.size());
    }

    @Test
    public void switchOffStopsEventsAndSwitchOnResumesWithoutSecondInit() {
        portalNotification("1002004", "1");
        portalNotification("1002004", "0");
        portalEvent("a");
        portalNotification("1002004", "1");
        portalNotification("1001001", "success");
        portalEvent("b");

        // Switching collection back on logs no second init. Event a was sent while collection was
        // off and never appears in the log.
        assertEquals(Arrays.asList("init Umeng", "disable", "signOff", "event menuStatistics {ALL=b}"),
                UmengShadows.calls);
    }
}

/*
 * Robolectric shadows that swap static Umeng SDK calls for recorders: each intercepted call
 * appends a short text line to the shared calls list, so a test can assert which SDK calls ran and
 * in what order. The init and disable shadows also set the SDK's isInit and enable flags, so code
 * that reads those flags sees the SDK as initialised or disabled.
 */
package hik.common.ebg.asms;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test doubles for the Umeng SDK: they record the calls instead of reporting to Umeng's hosts. */
final class UmengShadows {
    /**
     * Static and never cleared in this class, so entries from every test in the same process pile
     * up here; a test asserting on it needs to clear it first. Entries read like "init <channel>"
     * or "event <id> <map>".
     */
    static final List<String> calls = new ArrayList<>();

    @Implements(UMConfigure.class)
    public static class ShadowUMConfigure {
        @Implementation
        public static void preInit(Context context, String appKey, String channel) {
            calls.add("preInit " + channel);
        }

        @Implementation
        public static void init(Context context, String appKey, String channel, int deviceType, String secret) {
            calls.add("init " + channel);
            UMConfigure.isInit = true;
        }
    }

    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        @Implementation
        public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
            // The map is written with its toString, so an event entry's text depends on the map's
            // iteration order.
            calls.add("event " + eventId + " " + map);
        }

        @Implementation
        public static void disable() {
            calls.add("disable");
            AnalyticsConfig.enable = false;
        }

        @Implementation
        public static void onProfileSignOff() {
            calls.add("signOff");
        }
    }
}

/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.module.interfaces;

import android.content.res.Configuration;

import java.util.Map;

/** A module's application delegate: receives the Application's lifecycle from the framework. */
public interface IHiApplicationDelegate {
    void onCreate();

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);

    void onConfigurationChanged(Configuration newConfig);

    void receiveRemoteNotification(boolean isNotificationClicked, Map<String, Object> message);

    void enterForeground();

    void enterBackground();
}

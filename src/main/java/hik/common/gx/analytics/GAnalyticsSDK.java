/*
 * Analytics entry point. Static methods forward to a lazily created singleton whose instance
 * methods return early until initialize has succeeded once. That takes a non-null context and a
 * non-empty appKey. initialize creates a single-thread executor, then starts crash handling, app,
 * view and HTTP hooks and the reporter, in that order. Server settings and module lists are
 * written to PreferenceStore only when they differ from the stored values. Network, session,
 * device and event-cache objects are created on first request.
 */
package hik.common.gx.analytics;

import android.app.Fragment;
import android.content.Context;

import hik.common.gx.analytics.crash.CrashHandler;
import hik.common.gx.analytics.data.DeviceInfo;
import hik.common.gx.analytics.data.EventCache;
import hik.common.gx.analytics.data.NetworkInfo;
import hik.common.gx.analytics.data.SessionInfo;
import hik.common.gx.analytics.event.EventTracker;
import hik.common.gx.analytics.fragment.FragmentTracker;
import hik.common.gx.analytics.hook.app.AppHook;
import hik.common.gx.analytics.hook.http.HttpHook;
import hik.common.gx.analytics.hook.http.LogInterceptor;
import hik.common.gx.analytics.hook.view.ViewHook;
import hik.common.gx.analytics.report.Reporter;
import hik.common.gx.analytics.util.PreferenceStore;
import hik.common.gx.analytics.util.StringUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class GAnalyticsSDK {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static GAnalyticsSDK instance;

    /**
     * Gates every tracking and config call. It is set only after every hook has been installed.
     */
    private boolean initialized = false;

    private Context appContext = null;
    private SessionInfo sessionInfo = null;
    private DeviceInfo deviceInfo = null;
    private EventCache eventCache = null;
    private NetworkInfo networkInfo = null;

    private ExecutorService executor = null;

    private String appKey;

    private GAnalyticsSDK() {
    }

    /**
     * init sdk
     *
     * @param context application context
     * @param appKey  appKey
     */
    private void initialize(Context context, String appKey) {
        // Repeat calls are ignored, so the first valid context and appKey stay in effect.
        if (initialized) return;
        // Invalid arguments leave the SDK uninitialized, so every call stays a no-op and init can
        // be retried.
        if (context == null || StringUtil.isEmpty(appKey)) return;

        this.appContext = context;
        this.appKey = appKey;

        // A single thread runs submitted tasks one at a time in submission order.
        executor = Executors.newSingleThreadExecutor();

        CrashHandler.init(context);

        AppHook.install(context);

        ViewHook.getInstance().install();

        HttpHook.install();

        Reporter.start();

        // Set last, so an exception from any hook leaves the SDK uninitialized.
        initialized = true;
    }


    /**
     * Get the GAnalyticsSDK instance.
     *
     * @return the GAnalyticsSDK instance
     */
    public static GAnalyticsSDK getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both passed it from creating two instances.
        if (null == instance) {
            synchronized (GAnalyticsSDK.class) {
                if (null == instance) {
                    instance = new GAnalyticsSDK();
                }
            }
        }
        return instance;
    }

    public static void init(Context context, String appKey) {
        getInstance().initialize(context, appKey);
    }

    public static void onEvent(String pageTitle) {
        getInstance().trackEvent(pageTitle);
    }

    /**
     * Input module information
     *
     * @param modules module infos
     */
    public static void inputModules(List<Object> modules) {
        getInstance().saveModules(modules);
    }

    public static void setServerURLWithCertificatePath(String serverUrl, String certPath) {
        getInstance().saveServerConfig(serverUrl, certPath);
    }

    /**
     * Overload for framework fragments; the next one takes androidx fragments.
     */
    public static void fragmentOnCreateExecuted(Fragment fragment, String s) {
        getInstance().trackFragment(fragment, s);
    }

    public static void fragmentOnCreateExecuted(androidx.fragment.app.Fragment fragment, String s) {
        getInstance().trackFragment(fragment, s);
    }

    /**
     * 页面加载监听器
     *
     * @param fragment 预期被监听的Fragment.class
     * @param name     页面名称
     * @hide
     */
    private void trackFragment(Fragment fragment, String name) {
        // Fragment loads before initialization are dropped, not queued.
        if (!initialized) {
            return;
        }

        if (fragment == null) {
            return;
        }

        FragmentTracker.getInstance().track(fragment, name);
    }

    /**
     * 页面加载监听器
     *
     * @param fragment 预期被监听的Fragment.class
     * @param name     页面名称
     * @hide
     */
    private void trackFragment(androidx.fragment.app.Fragment fragment, String name) {
        if (!initialized) {
            return;
        }

        if (fragment == null) {
            return;
        }

        FragmentTracker.getInstance().track(fragment, name);
    }

    /**
     * 事件监听器
     *
     * @param event 事件名称
     * @hide
     */
    private void trackEvent(String event) {
        if (!initialized) {
            return;
        }

        // Null or empty event names are never passed to the tracker.
        if (StringUtil.isEmpty(event)) {
            return;
        }

        EventTracker.track(event);

    }

    /**
     * Attach log http interceptor to OkHttpClient.Builder
     *
     * @param builder OkHttpClient.Builder
     * @hide
     */
    private void attachLogInterceptor(OkHttpClient.Builder builder) {
        // Before initialization the builder is left unchanged, so only clients built after init
        // get logging.
        if (!initialized) {
            return;
        }

        if (builder == null) {
            return;
        }

        // Each call adds another interceptor, so calling twice on one builder logs each request
        // twice.
        builder.addInterceptor(new LogInterceptor());
    }

    /**
     * Attach log interceptor to OkHttpClient.Builder
     *
     * @param builder OkHttpClient.Builder
     * @hide
     */
    public static void addLogInterceptor(OkHttpClient.Builder builder) {
        getInstance().attachLogInterceptor(builder);
    }

    /**
     * Save server configuration
     *
     * @param url  server url
     * @param path certificate path
     * @hide
     */
    private void saveServerConfig(String url, String path) {
        if (!initialized) {
            return;
        }

        // An empty url keeps the stored value. An equal url skips the write.
        if (!StringUtil.isEmpty(url) && !url.equals(PreferenceStore.getInstance().getString("sp_key_upload_url"))) {
            PreferenceStore.getInstance().putString("sp_key_upload_url", url);
        }

        // Same rule as the url: empty or unchanged paths are not written.
        if (!StringUtil.isEmpty(path) && !path.equals(PreferenceStore.getInstance().getString("sp_key_upload_certificate_path"))) {
            PreferenceStore.getInstance().putString("sp_key_upload_certificate_path", path);
        }
    }

    /**
     * Save modules
     *
     * @param modules module list
     * @hide
     */
    private void saveModules(List<Object> modules) {
        if (!initialized) {
            return;
        }

        // A null or empty list keeps whatever modules were stored before.
        if (modules == null || modules.size() == 0) {
            return;
        }

        String old = PreferenceStore.getInstance().getString("sp_key_modules");
        String neww = StringUtil.listToString(modules);
        // Compares serialized forms, so it writes when nothing is stored yet or when the
        // serialization changes.
        if (StringUtil.isEmpty(old) || !old.equals(neww)) {
            PreferenceStore.getInstance().putString("sp_key_modules", StringUtil.listToString(modules));
        }
    }

    /**
     * 获取Application Context
     *
     * @return Context
     * @hide
     */
    public Context getAppContext() {
        // Null until initialize succeeds.
        return appContext;
    }

    public NetworkInfo getNetworkInfo() {
        // Created on first call and reused afterwards. It does not depend on initialization.
        if (networkInfo == null) {
            networkInfo = new NetworkInfo();
        }
        return networkInfo;
    }

    public SessionInfo getSessionInfo() {
        if (sessionInfo == null) {
            sessionInfo = new SessionInfo();
        }
        return sessionInfo;
    }

    public DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    public EventCache getEventCache() {
        if (eventCache == null) {
            eventCache = new EventCache();
        }
        return eventCache;
    }

    /**
     * 获取异步执行工具类
     *
     * @return ExecutorService
     * @hide
     */
    public ExecutorService getExecutor() {
        // Null until initialize succeeds, so callers before init get null.
        return executor;
    }

    public String getAppKey() {
        // Null until a valid init call stores it.
        return appKey;
    }
}

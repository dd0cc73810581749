/*
 * Wraps the Umeng analytics SDK for the app. setUmengEnabled turns collection on or off. On the
 * first successful enable it reads the app key and secret from a bundled JSON asset, resolves the
 * channel, calls UMConfigure.init and sets the page collection mode. The static umengInitialized
 * flag limits that initialisation to once per process. sendEventObject and killProcess forward to
 * MobclickAgent only when the SDK is initialised and collection is enabled.
 */
package hik.common.ebg.asms;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import hik.business.bbg.hipublic.other.Logger2;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

public class AsmsAnalytics {
    static boolean umengInitialized = false;
    static String channel;
    /**
     * Private and never reassigned, so initialisation always uses AUTO page collection.
     */
    private static MobclickAgent.PageMode pageMode = MobclickAgent.PageMode.AUTO;

    @NonNull
    public static MobclickAgent.PageMode getPageMode() {
        return pageMode;
    }

    public static void sendEventObject(@NonNull String eventId, @Nullable Map<String, Object> dataMap) {
        // Events are dropped, not queued, unless both checks pass, so calls made before
        // setUmengEnabled(true) are lost.
        if (UMConfigure.isInit && AnalyticsConfig.enable) {
            MobclickAgent.onEventObject(HiFrameworkApplication.getInstance(), eventId, dataMap);
        }
    }

    public static void killProcess() {
        if (UMConfigure.isInit && AnalyticsConfig.enable) {
            MobclickAgent.onKillProcess(HiFrameworkApplication.getInstance());
        }
    }

    static String getChannel() {
        // Returns the cached channel if it is non-empty. Otherwise it reads UMENG_CHANNEL from the
        // manifest meta-data, falls back to "Umeng" when that is null or empty, and caches the
        // result.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = readChannelFromMetaData();
        if (TextUtils.isEmpty(channel)) {
            channel = "Umeng";
        }
        return channel;
    }

    /**
     * 从应用的 meta-data 中读取 UMENG_CHANNEL 渠道号。
     */
    static String readChannelFromMetaData() {
        Context context = HiFrameworkApplication.getInstance();
        String UMENG_CHANNEL = null;
        // 得到应用的 ApplicationInfo 对象
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null != packageManager) {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo && null != appInfo.metaData) {
                    // Concatenation turns whatever type the meta-data value has, such as an
                    // integer, into text.
                    UMENG_CHANNEL = "" + appInfo.metaData.get("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return UMENG_CHANNEL;
    }

    /**
     * Joins the asset's lines and returns {umeng-key, umeng-secret} taken from config.tlnphone.
     * Any failure (missing file, malformed JSON or an absent field) is caught and yields null,
     * which callers treat as a reason to skip Umeng setup.
     */
    static String[] readUmengKeyAndSecret() {
        String[] appKeySecret = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = HiFrameworkApplication.getInstance().getAssets().open("b_bbg_appportal.json");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder result = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            String configJson = result.toString();
            JSONObject jsonObject = new JSONObject(configJson);
            JSONObject priJsonObj = jsonObject.getJSONObject("config").getJSONObject("tlnphone");
            appKeySecret = new String[]{priJsonObj.getString("umeng-key"), priJsonObj.getString("umeng-secret")};
        } catch (Exception e) {
            System.out.println("请检查b_bbg_appportal.json文件是否配置正确");
        } finally {
            closeQuietly(bufferedReader);
            closeQuietly(inputStream);
        }
        return appKeySecret;
    }


    private static void closeQuietly(@Nullable Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化友盟
     */
    static void setUmengEnabled(boolean open) {
        Logger2.debug("Asms", "initUmengAsms() called with: open = [" + open + "]");
        if (open) {
            // The flag is set before the initialised check, so enabling again after a disable
            // switches collection back on without re-running init.
            AnalyticsConfig.enable = true;
            if (umengInitialized) {
                return;
            }
            Context context = HiFrameworkApplication.getInstance();
            MobclickAgent.PageMode pageMode = getPageMode();
            String[] umengAppKeySecrets = readUmengKeyAndSecret();
            Logger2.debug("Asms", "initUmengAsms() called with: umengKeyAndSecret loaded = " + (umengAppKeySecrets != null));
            // If key and secret fail to load, the flag stays false and the next enable tries
            // again.
            if (umengAppKeySecrets != null) {
                UMConfigure.init(context, umengAppKeySecrets[0], getChannel(), UMConfigure.DEVICE_TYPE_PHONE, umengAppKeySecrets[1]);
                //设置页卡统计模式
                MobclickAgent.setPageCollectionMode(pageMode);

                umengInitialized = true;
            }
        } else {
            MobclickAgent.disable();

        }
    }

}

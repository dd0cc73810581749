/*
 * Loads the portal JSON asset once and answers presence questions about its sections. getConfig
 * reads the asset through the application context, parses it with Gson and caches the result in a
 * static field; clear drops that cache so the next getConfig parses again. Most of the is...Empty
 * and is...Visible helpers read the cached field directly and do not load it, so they answer as if
 * the config were absent until getConfig has run. Only getPersonProvider triggers loading itself.
 */
package hik.business.bbg.appportal.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import hik.business.bbg.appportal.utils.AssetUtils;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.common.hi.framework.manager.HiModuleManager;

public class AssetConfig {
    /**
     * Volatile, so a value written by one thread is visible to readers on other threads; null
     * means not yet loaded or cleared.
     */
    private static volatile APPPortalConfig config;
    private static final String CONFIG_FILE_NAME = "b_bbg_appportal.json";

    @NonNull
    public static APPPortalConfig getConfig() {
        // Loads lazily on first use; each later call returns the cached object without reading the
        // asset again.
        if (config == null) {
            String json = AssetUtils.getJson(CONFIG_FILE_NAME, HiModuleManager.getInstance()
                    .getApplicationContext());
            // An absent or empty asset is a hard failure: a RuntimeException is thrown and nothing
            // is cached, so the next call tries again.
            if (json == null || json.isEmpty()) {
                throw new RuntimeException("缺少门户配置项，请检查assets/b_bbg_appportal.json");
            }else {
                // Gson maps JSON keys to APPPortalConfig field names, so unknown keys are ignored
                // and missing ones stay null or false.
                config = new Gson().fromJson(json, APPPortalConfig.class);
                LogUtil.d("getConfig .......");
            }
        }
        return config;
    }

    /**
     * Does not load; it returns true both before the first getConfig call and when the JSON had no
     * config object.
     */
    public static boolean isConfigEmpty() {
        return config == null || config.getConfig() == null;
    }

    @Nullable
    public static String getPersonProvider() {
        APPPortalConfig config = getConfig();
        // Loads the config if needed, so it may throw when the asset is missing, but it returns
        // null when the config section itself is absent.
        return config.getConfig() == null ? null : config.getConfig()
                .getPersonProvider();
    }


    /**
     * Each check short-circuits in order, for example a null config, then a null list, then an
     * empty list, so no step dereferences null.
     */
    public static boolean isLoginModeEmpty() {
        return isConfigEmpty()
                || config.getConfig()
                .getLoginMode() == null
                || config.getConfig()
                .getLoginMode()
                .isEmpty();
    }

    public static boolean isTitleEmpty() {
        return isConfigEmpty()
                || config.getConfig()
                .getTitle() == null
                || config.getConfig()
                .getTitle()
                .isEmpty();
    }

    public static boolean isHomePageContentEmpty() {
        return isConfigEmpty()
                || config.getConfig()
                .getHomePageContent() == null
                || config.getConfig()
                .getHomePageContent()
                .isEmpty();
    }

    public static boolean isHomeMenuContentEmpty() {
        return isConfigEmpty()
                || config.getConfig()
                .getHomeMenuContent() == null
                || config.getConfig()
                .getHomeMenuContent()
                .isEmpty();
    }

    /**
     * Visibility is not considered here; a scan section with visible true but no module packages
     * still counts as empty.
     */
    public static boolean isScanQRCodeEmpty() {
        return isConfigEmpty()
                || config.getConfig()
                .getScanQRCode() == null
                || config.getConfig()
                .getScanQRCode()
                .getModulePackages() == null
                || config.getConfig()
                .getScanQRCode()
                .getModulePackages()
                .isEmpty();
    }

    /**
     * Returns false when the config is not loaded or the scan section is missing, so a missing
     * section reads as hidden.
     */
    public static boolean isScanQRCodeVisible() {
        return !isConfigEmpty()
                && config.getConfig()
                .getScanQRCode() != null
                && config.getConfig()
                .getScanQRCode()
                .isVisible();
    }

    public static boolean isScanQRCodeAddress() {
        return !isConfigEmpty()
                && config.getConfig()
                .getScanQRCode() != null
                && config.getConfig()
                .getScanQRCode()
                .isAddress();
    }

    public static boolean isAboutDescEmpty() {
        return isConfigEmpty()
                || config.getConfig()
                .getAbout() == null
                || config.getConfig()
                .getAbout()
                .getDesc() == null
                || config.getConfig()
                .getAbout()
                .getDesc()
                .isEmpty();
    }

    public static boolean isAddMineItemEmpty() {
        return isConfigEmpty()
                || config.getConfig()
                .getAddMineItem() == null
                || config.getConfig()
                .getAddMineItem()
                .isEmpty();
    }

    public static boolean isMenuListEmpty() {
        return isConfigEmpty()
                || config.getConfig()
                .getMenuList() == null
                || config.getConfig()
                .getMenuList()
                .isEmpty();
    }

    /**
     * Sets the cache to null only; the next getConfig call reads and parses the asset again.
     */
    public static void clear(){
        config = null;
    }
}

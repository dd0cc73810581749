/*
 * Stores the module's playback and display options in the current module's SharedPreferences,
 * using one key per option, and each option reads a fixed default when nothing has been saved. The
 * holder class builds the single instance on the first getInstance call, and the JVM runs that
 * initialization only once even when callers are concurrent. Every setter uses apply, so reads see
 * the new value at once while the disk write happens in the background.
 */
package hik.bussiness.isms.vmsphone;

import android.content.SharedPreferences;
import android.text.TextUtils;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

public class VmsPhoneSettings {
    /**
     * Resolved when the instance is built, so the framework application and the current module
     * have to be available before the first getInstance call.
     */
    private SharedPreferences preferences = HiModuleManager.getInstance()
            .getCurrentModuleSharePreference(
                    HiFrameworkApplication.getInstance());

    private static class InstanceHolder {
        private static final VmsPhoneSettings instance = new VmsPhoneSettings();
    }

    public static VmsPhoneSettings getInstance() {
        return InstanceHolder.instance;
    }

    private VmsPhoneSettings() {
    }

    /**
     * 是否开启自动解码。默认不开启。
     *
     * @return true 开启解码；false 不开启解码
     */
    public boolean isDecode() {
        return preferences.getBoolean("is_decode", false);
    }

    /**
     * 设置是否开启自动解码。
     */
    public void setDecode(boolean decode) {
        preferences.edit().putBoolean("is_decode", decode).apply();
    }

    /**
     * 获取码流类型。默认为1。
     */
    public int getStreamQuality() {
        return preferences.getInt("stream_quality", 1);
    }

    /**
     * 设置码流类型。
     */
    public void setStreamQuality(int streamQuality) {
        preferences.edit().putInt("stream_quality", streamQuality).apply();
    }

    /**
     * 萤石云SDK开启设备直连预览功能。默认开启。
     *
     * @return true 开启设备直连预览功能；false 不开启设备直连预览功能
     */
    public boolean isEzvizDirectPreview() {
        return preferences.getBoolean("ezviz_direct_preview", true);
    }

    /**
     * 设置萤石云SDK设备是否开启直连模式。
     */
    public void setEzvizDirectPreview(boolean enable) {
        preferences.edit().putBoolean("ezviz_direct_preview", enable).apply();
    }

    /**
     * 设置萤石云SDK是否开启设备直连回放
     */
    public void setEzvizDirectPlayback(boolean direct) {
        preferences.edit().putBoolean("ezviz_direct_playback", direct).apply();
    }

    /**
     * 获取萤石云SDK是否开启设备直连回放
     */
    public boolean isEzvizDirectPlayback() {
        // Defaults to true, the same as the direct preview flag.
        return preferences.getBoolean("ezviz_direct_playback", true);
    }

    /**
     * Defaults to true when no value has been saved.
     */
    public boolean isVideoFlow() {
        return preferences.getBoolean("video_flow", true);
    }

    public void setVideoFlow(boolean isVideoFlow) {
        preferences.edit().putBoolean("video_flow", isVideoFlow).apply();
    }

    /**
     * 获取当前是否开启智能检测
     */
    public boolean isIntelligentDetection() {
        // Defaults to true when no value has been saved.
        return preferences.getBoolean("intelligent_detection", true);
    }

    /**
     * 设置是否开启智能检测
     *
     * @param isOpen false——关闭智能检测；true——开启智能检测
     */
    public void setIntelligentDetection(boolean isOpen) {
        preferences.edit().putBoolean("intelligent_detection", isOpen).apply();
    }


    /**
     * 设备直连状态
     *
     * @return true：直连
     */
    public boolean isDeviceDirectlyConnect() {
        // Defaults to false, so a device is not reported as directly connected until
        // setDeviceDirectlyConnect stores true.
        return preferences.getBoolean("device_directly_connect", false);
    }

    public void setDeviceDirectlyConnect(boolean isDeviceDirectlyConnect) {
        preferences.edit()
                .putBoolean("device_directly_connect", isDeviceDirectlyConnect)
                .apply();
    }


    /**
     * The first-show flags below all default to true, so each reads as a first showing until its
     * setter stores false.
     */
    public boolean isResourceRightFirstShow() {
        return preferences.getBoolean("is_resource_right_first_show", true);
    }

    public void setResourceRightFirstShow(boolean isResourceFirstShow) {
        preferences.edit()
                .putBoolean("is_resource_right_first_show", isResourceFirstShow)
                .apply();
    }

    public boolean isResourceLeftFirstShow() {
        return preferences.getBoolean("is_resource_left_first_show", true);
    }

    public void setResourceLeftFirstShow(boolean isResourceFirstShow) {
        preferences.edit()
                .putBoolean("is_resource_left_first_show", isResourceFirstShow)
                .apply();
    }

    public boolean isPtzGestureControlFirstShow() {
        return preferences.getBoolean("is_ptz_gesture_control_first_show",
                true);
    }

    public void setPtzGestureControlFirstShow(boolean isFirstShow) {
        preferences.edit().putBoolean("is_ptz_gesture_control_first_show",
                isFirstShow).apply();
    }

    /**
     * 已收藏列表的数据是否已刷新
     */
    public boolean isRefreshCollectDataDone(String model) {

        // Only the exact string preview reads the preview key; any other value, including null,
        // reads the playback key.
        if (TextUtils.equals("preview", model)) {
            return preferences.getBoolean(
                    "is_refresh_preview_collect_data_for_v1_0_0", false);
        }

        return preferences.getBoolean(
                "is_refresh_playback_collect_data_for_v1_0_0", false);

    }

    /**
     * Follows the same mode rule as isRefreshCollectDataDone and only ever stores true; nothing in
     * this class resets the flag.
     */
    public void markRefreshCollectData(String model) {

        if (TextUtils.equals("preview", model)) {
            preferences.edit()
                    .putBoolean("is_refresh_preview_collect_data_for_v1_0_0",
                            true)
                    .apply();
        } else {
            preferences.edit()
                    .putBoolean("is_refresh_playback_collect_data_for_v1_0_0",
                            true)
                    .apply();
        }


    }

    /**
     * Defaults to false when no status has been saved.
     */
    public boolean isCameraOnline() {
        return preferences.getBoolean("camera_online_status", false);
    }

    public void setCameraOnline(boolean isOnline) {
        preferences.edit().putBoolean("camera_online_status", isOnline)
                .apply();
    }
}

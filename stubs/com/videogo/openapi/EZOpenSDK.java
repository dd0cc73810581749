/*
 * Stand-in for the cloud-video SDK entry point (com.videogo.openapi.EZOpenSDK).
 * No cloud service is reachable here: the SDK holds the app key and token it is given, hands out
 * stand-in players and finds no cloud or device records.
 */
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EZOpenSDK {

    private static EZOpenSDK sInstance;
    private static boolean sShowLog;

    private final String appKey;
    private EZAccessToken accessToken;

    private EZOpenSDK(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized boolean initLib(Application application, String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            return false;
        }
        sInstance = new EZOpenSDK(appKey);
        return true;
    }

    public static void showSDKLog(boolean show) {
        sShowLog = show;
    }

    /** null until {@link #initLib} ran. */
    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    public void setAccessToken(String token) {
        accessToken = token == null || token.isEmpty() ? null : new EZAccessToken(token);
    }

    public EZAccessToken getEZAccessToken() {
        return accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        if (deviceSerial == null || deviceSerial.isEmpty()) {
            return null;
        }
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public void releasePlayer(EZPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Only checks that an access token is set and then reports success, whereas the SDK sends the
     * video-level change to the device through its cloud service.
     */
    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        checkToken();
        return true;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        checkToken();
        return true;
    }

    /**
     * Once a token is set this always returns an empty list, whereas the SDK returns the
     * recordings it finds in the given time range.
     */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar start, Calendar end) throws BaseException {
        checkToken();
        return new ArrayList<>();
    }

    public List<EZCloudRecordFile> searchRecordFileFromCloud(String deviceSerial, int cameraNo,
                                                             Calendar start, Calendar end) throws BaseException {
        checkToken();
        return new ArrayList<>();
    }

    private void checkToken() throws BaseException {
        if (accessToken == null) {
            throw new BaseException("no access token", 400002);
        }
    }
}

/*
 * Stand-in for the device network SDK (com.hikvision.netsdk.HCNetSDK).
 * No device is reachable: login is accepted for any address and user name, a live stream sends
 * the stand-in decoder's stream head and then one data block a second (the decoder's
 * BYTES_PER_SECOND) until it is stopped; PTZ, preset and cruise commands are accepted on open
 * streams; talk runs until stopped. Errors use the SDK's numbers (3 not initialised, 17 bad
 * parameter, 47 user id / 12 play handle unknown).
 */
package com.hikvision.netsdk;

import org.MediaPlayer.PlayM4.Player;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * No call checks for NET_DVR_Init, which the SDK needs before login, so error 3 is never set.
 */
public class HCNetSDK {
    private static final int NET_DVR_PARAMETER_ERROR = 17;
    private static final int NET_DVR_USERNOTEXIST = 47;
    private static final int NET_DVR_ORDER_ERROR = 12;
    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final Set<Integer> users = new HashSet<>();
    private final Map<Integer, TimerTask> plays = new HashMap<>();
    private final Set<Integer> talks = new HashSet<>();
    private final Timer timer = new Timer("HCNetSDK-stream", true);
    private int nextId = 1;
    private int lastError;
    private ExceptionCallBack exceptionCallBack;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    /**
     * The password is not checked and info is left as given, where the SDK fills it with the
     * device's serial number and channel counts.
     */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                              NET_DVR_DEVICEINFO_V30 info) {
        if (ip == null || ip.isEmpty() || user == null || user.isEmpty() || port <= 0) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return -1;
        }
        int id = nextId++;
        users.add(id);
        return id;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        if (!users.remove(userId)) {
            lastError = NET_DVR_USERNOTEXIST;
            return false;
        }
        return true;
    }

    public synchronized int NET_DVR_GetLastError() {
        return lastError;
    }

    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        // Stored but never called, where the SDK calls it on events such as a lost preview
        // connection.
        exceptionCallBack = callBack;
        return true;
    }

    public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, final RealPlayCallBack callBack) {
        if (!users.contains(userId)) {
            lastError = NET_DVR_USERNOTEXIST;
            return -1;
        }
        if (info == null || callBack == null) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return -1;
        }
        final int handle = nextId++;
        final byte[] head = Player.streamHead(System.currentTimeMillis());
        TimerTask task = new TimerTask() {
            private boolean headSent;

            @Override
            public void run() {
                if (!headSent) {
                    headSent = true;
                    callBack.fRealDataCallBack(handle, 1, head, head.length);
                }
                byte[] data = new byte[Player.BYTES_PER_SECOND];
                callBack.fRealDataCallBack(handle, 2, data, data.length);
            }
        };
        plays.put(handle, task);
        // the first packet comes after the handle is returned, as the caller expects
        timer.schedule(task, 50, 1000);
        return handle;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int handle) {
        TimerTask task = plays.remove(handle);
        if (task == null) {
            lastError = NET_DVR_ORDER_ERROR;
            return false;
        }
        task.cancel();
        return true;
    }

    public synchronized boolean NET_DVR_PTZControlWithSpeed(int handle, int command, int stop, int speed) {
        return checkPlay(handle) && command > 0 && speed >= 1 && speed <= 7;
    }

    public synchronized boolean NET_DVR_PTZSelZoomIn(int handle, NET_DVR_POINT_FRAME frame) {
        return checkPlay(handle) && frame != null;
    }

    public synchronized boolean NET_DVR_PTZPreset(int handle, int command, int index) {
        return checkPlay(handle) && index > 0;
    }

    public synchronized boolean NET_DVR_PTZCruise(int handle, int command, byte route, byte point, short value) {
        return checkPlay(handle);
    }

    public synchronized boolean NET_DVR_GetCurrentAudioCompress(int userId, NET_DVR_COMPRESSION_AUDIO audio) {
        if (!users.contains(userId)) {
            lastError = NET_DVR_USERNOTEXIST;
            return false;
        }
        // G.711 mu-law
        audio.byAudioEncType = 1;
        return true;
    }

    public synchronized int NET_DVR_StartVoiceCom_MR_V30(int userId, int channel, VoiceDataCallBack callBack) {
        if (!users.contains(userId)) {
            lastError = NET_DVR_USERNOTEXIST;
            return -1;
        }
        // The callback and channel are ignored, so no device audio comes back, where the SDK hands
        // that audio to the callback.
        int id = nextId++;
        talks.add(id);
        return id;
    }

    public synchronized boolean NET_DVR_VoiceComSendData(int talkId, byte[] data, int size) {
        return talks.contains(talkId) && data != null && size > 0;
    }

    public synchronized boolean NET_DVR_StopVoiceCom(int talkId) {
        return talks.remove(talkId);
    }

    private boolean checkPlay(int handle) {
        if (!plays.containsKey(handle)) {
            lastError = NET_DVR_ORDER_ERROR;
            return false;
        }
        return true;
    }
}

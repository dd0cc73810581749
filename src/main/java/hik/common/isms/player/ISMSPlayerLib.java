/*
 * Sets up the two playback SDKs. The streaming client is initialised once per process under the
 * class lock, while the EZ SDK calls pass straight through on each call.
 */
package hik.common.isms.player;

import android.app.Application;

import com.videogo.openapi.EZOpenSDK;

import hik.common.isms.hpsclient.HPSClient;

/**
 * 播放库初始化：流媒体客户端库与萤石云 SDK
 */
public class ISMSPlayerLib {

    private static boolean sInited;

    private ISMSPlayerLib() {
    }

    /**
     * 初始化流媒体客户端库，只做一次
     */
    public static synchronized boolean init(boolean isblPUBSoftWorkThread) {
        // A failed initLib leaves sInited false, so the next call tries again. After one success,
        // later calls return true and ignore their flag.
        if (!sInited) {
            sInited = HPSClient.getIns().initLib(isblPUBSoftWorkThread);
        }
        return sInited;
    }

    public static boolean initEZ(Application application, String appKey) {
        return EZOpenSDK.initLib(application, appKey);
    }

    public static void setPrintEZ(boolean print) {
        EZOpenSDK.showSDKLog(print);
    }
}

/*
 * Java front end to a set of native libraries for streaming sessions: live view, playback by time,
 * two-way voice, and controls such as pause, speed change and recording. One shared instance comes
 * from getIns, and the class keeps no Java state of its own; each call names its session by the
 * int handle that createSession returns. The public live view, playback and voice methods check
 * their callback, URL and time arguments, then call a private native overload that also gets the
 * length of the optional extra string.
 */
package hik.common.isms.hpsclient;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * HPS客户端
 */
@Keep
public class HPSClient {

  static {
    // This block runs once, when the class is first initialized and before any native method here
    // can run; a missing library makes System.loadLibrary throw UnsatisfiedLinkError, which fails
    // class initialization.
    System.loadLibrary("crypto");
    System.loadLibrary("ssl");
    System.loadLibrary("hpr");
    System.loadLibrary("HPSClient");
    System.loadLibrary("SystemTransform");
    System.loadLibrary("HPSClientSDK");
  }

  /*******************************传输流类型************************************/
  /**
   * 文件头
   */
  public static final int STREAM_HEAD = 1;
  /**
   * 系统流数据
   */
  public static final int STREAM_DATA = 2;
  /**
   * 回放结束
   */
  public static final int STREAM_PLAYBACK_FINISH = 100;

  /*******************************实时预览媒体扩展参数类型************************************/
  /**
   * sdp 扩展媒体参数
   */
  public static final int STREAM_SDP = 10;

  /**
   * 全部帧索引
   */
  public static final int STREAM_ALL_FRAME_INDEX = 11;

  /**
   * 单帧信息
   */
  public static final int STREAM_SINGLE_FRAME_INFO = 12;

  /*******************************音频类型************************************/
  /**
   * 语音对讲数据
   */
  public static final int VOICE_DATA = 18;

  /*******************************传输方式************************************/
  public static final int RTPRTSP_TRANSMODE = 0x9000;
  /**
   * Values are not in name order: TCP is 0x9001 and UDP is 0x9002.
   */
  public static final int RTPUDP_TRANSMODE = 0x9002;
  public static final int RTPTCP_TRANSMODE = 0x9001;
  public static final int RTPTCP_INITIATIVE_TRANSMODE = 0x9003;
  public static final int RTPTCP_PASSITIVE_TRANSMODE = 0x9004;

  /**************************客户端消息通知************************************/
  /**
   * 服务器tcp地址
   */
  public static final int HPS_MSGOPT_SERVER_TCP_ADDR = 1;
  /**
   * 不支持的传输方式
   */
  public static final int HPS_MSGOPT_NOT_SUPPORT_TRANS_PS = 2;
  /**
   * 传输方式为 PS 流并且开启失败
   */
  public static final int HPS_MSGOPT_OPEN_TRANS_PS_FAIL = 3;
  /**
   * 设备编码方式更改
   */
  public static final int HPS_MSGOPT_DEVICE_CHANGED_ENCODE = 4;
  /**
   * 发送心跳失败
   */
  public static final int HPS_MSGOPT_SEND_HEARTBEAT_FAIL = 5;
  /**
   * 无法处理非 PS 流数据
   */
  public static final int HPS_MSGOPT_NOT_TRANS_PS_STREAM = 6;
  /**
   * 接收服务器消息
   */
  public static final int HPS_MSGOPT_RECV_MSG_FROM_SERVER = 7;
  /**
   * 接收服务器头信息
   */
  public static final int HPS_MSGOPT_RECV_SERVER_HEAD = 8;
  /**
   * 接收服务器消息通知
   */
  public static final int HPS_MSGNOTIFY_RECV_MSG_FROM_SERVER = 9;


  /**
   * Reading SingletonHolder.instance triggers that holder's class initialization, which the JVM
   * runs once and thread-safely, so every caller gets the same object without locking.
   */
  public static HPSClient getIns() {
    return SingletonHolder.instance;
  }

  /**
   * Private so that getIns is the only way to obtain an instance.
   */
  private HPSClient() {
  }

  public native int createSession();

  public native boolean destroySession(int hSession);

  /**
   * Throws NullPointerException before reaching native code if the callback is null or the URL is
   * null or empty; sdpExtData is optional.
   */
  public boolean startRealPlay(int hSession, HPSDataCallback hpsCb, String url, String sdpExtData) {
    checkNotNull(hpsCb, "HPSDataCallback can`t is null!");
    checkStringNotNull(url, "RealPlay url can`t is empty!");
    // The size passed is String.length(), a count of UTF-16 chars, so "abc" gives 3 and null gives
    // 0.
    return startRealPlay(hSession, hpsCb, url, sdpExtData, sdpExtData == null ? 0 : sdpExtData.length());
  }

  /**
   * Both AbsTime bounds must be non-null, but their fields are not checked, so an end before the
   * start is passed on unchanged.
   */
  public boolean playbackByTime(int hSession, HPSDataCallback hpsCb, String url, String rangeExtData,
                                AbsTime stAbsStartTime, AbsTime stAbsEndTime) {
    checkNotNull(hpsCb, "HPSDataCallback can`t is null!");
    checkStringNotNull(url, "Playback url can`t is empty!");
    checkNotNull(stAbsStartTime, "From time  can`t is null!");
    checkNotNull(stAbsEndTime, "To time url can`t is null!");
    return playbackByTime(hSession, hpsCb, url, rangeExtData, rangeExtData == null ? 0 : rangeExtData.length(),
            stAbsStartTime, stAbsEndTime);
  }

  /**
   * Same as playbackByTime but with the bounds as strings, each of which must be non-null and
   * non-empty; their format is not checked here.
   */
  public boolean playbackByTimeEx(int hSession, HPSDataCallback hpsCb, String url, String szRangeExtData,
                                  String stAbsStartTime, String stAbsEndTime) {
    checkNotNull(hpsCb, "HPSDataCallback can`t is null!");
    checkStringNotNull(url, "Playback url can`t is empty!");
    checkStringNotNull(stAbsStartTime, "From time can`t is empty!");
    checkStringNotNull(stAbsEndTime, "To time can`t is empty!");
    return playbackByTimeEx(hSession, hpsCb, url, szRangeExtData, szRangeExtData == null ? 0 : szRangeExtData.length(),
            stAbsStartTime, stAbsEndTime);
  }

  /**
   * The voice callback must be non-null and the URL non-empty; sdpExtData may be null, giving a
   * size of 0.
   */
  public boolean startVoiceTalk(int hSession, HPSVoiceDataCallBack voiceCb, String url, String sdpExtData) {
    checkNotNull(voiceCb, "HPSVoiceDataCallBack can`t is empty!");
    checkStringNotNull(url, "VoiceTalk url can`t is empty!");
    return startVoiceTalk(hSession, voiceCb, url, sdpExtData, sdpExtData == null ? 0 : sdpExtData.length());
  }

  public native int getLastError(int hSession);

  public native boolean pause(int hSession);

  public native boolean resume(int hSession);

  public native boolean stop(int hSession);

  public native boolean changeRate(int hSession, float dRate);

  public native boolean randomPlayByAbs(int hSession, AbsTime stAbsStartTime, AbsTime stAbsEndTime);

  public native boolean sendVoiceData(int hSession, byte[] byVoiceData, int dwVoiceSize);

  public native boolean initLib(boolean isblPUBSoftWorkThread);

  public native boolean finishLib();

  public native boolean setExtractFrame(int hSession, int dwKeyFrame);

  public native boolean forceIFrame(int hSession);

  public native boolean getAudioInfo(int hSession, AudioParam stAudioInfo);

  public native boolean setRtspTimeout(int hSession, int dwOutTime);

  public native boolean recordStream(int hSession, String sFileName);

  /**
   * These private native overloads are reached only through the public wrappers above, so they
   * always receive a checked callback and URL and a size equal to the extra string's length.
   */
  private native boolean startRealPlay(int hSession, HPSDataCallback hpsCb, String url, String sdpExtData,
                                       int sdpExtDataSize);

  private native boolean playbackByTime(int hSession, HPSDataCallback hpsCb, String url, String rangeExtData,
                                        int rangeExtDataSize, AbsTime stAbsStartTime, AbsTime stAbsEndTime);

  private native boolean playbackByTimeEx(int hSession, HPSDataCallback hpsCb, String url, String rangeExtData,
                                          int rangeExtDataSize, String stAbsStartTime, String stAbsEndTime);

  private native boolean startVoiceTalk(int hSession, HPSVoiceDataCallBack voiceCb, String url, String sdpExtData,
                                        int sdpExtDataSize);


  /**
   * Returns the reference so calls can be chained; the wrappers here ignore the return value and
   * use the method only for its throw.
   */
  private <T> T checkNotNull(T reference, @Nullable String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
    return reference;
  }

  /**
   * TextUtils.isEmpty treats both null and "" as missing, and either case throws
   * NullPointerException.
   */
  private String checkStringNotNull(String reference, @Nullable String errorMessage) {
    if (TextUtils.isEmpty(reference)) {
      throw new NullPointerException(errorMessage);
    }
    return reference;
  }

  /**
   * Holding the instance in a nested class delays creating it until getIns first reads the field.
   */
  private static class SingletonHolder {
    private static final HPSClient instance = new HPSClient();
  }
}

package hik.common.isms.hpsclient;

import androidx.annotation.Keep;

/**
 * 语音数据回调
 */
@Keep
public interface HPSVoiceDataCallBack {
    /**
     * 回调语音数据
     *
     * @param hPlaySession 会话句柄
     * @param dwDataType   数据类型
     * @param byVoiceData  语音数据
     * @param dwVoiceSize  语音数据大小
     */
    void onHPSVoiceData(int hPlaySession, int dwDataType, byte[] byVoiceData, int dwVoiceSize);

    /**
     * 语音回调异常
     *
     * @param hPlaySession 会话句柄
     * @param dwType       异常类型
     * @param dwErrorNo    错误码
     */
    void onHPSVoiceException(int hPlaySession, int dwType, int dwErrorNo);
}

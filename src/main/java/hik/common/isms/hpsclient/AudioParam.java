package hik.common.isms.hpsclient;

import androidx.annotation.Keep;

/**
 * 对讲音频参数，由 getAudioInfo 填写
 */
@Keep
public class AudioParam {
    /**
     * 编码类型 0xC001 - 0xC004
     */
    public int encodeType;
}

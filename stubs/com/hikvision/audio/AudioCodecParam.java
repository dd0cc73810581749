/*
 * Stand-in for the audio engine's codec parameters (com.hikvision.audio.AudioCodecParam).
 */
package com.hikvision.audio;

public class AudioCodecParam {
    public int nCodecType;
    public int nSampleRate;
    public int nBitRate;
    public int nVolume;
    public int nChannel;
    public int nBitWidth;
}

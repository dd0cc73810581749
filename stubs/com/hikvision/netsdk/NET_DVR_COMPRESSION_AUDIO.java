/*
 * Stand-in for the device SDK structure com.hikvision.netsdk.NET_DVR_COMPRESSION_AUDIO (public fields as read).
 */
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSION_AUDIO {
    public byte byAudioEncType;
}

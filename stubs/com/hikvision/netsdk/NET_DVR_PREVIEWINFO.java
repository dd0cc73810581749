/*
 * Stand-in for the device SDK structure com.hikvision.netsdk.NET_DVR_PREVIEWINFO (public fields as read).
 */
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    public int dwStreamType;
    public int bBlocked;
}

/*
 * Stand-in for the device SDK structure com.hikvision.netsdk.NET_DVR_POINT_FRAME (public fields as read).
 */
package com.hikvision.netsdk;

public class NET_DVR_POINT_FRAME {
    public int xTop;
    public int yTop;
    public int xBottom;
    public int yBottom;
}

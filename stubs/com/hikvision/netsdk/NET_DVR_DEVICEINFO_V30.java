/*
 * Stand-in for the device SDK structure com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30 (public fields as read).
 */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    
}

/*
 * Stand-in for the device SDK's talk data callback (com.hikvision.netsdk.VoiceDataCallBack).
 */
package com.hikvision.netsdk;

public interface VoiceDataCallBack {
    void fVoiceDataCallBack(int handle, byte[] buffer, int size, int dataType);
}

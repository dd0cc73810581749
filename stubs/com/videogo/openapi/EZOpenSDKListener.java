/*
 * Stand-in for the cloud-video SDK's listener holder (com.videogo.openapi.EZOpenSDKListener).
 */
package com.videogo.openapi;

public class EZOpenSDKListener {
    public interface EZStreamDownloadCallback {
    }
}

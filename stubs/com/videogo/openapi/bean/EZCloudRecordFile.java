/*
 * Stand-in for the cloud-video SDK's cloud record file (com.videogo.openapi.bean.EZCloudRecordFile).
 */
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZCloudRecordFile {
    private Calendar startTime;
    private Calendar stopTime;
    private String encryption;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}

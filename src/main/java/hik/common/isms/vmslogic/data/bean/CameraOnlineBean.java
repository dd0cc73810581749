/*
 * Holds one region's code together with two counts, cameraNumber and onlineNumber. Each is set on
 * its own through plain accessors. Nothing here checks that onlineNumber stays within
 * cameraNumber, and both counts read 0 until set.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 区域下监控点数与在线数
 */
public class CameraOnlineBean {
    private String regionIndexCode;
    private int cameraNumber;
    private int onlineNumber;

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public int getCameraNumber() {
        return cameraNumber;
    }

    public void setCameraNumber(int cameraNumber) {
        this.cameraNumber = cameraNumber;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }
}

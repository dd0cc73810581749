/*
 * Wraps a list of CameraOnlineBean entries; the field stays null until set, and the getter hands
 * back the stored reference itself.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * 区域在线信息列表
 */
public class CameraOnlineListBean {
    private List<CameraOnlineBean> onlineCameraList;

    public List<CameraOnlineBean> getOnlineCameraList() {
        return onlineCameraList;
    }

    public void setOnlineCameraList(List<CameraOnlineBean> onlineCameraList) {
        this.onlineCameraList = onlineCameraList;
    }
}

/*
 * Groups the capture pictures for one camera code with a total count. total is stored separately
 * from list, so it can differ from list.size(), and list is null until set.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * 抓图列表
 */
public class CapturePictureList {
    private String cameraIndexCode;
    private int total;
    private List<CapturePictureBean> list;

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CapturePictureBean> getList() {
        return list;
    }

    public void setList(List<CapturePictureBean> list) {
        this.list = list;
    }
}

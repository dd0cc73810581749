/*
 * Pages camera-with-capture entries for one region and also records the parent region code. total
 * is an independent int and need not equal list.size().
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * 有抓图的监控点列表
 */
public class CaptureResourceList {
    private int total;
    private String regionIndexCode;
    private String parentRegionIndexCode;
    /**
     * Null until setList runs, so iterating the getter's result without a check can throw
     * NullPointerException.
     */
    private List<CaptureResourceBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getParentRegionIndexCode() {
        return parentRegionIndexCode;
    }

    public void setParentRegionIndexCode(String parentRegionIndexCode) {
        this.parentRegionIndexCode = parentRegionIndexCode;
    }

    public List<CaptureResourceBean> getList() {
        return list;
    }

    public void setList(List<CaptureResourceBean> list) {
        this.list = list;
    }
}

/*
 * Pages RegionBean entries under one parent region code, with pageNo, pageSize and total kept as
 * independent ints.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * 区域分页列表
 */
public class RegionList {
    private int pageNo;
    private int pageSize;
    /**
     * total need not match list.size(); it can exceed it when list holds one page of a larger
     * result.
     */
    private int total;
    private List<RegionBean> list;
    /**
     * Stored alongside the list but not copied into each RegionBean's parentIndexCode.
     */
    private String parentRegionIndexCode;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RegionBean> getList() {
        return list;
    }

    public void setList(List<RegionBean> list) {
        this.list = list;
    }

    public String getParentRegionIndexCode() {
        return parentRegionIndexCode;
    }

    public void setParentRegionIndexCode(String parentRegionIndexCode) {
        this.parentRegionIndexCode = parentRegionIndexCode;
    }
}

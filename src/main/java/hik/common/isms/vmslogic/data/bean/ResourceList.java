/*
 * Holds one page of a paged listing of ResourceBean items: the page number, the page size, the
 * total count and the items on that page. The accessors set and read these fields with no checks,
 * so list stays null until setList is called.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * 监控点分页列表
 */
public class ResourceList {
    private int pageNo;
    private int pageSize;
    private int total;
    private List<ResourceBean> list;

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

    public List<ResourceBean> getList() {
        return list;
    }

    public void setList(List<ResourceBean> list) {
        this.list = list;
    }
}

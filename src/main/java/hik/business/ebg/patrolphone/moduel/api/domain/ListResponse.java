/*
 * Generic page model. The elements sit in list or rows, and total, pageNo and pageSize describe
 * the page; T is the element type each endpoint picks.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 分页列表
 */
public class ListResponse<T> {
    private List<T> list;
    /**
     * rows mirrors list with the same element type, and the two are set independently.
     */
    private List<T> rows;
    private int total;
    private int pageNo;
    private int pageSize;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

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
}

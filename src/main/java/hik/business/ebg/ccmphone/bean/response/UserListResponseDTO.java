package hik.business.ebg.ccmphone.bean.response;

import java.util.List;

/**
 * One page of workers.
 */
public class UserListResponseDTO {
    /**
     * Null when the answer leaves the list out, so check it before iterating.
     */
    private List<UserDetailBean> list;
    private int pageNo;
    private int pageSize;
    /**
     * The paging counts are stored as sent; nothing here checks them against the list's size.
     */
    private int total;
    private int totalPage;

    public List<UserDetailBean> getList() {
        return list;
    }

    public void setList(List<UserDetailBean> list) {
        this.list = list;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}

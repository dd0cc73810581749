package hik.business.ebg.ccmphone.bean.response;

import java.util.List;

/**
 * One page of work types.
 */
public class WorkTypeResponseDTO {
    /**
     * Unlike the other page answers there is no totalPage; a page count is total over pageSize
     * rounded up, e.g. 45 and 20 give 3.
     */
    private List<WorkTypeBean> list;
    private int pageNo;
    private int pageSize;
    private int total;

    public List<WorkTypeBean> getList() {
        return list;
    }

    public void setList(List<WorkTypeBean> list) {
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

}

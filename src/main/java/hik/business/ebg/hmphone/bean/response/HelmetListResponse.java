/*
 * Holds one page of HelmetBean rows plus the paging figures the server returns. It is used as the
 * data of a CustomResponse and is not a response itself.
 */
package hik.business.ebg.hmphone.bean.response;

import hik.business.ebg.hmphone.bean.HelmetBean;
import java.util.List;

/**
 * One page of helmets.
 */
public class HelmetListResponse {
    private List<HelmetBean> list;
    private int pageNo;
    private int pageSize;
    private int total;
    /**
     * Filled in from the server, not computed here from total and pageSize.
     */
    private int totalPage;

    public List<HelmetBean> getList() {
        return list;
    }

    public void setList(List<HelmetBean> list) {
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

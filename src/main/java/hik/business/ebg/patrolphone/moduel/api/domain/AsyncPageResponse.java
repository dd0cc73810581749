/*
 * Wraps one page of AsyncTreeResponse rows together with its paging values and an OrgMapBean. The
 * paging fields lastPage, pageNo, pageSize and total are all kept as strings, so callers must
 * parse them before comparing or counting with them. A null value means the field was never
 * filled.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AsyncPageResponse {
    private String lastPage;
    private String pageNo;
    private String pageSize;
    private String total;
    private List<AsyncTreeResponse> rows;
    private OrgMapBean map;

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<AsyncTreeResponse> getRows() {
        return rows;
    }

    public void setRows(List<AsyncTreeResponse> rows) {
        this.rows = rows;
    }

    /**
     * Prints the four paging fields and the rows, using each row's own toString; map is not
     * included in the output.
     */
    @Override
    public String toString() {
        return "AsyncPageResponse{" +
                "lastPage='" + lastPage + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", total='" + total + '\'' +
                ", rows=" + rows +
                '}';
    }

    public OrgMapBean getMap() {
        return map;
    }

    public void setMap(OrgMapBean map) {
        this.map = map;
    }
}

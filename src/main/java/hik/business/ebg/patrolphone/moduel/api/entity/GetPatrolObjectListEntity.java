/*
 * Carries the filters and paging for a request for a list of patrol objects. The filters are the
 * object's code, name, NFC value and id. The nested PageBean holds the page number and page size.
 * Any field that is never set stays null.
 */
package hik.business.ebg.patrolphone.moduel.api.entity;

import androidx.annotation.Keep;

@Keep
public class GetPatrolObjectListEntity {
    private String patrolObjCode;
    private String patrolObjName;//巡检对象名称
    private String patrolObjNfc;//巡检点Nfc
    private String patrolObjId;//巡检点ID
    /**
     * Left null unless setPage is called, so paging is optional on this object.
     */
    private PageBean page;


    public String getPatrolObjName() {
        return patrolObjName;
    }

    public void setPatrolObjName(String patrolObjName) {
        this.patrolObjName = patrolObjName;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public String getPatrolObjCode() {
        return patrolObjCode;
    }

    public void setPatrolObjCode(String patrolObjCode) {
        this.patrolObjCode = patrolObjCode;
    }

    public String getPatrolObjNfc() {
        return patrolObjNfc;
    }

    public void setPatrolObjNfc(String patrolObjNfc) {
        this.patrolObjNfc = patrolObjNfc;
    }


    public String getPatrolObjId() {
        return patrolObjId;
    }

    public void setPatrolObjId(String patrolObjId) {
        this.patrolObjId = patrolObjId;
    }

    /**
     * Both paging values are Strings, not ints, so callers pass text such as "1" for the first
     * page.
     */
    @Keep
    public static class PageBean {
        private String pageNo;
        private String pageSize;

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
    }
}

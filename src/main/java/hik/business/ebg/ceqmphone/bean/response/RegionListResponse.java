package hik.business.ebg.ceqmphone.bean.response;

import java.util.List;

/**
 * One page of sites.
 */
public class RegionListResponse {
    private List<ListBean> list;
    private int pageNo;
    private int pageSize;
    private int total;
    private int totalPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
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

    public static class ListBean {
        private String uuid;
        private String indexCode;
        private String name;

        public ListBean() {
        }
        
        /**
         * indexCode takes the uuid too, so getKey returns the uuid, e.g. new ListBean("a1",
         * "Site") has key "a1".
         */
        public ListBean(String uuid, String name) {
            this.uuid = uuid;
            this.indexCode = uuid;
            this.name = name;
        }
        
        /** The site's code, as a chosen entry's key. */
        public String getKey() {
            return indexCode;
        }
        
        /** The site's name, as a chosen entry's value. */
        public String getValue() {
            return name;
        }
        
        /**
         * Writes name, so value and name are one field and setting either changes both.
         */
        public void setValue(String value) {
            this.name = value;
        }
        
        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getIndexCode() {
            return indexCode;
        }

        public void setIndexCode(String indexCode) {
            this.indexCode = indexCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}

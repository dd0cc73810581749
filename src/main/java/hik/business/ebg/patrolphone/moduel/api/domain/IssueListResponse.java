/*
 * Response model for issues grouped by patrol object. Each ListBean is one object with its name,
 * type, region path and first item name. Each also carries a DataBean list with one transaction id
 * and one status per issue.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 按巡检对象汇总的问题列表
 */
public class IssueListResponse {
    private List<ListBean> list;
    /**
     * rows has the same element type as list. Nothing here ties the two together, so either one
     * can be null regardless of the other.
     */
    private List<ListBean> rows;
    /**
     * Count sent with the page, kept apart from the sizes of list and rows.
     */
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<ListBean> getRows() {
        return rows;
    }

    public void setRows(List<ListBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {
        private String id;
        private String objId;
        private String objName;
        private String objTypeName;
        private String firstItemName;
        private String regionPathFullName;
        /**
         * Per-issue entries of this object, nested so that one object row can hold several issues.
         */
        private List<DataBean> data;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getObjId() {
            return objId;
        }

        public void setObjId(String objId) {
            this.objId = objId;
        }

        public String getObjName() {
            return objName;
        }

        public void setObjName(String objName) {
            this.objName = objName;
        }

        public String getObjTypeName() {
            return objTypeName;
        }

        public void setObjTypeName(String objTypeName) {
            this.objTypeName = objTypeName;
        }

        public String getFirstItemName() {
            return firstItemName;
        }

        public void setFirstItemName(String firstItemName) {
            this.firstItemName = firstItemName;
        }

        public String getRegionPathFullName() {
            return regionPathFullName;
        }

        public void setRegionPathFullName(String regionPathFullName) {
            this.regionPathFullName = regionPathFullName;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Holds only a transaction id and a status; the object's details live on the enclosing
         * ListBean.
         */
        public static class DataBean {
            private String transactionId;
            /**
             * status is a String, not a number, so any check against it is a text comparison.
             */
            private String status;

            public String getTransactionId() {
                return transactionId;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

    }
}

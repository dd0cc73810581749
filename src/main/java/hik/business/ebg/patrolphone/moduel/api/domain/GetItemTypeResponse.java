/*
 * Carries object types as id and name pairs with a total count; the same row type can arrive under
 * either list or rows.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 巡检对象类型
 */
public class GetItemTypeResponse {
    /**
     * list and rows are separate fields of the same type, so a reader has to check whichever one
     * the response filled.
     */
    private List<RowsBean> list;
    private List<RowsBean> rows;
    /**
     * An int, so it reads 0 when the response omits it.
     */
    private int total;

    public List<RowsBean> getList() {
        return list;
    }

    public void setList(List<RowsBean> list) {
        this.list = list;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class RowsBean {
        private String objTypeId;
        private String objTypeName;

        public String getObjTypeId() {
            return objTypeId;
        }

        public void setObjTypeId(String objTypeId) {
            this.objTypeId = objTypeId;
        }

        public String getObjTypeName() {
            return objTypeName;
        }

        public void setObjTypeName(String objTypeName) {
            this.objTypeName = objTypeName;
        }
    }
}

/*
 * Response model listing the conclusions for an object type. Each ListBean is an id and name pair,
 * and total is carried alongside.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 对象类型的巡检结论
 */
public class ObjTypeConclusionResponse {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {
        /**
         * Only an id and a name are carried, with no ordering or default marker, so the display
         * order is the order the list holds.
         */
        private String orId;
        private String orName;

        public String getOrId() {
            return orId;
        }

        public void setOrId(String orId) {
            this.orId = orId;
        }

        public String getOrName() {
            return orName;
        }

        public void setOrName(String orName) {
            this.orName = orName;
        }
    }
}

/*
 * Extends BaseResponse with a list of work types and a total count. Each entry extends
 * KeyValueBean and answers getKey and getValue from its own uuid and name fields.
 */
package hik.business.ebg.hmphone.bean.response;

import hik.business.ebg.hmphone.bean.KeyValueBean;
import java.util.List;

/**
 * The work types a list can be filtered by.
 */
public class WorkTypeResponse extends BaseResponse {
    private List<ListBean> list;
    /**
     * The total is stored separately from the list and is not derived from its size, so the two
     * values can differ.
     */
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

    /**
     * Because both accessors are overridden, getKey and getValue always reflect the uuid and name
     * set on this entry.
     */
    public static class ListBean extends KeyValueBean {
        private String uuid;
        private String name;

        /** The tag list's key is the uuid and its label the name. */
        @Override
        public String getKey() {
            return uuid;
        }

        /**
         * A null name yields a null value, since nothing here substitutes a default.
         */
        @Override
        public String getValue() {
            return name;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}

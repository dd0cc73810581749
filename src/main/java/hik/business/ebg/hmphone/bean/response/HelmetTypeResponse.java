/*
 * Holds the helmet states offered as list filters. Each state is a ListBean that presents itself
 * through KeyValueBean's getKey and getValue. Unlike the other list payloads this class extends
 * BaseResponse, so its own code and msg sit beside list and total.
 */
package hik.business.ebg.hmphone.bean.response;

import hik.business.ebg.hmphone.bean.KeyValueBean;
import java.util.List;

/**
 * The helmet states a list can be filtered by.
 */
public class HelmetTypeResponse extends BaseResponse {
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

    /**
     * Code that reads a KeyValueBean's key and value, such as a tag list, gets this state's
     * hatStatus code and its statusName label. The hatStatus code is the value
     * HelmetDataManager.getHelmetList sends as its filter.
     */
    public static class ListBean extends KeyValueBean {
        private String uuid;
        private String name;
        private String hatStatus;
        /**
         * An order supplied by the server for this state; nothing in this class sorts by it.
         */
        private int statusOrder;
        private String statusName;

        /** The tag list's key is the hatStatus and its label the statusName. */
        @Override
        public String getKey() {
            return hatStatus;
        }

        @Override
        public String getValue() {
            return statusName;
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

        public String getHatStatus() {
            return hatStatus;
        }

        public void setHatStatus(String hatStatus) {
            this.hatStatus = hatStatus;
        }

        public int getStatusOrder() {
            return statusOrder;
        }

        public void setStatusOrder(int statusOrder) {
            this.statusOrder = statusOrder;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

    }
}

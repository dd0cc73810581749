package hik.business.ebg.hmphone.bean.response;

import hik.business.ebg.hmphone.bean.KeyValueBean;
import java.util.List;

/**
 * The helmet states a list can be filtered by.
 */
public class HelmetTypeResponse extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends KeyValueBean {
        private String uuid;
        private String name;
        private int hatStatus;
        private int statusOrder;
        private String statusName;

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

        public int getHatStatus() {
            return hatStatus;
        }

        public void setHatStatus(int hatStatus) {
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

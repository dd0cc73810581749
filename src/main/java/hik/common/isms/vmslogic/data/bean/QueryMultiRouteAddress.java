package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * 多线路地址
 */
public class QueryMultiRouteAddress {
    private String multiRouteId;
    private List<QueryAddress> addressList;

    public String getMultiRouteId() {
        return multiRouteId;
    }

    public void setMultiRouteId(String multiRouteId) {
        this.multiRouteId = multiRouteId;
    }

    public List<QueryAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<QueryAddress> addressList) {
        this.addressList = addressList;
    }
}

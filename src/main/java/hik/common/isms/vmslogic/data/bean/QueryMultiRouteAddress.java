/*
 * Labels a list of QueryAddress entries with an int multiRouteId, which is 0 when unset. Both
 * QueryDASService and QueryNCGService refer to this type.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * 多线路地址
 */
public class QueryMultiRouteAddress {
    private int multiRouteId;
    private List<QueryAddress> addressList;

    public int getMultiRouteId() {
        return multiRouteId;
    }

    public void setMultiRouteId(int multiRouteId) {
        this.multiRouteId = multiRouteId;
    }

    public List<QueryAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<QueryAddress> addressList) {
        this.addressList = addressList;
    }
}

/*
 * Ties a DAS service index code to a flat list of DACAddress entries. Separately, it holds one
 * QueryMultiRouteAddress, whose own list contains QueryAddress entries with nested ports.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * DAS 服务
 */
public class QueryDASService {
    private String indexCode;
    private List<DACAddress> addressList;
    /**
     * Independent of addressList: one, both or neither may be set.
     */
    private QueryMultiRouteAddress multiRouteAddress;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public List<DACAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<DACAddress> addressList) {
        this.addressList = addressList;
    }

    public QueryMultiRouteAddress getMultiRouteAddress() {
        return multiRouteAddress;
    }

    public void setMultiRouteAddress(QueryMultiRouteAddress multiRouteAddress) {
        this.multiRouteAddress = multiRouteAddress;
    }
}

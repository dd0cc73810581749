/*
 * Describes one NCG sub-service by type and code Strings and a list of QueryMultiRouteAddress
 * routes. Its addresses therefore sit two lists deep: first the route, then each QueryAddress
 * within it.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * NCG 子服务
 */
public class QueryNCGService {
    private String serviceType;
    private String serviceCode;
    /**
     * Null until set; unlike QueryDASService, which holds a single route, this holds several.
     */
    private List<QueryMultiRouteAddress> multiRouteAddressList;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public List<QueryMultiRouteAddress> getMultiRouteAddressList() {
        return multiRouteAddressList;
    }

    public void setMultiRouteAddressList(List<QueryMultiRouteAddress> multiRouteAddressList) {
        this.multiRouteAddressList = multiRouteAddressList;
    }
}

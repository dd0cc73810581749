/*
 * Holds one service entry as Gson reads it from JSON: the component and its version, the service
 * type, the node code, and two lists, one of addresses and one of key/value settings. Every
 * accessor reads or writes its field directly, and the lists are handed out and taken in as the
 * same references, so a caller that changes a returned list changes this object.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A platform service as the core client found it: component, node, addresses and settings. */
public class HiService {
    @SerializedName("componentId")
    private String mComponentId;
    @SerializedName("componentVersion")
    private String mComponentVersion;
    @SerializedName("serviceType")
    private String mServiceType;
    /**
     * Node code of the node this entry describes; Gson leaves it null when the JSON has no
     * "serviceNodeCode" key.
     */
    @SerializedName("serviceNodeCode")
    private String mServiceNodeCode;
    /**
     * Each entry is a HiServiceAddress; the list is null, not empty, when the JSON leaves the key
     * out, so callers must check it before iterating.
     */
    @SerializedName("serviceAddresses")
    private List<HiServiceAddress> mServiceAddresses;
    @SerializedName("serviceConfigs")
    private List<HiServiceConfig> mServiceConfigs;

    public String getComponentId() {
        return mComponentId;
    }

    public void setComponentId(String componentId) {
        this.mComponentId = componentId;
    }

    public String getComponentVersion() {
        return mComponentVersion;
    }

    public void setComponentVersion(String componentVersion) {
        this.mComponentVersion = componentVersion;
    }

    public String getServiceType() {
        return mServiceType;
    }

    public void setServiceType(String serviceType) {
        this.mServiceType = serviceType;
    }

    public String getServiceNodeCode() {
        return mServiceNodeCode;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        this.mServiceNodeCode = serviceNodeCode;
    }

    public List<HiServiceAddress> getServiceAddresses() {
        return mServiceAddresses;
    }

    public void setServiceAddresses(List<HiServiceAddress> serviceAddresses) {
        this.mServiceAddresses = serviceAddresses;
    }

    public List<HiServiceConfig> getServiceConfigs() {
        return mServiceConfigs;
    }

    public void setServiceConfigs(List<HiServiceConfig> serviceConfigs) {
        this.mServiceConfigs = serviceConfigs;
    }
}

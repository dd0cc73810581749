/*
 * Maps one entry of the newer service query answer: a component, its version and service type, and
 * the nodes that run it. Unlike HiService, which has a single node code with its own addresses,
 * here the addresses and settings hang off each HiServiceNode in the list.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A service in a service query answer, with its nodes. */
public class HiServiceList {
    @SerializedName("componentId")
    private String mComponentId;
    @SerializedName("componentVersion")
    private String mComponentVersion;
    @SerializedName("serviceType")
    private String mServiceType;
    /**
     * Null when the answer has no "serviceNodes" key; an empty JSON array gives an empty list.
     */
    @SerializedName("serviceNodes")
    private List<HiServiceNode> mServiceNodes;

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

    public List<HiServiceNode> getServiceNodes() {
        return mServiceNodes;
    }

    public void setServiceNodes(List<HiServiceNode> serviceNodes) {
        this.mServiceNodes = serviceNodes;
    }
}

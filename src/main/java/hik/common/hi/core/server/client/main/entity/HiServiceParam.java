/*
 * Names one service to look up: a QueryServiceNewRequest carries a list of these as "services",
 * and Gson writes the component, service type and node code under those keys. A field left null is
 * dropped from the JSON, since a default Gson instance skips null fields.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

/** One service asked for in a service query. */
public class HiServiceParam {
    @SerializedName("componentId")
    private String mComponentId;
    @SerializedName("serviceType")
    private String mServiceType;
    @SerializedName("serviceNodeCode")
    private String mServiceNodeCode;

    public String getComponentId() {
        return mComponentId;
    }

    public void setComponentId(String componentId) {
        this.mComponentId = componentId;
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
}

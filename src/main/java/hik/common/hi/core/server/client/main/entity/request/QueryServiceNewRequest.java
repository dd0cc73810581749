package hik.common.hi.core.server.client.main.entity.request;

import com.google.gson.annotations.SerializedName;

import hik.common.hi.core.server.client.main.entity.HiServiceParam;

import java.util.List;

/** Body of a service query by component, type and node, in one network domain. */
public class QueryServiceNewRequest {
    /**
     * domainId is the same name as the domainId query parameter of queryMenu and queryNetdomains.
     * A null value is left out of the body by Gson's default.
     */
    @SerializedName("domainId")
    private String domainId;
    @SerializedName("services")
    private List<HiServiceParam> services;

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setServices(List<HiServiceParam> services) {
        this.services = services;
    }
}

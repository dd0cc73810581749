/*
 * Gson-mapped pairing of a service node code with its list of addresses. Each field stays null
 * when its key is missing from the JSON.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A network domain: a node code and its addresses. */
public class HiNetDomain {
    @SerializedName("serviceNodeCode")
    private String mServiceNodeCode;
    @SerializedName("serviceAddresses")
    private List<HiServiceAddress> mServiceAddresses;

    public String getServiceNodeCode() {
        return mServiceNodeCode;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        this.mServiceNodeCode = serviceNodeCode;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this domain.
     */
    public List<HiServiceAddress> getServiceAddresses() {
        return mServiceAddresses;
    }

    public void setServiceAddresses(List<HiServiceAddress> serviceAddresses) {
        this.mServiceAddresses = serviceAddresses;
    }
}

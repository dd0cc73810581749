/*
 * One node in a HiServiceList: Gson fills its code, address list and setting list from
 * "serviceNodeCode", "serviceNodeAddress" and "configs". The accessors hand the stored lists out
 * and take them in by reference.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A node of a platform service: its code, addresses and settings. */
public class HiServiceNode {
    @SerializedName("serviceNodeCode")
    private String mServiceNodeCode;
    /**
     * The JSON key is singular but holds a list; each entry is a HiServiceAddress, as in
     * HiService.
     */
    @SerializedName("serviceNodeAddress")
    private List<HiServiceAddress> mServiceNodeAddress;
    @SerializedName("configs")
    private List<HiServiceConfig> mConfigs;

    public String getServiceNodeCode() {
        return mServiceNodeCode;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        this.mServiceNodeCode = serviceNodeCode;
    }

    public List<HiServiceAddress> getServiceNodeAddress() {
        return mServiceNodeAddress;
    }

    public void setServiceNodeAddress(List<HiServiceAddress> serviceNodeAddress) {
        this.mServiceNodeAddress = serviceNodeAddress;
    }

    public List<HiServiceConfig> getConfigs() {
        return mConfigs;
    }

    public void setConfigs(List<HiServiceConfig> configs) {
        this.mConfigs = configs;
    }
}

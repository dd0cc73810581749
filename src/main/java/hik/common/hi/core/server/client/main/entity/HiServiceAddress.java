/*
 * Maps one JSON service address onto fields for the key, network protocol, IP, domain name, port
 * and context path, with plain getters and setters. HiService and HiServiceNode hold lists of
 * these, and the service query answers carry them.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

/** One address of a platform service (protocol, host, port, path). */
public class HiServiceAddress {
    @SerializedName("key")
    private String mKey;
    @SerializedName("netProtocol")
    private String mNetProtocol;
    @SerializedName("ip")
    private String mIP;
    @SerializedName("domainName")
    private String mDomainName;
    /**
     * A primitive int, so a JSON object without "port" reads as 0 rather than null, and 0 cannot
     * be told apart from a missing port.
     */
    @SerializedName("port")
    private int mPort;
    @SerializedName("context")
    private String mContext;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getNetProtocol() {
        return mNetProtocol;
    }

    public void setNetProtocol(String netProtocol) {
        this.mNetProtocol = netProtocol;
    }

    public String getIP() {
        return mIP;
    }

    public void setIP(String ip) {
        this.mIP = ip;
    }

    public String getDomainName() {
        return mDomainName;
    }

    public void setDomainName(String domainName) {
        this.mDomainName = domainName;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    public String getContext() {
        return mContext;
    }

    public void setContext(String context) {
        this.mContext = context;
    }
}

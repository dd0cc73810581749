/*
 * Describes one service address by protocol, IP, domain name, port and key. port is a plain int
 * that defaults to 0 and has no range check, and each String stays null until set.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * DAC 服务地址
 */
public class DACAddress {
    private String netprotocol;
    private String ip;
    private String domainName;
    private int port;
    /**
     * key is stored and returned exactly as given; this class never transforms it.
     */
    private String key;

    public String getNetprotocol() {
        return netprotocol;
    }

    public void setNetprotocol(String netprotocol) {
        this.netprotocol = netprotocol;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

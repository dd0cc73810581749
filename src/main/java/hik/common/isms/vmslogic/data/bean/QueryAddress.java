/*
 * Describes a service address by protocol, IP, domain name and a nested Port object that holds the
 * HTTP, HTTPS and web port numbers.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 服务地址
 */
public class QueryAddress {

    /**
     * 服务端口
     */
    public static class Port {
        /**
         * Port exposes getters only, so its three ports cannot be set through this API and read 0
         * unless they are filled some other way.
         */
        private int httpPort;
        private int httpsPort;
        private int webPort;

        public int getHttpPort() {
            return httpPort;
        }

        public int getHttpsPort() {
            return httpsPort;
        }

        public int getWebPort() {
            return webPort;
        }
    }

    private String netprotocol;
    private String ip;
    private String domainName;
    /**
     * Null until setPort runs, and then a chained call such as getPort().getHttpPort() throws
     * NullPointerException.
     */
    private Port port;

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

    public Port getPort() {
        return port;
    }

    public void setPort(Port port) {
        this.port = port;
    }
}

/*
 * Parameters for an object storage upload: access and secret keys, a service address, a bucket, a
 * pool id and name, plus ip, port and deviceId.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

/**
 * 对象存储参数
 */
public class UploadAswParamResponse {
    private String accessKey;
    private String secretKey;
    private String serviceAddr;
    private String bucket;
    private String poolId;
    private String poolName;
    private String ip;
    /**
     * port is a String, so callers parse it before using it as a number.
     */
    private String port;
    private String deviceId;

    /**
     * poolName, ip, port and deviceId have getters only, and the shown code never sets them.
     */
    public String getPoolName() {
        return poolName;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getServiceAddr() {
        return serviceAddr;
    }

    public void setServiceAddr(String serviceAddr) {
        this.serviceAddr = serviceAddr;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }
}

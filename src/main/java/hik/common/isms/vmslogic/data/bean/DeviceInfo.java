/*
 * Holds an encoding device's identity, network location, classification, region, timestamps and
 * login credentials as mutable fields behind plain accessors. Strings default to null and the two
 * ints, port and netZoneId, default to 0 until set. No setter validates or derives one field from
 * another, so any consistency between the identifying codes is the caller's concern.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 编码设备
 */
public class DeviceInfo {
    /**
     * indexCode and deviceIndexCode are separate fields with independent setters; nothing ties
     * their values together.
     */
    private String indexCode;
    private String name;
    private String ip;
    private int port;
    private String devSerialNum;
    private String deviceIndexCode;
    private String deviceType;
    private String treatyType;
    /**
     * An unset netZoneId reads as 0, which cannot be told apart from an explicit zone 0.
     */
    private int netZoneId;
    private String belongIndexCode;
    private String resourceType;
    private String regionIndexCode;
    /**
     * createTime and updateTime are unparsed Strings; comparing them as Strings orders them
     * correctly only if both share one fixed-width format.
     */
    private String createTime;
    private String updateTime;
    private String deviceKey;
    private String manufacturer;
    private String userName;
    /**
     * The key parameters are inherited by DeviceInfoList, not by DeviceInfo, so any step that
     * needs them for an entry's password has to reach them through the list that holds the entry.
     */
    private String password;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDevSerialNum() {
        return devSerialNum;
    }

    public void setDevSerialNum(String devSerialNum) {
        this.devSerialNum = devSerialNum;
    }

    public String getDeviceIndexCode() {
        return deviceIndexCode;
    }

    public void setDeviceIndexCode(String deviceIndexCode) {
        this.deviceIndexCode = deviceIndexCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTreatyType() {
        return treatyType;
    }

    public void setTreatyType(String treatyType) {
        this.treatyType = treatyType;
    }

    public int getNetZoneId() {
        return netZoneId;
    }

    public void setNetZoneId(int netZoneId) {
        this.netZoneId = netZoneId;
    }

    public String getBelongIndexCode() {
        return belongIndexCode;
    }

    public void setBelongIndexCode(String belongIndexCode) {
        this.belongIndexCode = belongIndexCode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored String unchanged; this class performs no decoding.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Gson-mapped record of one sub-platform as the server answers it: address, name, ids, connection
 * type, online status, and creation and update times. Each value is read and written through plain
 * accessors with no checks.
 */
package hik.business.bbg.appportal.data.bean;

import com.google.gson.annotations.SerializedName;

/** A sub-platform of a cascaded platform (cnas/api/v1/subPlatforms). */
public class SubPlatform {
    /**
     * connectionType and onlineStatus keep the raw int codes from the JSON. No code is interpreted
     * here, and an absent key leaves 0.
     */
    @SerializedName("connectionType")
    private int connectionType;
    /**
     * Both times stay as the strings the server sends; this class does no parsing or time zone
     * handling.
     */
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("indexCode")
    private String indexCode;
    /**
     * The ip is kept as text exactly as received, with no format check.
     */
    @SerializedName("ip")
    private String ip;
    /**
     * The port is a primitive int, so an absent port reads as 0 rather than null.
     */
    @SerializedName("port")
    private int port;
    @SerializedName("name")
    private String name;
    @SerializedName("sid")
    private String sid;
    @SerializedName("onlineStatus")
    private int onlineStatus;
    @SerializedName("updateTime")
    private String updateTime;

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

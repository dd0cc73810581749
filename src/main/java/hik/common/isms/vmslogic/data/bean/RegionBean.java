/*
 * Describes a region by two index codes, a name, a parent code, a path and an external code. It
 * also holds int fields for the cascade flag, camera count, online count, online status and order.
 * Every int starts at 0 and every String at null. The accessors store values unchanged, so no
 * field is derived from another.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 区域
 */
public class RegionBean {
    /**
     * indexCode and regionIndexCode are separate fields; nothing here keeps them equal.
     */
    private String indexCode;
    private String regionIndexCode;
    private String name;
    private String parentIndexCode;
    private int isCascade;
    private String externalIndexCode;
    private String regionPath;
    private int cameraNumber;
    /**
     * onlineNumber is not bounded by cameraNumber: 12 cameras with 15 online would be stored as
     * given.
     */
    private int onlineNumber;
    private int onlineStatus;
    /**
     * The class does not implement Comparable, so sorting regions by order needs an explicit
     * comparator.
     */
    private int order;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public int getIsCascade() {
        return isCascade;
    }

    public void setIsCascade(int isCascade) {
        this.isCascade = isCascade;
    }

    public String getExternalIndexCode() {
        return externalIndexCode;
    }

    public void setExternalIndexCode(String externalIndexCode) {
        this.externalIndexCode = externalIndexCode;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public int getCameraNumber() {
        return cameraNumber;
    }

    public void setCameraNumber(int cameraNumber) {
        this.cameraNumber = cameraNumber;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}

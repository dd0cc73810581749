/*
 * Describes a camera channel resource through identity, hierarchy, status, recording, location,
 * timestamp and capability fields, all held as mutable state behind plain getters and setters. It
 * implements java.io.Serializable, and since every field is a String or an int, all of them
 * serialize directly. Ints default to 0 and Strings to null, and no setter validates input or
 * derives one field from another.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 监控点（通道）资源
 */
public class ResourceBean implements java.io.Serializable {
    /**
     * No serialVersionUID is declared, so the runtime computes one from the class structure.
     * Adding, removing or retyping any field here changes that value, and data serialized with the
     * earlier structure will then fail to deserialize.
     */
    private String indexCode;
    private String name;
    private String parentIndexCode;
    /**
     * isCascade, onlineStatus and status are separate ints, and nothing here enforces any relation
     * between them. An unset value reads as 0, which a caller cannot tell from an explicit 0.
     */
    private int isCascade;
    private int onlineStatus;
    private String cameraType;
    /**
     * transType and channelNo are stored as given, with no range checks.
     */
    private int transType;
    private int channelNo;
    private String decodeTag;
    /**
     * recLocations is a single String, unlike the String[] recLocation in RecordQueryCondition,
     * and this class does not split it into separate locations.
     */
    private String recLocations;
    private String recentThumbPath;
    /**
     * pathName is stored independently of regionPath; neither is built from the other.
     */
    private String pathName;
    private String resourceType;
    /**
     * Each of the three cameraRelate fields is a plain String, null until set.
     */
    private String cameraRelateTalk;
    private String cameraRelateIoin;
    private String cameraRelateIoOut;
    /**
     * altitude, latitude and longtitude are Strings, so any numeric use needs parsing, which fails
     * on null or malformed text.
     */
    private String altitude;
    private String latitude;
    private String longtitude;
    /**
     * createTime and updateTime are unparsed Strings; comparing them as Strings orders them
     * correctly only if both share one fixed-width format.
     */
    private String createTime;
    private String updateTime;
    /**
     * dataVersion is stored as given; nothing here compares or increments it.
     */
    private int dataVersion;
    private String description;
    private String installLocation;
    private String externalIndexCode;
    /**
     * uuid is a separate identifier from indexCode and externalIndexCode, and nothing keeps any
     * two of them consistent.
     */
    private String uuid;
    private int status;
    /**
     * regionPath and regionIndexCode are set independently, so they can disagree if only one is
     * updated.
     */
    private String regionPath;
    private String regionIndexCode;
    /**
     * capability is kept as one unparsed String.
     */
    private String capability;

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

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public String getRecLocations() {
        return recLocations;
    }

    public void setRecLocations(String recLocations) {
        this.recLocations = recLocations;
    }

    public String getRecentThumbPath() {
        return recentThumbPath;
    }

    public void setRecentThumbPath(String recentThumbPath) {
        this.recentThumbPath = recentThumbPath;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getCameraRelateTalk() {
        return cameraRelateTalk;
    }

    public void setCameraRelateTalk(String cameraRelateTalk) {
        this.cameraRelateTalk = cameraRelateTalk;
    }

    public String getCameraRelateIoin() {
        return cameraRelateIoin;
    }

    public void setCameraRelateIoin(String cameraRelateIoin) {
        this.cameraRelateIoin = cameraRelateIoin;
    }

    public String getCameraRelateIoOut() {
        return cameraRelateIoOut;
    }

    public void setCameraRelateIoOut(String cameraRelateIoOut) {
        this.cameraRelateIoOut = cameraRelateIoOut;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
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

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public String getExternalIndexCode() {
        return externalIndexCode;
    }

    public void setExternalIndexCode(String externalIndexCode) {
        this.externalIndexCode = externalIndexCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }
}

/*
 * Stored record of a resource that was collected, recently played, or placed in a preview
 * split-screen window, kept as a LitePal row. localResourceType tells which of those lists the row
 * belongs to, and collectType tells what kind of collected resource it is. serAddress, userName
 * and controlType tag the row with the server, user and client it belongs to. The remaining fields
 * copy the resource's attributes as plain strings and ints, plus extra fields for the recent
 * thumbnail path, recLocations and the device index code.
 */
package hik.bussiness.isms.vmsphone.data.bean;

import androidx.annotation.Keep;

import org.litepal.crud.LitePalSupport;

@Keep
public class LocalResource extends LitePalSupport {

    //收藏的资源类型
    @CollectResourceType
    private int collectType;

    //最近播放和收藏的资源类型
    @LocalResourceType
    private int localResourceType;

    /**
     * These attribute fields copy the resource as given. Text values such as Latitude, CreateTime
     * and Capability are held as strings and never parsed in this class, and any that are unset
     * stay null.
     */
    private String Altitude;
    private String CameraRelateIoOut;
    private String CameraRelateIoin;
    private String CameraRelateTalk;
    private String CameraType;
    private String Capability;
    /**
     * Int attributes such as ChannelNo, IsCascade, OnlineStatus and Status default to 0 when
     * unset, so a 0 cannot be told apart from a value that was never filled in.
     */
    private int ChannelNo;
    private String ChannelType;
    private String CreateTime;
    private int DataVersion;
    private String DecodeTag;
    private String Description;
    private String ExternalIndexCode;
    private String IndexCode;
    private String InstallLocation;
    private int IsCascade;
    private String Latitude;
    private String Longtitude;
    private String Name;
    private int OnlineStatus;
    private String ParentIndexCode;
    private String PathName;
    private String RegionIndexCode;
    private String RegionPath;
    private String ResourceType;
    private int Status;
    private int TransType;
    private String UpdateTime;
    private String Uuid;
    /**
     * SearchKeyword carries the same three tagging fields, so both tables hold matching server,
     * user and client values.
     */
    private String serAddress; //ip地址
    private String userName; //用户名
    private String controlType; //客户端类型

    /**
     * The accessors for recentThumbPath come before its declaration further down; field order in
     * Java does not affect them.
     */
    public String getRecentThumbPath() {
        return recentThumbPath;
    }

    public void setRecentThumbPath(String recentThumbPath) {
        this.recentThumbPath = recentThumbPath;
    }

    private String recentThumbPath; //最近预览的缩略图地址

    /**
     * Annotated with LocalResourceType like the field. With CLASS retention the annotation cannot
     * be read by reflection at runtime, so nothing checks the value when it is set.
     */
    public @LocalResourceType int getLocalResourceType() {
        return localResourceType;
    }

    public void setLocalResourceType(@LocalResourceType int localResourceType) {
        this.localResourceType = localResourceType;
    }

    public String getSerAddress() {
        return serAddress;
    }

    public void setSerAddress(String serAddress) {
        this.serAddress = serAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    /**
     * Unlike the localResourceType accessors, these take and return a bare int. Any int is stored
     * as given, including values that are not CollectResourceType constants.
     */
    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    /**
     * Every setter here stores whatever it receives, including null, without trimming or checking
     * it.
     */
    public String getAltitude() {
        return Altitude;
    }

    public void setAltitude(String altitude) {
        Altitude = altitude;
    }

    public String getCameraRelateIoOut() {
        return CameraRelateIoOut;
    }

    public void setCameraRelateIoOut(String cameraRelateIoOut) {
        CameraRelateIoOut = cameraRelateIoOut;
    }

    public String getCameraRelateIoin() {
        return CameraRelateIoin;
    }

    public void setCameraRelateIoin(String cameraRelateIoin) {
        CameraRelateIoin = cameraRelateIoin;
    }

    public String getCameraRelateTalk() {
        return CameraRelateTalk;
    }

    public void setCameraRelateTalk(String cameraRelateTalk) {
        CameraRelateTalk = cameraRelateTalk;
    }

    public String getCameraType() {
        return CameraType;
    }

    public void setCameraType(String cameraType) {
        CameraType = cameraType;
    }

    public int getChannelNo() {
        return ChannelNo;
    }

    public void setChannelNo(int channelNo) {
        ChannelNo = channelNo;
    }

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getDataVersion() {
        return DataVersion;
    }

    public void setDataVersion(int dataVersion) {
        DataVersion = dataVersion;
    }

    public String getDecodeTag() {
        return DecodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        DecodeTag = decodeTag;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getExternalIndexCode() {
        return ExternalIndexCode;
    }

    public void setExternalIndexCode(String externalIndexCode) {
        ExternalIndexCode = externalIndexCode;
    }

    public String getIndexCode() {
        return IndexCode;
    }

    public void setIndexCode(String indexCode) {
        IndexCode = indexCode;
    }

    public String getInstallLocation() {
        return InstallLocation;
    }

    public void setInstallLocation(String installLocation) {
        InstallLocation = installLocation;
    }

    public int getIsCascade() {
        return IsCascade;
    }

    public void setIsCascade(int isCascade) {
        IsCascade = isCascade;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongtitude() {
        return Longtitude;
    }

    public void setLongtitude(String longtitude) {
        Longtitude = longtitude;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        OnlineStatus = onlineStatus;
    }

    public String getParentIndexCode() {
        return ParentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        ParentIndexCode = parentIndexCode;
    }

    public String getPathName() {
        return PathName;
    }

    public void setPathName(String pathName) {
        PathName = pathName;
    }

    public String getRegionIndexCode() {
        return RegionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        RegionIndexCode = regionIndexCode;
    }

    public String getRegionPath() {
        return RegionPath;
    }

    public void setRegionPath(String regionPath) {
        RegionPath = regionPath;
    }

    public String getResourceType() {
        return ResourceType;
    }

    public void setResourceType(String resourceType) {
        ResourceType = resourceType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getTransType() {
        return TransType;
    }

    public void setTransType(int transType) {
        TransType = transType;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getUuid() {
        return Uuid;
    }

    public void setUuid(String uuid) {
        Uuid = uuid;
    }


    public String getCapability() {
        return Capability;
    }

    public void setCapability(String capability) {
        Capability = capability;
    }

    /**
     * recLocations is a plain string and is not parsed in this class; its format is up to the code
     * that fills it.
     */
    public String getRecLocations() {
        return recLocations;
    }

    public void setRecLocations(String recLocations) {
        this.recLocations = recLocations;
    }

    private String recLocations;
    private String deviceIndexCode;

    /**
     * deviceIndexCode is declared after the other fields but is still a stored column like them,
     * since LitePal maps each non-static field of the model.
     */
    public String getDeviceIndexCode() {
        return deviceIndexCode;
    }

    public void setDeviceIndexCode(String deviceIndexCode) {
        this.deviceIndexCode = deviceIndexCode;
    }

}

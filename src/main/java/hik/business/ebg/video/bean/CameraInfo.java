/*
 * Holds one monitoring point's identity, organization, display and decoding attributes as a
 * mutable bean that can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must write and read the same fields in the same order, because a Parcel
 * carries no field names, and subclasses append their own fields after this block. clone gives a
 * shallow field copy through Object.clone. getIndexCode and setIndexCode are aliases over
 * cameraUuid rather than a separate field.
 */
package hik.business.ebg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 监控点信息.
 */
public class CameraInfo implements Parcelable, Cloneable {
    /**
     * 是否播放.
     */
    public Boolean isPlaying;
    /**
     * 网络状态.
     */
    private int onlineStatus = 1;
    /**
     * 监控点id.
     */
    private String cameraUuid;
    /**
     * 监控点名称.
     */
    private String cameraName;

    /**
     * Channel number, written last in writeToParcel and read last in the Parcel constructor.
     */
    private int channelNo;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * Returns the boxed flag, which stays null until something sets it, so callers that unbox it
     * must handle null.
     */
    public Boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(Boolean playing) {
        isPlaying = playing;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * 设备id.
     */
    private String deviceUuid;

    /**
     * Alias of getCameraUuid: both read the same cameraUuid field, so setting through either name
     * changes the value seen by the other.
     */
    public String getIndexCode() {
        return cameraUuid;
    }

    public void setIndexCode(String indexCode) {
        this.cameraUuid = indexCode;
    }

    /**
     * 解码标识.
     */
    private String decodeTag;
    /**
     * 转码类型.
     */
    private int transType;

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * 组织名称.
     */
    private String orgName;
    /**
     * 组织id.
     */
    private String orgUuid;
    /**
     * 封面.
     */
    private String coverPicture;
    /**
     * 监控点类型.
     */
    private int cameraType;
    /**
     * 是否收藏过,
     */
    private boolean collected;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public CameraInfo() {
        super();
    }

    /**
     * Shallow copy through Object.clone; since the class implements Cloneable, super.clone does
     * not throw here, and subclass fields such as those of PlaybackCameraInfo are copied too.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "CameraInfo{" + ", isPlaying=" + isPlaying +
                ", onlineStatus=" + onlineStatus +
                ", cameraUuid='" + cameraUuid + '\'' +
                ", cameraName='" + cameraName + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", orgUuid='" + orgUuid + '\'' +
                ", orgName='" + orgName + '\'' +

                ", coverPicture='" + coverPicture + '\'' +
                ", cameraType=" + cameraType +
                ", collected=" + collected +
                ", decodeTag='" + decodeTag + '\'' +
                ", transType=" + transType +
                '}';
    }


    /**
     * 一般都要重写Parcel相关方法和CREATOR这个变量.
     */
    public static final Parcelable.Creator<CameraInfo> CREATOR = new Parcelable.Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel parcel) {
            // Delegates to the protected Parcel constructor, which consumes the fields in the
            // order they were written.
            return new CameraInfo(parcel);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue is used for the boxed flag so that a null isPlaying survives the round trip,
        // unlike the single byte used for the primitive collected below.
        parcel.writeValue(isPlaying);
        parcel.writeInt(onlineStatus);
        parcel.writeString(cameraUuid);
        parcel.writeString(cameraName);
        parcel.writeString(deviceUuid);
        parcel.writeString(orgUuid);
        parcel.writeString(orgName);

        parcel.writeString(coverPicture);
        parcel.writeInt(cameraType);
        // Encoded as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        parcel.writeByte(collected ? (byte) 1 : 0);
        parcel.writeString(decodeTag);
        parcel.writeInt(transType);
        // channelNo ends this class's block, and subclass fields are written right after it, so
        // any new field added here needs its matching read at the same position in the
        // constructor.
        parcel.writeInt(channelNo);
    }

    /**
     * Rebuilds the object by reading fields in exactly the order writeToParcel wrote them; a
     * mismatch shifts every later read onto the wrong data.
     */
    protected CameraInfo(Parcel in) {
        // readValue restores the tagged value stored by writeValue, including null.
        isPlaying = (Boolean) in.readValue(Boolean.class.getClassLoader());
        onlineStatus = in.readInt();
        cameraUuid = in.readString();
        cameraName = in.readString();
        deviceUuid = in.readString();
        orgUuid = in.readString();
        orgName = in.readString();

        coverPicture = in.readString();
        cameraType = in.readInt();
        collected = in.readByte() != 0;
        decodeTag = in.readString();
        transType = in.readInt();
        channelNo = in.readInt();
    }
}

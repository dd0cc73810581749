/*
 * Extends the camera bean with a playback address and a play time for recorded-video playback.
 * copyFrom fills the inherited fields from another camera. The Parcel methods reuse the parent's
 * field layout and append the two extra fields, so the parent block must be read before them.
 */
package hik.business.ebg.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回放通道.
 */
public class PlaybackCameraInfo extends CameraInfo {
    /**
     * 回放地址.
     */
    private String playbackUrl;

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    /**
     * 从cameraInfo中复制属性.
     *
     * @param mCameraInfo 源监控点,为null时不复制
     */
    public void copyFrom(CameraInfo mCameraInfo) {
        // A null source leaves this object unchanged; playbackUrl and playTime are never touched,
        // since CameraInfo has no such fields.
        if (mCameraInfo != null) {
            setCameraName(mCameraInfo.getCameraName());
            setCameraType(mCameraInfo.getCameraType());
            setCameraUuid(mCameraInfo.getCameraUuid());
            setCollected(mCameraInfo.isCollected());
            setDecodeTag(mCameraInfo.getDecodeTag());
            setCoverPicture(mCameraInfo.getCoverPicture());
            setDeviceUuid(mCameraInfo.getDeviceUuid());
            // setIndexCode writes the same cameraUuid field as setCameraUuid above, so this
            // repeats that assignment with the same value.
            setIndexCode(mCameraInfo.getIndexCode());
            setOnlineStatus(mCameraInfo.getOnlineStatus());
            setOrgName(mCameraInfo.getOrgName());
            setOrgUuid(mCameraInfo.getOrgUuid());
            setPlaying(mCameraInfo.isPlaying());
            setTransType(mCameraInfo.getTransType());
            setChannelNo(mCameraInfo.getChannelNo());
        }
    }


    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    /**
     * 回放视频试时间.
     */
    private long playTime;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parent fields go first so that super(in) in the Parcel constructor consumes them before
        // the two fields appended below.
        super.writeToParcel(parcel, i);
        parcel.writeString(playbackUrl);
        parcel.writeLong(playTime);
    }

    public PlaybackCameraInfo() {
        super();
    }

    protected PlaybackCameraInfo(Parcel in) {
        super(in);
        playbackUrl = in.readString();
        playTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 一般都要重写Parcel相关方法和CREATOR这个变量.
     */
    public static final Parcelable.Creator<PlaybackCameraInfo> CREATOR = new Parcelable.Creator<PlaybackCameraInfo>() {
        @Override
        public PlaybackCameraInfo createFromParcel(Parcel parcel) {
            // This CREATOR hides CameraInfo.CREATOR, so unparceling through this class yields a
            // PlaybackCameraInfo that includes the appended fields.
            return new PlaybackCameraInfo(parcel);
        }

        @Override
        public PlaybackCameraInfo[] newArray(int size) {
            return new PlaybackCameraInfo[size];
        }
    };
}

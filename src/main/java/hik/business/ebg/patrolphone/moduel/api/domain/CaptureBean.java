/*
 * Describes one captured camera picture: the camera's name, UUID and integer type, the picture's
 * local path and URL, and a preset point index. It implements Parcelable so it can travel between
 * Android components. writeToParcel and the Parcel constructor mirror each other, and the
 * framework calls CREATOR to rebuild instances.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CaptureBean implements Parcelable {

    private String cameraName;
    private String cameraUuid;
    private String picturePath;
    private String pictureUrl;
    private int cameraType;
    private String presetPointIndex;


    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPresetPointIndex() {
        return presetPointIndex;
    }

    public void setPresetPointIndex(String presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cameraName);
        dest.writeInt(this.cameraType);
        dest.writeString(this.cameraUuid);
        dest.writeString(this.picturePath);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.presetPointIndex);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one is needed for plain creation.
     */
    public CaptureBean() {
    }

    protected CaptureBean(Parcel in) {
        this.cameraName = in.readString();
        this.cameraType = in.readInt();
        this.cameraUuid = in.readString();
        this.picturePath = in.readString();
        this.pictureUrl = in.readString();
        this.presetPointIndex = in.readString();
    }

    /**
     * createFromParcel hands off to the protected constructor, and newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<CaptureBean> CREATOR = new Creator<CaptureBean>() {
        @Override
        public CaptureBean createFromParcel(Parcel source) {
            return new CaptureBean(source);
        }

        @Override
        public CaptureBean[] newArray(int size) {
            return new CaptureBean[size];
        }
    };
}

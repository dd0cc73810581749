/*
 * Carries one captured picture's camera code, capture time, thumbnail URL, full-size URL and
 * camera name, all as Strings, and can travel in a Parcel as a Parcelable. writeToParcel writes
 * the five fields in a fixed order. CREATOR rebuilds an instance by passing the Parcel to the
 * protected constructor, which reads the fields back in that same order.
 */
package hik.common.isms.vmslogic.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抓图
 */
public class CapturePictureBean implements Parcelable {
    private String cameraIndexCode;
    private String captureTime;
    private String thumbnailUrl;
    private String captureUrl;
    private String cameraName;

    public CapturePictureBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly: because every field is a String, swapping two
     * readString calls would silently put, say, the capture time into cameraIndexCode with no
     * error.
     */
    protected CapturePictureBean(Parcel in) {
        cameraIndexCode = in.readString();
        captureTime = in.readString();
        thumbnailUrl = in.readString();
        captureUrl = in.readString();
        cameraName = in.readString();
    }

    /**
     * Parcel unmarshalling finds this through the public static field named CREATOR; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<CapturePictureBean> CREATOR = new Creator<CapturePictureBean>() {
        @Override
        public CapturePictureBean createFromParcel(Parcel in) {
            return new CapturePictureBean(in);
        }

        @Override
        public CapturePictureBean[] newArray(int size) {
            return new CapturePictureBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cameraIndexCode);
        dest.writeString(captureTime);
        dest.writeString(thumbnailUrl);
        dest.writeString(captureUrl);
        dest.writeString(cameraName);
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCaptureUrl() {
        return captureUrl;
    }

    public void setCaptureUrl(String captureUrl) {
        this.captureUrl = captureUrl;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }
}

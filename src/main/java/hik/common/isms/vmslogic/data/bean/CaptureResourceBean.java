/*
 * Describes a camera that has captured pictures as four Strings: name, index code, path name and
 * type. It implements Parcelable, and CREATOR rebuilds instances through the Parcel constructor,
 * which reads the fields in the order writeToParcel writes them.
 */
package hik.common.isms.vmslogic.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 有抓图的监控点
 */
public class CaptureResourceBean implements Parcelable {
    private String cameraName;
    private String cameraIndexCode;
    private String pathName;
    private String cameraType;

    public CaptureResourceBean() {
    }

    /**
     * Unlike CapturePictureBean, this read order starts with cameraName, so copying a read
     * sequence between the two beans would misassign values.
     */
    protected CaptureResourceBean(Parcel in) {
        cameraName = in.readString();
        cameraIndexCode = in.readString();
        pathName = in.readString();
        cameraType = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR for Parcel unmarshalling to find it.
     */
    public static final Creator<CaptureResourceBean> CREATOR = new Creator<CaptureResourceBean>() {
        @Override
        public CaptureResourceBean createFromParcel(Parcel in) {
            return new CaptureResourceBean(in);
        }

        @Override
        public CaptureResourceBean[] newArray(int size) {
            return new CaptureResourceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later has to be written here and read at the matching position in the
        // Parcel constructor.
        dest.writeString(cameraName);
        dest.writeString(cameraIndexCode);
        dest.writeString(pathName);
        dest.writeString(cameraType);
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }
}

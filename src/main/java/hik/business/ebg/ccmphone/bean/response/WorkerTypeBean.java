package hik.business.ebg.ccmphone.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A worker type from the data dictionary.
 */
public class WorkerTypeBean implements Parcelable {
    /**
     * Both fields stay null when the answer leaves them out.
     */
    private String code;
    private String name;

    public WorkerTypeBean() {
    }

    /**
     * Reads in the order writeToParcel writes: code, then name; either may be null.
     */
    protected WorkerTypeBean(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<WorkerTypeBean> CREATOR = new Creator<WorkerTypeBean>() {
        @Override
        public WorkerTypeBean createFromParcel(Parcel in) {
            return new WorkerTypeBean(in);
        }

        @Override
        public WorkerTypeBean[] newArray(int size) {
            return new WorkerTypeBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; swapping these two lines swaps code and
        // name after a round trip.
        dest.writeString(code);
        dest.writeString(name);
    }
}

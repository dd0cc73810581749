/*
 * Holds one work type's attendance count: the work type name, an integer amount and an item
 * string, and EChartsPieBean uses a list of these as its pie slices. It implements Parcelable, and
 * the framework uses CREATOR to rebuild instances and arrays from the fields that writeToParcel
 * wrote.
 */
package hik.business.ebg.ccmphone.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class WorkTypeAttendanceDetail implements Parcelable {
    /**
     * The framework finds this static field by name when unparcelling, and createFromParcel hands
     * the stream to the Parcel constructor.
     */
    public static final Creator<WorkTypeAttendanceDetail> CREATOR = new Creator<WorkTypeAttendanceDetail>() {
        @Override
        public WorkTypeAttendanceDetail createFromParcel(Parcel in) {
            return new WorkTypeAttendanceDetail(in);
        }

        @Override
        public WorkTypeAttendanceDetail[] newArray(int size) {
            return new WorkTypeAttendanceDetail[size];
        }
    };
    /**
     * 工种名称
     */
    private String workName;
    /**
     * 工种数量
     */
    private int    amount;
    private String item;
    /**
     * Unlike the other setters this one returns this, so item can be set while chaining, e.g. new
     * WorkTypeAttendanceDetail().setItem(s). item is carried through parcels, but toString leaves
     * it out.
     */
    public WorkTypeAttendanceDetail setItem(String item){
        this.item = item;
        return this;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "WorkTypeAttendanceDetail{" +
                "workName='" + workName + '\'' +
                ", amount=" + amount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * workName, amount then item are written, and the constructor below must read them in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.workName);
        dest.writeInt(this.amount);
        dest.writeString(this.item);
    }

    public WorkTypeAttendanceDetail() {
    }

    /**
     * Reads workName, amount then item, in the same order writeToParcel wrote them.
     */
    protected WorkTypeAttendanceDetail(Parcel in) {
        this.workName = in.readString();
        this.amount = in.readInt();
        this.item = in.readString();
    }
}

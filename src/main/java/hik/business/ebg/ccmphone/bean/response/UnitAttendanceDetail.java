/*
 * Holds one unit's attendance count: a unit name, an integer amount and an item string. It
 * implements Parcelable: writeToParcel and the Parcel constructor move the three fields in one
 * fixed order, and the framework uses CREATOR to rebuild instances and arrays.
 */
package hik.business.ebg.ccmphone.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UnitAttendanceDetail implements Parcelable {
    public static final Creator<UnitAttendanceDetail> CREATOR = new Creator<UnitAttendanceDetail>() {
        @Override
        public UnitAttendanceDetail createFromParcel(Parcel in) {
            return new UnitAttendanceDetail(in);
        }

        @Override
        public UnitAttendanceDetail[] newArray(int size) {
            return new UnitAttendanceDetail[size];
        }
    };
    private String unitName;
    private int    amount;
    private String item;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // item is left out of this text, so two objects that differ only in item print the same.
        return "UnitAttendanceDetail{" +
                "unitName='" + unitName + '\'' +
                ", amount=" + amount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of unitName, amount then item must match the read order in the Parcel
        // constructor.
        dest.writeString(this.unitName);
        dest.writeInt(this.amount);
        dest.writeString(this.item);
    }

    public UnitAttendanceDetail() {
    }

    /**
     * Reads in the order writeToParcel writes; an amount that was never set comes back as 0, and
     * unset strings come back as null.
     */
    protected UnitAttendanceDetail(Parcel in) {
        this.unitName = in.readString();
        this.amount = in.readInt();
        this.item = in.readString();
    }
}

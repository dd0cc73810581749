package hik.business.ebg.ceqmphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen entry (site, unit, team): key is its code, value its name.
 */
public class KeyValueBean implements Parcelable {
    public static final Creator<KeyValueBean> CREATOR = new Creator<KeyValueBean>() {
        @Override
        public KeyValueBean createFromParcel(Parcel in) {
            return new KeyValueBean(in);
        }

        @Override
        public KeyValueBean[] newArray(int size) {
            return new KeyValueBean[size];
        }
    };

    /**
     * Public as well as reachable through the getters and setters; both reach the same fields, and
     * whatever they hold when writeToParcel runs is what gets parcelled.
     */
    public String key;
    public String value;

    public KeyValueBean() {
    }

    /**
     * Reads in the order writeToParcel writes: key, then value; either may be null.
     */
    protected KeyValueBean(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; swapping these two lines swaps key and
        // value after a round trip.
        dest.writeString(key);
        dest.writeString(value);
    }

}

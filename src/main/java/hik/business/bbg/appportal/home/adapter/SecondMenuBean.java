/*
 * Holds one group of the more-menus page, a title plus a list of menu keys. It implements
 * Parcelable so it can be written into a Parcel and rebuilt from one.
 */
package hik.business.bbg.appportal.home.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A group of a "more menus" page: its title and menu keys (config.muliteMenu[].menu[]). */
public class SecondMenuBean implements Parcelable {
    private String title;
    private List<String> menu;

    public SecondMenuBean() {
    }

    protected SecondMenuBean(Parcel in) {
        title = in.readString();
        // The read order must match writeToParcel: title first, then the key list.
        menu = in.createStringArrayList();
    }

    public static final Creator<SecondMenuBean> CREATOR = new Creator<SecondMenuBean>() {
        @Override
        public SecondMenuBean createFromParcel(Parcel in) {
            return new SecondMenuBean(in);
        }

        @Override
        public SecondMenuBean[] newArray(int size) {
            return new SecondMenuBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getMenu() {
        // A null list comes back as a new empty list, so callers can iterate without a null check.
        // Anything added to that returned list is not kept in this bean.
        return menu == null ? new ArrayList<String>() : menu;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(menu);
    }
}

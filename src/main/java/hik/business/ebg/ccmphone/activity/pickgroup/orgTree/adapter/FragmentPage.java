/*
 * Holds the id and tab title of one pager page and makes it Parcelable so it can travel inside a
 * Bundle or Intent. Its setters return this, so a page can be built in one chained expression.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.orgTree.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class FragmentPage implements Parcelable{

    private String pageId;

    private String pageTitle;

    public String getPageId() {
        return pageId;
    }

    public FragmentPage setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public FragmentPage setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written id first, then title. The Parcel constructor must read them back
        // in the same order, or the two strings swap.
        dest.writeString(this.pageId);
        dest.writeString(this.pageTitle);
    }

    public FragmentPage() {
    }

    /**
     * CREATOR uses this to rebuild an instance from a Parcel written by writeToParcel.
     */
    protected FragmentPage(Parcel in) {
        this.pageId = in.readString();
        this.pageTitle = in.readString();
    }

    public static final Parcelable.Creator<FragmentPage> CREATOR = new Parcelable.Creator<FragmentPage>() {
        @Override
        public FragmentPage createFromParcel(Parcel source) {
            return new FragmentPage(source);
        }

        @Override
        public FragmentPage[] newArray(int size) {
            return new FragmentPage[size];
        }
    };
}

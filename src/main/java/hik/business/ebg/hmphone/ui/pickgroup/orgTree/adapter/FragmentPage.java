/*
 * Parcelable pair of a page id and a title that describes one tab of the paged tree picker; the
 * setters return the same instance, so a page can be built in one chained expression.
 */
package hik.business.ebg.hmphone.ui.pickgroup.orgTree.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class FragmentPage implements Parcelable {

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
        // The Parcel constructor must read in this same order, id first, or the two strings swap
        // when the page is restored.
        dest.writeString(this.pageId);
        dest.writeString(this.pageTitle);
    }

    public FragmentPage() {
    }

    protected FragmentPage(Parcel in) {
        this.pageId = in.readString();
        this.pageTitle = in.readString();
    }

    public static final Creator<FragmentPage> CREATOR = new Creator<FragmentPage>() {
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

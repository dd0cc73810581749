/*
 * Parcelable holder for a pager page's id and tab title, used by TreeFragmentAdapter to label each
 * tree level. The setters return the same object so calls can be chained.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class FragmentPage implements Parcelable {
  /**
   * The raw Creator forwards to typed helpers that rebuild a page from a parcel or allocate an
   * array of pages.
   */
  public static final Creator<FragmentPage> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel parcel) {
      return fromParcel(parcel);
    }
    @Override
    public Object[] newArray(int size) {
      return createArray(size);
    }

    public FragmentPage fromParcel(Parcel in) {
      return new FragmentPage(in);
    }

    public FragmentPage[] createArray(int size) {
      return new FragmentPage[size];
    }
  };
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
    // Fields are written as id then title, and the parcel constructor must read them back in that
    // same order.
    dest.writeString(this.pageId);
    dest.writeString(this.pageTitle);
  }

  public FragmentPage() {
  }

  protected FragmentPage(Parcel in) {
    this.pageId = in.readString();
    this.pageTitle = in.readString();
  }
}

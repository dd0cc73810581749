/*
 * Describes one item of an inspection tree (id, text, level, parent item and two paths) and is
 * Parcelable, so a picker screen can return it in an Intent. The parcel constructor and
 * writeToParcel must agree on field order, and CREATOR is what getParcelableExtra uses to rebuild
 * the item.
 */
package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巡检项
 */
public class GetAllInspectionItemResponse implements Parcelable {
    private String itemId;
    private String itemContent;
    private int level;
    private String parentItem;
    private String partrolItemsPath;
    private String path;
    /**
     * Typed as Object, so callers must cast it back to whatever type they stored.
     */
    private Object data;

    public GetAllInspectionItemResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: itemId, itemContent, level as an int,
     * parentItem, partrolItemsPath, path. Adding a field means changing both in step, or every
     * later value is read into the wrong field.
     */
    protected GetAllInspectionItemResponse(Parcel in) {
        itemId = in.readString();
        itemContent = in.readString();
        level = in.readInt();
        parentItem = in.readString();
        partrolItemsPath = in.readString();
        path = in.readString();
    }

    /**
     * Parcelable requires this public static field named CREATOR; without it the item cannot be
     * read back from an Intent.
     */
    public static final Creator<GetAllInspectionItemResponse> CREATOR = new Creator<GetAllInspectionItemResponse>() {
        @Override
        public GetAllInspectionItemResponse createFromParcel(Parcel in) {
            return new GetAllInspectionItemResponse(in);
        }

        @Override
        public GetAllInspectionItemResponse[] newArray(int size) {
            return new GetAllInspectionItemResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /** The tree payload {@code data} stays behind; the picker hands on the item itself. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and read back as null, so unset fields survive the
        // round trip.
        dest.writeString(itemId);
        dest.writeString(itemContent);
        dest.writeInt(level);
        dest.writeString(parentItem);
        dest.writeString(partrolItemsPath);
        dest.writeString(path);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getParentItem() {
        return parentItem;
    }

    public void setParentItem(String parentItem) {
        this.parentItem = parentItem;
    }

    public String getPartrolItemsPath() {
        return partrolItemsPath;
    }

    public void setPartrolItemsPath(String partrolItemsPath) {
        this.partrolItemsPath = partrolItemsPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

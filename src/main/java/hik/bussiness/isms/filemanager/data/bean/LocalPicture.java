/*
 * Parcelable record for one local picture or video in the file list, holding paths, name, date
 * text, tag, modification time and a selection flag. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order; the type travels as its enum ordinal, or -1 for null.
 */
package hik.bussiness.isms.filemanager.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalPicture implements Parcelable {
    /**
     * The parcel stores the ordinal, so writer and reader must share this constant order.
     */
    public enum ImageType {
        PICTURE,
        VIDEO,
    }

    private ImageType mType;    //视频文件or图片文件
    private String mName;       //文件名
    private String mImagePath;  //图片的路径；视频则为其封面路径
    private String mVideoPath;  //视频的路径
    private String mThumbnailsPath; //图片缩略图存储路径
    private long mLastModified;     //文件修改时间
    private boolean mIsSelected;    //该图片是否被选中

    /**
     * Date text and tag are copied from the media file, and toMediaFile hands both back when
     * deleting.
     */
    private String mDate;
    private String mTag;

    public LocalPicture() {
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }

    public ImageType getType() {
        return mType;
    }

    public void setType(ImageType type) {
        this.mType = type;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    public String getThumbnailsPath() {
        return mThumbnailsPath;
    }

    public void setThumbnailsPath(String thumbnailsPath) {
        this.mThumbnailsPath = thumbnailsPath;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void setLastModified(long lastModified) {
        this.mLastModified = lastModified;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null type, since ordinals start at 0.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeString(this.mName);
        dest.writeString(this.mImagePath);
        dest.writeString(this.mVideoPath);
        dest.writeString(this.mThumbnailsPath);
        dest.writeLong(this.mLastModified);
        // Written as a byte, 1 for selected and 0 otherwise; reading treats any nonzero byte as
        // selected.
        dest.writeByte(this.mIsSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.mDate);
        dest.writeString(this.mTag);
    }

    protected LocalPicture(Parcel in) {
        int tmpType = in.readInt();
        // -1 restores null; any other value indexes the constants, so an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        this.mType = tmpType == -1 ? null : ImageType.values()[tmpType];
        this.mName = in.readString();
        this.mImagePath = in.readString();
        this.mVideoPath = in.readString();
        this.mThumbnailsPath = in.readString();
        this.mLastModified = in.readLong();
        this.mIsSelected = in.readByte() != 0;
        this.mDate = in.readString();
        this.mTag = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a parcel.
     */
    public static final Creator<LocalPicture> CREATOR = new Creator<LocalPicture>() {
        @Override
        public LocalPicture createFromParcel(Parcel source) {
            return new LocalPicture(source);
        }

        @Override
        public LocalPicture[] newArray(int size) {
            return new LocalPicture[size];
        }
    };
}

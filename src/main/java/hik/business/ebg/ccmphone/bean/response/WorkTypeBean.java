/*
 * Describes one work type: its id, name, remark, default flag, creation time and usage flag, all
 * held as Strings with no parsing, so createTime stays text and both flags stay strings. It
 * implements Parcelable: writeToParcel and the Parcel constructor move the six strings in one
 * fixed order, and CREATOR rebuilds instances and arrays from that stream.
 */
package hik.business.ebg.ccmphone.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class WorkTypeBean implements Parcelable {
    /**
     * The framework finds this static field by name when unparcelling, and createFromParcel hands
     * the stream to the Parcel constructor.
     */
    public static final Creator<WorkTypeBean> CREATOR = new Creator<WorkTypeBean>() {
        @Override
        public WorkTypeBean createFromParcel(Parcel in) {
            return new WorkTypeBean(in);
        }

        @Override
        public WorkTypeBean[] newArray(int size) {
            return new WorkTypeBean[size];
        }
    };
    /**
     * 工种ID
     */
    private String uuid;
    /**
     * 工种类型
     */
    private String workName;
    /**
     * 工种备注
     */
    private String remark;
    /**
     * 是否为默认工种
     */
    private String defaultFlag;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     *  是否被使用 0未使用 1 使用
     */
    private String isUsed;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * isUsed is a String, so a check against the 0 and 1 codes named in the field's comment must
     * compare with "0" or "1", not with integers; null means the value was never set.
     */
    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public WorkTypeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.workName);
        dest.writeString(this.remark);
        dest.writeString(this.defaultFlag);
        dest.writeString(this.createTime);
        dest.writeString(this.isUsed);
    }

    /**
     * Reads the six strings in the order writeToParcel wrote them; because all six are Strings, a
     * reordering would not fail but would quietly put values into the wrong fields.
     */
    protected WorkTypeBean(Parcel in) {
        this.uuid = in.readString();
        this.workName = in.readString();
        this.remark = in.readString();
        this.defaultFlag = in.readString();
        this.createTime = in.readString();
        this.isUsed = in.readString();
    }
}

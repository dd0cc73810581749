/*
 * Carries the remark and handling status for one event log. Gson maps it through @SerializedName,
 * so the JSON keys drop the m prefix the fields use.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @Note 描述：RemarkBean
 */
@Keep
public class HandleRemarkResponse {

    @SerializedName("eventLogId")
    private String mEventLogId;//标识符

    @SerializedName("remark")
    private String mRemark;//备注信息

    @SerializedName("handleStatus")
    private int mHandleStatus;//0 未处理，1处理中，2已处理

    public String getEventLogId() {
        return mEventLogId;
    }

    public void setEventLogId(String eventLogId) {
        mEventLogId = eventLogId;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public int getHandleStatus() {
        return mHandleStatus;
    }

    /**
     * No range check: values outside 0 to 2 are stored and returned as given.
     */
    public void setHandleStatus(int handleStatus) {
        mHandleStatus = handleStatus;
    }

    @Override
    public String toString() {
        // Labels the output RemarkBean rather than the class name, and a null string prints as
        // 'null' inside the quotes.
        return "RemarkBean{" +
                "mEventLogId='" + mEventLogId + '\'' +
                ", mRemark='" + mRemark + '\'' +
                ", mHandleStatus=" + mHandleStatus +
                '}';
    }
}

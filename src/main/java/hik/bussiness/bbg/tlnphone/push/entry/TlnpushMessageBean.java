/*
 * Plain data holder for one pushed to-do or message. Every field but ext is a String, and each
 * field has a getter and setter that read or write it with no checks, parsing or copying. The
 * values are handed over exactly as they were set, including null.
 */
package hik.bussiness.bbg.tlnphone.push.entry;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * A pushed to-do or message as it is handed to the module that owns it (notification tap).
 */
@Keep
public class TlnpushMessageBean {
    private String type;
    private String msgId;
    private String moduleId;
    private String msgTitle;
    private String msgDetail;
    private String msgStatus;
    /**
     * Kept as text with no parsing here, so whoever reads it must know and parse its format.
     */
    private String msgCreateTime;
    private String extendNoShow;
    /**
     * The map given to setExt is the very object getExt returns, so a change made through either
     * reference is seen by everyone holding it.
     */
    private Map<String, Object> ext;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgCreateTime() {
        return msgCreateTime;
    }

    public void setMsgCreateTime(String msgCreateTime) {
        this.msgCreateTime = msgCreateTime;
    }

    public String getExtendNoShow() {
        return extendNoShow;
    }

    public void setExtendNoShow(String extendNoShow) {
        this.extendNoShow = extendNoShow;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    /**
     * Stores the reference as given; passing null makes getExt return null, so readers must check
     * before looking up keys.
     */
    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}

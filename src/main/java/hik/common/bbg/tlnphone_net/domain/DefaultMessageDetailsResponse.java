/*
 * Mutable holder for one message's details, with a plain getter and setter for each field and no
 * validation or derived values. @Keep keeps the field names as written under shrinking, so
 * reflective mapping by name still sees them. Apart from readFlag and msgStatus, every field is a
 * String and is stored exactly as given.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

@Keep
public class DefaultMessageDetailsResponse {

    private String tid;
    private String msgId;
    private String comId;
    private String moduleId;
    private String msgTitle;
    private String msgDetail;
    /**
     * Kept as a raw string; nothing here parses or compares it, and the same holds for
     * msgCreateTimeIso and serverTime below.
     */
    private String msgCreateTime;
    private String userId;
    /**
     * A primitive, so it reads 0 when never set rather than null; this class gives its values no
     * meaning.
     */
    private int readFlag;
    /**
     * Declared as Object, so whatever is stored keeps its runtime type, and readers must check or
     * cast it themselves.
     */
    private Object msgStatus;
    private String menuCode;
    private String picUrl;
    /**
     * Held as one opaque string; any structure inside it must be parsed by the caller, because
     * this class does no parsing.
     */
    private String extendJson;
    private String extendNoShow;
    private String moduleName;
    private String msgCreateTimeIso;
    private String serverTime;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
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

    public String getMsgCreateTime() {
        return msgCreateTime;
    }

    public void setMsgCreateTime(String msgCreateTime) {
        this.msgCreateTime = msgCreateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * Returns the stored reference untyped, so callers cast it to whatever the data was mapped to.
     */
    public Object getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Object msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getExtendJson() {
        return extendJson;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    public String getExtendNoShow() {
        return extendNoShow;
    }

    public void setExtendNoShow(String extendNoShow) {
        this.extendNoShow = extendNoShow;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getMsgCreateTimeIso() {
        return msgCreateTimeIso;
    }

    public void setMsgCreateTimeIso(String msgCreateTimeIso) {
        this.msgCreateTimeIso = msgCreateTimeIso;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}

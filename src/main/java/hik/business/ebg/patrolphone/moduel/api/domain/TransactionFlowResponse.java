/*
 * One record in an issue's transaction flow. It holds userName and modifier, createTime and
 * createTimeStamp, a status label and remark, photoNo and picUrl, an onLyOnce flag, and pageJson,
 * the PageJsonBean extension fields attached to that step.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 问题流转记录
 */
public class TransactionFlowResponse {
    private String userName;
    private String photoNo;
    private String picUrl;
    private String createTime;
    /**
     * createTimeStamp is a String like createTime, so any numeric comparison must parse it first.
     */
    private String createTimeStamp;
    private String statusLabel;
    private String remark;
    private String modifier;
    /**
     * Plain boolean with isOnLyOnce and setOnLyOnce accessors; it defaults to false.
     */
    private boolean onLyOnce;
    /**
     * Each entry describes one extra form field through PageJsonBean; the list is null when never
     * set.
     */
    private List<PageJsonBean> pageJson;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoNo() {
        return photoNo;
    }

    public void setPhotoNo(String photoNo) {
        this.photoNo = photoNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(String createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public boolean isOnLyOnce() {
        return onLyOnce;
    }

    public void setOnLyOnce(boolean onLyOnce) {
        this.onLyOnce = onLyOnce;
    }

    public List<PageJsonBean> getPageJson() {
        return pageJson;
    }

    public void setPageJson(List<PageJsonBean> pageJson) {
        this.pageJson = pageJson;
    }
}

/*
 * Holds the data sent when an issue is submitted: the related id, the executing and copied users,
 * the modifier, the judge, the result and a nested bean of attachments. The full constructor fills
 * every field except status, and only setStatus fills status. Both this class and InfoBean carry
 * @Keep, which tells code shrinking to retain them and their members.
 */
package hik.business.ebg.patrolphone.moduel.api.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CommitIssueEntity {

    /**
     * Read and written only through getRelatedId and setRelatedId, so the field name and the
     * accessor name differ.
     */
    private String relativeId;
    private String execUsers;
    private String copyUsers;
    private String modifier;
    private String judge;
    private String result;
    private InfoBean info;
    /**
     * Stays null after either constructor until setStatus is called.
     */
    private String status;

    public CommitIssueEntity(String relativeId, String execUsers, String copyUsers, String modifier, String judge, String result, InfoBean info) {
        this.relativeId = relativeId;
        this.execUsers = execUsers;
        this.copyUsers = copyUsers;
        this.modifier = modifier;
        this.judge = judge;
        this.result = result;
        this.info = info;
    }

    /**
     * Leaves every field null, so callers fill it through the setters.
     */
    public CommitIssueEntity() {
    }

    public String getRelatedId() {
        return relativeId;
    }

    public void setRelatedId(String relatedId) {
        this.relativeId = relatedId;
    }

    public String getExecUsers() {
        return execUsers;
    }

    public void setExecUsers(String execUsers) {
        this.execUsers = execUsers;
    }

    public String getCopyUsers() {
        return copyUsers;
    }

    public void setCopyUsers(String copyUsers) {
        this.copyUsers = copyUsers;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Reads and writes the field named info, although the accessors say InfoBean.
     */
    public InfoBean getInfoBean() {
        return info;
    }

    public void setInfoBean(InfoBean info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Takes an int but stores its decimal text, e.g. 3 is stored as "3", so getStatus returns a
     * String.
     */
    public void setStatus(int status) {
        this.status = String.valueOf(status);
    }

    /**
     * Holds the picture URL, the list of video URLs and the remark; each stays null until its
     * setter is called.
     */
    @Keep
    public static class InfoBean {

        private String picUrl;
        private List<String> videoUrlList;
        private String remark;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public List<String> getVideoUrlList() {
            return videoUrlList;
        }

        public void setVideoUrlList(List<String> videoUrlList) {
            this.videoUrlList = videoUrlList;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}

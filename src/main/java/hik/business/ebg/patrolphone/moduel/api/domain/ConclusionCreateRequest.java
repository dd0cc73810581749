/*
 * Collects the data for submitting one check result. It holds the patrol result and recResult
 * strings, one picture URL and a list of video URLs, the rectify, cc and executing users, a
 * description, and per-item scores in itemResultList. It also holds object and scene task item
 * IDs, page JSON and page data, and display names for the object and item. Nothing here is checked
 * or computed: each value goes in through its setter. ItemResultListBean entries can also be built
 * in one step with the two-argument constructor.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ConclusionCreateRequest {

    /**
     * This is a String, whereas ChildrenTaskResultBean returns its result as a PatrolResultBean
     * object, so a value read there has to be turned into a string before it can be stored here.
     */
    private String patrolResult;
    /**
     * Pictures are held in one string while videos form a list, so the two are stored differently.
     */
    private String picUrl;
    private List<String> videoUrlList;
    private String recResult;
    /**
     * rectifyUsers and ccUsers are single strings rather than lists.
     */
    private String rectifyUsers;
    private String resultDesc;
    private List<ItemResultListBean> itemResultList;
    private String execUser;
    /**
     * This is a primitive int, so it reads 0 rather than null when never set.
     */
    private int isCheckComplete;
    private String objectId;
    private String sceneTaskItemId;
    /**
     * pageJson and pageData are opaque strings here; nothing in this class parses or validates
     * them.
     */
    private String pageJson;
    private String pageData;
    private String patrolObjName;
    private String patrolItemName;
    private String ccUsers;

    public String getCcUsers() {
        return ccUsers;
    }

    public void setCcUsers(String ccUsers) {
        this.ccUsers = ccUsers;
    }

    public String getPatrolResult() {
        return patrolResult;
    }

    public void setPatrolResult(String patrolResult) {
        this.patrolResult = patrolResult;
    }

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

    public String getRecResult() {
        return recResult;
    }

    public void setRecResult(String recResult) {
        this.recResult = recResult;
    }

    public String getRectifyUsers() {
        return rectifyUsers;
    }

    public void setRectifyUsers(String rectifyUsers) {
        this.rectifyUsers = rectifyUsers;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public List<ItemResultListBean> getItemResultList() {
        return itemResultList;
    }

    public void setItemResultList(List<ItemResultListBean> itemResultList) {
        this.itemResultList = itemResultList;
    }

    public String getExecUser() {
        return execUser;
    }

    public void setExecUser(String execUser) {
        this.execUser = execUser;
    }

    public int getIsCheckComplete() {
        return isCheckComplete;
    }

    public void setIsCheckComplete(int isCheckComplete) {
        this.isCheckComplete = isCheckComplete;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSceneTaskItemId() {
        return sceneTaskItemId;
    }

    public void setSceneTaskItemId(String sceneTaskItemId) {
        this.sceneTaskItemId = sceneTaskItemId;
    }

    public String getPageJson() {
        return pageJson;
    }

    public void setPageJson(String pageJson) {
        this.pageJson = pageJson;
    }

    public String getPageData() {
        return pageData;
    }

    public void setPageData(String pageData) {
        this.pageData = pageData;
    }

    public String getPatrolObjName() {
        return patrolObjName;
    }

    public void setPatrolObjName(String patrolObjName) {
        this.patrolObjName = patrolObjName;
    }

    public String getPatrolItemName() {
        return patrolItemName;
    }

    public void setPatrolItemName(String patrolItemName) {
        this.patrolItemName = patrolItemName;
    }

    /**
     * Holds one per-item score entry. patrolScore is a String here while
     * ChildrenTaskResultBean.patrolScore is an int, so a score of 5 read there goes in here as
     * "5".
     */
    @Keep
    public static class ItemResultListBean {

        private String patrolScore;
        private String taskItemId;

        /**
         * Java adds a default constructor only when none is declared. Without this one the class
         * would offer only the two-argument form, and code that creates instances without
         * arguments would fail.
         */
        public ItemResultListBean() {
        }

        public ItemResultListBean(String patrolScore, String taskItemId) {
            this.patrolScore = patrolScore;
            this.taskItemId = taskItemId;
        }

        public String getPatrolScore() {
            return patrolScore;
        }

        public void setPatrolScore(String patrolScore) {
            this.patrolScore = patrolScore;
        }

        public String getTaskItemId() {
            return taskItemId;
        }

        public void setTaskItemId(String taskItemId) {
            this.taskItemId = taskItemId;
        }
    }
}

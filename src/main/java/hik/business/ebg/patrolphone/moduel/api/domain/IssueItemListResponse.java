/*
 * Holds a list of issue item summaries together with a separate total count. Each ListBean carries
 * a smaller set of fields than IssueItemDetailsResponse. Each accessor only reads or writes its
 * own field, with no copying or validation, so nothing here checks that total agrees with the list
 * size.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IssueItemListResponse {

    /**
     * total reads 0 when never set and is stored apart from list; a list of 10 entries can sit
     * beside a total of 10, 57 or 0, and getTotal returns only what setTotal stored.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, or null if setList was never called, so callers should check
     * for null before iterating; edits to the returned list change this object.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One summary row. version and status are Strings here but ints in IssueItemDetailsResponse,
     * so an unset value reads as null here and as 0 there.
     */
    @Keep
    public static class ListBean {

        private String createTime;
        private String transactionId;
        private String version;
        private String recieveStatus;
        private String modifier;
        private String relativeId;
        private String status;
        private String remark;
        private String nextHandlePeople;
        private String nextCopyPeople;
        private String picUrl;
        /**
         * handleInfo is an Object, so its type is known only at run time and it needs a checked
         * cast before use.
         */
        private Object handleInfo;
        private int isDelete;
        /**
         * relativeId and relative_id are separate fields with separate accessors; filling one
         * leaves the other null.
         */
        private String relative_id;
        private String itemFullPath;
        private int stopTime;

        /**
         * isAccept and isDelete are ints that read 0 when never set, so an unset flag looks the
         * same as an explicit 0.
         */
        private int isAccept;
        private String patrolTaskItemId;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getRecieveStatus() {
            return recieveStatus;
        }

        public void setRecieveStatus(String recieveStatus) {
            this.recieveStatus = recieveStatus;
        }

        public String getModifier() {
            return modifier;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public String getRelativeId() {
            return relativeId;
        }

        public void setRelativeId(String relativeId) {
            this.relativeId = relativeId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getNextHandlePeople() {
            return nextHandlePeople;
        }

        public void setNextHandlePeople(String nextHandlePeople) {
            this.nextHandlePeople = nextHandlePeople;
        }

        public String getNextCopyPeople() {
            return nextCopyPeople;
        }

        public void setNextCopyPeople(String nextCopyPeople) {
            this.nextCopyPeople = nextCopyPeople;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public Object getHandleInfo() {
            return handleInfo;
        }

        public void setHandleInfo(Object handleInfo) {
            this.handleInfo = handleInfo;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public String getRelative_id() {
            return relative_id;
        }

        public void setRelative_id(String relative_id) {
            this.relative_id = relative_id;
        }

        public String getItemFullPath() {
            return itemFullPath;
        }

        public void setItemFullPath(String itemFullPath) {
            this.itemFullPath = itemFullPath;
        }

        public int getStopTime() {
            return stopTime;
        }

        public void setStopTime(int stopTime) {
            this.stopTime = stopTime;
        }

        public String getPatrolTaskItemId() {
            return patrolTaskItemId;
        }

        public void setPatrolTaskItemId(String patrolTaskItemId) {
            this.patrolTaskItemId = patrolTaskItemId;
        }

        public int getIsAccept() {
            return isAccept;
        }

        public void setIsAccept(int isAccept) {
            this.isAccept = isAccept;
        }
    }
}

/*
 * Response model for the issues under one first-level item. It holds a page of ListBean rows and
 * total, which is the full count the list screen shows in its header.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 检查项下的问题列表
 */
public class IssueCommunityItemListResponse {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {
        /**
         * An isAccept of 1 marks an issue that is not yet accepted. The list screen receives such
         * an issue first, then sets this field to 2 locally.
         */
        private int isAccept;
        private String itemFullPath;
        private long stopTime;
        /**
         * transactionId, relativeId and patrolTaskItemId have getters only. relativeId is what
         * receiveIssue sends, and the other two go into the detail screen's intent.
         */
        private String transactionId;
        private String relativeId;
        private String patrolTaskItemId;

        public String getTransactionId() {
            return transactionId;
        }

        public String getRelativeId() {
            return relativeId;
        }

        public String getPatrolTaskItemId() {
            return patrolTaskItemId;
        }

        public int getIsAccept() {
            return isAccept;
        }

        public void setIsAccept(int isAccept) {
            this.isAccept = isAccept;
        }

        public String getItemFullPath() {
            return itemFullPath;
        }

        public void setItemFullPath(String itemFullPath) {
            this.itemFullPath = itemFullPath;
        }

        public long getStopTime() {
            return stopTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }
    }
}

package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 区域列表
 */
public class RegionResponse {
    private List<RowsBean> list;
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getList() {
        return list;
    }

    public void setList(List<RowsBean> list) {
        this.list = list;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class RowsBean {
        private String regionId;
        private String regionName;
        private String parentRegionId;
        private String patrolTaskId;
        private int isLeaf;
        private int isCmpelCode;
        private String regionPathFullName;
        private int regionStatus;
        private String submitPersonIds;
        private int taskPersonStrategy;
        private int taskSubmitStrategy;

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getParentRegionId() {
            return parentRegionId;
        }

        public void setParentRegionId(String parentRegionId) {
            this.parentRegionId = parentRegionId;
        }

        public String getPatrolTaskId() {
            return patrolTaskId;
        }

        public void setPatrolTaskId(String patrolTaskId) {
            this.patrolTaskId = patrolTaskId;
        }

        public int getIsLeaf() {
            return isLeaf;
        }

        public void setIsLeaf(int isLeaf) {
            this.isLeaf = isLeaf;
        }

        public int getIsCmpelCode() {
            return isCmpelCode;
        }

        public void setIsCmpelCode(int isCmpelCode) {
            this.isCmpelCode = isCmpelCode;
        }

        public String getRegionPathFullName() {
            return regionPathFullName;
        }

        public void setRegionPathFullName(String regionPathFullName) {
            this.regionPathFullName = regionPathFullName;
        }

        public int getRegionStatus() {
            return regionStatus;
        }

        public void setRegionStatus(int regionStatus) {
            this.regionStatus = regionStatus;
        }

        public String getSubmitPersonIds() {
            return submitPersonIds;
        }

        public void setSubmitPersonIds(String submitPersonIds) {
            this.submitPersonIds = submitPersonIds;
        }

        public int getTaskPersonStrategy() {
            return taskPersonStrategy;
        }

        public void setTaskPersonStrategy(int taskPersonStrategy) {
            this.taskPersonStrategy = taskPersonStrategy;
        }

        public int getTaskSubmitStrategy() {
            return taskSubmitStrategy;
        }

        public void setTaskSubmitStrategy(int taskSubmitStrategy) {
            this.taskSubmitStrategy = taskSubmitStrategy;
        }
    }
}

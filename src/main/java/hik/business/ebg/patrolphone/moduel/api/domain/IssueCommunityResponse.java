/*
 * Holds a total count together with a list of IssueListResponse.ListBean elements, which is a type
 * declared in another class rather than the ListBean nested here. The nested ListBean and its
 * DataBean are plain field holders with trivial accessors and no validation. ListBean.data is
 * typed as a list of IssueListResponse.ListBean.DataBean, not the DataBean declared inside it. All
 * three types carry @Keep so shrinking leaves their members in place.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IssueCommunityResponse {

    /**
     * Stored independently of list: nothing ties total to list.size(), and it reads 0 if never
     * set.
     */
    private int total;
    /**
     * The elements are IssueListResponse.ListBean, so the fields of the nested ListBean below have
     * no effect on what this list holds or returns.
     */
    private List<IssueListResponse.ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<IssueListResponse.ListBean> getList() {
        return list;
    }

    public void setList(List<IssueListResponse.ListBean> list) {
        this.list = list;
    }


    /**
     * A separate type from IssueListResponse.ListBean, even though the names match; each object it
     * describes has id, name, region, type and relation fields plus a list of child rows.
     */
    @Keep
    public static class ListBean {
        private String id;                     //对象id
        private String objName;
        /**
         * Typed String here, whereas InspectionItemDetailsResponse stores patrolObjRegion as
         * Object.
         */
        private String patrolObjRegion;
        private String regionPathFullName;
        private String objTypeName;
        private String objTypeId;
        private String patrolObjRelId;
        /**
         * Typed Object, so callers must check the runtime type before casting.
         */
        private Object objPath;
        private List<IssueListResponse.ListBean.DataBean> data;  // 子表数据

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getObjName() {
            return objName;
        }

        public void setObjName(String objName) {
            this.objName = objName;
        }

        public String getPatrolObjRegion() {
            return patrolObjRegion;
        }

        public void setPatrolObjRegion(String patrolObjRegion) {
            this.patrolObjRegion = patrolObjRegion;
        }

        public String getRegionPathFullName() {
            return regionPathFullName;
        }

        public void setRegionPathFullName(String regionPathFullName) {
            this.regionPathFullName = regionPathFullName;
        }

        public String getObjTypeName() {
            return objTypeName;
        }

        public void setObjTypeName(String objTypeName) {
            this.objTypeName = objTypeName;
        }

        public String getObjTypeId() {
            return objTypeId;
        }

        public void setObjTypeId(String objTypeId) {
            this.objTypeId = objTypeId;
        }

        public Object getObjPath() {
            return objPath;
        }

        public void setObjPath(Object objPath) {
            this.objPath = objPath;
        }

        /**
         * Returns the stored list reference itself, which may be null when never set; its elements
         * are IssueListResponse.ListBean.DataBean instances.
         */
        public List<IssueListResponse.ListBean.DataBean> getData() {
            return data;
        }

        public void setData(List<IssueListResponse.ListBean.DataBean> data) {
            this.data = data;
        }

        public String getPatrolObjRelId() {
            return patrolObjRelId;
        }

        public void setPatrolObjRelId(String patrolObjRelId) {
            this.patrolObjRelId = patrolObjRelId;
        }

        /**
         * Holds one child row: timestamps, status strings, people assigned next, a picture URL, a
         * remark, a delete flag, a transaction id and a version string.
         */
        @Keep
        public static class DataBean {

            private String createTime;
            /**
             * relative_id and relativeId are two independent fields, each with its own accessor
             * pair, so a value set through one is not visible through the other.
             */
            private String relative_id;
            private String objTypeName;
            /**
             * status and recieveStatus are Strings here, while the status fields in
             * InspectionItemDetailsResponse are ints.
             */
            private String status;
            private String relativeId;
            private String modifier;
            private String recieveStatus;
            /**
             * handleInfo and updateTime are typed Object, while createTime in the same row is a
             * String, so the two timestamps need different handling.
             */
            private Object handleInfo;
            private Object updateTime;
            private String nextHandlePeople;
            private String nextCopyPeople;
            private String picUrl;
            private String remark;
            /**
             * isDelete is an int that starts at 0 when never set, so an unset flag reads the same
             * as an explicit 0.
             */
            private int isDelete;
            private String transactionId;
            private String version;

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

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getRelative_id() {
                return relative_id;
            }

            public void setRelative_id(String relative_id) {
                this.relative_id = relative_id;
            }

            public String getObjTypeName() {
                return objTypeName;
            }

            public void setObjTypeName(String objTypeName) {
                this.objTypeName = objTypeName;
            }
        }
    }


}

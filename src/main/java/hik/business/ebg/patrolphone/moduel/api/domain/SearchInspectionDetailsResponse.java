/*
 * Models a detail response as a header with times, names, region, type and status, plus a list of
 * ListBean groups. Each group holds DataBean rows, and those rows can act as section headers or
 * items in a sectioned list through SectionEntity. The only logic is in two places.
 * getPatrolPlanName falls back to planName. setObjectStatus also overwrites status. Everything
 * else is plain storage with no parsing or checks.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

@Keep
public class SearchInspectionDetailsResponse {

    /**
     * Each time is held twice as strings, a text form and a timestamp form; nothing here converts
     * one into the other or checks that they agree.
     */
    private String startTime;
    private String endTime;
    private String startTimeStamp;
    private String endTimeStamp;
    private String patrolPlanName;
    private String planName;
    private String regionPath;
    private String patrolTaskName;
    /**
     * taskType and status are ints, so an absent value reads as 0 and looks the same as a real 0.
     */
    private int taskType;
    private int status;
    private String regionPathName;
    private ExtendInfoBean extendInfo;
    private List<ListBean> list;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    /**
     * Falls back to planName only when patrolPlanName is null. For example, with patrolPlanName
     * null and planName "A", it returns "A". An empty patrolPlanName is not null and is returned
     * as it is. If both fields are null, the result is null.
     */
    public String getPatrolPlanName() {
        return patrolPlanName==null?planName:patrolPlanName;
    }

    public void setPatrolPlanName(String patrolPlanName) {
        this.patrolPlanName = patrolPlanName;
    }

    /**
     * Returns the raw field without any fallback, unlike getPatrolPlanName.
     */
    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public String getPatrolTaskName() {
        return patrolTaskName;
    }

    public void setPatrolTaskName(String patrolTaskName) {
        this.patrolTaskName = patrolTaskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRegionPathName() {
        return regionPathName;
    }

    public void setRegionPathName(String regionPathName) {
        this.regionPathName = regionPathName;
    }

    public ExtendInfoBean getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfoBean extendInfo) {
        this.extendInfo = extendInfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Prints the raw patrolPlanName field, not the fallback value, and leaves out planName, both
     * timestamp strings and extendInfo.
     */
    @Override
    public String toString() {
        return "SearchInspectionDetailsResponse{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", patrolPlanName='" + patrolPlanName + '\'' +
                ", regionPath='" + regionPath + '\'' +
                ", patrolTaskName='" + patrolTaskName + '\'' +
                ", taskType=" + taskType +
                ", status=" + status +
                ", regionPathName='" + regionPathName + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * One group of the response: a region, a region path name and a bin message, shared by the
     * DataBean rows in data.
     */
    @Keep
    public static class ListBean {
        private String patrolObjRegion;
        private String regionPathName;
        /**
         * Independent of DataBean.binMsg; the two levels are never copied into each other here.
         */
        private String binMsg;
        private List<DataBean> data;


        public String getBinMsg() {
            return binMsg;
        }

        public void setBinMsg(String binMsg) {
            this.binMsg = binMsg;
        }

        public String getPatrolObjRegion() {
            return patrolObjRegion;
        }

        public void setPatrolObjRegion(String patrolObjRegion) {
            this.patrolObjRegion = patrolObjRegion;
        }

        public String getRegionPathName() {
            return regionPathName;
        }

        public void setRegionPathName(String regionPathName) {
            this.regionPathName = regionPathName;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        @Keep
        public static class DataBean extends SectionEntity {
            private String patrolObjName;
            private String patrolObjRegion;
            private String patrolObjId;
            private String objTypeName;
            private String regionPathName;
            private String binMsg;
            /**
             * objectStatus and status are separate fields, but setObjectStatus writes to both of
             * them.
             */
            private int objectStatus;
            private int status;
            private int clockInfo;
            private List<InspectItemListBean> patrolItemList;


            public String getBinMsg() {
                return binMsg;
            }

            public void setBinMsg(String binMsg) {
                this.binMsg = binMsg;
            }

            /**
             * The only constructor. Each DataBean has to be made with its header flag and header
             * text, which are passed up to SectionEntity.
             */
            public DataBean(boolean isHeader, String header) {
                super(isHeader, header);
            }

            public String getPatrolObjName() {
                return patrolObjName;
            }

            public void setPatrolObjName(String patrolObjName) {
                this.patrolObjName = patrolObjName;
            }

            public String getPatrolObjRegion() {
                return patrolObjRegion;
            }

            public void setPatrolObjRegion(String patrolObjRegion) {
                this.patrolObjRegion = patrolObjRegion;
            }

            public String getPatrolObjId() {
                return patrolObjId;
            }

            public void setPatrolObjId(String patrolObjId) {
                this.patrolObjId = patrolObjId;
            }

            public String getObjTypeName() {
                return objTypeName;
            }

            public void setObjTypeName(String objTypeName) {
                this.objTypeName = objTypeName;
            }

            public String getRegionPathName() {
                return regionPathName;
            }

            public void setRegionPathName(String regionPathName) {
                this.regionPathName = regionPathName;
            }

            public int getObjectStatus() {
                return objectStatus;
            }

            /**
             * Also copies the value into status. After setObjectStatus(2), getStatus() returns 2.
             * A later setStatus(1) changes status only and leaves objectStatus at 2, so whichever
             * setter runs last decides what status holds.
             */
            public void setObjectStatus(int objectStatus) {
                this.objectStatus = objectStatus;
                status = objectStatus;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Writes status alone; objectStatus keeps whatever value it had.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public List<InspectItemListBean> getPatrolItemList() {
                return patrolItemList;
            }

            public void setPatrolItemList(List<InspectItemListBean> patrolItemList) {
                this.patrolItemList = patrolItemList;
            }

            /**
             * clockInfo is an int that reads 0 when unset; this class gives no meaning to its
             * values.
             */
            public int getClockInfo() {
                return clockInfo;
            }

            public void setClockInfo(int clockInfo) {
                this.clockInfo = clockInfo;
            }
        }
    }
}

/*
 * Models one page of a search result: paging numbers, an untreated count and a list of ListBean
 * task rows. Each row carries time text and timestamp strings, names, region, type and status
 * codes, several counts, and executor details. The only logic is in getList, which never returns
 * null. Everything else is plain storage, with ints defaulting to 0 and references to null.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SearchInspectionResponse {

    /**
     * Paging values are kept as received; nothing here computes pages or checks that the list size
     * matches pageSize or total.
     */
    private int pageNo;
    private int pageSize;
    private int total;
    /**
     * Kept separate from total; no relation between the two is enforced here.
     */
    private int untreatedNumber;
    private List<ListBean> list;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Never returns null. When list is null, it builds a new empty ArrayList on each call and does
     * not store it, so items added to that result are lost and the next call returns another empty
     * list. A non-null list is returned by reference.
     */
    public List<ListBean> getList() {
        if (list==null){
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getUntreatedNumber() {
        return untreatedNumber;
    }

    public void setUntreatedNumber(int untreatedNumber) {
        this.untreatedNumber = untreatedNumber;
    }

    /**
     * One task row of the page.
     */
    @Keep
    public static class ListBean {
        private String submitPersonIds;

        /**
         * The only constructor takes submitPersonIds, so code that builds a ListBean directly must
         * supply that value; every other field starts null or 0.
         */
        public ListBean(String submitPersonIds) {
            this.submitPersonIds = submitPersonIds;
        }

        /**
         * Start and end times each come as text and as a timestamp string, and neither is parsed
         * here.
         */
        private String startTime;
        private String startTimeStamp;

        private String endTime;
        private String endTimeStamp;


        private String psName;
        private String patrolPlanName;
        private String regionPath;
        private String patrolTaskId;
        private String patrolTaskName;
        /**
         * taskType, execType and status are ints defaulting to 0, so 0 also stands for "not sent".
         */
        private int taskType;
        private int execType;
        private int status;
        private String regionId;
        /**
         * These counts are stored independently; nothing checks that problemNum or finishObjNum
         * stays within patrolObjNum.
         */
        private int patrolObjNum;
        private int problemNum;
        private int patrolPointNum;
        private String regionPathName;

        /**
         * Defaults to 0 like the other int codes; its values carry no meaning in this class.
         */
        private int scoreStatus;


        private int timeStatus;//任务的时限状态

        private String currentPerson;//当前任务执行人
        private String currentPersonName;//当前任务执行人姓名
        /**
         * Held as an int rather than a boolean, so callers must compare it against the server's
         * codes themselves.
         */
        private int allowAdjustExecutor;//是否允许调整执行人
        private String updateTime;//最后更新时间

        public int getScoreStatus() {
            return scoreStatus;
        }

        public void setScoreStatus(int scoreStatus) {
            this.scoreStatus = scoreStatus;
        }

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

        public String getPsName() {
            return psName;
        }

        public void setPsName(String psName) {
            this.psName = psName;
        }

        public String getPatrolPlanName() {
            return patrolPlanName;
        }

        public void setPatrolPlanName(String patrolPlanName) {
            this.patrolPlanName = patrolPlanName;
        }

        public String getRegionPath() {
            return regionPath;
        }

        public void setRegionPath(String regionPath) {
            this.regionPath = regionPath;
        }

        public String getPatrolTaskId() {
            return patrolTaskId;
        }

        public void setPatrolTaskId(String patrolTaskId) {
            this.patrolTaskId = patrolTaskId;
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

        public int getExecType() {
            return execType;
        }

        public void setExecType(int execType) {
            this.execType = execType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }

        public int getPatrolObjNum() {
            return patrolObjNum;
        }

        public void setPatrolObjNum(int patrolObjNum) {
            this.patrolObjNum = patrolObjNum;
        }

        public int getProblemNum() {
            return problemNum;
        }

        public void setProblemNum(int problemNum) {
            this.problemNum = problemNum;
        }

        public int getPatrolPointNum() {
            return patrolPointNum;
        }

        public void setPatrolPointNum(int patrolPointNum) {
            this.patrolPointNum = patrolPointNum;
        }

        public String getRegionPathName() {
            return regionPathName;
        }

        public void setRegionPathName(String regionPathName) {
            this.regionPathName = regionPathName;
        }

        public int getTimeStatus() {
            return timeStatus;
        }

        public void setTimeStatus(int timeStatus) {
            this.timeStatus = timeStatus;
        }

        public String getCurrentPerson() {
            return currentPerson;
        }

        public void setCurrentPerson(String currentPerson) {
            this.currentPerson = currentPerson;
        }

        public String getCurrentPersonName() {
            return currentPersonName;
        }

        public void setCurrentPersonName(String currentPersonName) {
            this.currentPersonName = currentPersonName;
        }

        public int getAllowAdjustExecutor() {
            return allowAdjustExecutor;
        }

        public void setAllowAdjustExecutor(int allowAdjustExecutor) {
            this.allowAdjustExecutor = allowAdjustExecutor;
        }

        public String getSubmitPersonIds() {
            return submitPersonIds;
        }

        public void setSubmitPersonIds(String submitPersonIds) {
            this.submitPersonIds = submitPersonIds;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getFinishObjNum() {
            return finishObjNum;
        }

        public void setFinishObjNum(int finishObjNum) {
            this.finishObjNum = finishObjNum;
        }

        /**
         * Declared after its accessors, which is legal in Java; like the other counts, it starts
         * at 0.
         */
        private int finishObjNum;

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
    }
}

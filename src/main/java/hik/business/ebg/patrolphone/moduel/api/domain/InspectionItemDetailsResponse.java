/*
 * Holds the details of one inspection item as plain mutable fields, with three nested static
 * types: TaskExecListBean for the single execution record, PatrolResultBean inside it for that
 * record's result, and ProblemImagesBean for each entry of the problem image list. Every accessor
 * only reads or writes its own field, except getExtraNextPersonOn, which derives a 0/1 flag from
 * two stored strings. Both setExtraNextPersonOn and setDefaultExecPerson must therefore have run
 * before that getter is read, though their order relative to each other does not matter. Nothing
 * is validated or defaulted beyond Java's own defaults: references start null and int fields start
 * at 0. All of these types carry the AndroidX @Keep annotation, so code shrinking leaves their
 * names and members in place.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InspectionItemDetailsResponse {

    /**
     * Timestamps are kept as raw Strings and never parsed here, while the same names in
     * ProblemImagesBean are typed Object, so code that copies between the two levels must convert
     * them itself.
     */
    private String createTime;
    private String updateTime;
    private String patrolTaskItemId;
    private String taskItemReportId;
    private String patrolItemId;
    private String objTypeId;
    private String patrolObjRelId;
    private String patrolTaskId;
    private String itemParentId;
    private String itemName;
    /**
     * These int fields start at 0 when never set, so a 0 order or score read back cannot be told
     * apart from a value that was never supplied.
     */
    private int itemOrder;
    private int itemScore;
    private String path;
    /**
     * Status and the patrol-point flag are plain ints with no range check, so any value set
     * through the setter is returned unchanged.
     */
    private int status;
    private int isRelPatrolPoint;
    /**
     * picUrls is a single String, unlike the list-typed problemImages and referImages below, so
     * any splitting into separate URLs is left to callers.
     */
    private String picUrls;
    /**
     * Despite its name, taskExecList holds a single TaskExecListBean object and not a list.
     */
    private TaskExecListBean taskExecList;
    private String patrolItemPath;
    private String patrolObjItemStatus;
    private String taskRoleName;
    /**
     * defaultExecPerson also feeds getExtraNextPersonOn, so changing it can flip that derived flag
     * even when extraNextPersonOn itself is unchanged.
     */
    private String defaultExecPerson;
    /**
     * Kept as the raw String it was set with and only read back through the derived int getter, so
     * no accessor returns this stored text.
     */
    private String extraNextPersonOn;
    private int scoreStatus;
    private String patrolObjName;
    /**
     * Typed Object, so callers must check the runtime type of whatever was set before casting it.
     */
    private Object patrolObjRegion;
    /**
     * The getters for these lists return the stored reference itself, so changes made through a
     * returned list show up in this object, and the result is null when nothing was set.
     */
    private List<ProblemImagesBean> problemImages;
    private List<String> referImages;
    /**
     * This item-level score is a separate field from TaskExecListBean.patrolScore and from the
     * Object-typed ProblemImagesBean.patrolScore, and nothing here keeps them in sync.
     */
    private int patrolScore;
    /**
     * The name patrolResult has three types in this class: a String here, a PatrolResultBean
     * inside TaskExecListBean, and an Object inside ProblemImagesBean.
     */
    private String patrolResult;
    private String patrolObjId;
    private List<PageJsonBean> pageJson;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPatrolTaskItemId() {
        return patrolTaskItemId;
    }

    public void setPatrolTaskItemId(String patrolTaskItemId) {
        this.patrolTaskItemId = patrolTaskItemId;
    }

    public String getTaskItemReportId() {
        return taskItemReportId;
    }

    public void setTaskItemReportId(String taskItemReportId) {
        this.taskItemReportId = taskItemReportId;
    }

    public String getPatrolItemId() {
        return patrolItemId;
    }

    public void setPatrolItemId(String patrolItemId) {
        this.patrolItemId = patrolItemId;
    }

    public String getObjTypeId() {
        return objTypeId;
    }

    public void setObjTypeId(String objTypeId) {
        this.objTypeId = objTypeId;
    }

    public String getPatrolObjRelId() {
        return patrolObjRelId;
    }

    public void setPatrolObjRelId(String patrolObjRelId) {
        this.patrolObjRelId = patrolObjRelId;
    }

    public String getPatrolTaskId() {
        return patrolTaskId;
    }

    public void setPatrolTaskId(String patrolTaskId) {
        this.patrolTaskId = patrolTaskId;
    }

    public String getItemParentId() {
        return itemParentId;
    }

    public void setItemParentId(String itemParentId) {
        this.itemParentId = itemParentId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemOrder() {
        return itemOrder;
    }

    public void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    public int getItemScore() {
        return itemScore;
    }

    public void setItemScore(int itemScore) {
        this.itemScore = itemScore;
    }

    public int getPatrolScore() {
        return patrolScore;
    }

    public void setPatrolScore(int patrolScore) {
        this.patrolScore = patrolScore;
    }

    public String getPatrolResult() {
        return patrolResult;
    }

    public void setPatrolResult(String patrolResult) {
        this.patrolResult = patrolResult;
    }

    public Object getPatrolObjRegion() {
        return patrolObjRegion;
    }

    public void setPatrolObjRegion(Object patrolObjRegion) {
        this.patrolObjRegion = patrolObjRegion;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsRelPatrolPoint() {
        return isRelPatrolPoint;
    }

    public void setIsRelPatrolPoint(int isRelPatrolPoint) {
        this.isRelPatrolPoint = isRelPatrolPoint;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public TaskExecListBean getTaskExecList() {
        return taskExecList;
    }

    public void setTaskExecList(TaskExecListBean taskExecList) {
        this.taskExecList = taskExecList;
    }

    public String getPatrolItemPath() {
        return patrolItemPath;
    }

    public void setPatrolItemPath(String patrolItemPath) {
        this.patrolItemPath = patrolItemPath;
    }

    public String getPatrolObjItemStatus() {
        return patrolObjItemStatus;
    }

    public void setPatrolObjItemStatus(String patrolObjItemStatus) {
        this.patrolObjItemStatus = patrolObjItemStatus;
    }

    public List<String> getReferImages() {
        return referImages;
    }

    public void setReferImages(List<String> referImages) {
        this.referImages = referImages;
    }

    public List<ProblemImagesBean> getProblemImages() {
        return problemImages;
    }

    public void setProblemImages(List<ProblemImagesBean> problemImages) {
        this.problemImages = problemImages;
    }

    public String getTaskRoleName() {
        return taskRoleName;
    }

    public void setTaskRoleName(String taskRoleName) {
        this.taskRoleName = taskRoleName;
    }

    public String getDefaultExecPerson() {
        return defaultExecPerson;
    }

    public void setDefaultExecPerson(String defaultExecPerson) {
        this.defaultExecPerson = defaultExecPerson;
    }

    /**
     * Returns a derived int rather than the stored String, so this getter does not mirror its
     * setter. For example, "1" returns 1, and "0" with defaultExecPerson "abc" returns 0. "false"
     * with defaultExecPerson "" returns 1, and null with defaultExecPerson null also returns 1.
     */
    public int getExtraNextPersonOn() {
        // On unless the flag is "0"/"false"; then on only when no default executor is set
        if (extraNextPersonOn != null && !extraNextPersonOn.equals("0") && !extraNextPersonOn.equals("false")) {
            return 1;
        } else if (defaultExecPerson == null || defaultExecPerson.equals("")) {
            return 1;
        }
        return 0;
    }

    public void setExtraNextPersonOn(String extraNextPersonOn) {
        this.extraNextPersonOn = extraNextPersonOn;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public String getPatrolObjName() {
        return patrolObjName;
    }

    public void setPatrolObjName(String patrolObjName) {
        this.patrolObjName = patrolObjName;
    }

    public String getPatrolObjId() {
        return patrolObjId;
    }

    public void setPatrolObjId(String patrolObjId) {
        this.patrolObjId = patrolObjId;
    }

    public List<PageJsonBean> getPageJson() {
        return pageJson;
    }

    public void setPageJson(List<PageJsonBean> pageJson) {
        this.pageJson = pageJson;
    }

    /**
     * Holds one execution record, with its own score, executing user, next handler and copy
     * recipients, a result description and a nested structured result.
     */
    @Keep
    public static class TaskExecListBean {

        /**
         * Kept separately from the outer item's patrolScore; setting one never updates the other.
         */
        private int patrolScore;
        private String execUser;
        private String nextCopyPeople;
        private String nextHandlePeople;
        private String resultDesc;
        /**
         * Here the result is a structured PatrolResultBean, whereas the outer class stores
         * patrolResult as a plain String.
         */
        private PatrolResultBean patrolResult;
        private String recResult;


        public String getRecResult() {
            return recResult;
        }

        public void setRecResult(String recResult) {
            this.recResult = recResult;
        }

        public String getResultDesc() {
            return resultDesc;
        }

        public void setResultDesc(String resultDesc) {
            this.resultDesc = resultDesc;
        }

        public PatrolResultBean getPatrolResult() {
            return patrolResult;
        }

        public void setPatrolResult(PatrolResultBean patrolResult) {
            this.patrolResult = patrolResult;
        }

        public int getPatrolScore() {
            return patrolScore;
        }

        public void setPatrolScore(int patrolScore) {
            this.patrolScore = patrolScore;
        }

        public String getExecUser() {
            return execUser;
        }

        public void setExecUser(String execUser) {
            this.execUser = execUser;
        }

        public String getNextCopyPeople() {
            return nextCopyPeople;
        }

        public void setNextCopyPeople(String nextCopyPeople) {
            this.nextCopyPeople = nextCopyPeople;
        }

        public String getNextHandlePeople() {
            return nextHandlePeople;
        }

        public void setNextHandlePeople(String nextHandlePeople) {
            this.nextHandlePeople = nextHandlePeople;
        }

        /**
         * Holds the structured result of an execution: a conclusion type, a name string and an int
         * trigger value.
         */
        @Keep
        public static class PatrolResultBean {

            private String conclusionType;
            private String orName;
            /**
             * An int that starts at 0 when never set, so an unset trigger reads the same as an
             * explicit 0.
             */
            private int triggerNext;

            public String getConclusionType() {
                return conclusionType;
            }

            public void setConclusionType(String conclusionType) {
                this.conclusionType = conclusionType;
            }

            public String getOrName() {
                return orName;
            }

            public void setOrName(String orName) {
                this.orName = orName;
            }

            public int getTriggerNext() {
                return triggerNext;
            }

            public void setTriggerNext(int triggerNext) {
                this.triggerNext = triggerNext;
            }
        }
    }

    /**
     * Describes one entry of the outer problemImages list. Most of its fields are typed Object, so
     * their getters return whatever object was set, and callers must check the type before
     * casting.
     */
    @Keep
    public static class ProblemImagesBean {
        private Object modelName;
        private Object patrolResult;
        private Object eventType;
        private Object resultDesc;
        /**
         * Only picUrl, submitTime, picId and the id fields are typed String; the time fields
         * updateTime and createTime here are Object, unlike the String timestamps of the outer
         * class.
         */
        private String picUrl;
        private Object eventValue;
        private Object eventDesc;
        private Object extendColumn1;
        private Object extendColumn2;
        private Object extendColumn3;
        private Object extendColumn4;
        private Object extendColumn5;
        private Object execResult;
        private Object execTime;
        private String submitTime;
        private Object updateTime;
        private Object createTime;
        private String picId;
        private String patrolItemId;

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getPatrolTaskPointId() {
            return patrolTaskPointId;
        }

        public void setPatrolTaskPointId(String patrolTaskPointId) {
            this.patrolTaskPointId = patrolTaskPointId;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getPointOrder() {
            return pointOrder;
        }

        public void setPointOrder(int pointOrder) {
            this.pointOrder = pointOrder;
        }

        /**
         * These fields are declared after some accessors; Java field order has no effect on
         * behaviour, so they belong to the same instance state as the fields above.
         */
        private int status;
        private Object execType;

        /**
         * The point id, name and order have accessors placed above their declarations; pointOrder
         * is an int that defaults to 0.
         */
        private String patrolTaskPointId;
        private String pointName;
        private int pointOrder;


        private String patrolObjRelId;
        private String patrolTaskItemId;
        /**
         * Typed Object here, while the outer class and TaskExecListBean hold patrolScore as an
         * int, so numeric use needs a type check first.
         */
        private Object patrolScore;
        private Object objTypeId;
        private Object deviceId;
        private Object orbitalId;
        /**
         * cameraId and captureTime are Strings, while deviceId, orbitalId, cameraPtz and
         * cameraPreset are Object, so each group needs different handling by callers.
         */
        private String cameraId;
        private String captureTime;
        private Object cameraPtz;
        private Object cameraPreset;
        private String patrolPointId;
        private String patrolTaskId;
        private Object execUser;
        private Object patrolMethodId;
        private Object trackParams;

        public String getPatrolTaskItemId() {
            return patrolTaskItemId;
        }

        public void setPatrolTaskItemId(String patrolTaskItemId) {
            this.patrolTaskItemId = patrolTaskItemId;
        }

        public String getPatrolTaskId() {
            return patrolTaskId;
        }

        public void setPatrolTaskId(String patrolTaskId) {
            this.patrolTaskId = patrolTaskId;
        }

        public String getPatrolPointId() {
            return patrolPointId;
        }

        public void setPatrolPointId(String patrolPointId) {
            this.patrolPointId = patrolPointId;
        }

        public Object getPatrolMethodId() {
            return patrolMethodId;
        }

        public void setPatrolMethodId(Object patrolMethodId) {
            this.patrolMethodId = patrolMethodId;
        }

        public Object getExecUser() {
            return execUser;
        }

        public void setExecUser(Object execUser) {
            this.execUser = execUser;
        }

        public String getCameraId() {
            return cameraId;
        }

        public void setCameraId(String cameraId) {
            this.cameraId = cameraId;
        }

        public Object getCameraPtz() {
            return cameraPtz;
        }

        public void setCameraPtz(Object cameraPtz) {
            this.cameraPtz = cameraPtz;
        }

        public Object getCameraPreset() {
            return cameraPreset;
        }

        public void setCameraPreset(Object cameraPreset) {
            this.cameraPreset = cameraPreset;
        }

        public Object getTrackParams() {
            return trackParams;
        }

        public void setTrackParams(Object trackParams) {
            this.trackParams = trackParams;
        }

        public Object getModelName() {
            return modelName;
        }

        public void setModelName(Object modelName) {
            this.modelName = modelName;
        }

        public Object getPatrolResult() {
            return patrolResult;
        }

        public void setPatrolResult(Object patrolResult) {
            this.patrolResult = patrolResult;
        }

        public Object getEventType() {
            return eventType;
        }

        public void setEventType(Object eventType) {
            this.eventType = eventType;
        }

        public Object getResultDesc() {
            return resultDesc;
        }

        public void setResultDesc(Object resultDesc) {
            this.resultDesc = resultDesc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public Object getEventValue() {
            return eventValue;
        }

        public void setEventValue(Object eventValue) {
            this.eventValue = eventValue;
        }

        public Object getEventDesc() {
            return eventDesc;
        }

        public void setEventDesc(Object eventDesc) {
            this.eventDesc = eventDesc;
        }

        public Object getExtendColumn1() {
            return extendColumn1;
        }

        public void setExtendColumn1(Object extendColumn1) {
            this.extendColumn1 = extendColumn1;
        }

        public Object getExtendColumn2() {
            return extendColumn2;
        }

        public void setExtendColumn2(Object extendColumn2) {
            this.extendColumn2 = extendColumn2;
        }

        public Object getExtendColumn3() {
            return extendColumn3;
        }

        public void setExtendColumn3(Object extendColumn3) {
            this.extendColumn3 = extendColumn3;
        }

        public Object getExtendColumn4() {
            return extendColumn4;
        }

        public void setExtendColumn4(Object extendColumn4) {
            this.extendColumn4 = extendColumn4;
        }

        public Object getExtendColumn5() {
            return extendColumn5;
        }

        public void setExtendColumn5(Object extendColumn5) {
            this.extendColumn5 = extendColumn5;
        }

        public Object getExecResult() {
            return execResult;
        }

        public void setExecResult(Object execResult) {
            this.execResult = execResult;
        }

        public Object getExecTime() {
            return execTime;
        }

        public void setExecTime(Object execTime) {
            this.execTime = execTime;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public String getPatrolItemId() {
            return patrolItemId;
        }

        public void setPatrolItemId(String patrolItemId) {
            this.patrolItemId = patrolItemId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getExecType() {
            return execType;
        }

        public void setExecType(Object execType) {
            this.execType = execType;
        }

        public String getPatrolObjRelId() {
            return patrolObjRelId;
        }

        public void setPatrolObjRelId(String patrolObjRelId) {
            this.patrolObjRelId = patrolObjRelId;
        }

        public Object getPatrolScore() {
            return patrolScore;
        }

        public void setPatrolScore(Object patrolScore) {
            this.patrolScore = patrolScore;
        }

        public Object getObjTypeId() {
            return objTypeId;
        }

        public void setObjTypeId(Object objTypeId) {
            this.objTypeId = objTypeId;
        }

        public Object getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(Object deviceId) {
            this.deviceId = deviceId;
        }

        public Object getOrbitalId() {
            return orbitalId;
        }

        public void setOrbitalId(Object orbitalId) {
            this.orbitalId = orbitalId;
        }

        public String getCaptureTime() {
            return captureTime;
        }

        public void setCaptureTime(String captureTime) {
            this.captureTime = captureTime;
        }
    }
}

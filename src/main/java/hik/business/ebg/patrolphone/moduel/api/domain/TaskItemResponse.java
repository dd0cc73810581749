/*
 * Carries the data of one patrol task item as plain mutable fields, each with a getter and a
 * setter, and no logic, checks or conversions of its own. Two static nested types hang off it: one
 * TaskExecListBean with the execution result, and a list of ProblemImagesBean entries, each
 * describing one picture and its point. No constructor sets anything, so reference fields start
 * null and int fields start at 0 until a setter runs. The androidx @Keep marks tell the code
 * shrinker to keep these classes and their members, neither removing nor renaming them.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TaskItemResponse {

    /**
     * Timestamps stay raw strings. Nothing here parses or checks their format, so any ordering or
     * comparison is left to callers.
     */
    private String createTime;
    private String updateTime;
    /**
     * Every id field is a plain String with no validation, so null, empty and malformed values are
     * all accepted as given.
     */
    private String patrolTaskItemId;
    private String taskItemReportId;
    private String patrolItemId;
    private String objTypeId;
    private String patrolObjRelId;
    private String patrolTaskId;
    private String itemParentId;
    private String itemName;
    /**
     * itemOrder, itemScore and patrolScore are primitive ints. An item whose value was never set
     * reads as 0 and cannot be told apart from a real 0.
     */
    private int itemOrder;
    private int itemScore;
    private int patrolScore;
    /**
     * The nested ProblemImagesBean has a patrolResult typed Object, so the same name holds
     * different types at the two levels.
     */
    private String patrolResult;
    /**
     * Typed as Object, so whatever was stored comes back unchanged. Callers must check the runtime
     * type before casting, or the cast fails with ClassCastException at the caller.
     */
    private Object patrolObjRegion;
    private int level;
    private String path;
    private int status;
    /**
     * An int rather than a boolean, so any int value is accepted and no range is enforced here.
     */
    private int isRelPatrolPoint;
    /**
     * picUrls keeps its content in one string, while referImages and problemImages are lists.
     * Nothing in this class splits or joins between the two forms.
     */
    private String picUrls;
    /**
     * Despite the name, this holds a single TaskExecListBean object and not a collection. It stays
     * null until setTaskExecList is called.
     */
    private TaskExecListBean taskExecList;
    private String patrolItemPath;
    private String patrolObjItemStatus;
    /**
     * Lists are stored and returned by reference: the setter keeps the caller's list and the
     * getter hands back that same list. Changes made through either side therefore show up in this
     * object, and the field stays null until set.
     */
    private List<String> referImages;

    /**
     * The same sharing applies here. Each element is a mutable ProblemImagesBean, so editing an
     * element after fetching the list changes what this response holds.
     */
    private List<ProblemImagesBean> problemImages;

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

    /**
     * Returns the stored object itself, so a caller mutating it also changes this response's
     * state.
     */
    public Object getPatrolObjRegion() {
        return patrolObjRegion;
    }

    public void setPatrolObjRegion(Object patrolObjRegion) {
        this.patrolObjRegion = patrolObjRegion;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    /**
     * Returns the same TaskExecListBean instance that was set. Setters called on it act directly
     * on this item's execution data, and the result may be null.
     */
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

    /**
     * Static nested, so an instance has no link to an enclosing TaskItemResponse and can be
     * created on its own. Its fields are declared in between the accessors, which has no effect on
     * how it behaves.
     */
    @Keep
    public static class TaskExecListBean {

        private String execUser;
        private String patrolResult;

        public String getRecResult() {
            return recResult;
        }

        public void setRecResult(String recResult) {
            this.recResult = recResult;
        }

        /**
         * recResult and resultDesc are plain strings with no checks, and they start null.
         */
        private String recResult;

        public String getResultDesc() {
            return resultDesc;
        }

        public void setResultDesc(String resultDesc) {
            this.resultDesc = resultDesc;
        }

        private String resultDesc;

        public String getPatrolResult() {
            return patrolResult;
        }

        public void setPatrolResult(String patrolResult) {
            this.patrolResult = patrolResult;
        }

        public int getPatrolScore() {
            return patrolScore;
        }

        public void setPatrolScore(int patrolScore) {
            this.patrolScore = patrolScore;
        }

        /**
         * Here patrolScore is an int defaulting to 0, matching the outer class. ProblemImagesBean
         * declares a field of the same name as Object, where a missing value is null instead.
         */
        private int patrolScore;

        public String getExecUser() {
            return execUser;
        }

        public void setExecUser(String execUser) {
            this.execUser = execUser;
        }
    }

    /**
     * Describes one entry of problemImages. Most fields are typed Object, so their getters return
     * whatever was stored and callers must check the type before use; picUrl, pointName,
     * captureTime, submitTime, the string ids and the two int fields have concrete types.
     */
    @Keep
    public static class ProblemImagesBean {

        private String patrolObjRelId;
        /**
         * Object here but String on the outer class. Passing the outer value into setObjTypeId
         * compiles as is, but going the other way needs a cast.
         */
        private Object objTypeId;
        private Object modelName;
        private Object patrolResult;
        private String picUrl;
        private String pointName;
        private Object execTime;
        private Object resultDesc;
        private Object eventType;
        private Object deviceId;
        private Object orbitalId;
        /**
         * status and pointOrder are primitive ints defaulting to 0. Nothing in this class sorts
         * entries by pointOrder or checks status against a range.
         */
        private int status;
        /**
         * captureTime is a String while execTime is an Object, so the two times come back as
         * different types.
         */
        private String captureTime;
        private Object trackParams;
        private Object execResult;
        private Object eventDesc;
        private String patrolTaskPointId;
        private int pointOrder;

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

        /**
         * These ids repeat names also found on the outer item. Nothing here keeps them in step
         * with the enclosing TaskItemResponse, so each entry carries whatever was set on it.
         */
        private String patrolTaskItemId;
        private String patrolTaskId;

        public String getPatrolPointId() {
            return patrolPointId;
        }

        public void setPatrolPointId(String patrolPointId) {
            this.patrolPointId = patrolPointId;
        }

        private String patrolPointId;

        public Object getPatrolMethodId() {
            return patrolMethodId;
        }

        public void setPatrolMethodId(Object patrolMethodId) {
            this.patrolMethodId = patrolMethodId;
        }

        private Object patrolMethodId;

        public Object getExecUser() {
            return execUser;
        }

        public void setExecUser(Object execUser) {
            this.execUser = execUser;
        }

        private Object execUser;

        public String getCameraId() {
            return cameraId;
        }

        public void setCameraId(String cameraId) {
            this.cameraId = cameraId;
        }

        /**
         * cameraId is a String, while cameraPtz and cameraPreset are Object and must be
         * type-checked by the caller.
         */
        private String cameraId;
        private Object cameraPtz;
        private Object cameraPreset;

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

        /**
         * Stored as Object with no conversion, like eventType and eventDesc.
         */
        private Object eventValue;



        public Object getEventDesc() {
            return eventDesc;
        }

        public void setEventDesc(Object eventDesc) {
            this.eventDesc = eventDesc;
        }



        /**
         * Each of the five extendColumn fields is an untyped Object with its own getter and
         * setter. This class gives them no meaning or type, so readers must inspect what was
         * stored.
         */
        private Object extendColumn1;
        private Object extendColumn2;
        private Object extendColumn3;
        private Object extendColumn4;
        private Object extendColumn5;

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



        public Object getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(Object deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * submitTime is a String, while updateTime and createTime here are Object, unlike the
         * String createTime and updateTime on the outer class.
         */
        private String submitTime;
        private Object updateTime;
        private Object createTime;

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

        /**
         * A String id, independent of the outer item's patrolItemId and not checked against it.
         */
        private String patrolItemId;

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


        /**
         * Stored as Object with no validation, so any value is accepted.
         */
        private Object execType;


        public Object getObjTypeId() {
            return objTypeId;
        }

        public void setObjTypeId(Object objTypeId) {
            this.objTypeId = objTypeId;
        }





        public String getPatrolObjRelId() {
            return patrolObjRelId;
        }

        public void setPatrolObjRelId(String patrolObjRelId) {
            this.patrolObjRelId = patrolObjRelId;
        }

        /**
         * Returns Object here, while the outer class and TaskExecListBean return int. An unset
         * score reads as null here but as 0 there.
         */
        public Object getPatrolScore() {
            return patrolScore;
        }

        public void setPatrolScore(Object patrolScore) {
            this.patrolScore = patrolScore;
        }

        public Object getOrbitalId() {
            return orbitalId;
        }

        public void setOrbitalId(Object orbitalId) {
            this.orbitalId = orbitalId;
        }

        /**
         * Declared after its accessors. The position does not change field defaults: this starts
         * null.
         */
        private Object patrolScore;

        /**
         * Returns the raw capture time string without parsing, or null when it was never set.
         */
        public String getCaptureTime() {
            return captureTime;
        }

        public void setCaptureTime(String captureTime) {
            this.captureTime = captureTime;
        }
    }
}

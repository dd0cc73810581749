/*
 * Holds the detail record of one issue item as plain mutable state. The outer fields describe the
 * item and its handling, and the nested ProblemImagesBean describes one picture entry with its
 * camera, point and task identifiers. Apart from getIsBack, each getter returns its field
 * unchanged and each setter stores its argument unchanged. Nothing validates, copies or
 * synchronizes, so there is no call order or cross-field rule to respect. The one derived value is
 * isBack, which is stored as text but read out as a boolean.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IssueItemDetailsResponse {

    private String createTime;
    private String transactionId;
    /**
     * version and status are ints here but Strings in IssueItemListResponse.ListBean, so an unset
     * value reads as 0 here and as null there, and moving a value between the two types needs a
     * conversion.
     */
    private int version;
    private String recieveStatus;

    /**
     * patrolScore is an int on the item but a String on each ProblemImagesBean; an unset score
     * reads as 0, which looks the same as a real score of 0.
     */
    private int patrolScore;
    private String modifier;
    /**
     * relativeId and relative_id further down are two separate fields with separate accessors;
     * setting one leaves the other untouched, so a reader must use the same one that was filled.
     */
    private String relativeId;
    private int status;
    private String remark;
    private String nextHandlePeople;
    private String nextCopyPeople;
    private String picUrl;
    /**
     * handleInfo is declared as Object, so its type is only known at run time and the getter
     * returns whatever was stored; check the type before casting it.
     */
    private Object handleInfo;
    /**
     * isBack is kept as raw text; only getIsBack interprets it, and setIsBack stores the text
     * exactly as given.
     */
    private String isBack;
    private int isDelete;
    private String relative_id;
    private String itemFullPath;
    //问题描述
    private String result;
    //问题结论
    private String conclusion;
    //整改人
    private String execUser;
    private String video;
    /**
     * referImages, problemImages and pageJson are held by reference: each getter returns the
     * stored list itself, or null if it was never set, so callers should check for null, and any
     * edits they make to the returned list show up in this object.
     */
    private List<String> referImages;

    private String dismissFigurePic;
    private String rectificationPic;
    /**
     * Entries keep whatever order the list was given; nothing in this class sorts them by
     * pointOrder or removes duplicates.
     */
    private List<ProblemImagesBean> problemImages;
    private String taskRoleName;
    /**
     * Like the other int fields, extraNextPersonOn, stopTime and taskType read 0 when never set,
     * so an unset value cannot be told apart from an explicit 0.
     */
    private int extraNextPersonOn;
    private String defaultPersonIds;
    private String resultDesc;
    private String recResult;
    private String dismissFigureRemark;
    private String rectificationRemark;
    private String objTypeName;
    private String regionPathName;
    private int stopTime;
    private String patrolObjectName;
    private String patrolTaskItemId;
    private List<PageJsonBean> pageJson;
    private int taskType;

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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getRecieveStatus() {
        return recieveStatus;
    }

    public void setRecieveStatus(String recieveStatus) {
        this.recieveStatus = recieveStatus;
    }

    public int getPatrolScore() {
        return patrolScore;
    }

    public void setPatrolScore(int patrolScore) {
        this.patrolScore = patrolScore;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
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

    /**
     * Returns true only when isBack equals exactly "true". Comparing from the literal side means a
     * null isBack gives false instead of throwing. For example, "true" gives true, while "TRUE",
     * "1" and null all give false. The getter returns a boolean but the setter takes a String, so
     * passing the result back in needs a conversion to text first.
     */
    public boolean getIsBack() {
        return "true".equals(isBack);
    }

    /**
     * Stores the text unchanged without checking it; any value other than exactly "true", such as
     * "True" with a capital letter, later reads as false through getIsBack.
     */
    public void setIsBack(String isBack) {
        this.isBack = isBack;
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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getExecUser() {
        return execUser;
    }

    public void setExecUser(String execUser) {
        this.execUser = execUser;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<String> getReferImages() {
        return referImages;
    }

    public void setReferImages(List<String> referImages) {
        this.referImages = referImages;
    }

    public String getDismissFigurePic() {
        return dismissFigurePic;
    }

    public void setDismissFigurePic(String dismissFigurePic) {
        this.dismissFigurePic = dismissFigurePic;
    }

    public String getRectificationPic() {
        return rectificationPic;
    }

    public void setRectificationPic(String rectificationPic) {
        this.rectificationPic = rectificationPic;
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

    public int getExtraNextPersonOn() {
        return extraNextPersonOn;
    }

    public void setExtraNextPersonOn(int extraNextPersonOn) {
        this.extraNextPersonOn = extraNextPersonOn;
    }

    public String getDefaultPersonIds() {
        return defaultPersonIds;
    }

    public void setDefaultPersonIds(String defaultPersonIds) {
        this.defaultPersonIds = defaultPersonIds;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getRecResult() {
        return recResult;
    }

    public void setRecResult(String recResult) {
        this.recResult = recResult;
    }

    public String getDismissFigureRemark() {
        return dismissFigureRemark;
    }

    public void setDismissFigureRemark(String dismissFigureRemark) {
        this.dismissFigureRemark = dismissFigureRemark;
    }

    public String getRectificationRemark() {
        return rectificationRemark;
    }

    public void setRectificationRemark(String rectificationRemark) {
        this.rectificationRemark = rectificationRemark;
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

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public String getPatrolObjectName() {
        return patrolObjectName;
    }

    public void setPatrolObjectName(String patrolObjectName) {
        this.patrolObjectName = patrolObjectName;
    }

    public String getPatrolTaskItemId() {
        return patrolTaskItemId;
    }

    public void setPatrolTaskItemId(String patrolTaskItemId) {
        this.patrolTaskItemId = patrolTaskItemId;
    }

    public List<PageJsonBean> getPageJson() {
        return pageJson;
    }

    public void setPageJson(List<PageJsonBean> pageJson) {
        this.pageJson = pageJson;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    @Keep
    public static class ProblemImagesBean {
        private String cameraId;
        /**
         * Fields typed Object accept a value of any type, so a getter such as getCameraPtz returns
         * whatever was stored, and a cast to the expected type must be checked first.
         */
        private Object cameraPtz;
        private Object cameraPreset;
        private Object trackParams;
        private Object modelName;
        private Object patrolResult;
        private Object eventType;
        private Object resultDesc;
        private String picId;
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
        private Object submitTime;
        private Object updateTime;
        private Object createTime;
        /**
         * patrolItemId and patrolTaskItemId below are two different fields, and the outer class
         * has its own patrolTaskItemId; nothing here keeps any of them in step.
         */
        private String patrolItemId;
        private int status;
        private Object execType;
        private String patrolObjRelId;
        /**
         * patrolScore here is a String while the outer class keeps an int, so comparing or copying
         * it needs parsing. For example, "85" becomes 85 through Integer.parseInt, which throws
         * NumberFormatException on null or non-numeric text.
         */
        private String patrolScore;
        private Object objTypeId;
        private Object deviceId;
        private Object orbitalId;
        //巡查人
        private Object execUser;
        /**
         * captureTime is plain text, while createTime, updateTime, submitTime and execTime in this
         * class are Object, so each time field needs its own handling.
         */
        private String captureTime;
        private String patrolTaskPointId;
        private String pointName;
        /**
         * pointOrder reads 0 when never set, so when entries are ordered by it, a missing order
         * sorts the same as an explicit 0.
         */
        private int pointOrder;
        private String patrolTaskItemId;
        private String patrolTaskId;
        private String patrolPointId;
        private Object patrolMethodId;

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

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        /**
         * This picUrl belongs to the picture entry and is separate from the outer item's picUrl;
         * setting one never changes the other.
         */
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

        /**
         * The five extendColumn fields are untyped Object slots whose meaning this class does not
         * fix; it only stores and returns them.
         */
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

        public Object getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(Object submitTime) {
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
         * status on the picture entry is an int that reads 0 when never set, and it is independent
         * of the outer item's status.
         */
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

        public String getPatrolScore() {
            return patrolScore;
        }

        public void setPatrolScore(String patrolScore) {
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

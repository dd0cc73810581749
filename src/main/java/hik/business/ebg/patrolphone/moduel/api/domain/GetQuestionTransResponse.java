/*
 * Carries one record of result and handling details as flat String, int and Object fields with
 * getters and setters, plus two nested beans, PatrolTaskBean and ItemPatrolResultBean, each
 * exposing a single value. No method computes or validates anything, so every field holds exactly
 * what was last set or mapped into it. Several fields are typed Object, which leaves their shape
 * open, so readers must test the runtime type before casting.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

@Keep
public class GetQuestionTransResponse {

    private String createTime;
    private String updateTime;
    /**
     * The time zone and time stamp fields are Object-typed and sit beside the String createTime
     * and updateTime; nothing here links them, so setting one never updates another.
     */
    private Object createTimeZone;
    private Object createTimeStamp;
    private Object updateTimeZone;
    private Object updateTimeStamp;
    /**
     * patrolTask and itemPatrolResult stay null unless set, so getPatrolTask().getExecType() needs
     * a null check first; patrolTaskItem, by contrast, is untyped Object.
     */
    private PatrolTaskBean patrolTask;
    private Object patrolTaskItem;
    private ItemPatrolResultBean itemPatrolResult;
    private String modifierName;
    private String nextHandlePeopleName;
    private String nextCopyPeopleName;
    /**
     * pageJson is kept as an unparsed String; any structure inside it is left for the caller to
     * decode.
     */
    private String pageJson;
    private String pointResultId;
    private String taskId;
    private String taskPointId;
    private String eventCode;
    private String eventValue;
    private String eventCodeName;
    private String itemName;
    private String patrolMethodName;
    private String deviceName;
    /**
     * patrolTaskItemId is a String kept apart from the patrolTaskItem object; the two are set
     * independently and nothing here keeps them consistent.
     */
    private String patrolTaskItemId;
    /**
     * nextHandlePeople is a String while nextCopyPeople is Object, and their display names are
     * stored in separate fields; changing one of these does not change the matching name.
     */
    private String nextHandlePeople;
    private Object nextCopyPeople;
    private String execUser;
    /**
     * isIntoNextStep and status are ints, so an unset value reads as 0, the same as an explicit 0.
     */
    private int isIntoNextStep;
    /**
     * picUrls is a single String, not a list; any splitting into separate entries happens outside
     * this class.
     */
    private String picUrls;
    private String patrolResult;
    private int status;
    private Object patrolScore;
    private Object resultDesc;
    private Object recResult;
    private Object referencePictures;
    private String remark;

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

    public String getPageJson() {
        return pageJson;
    }

    public void setPageJson(String pageJson) {
        this.pageJson = pageJson;
    }

    public String getPointResultId() {
        return pointResultId;
    }

    public void setPointResultId(String pointResultId) {
        this.pointResultId = pointResultId;
    }

    public String getTaskPointId() {
        return taskPointId;
    }

    public void setTaskPointId(String taskPointId) {
        this.taskPointId = taskPointId;
    }

    public String getPatrolTaskItemId() {
        return patrolTaskItemId;
    }

    public void setPatrolTaskItemId(String patrolTaskItemId) {
        this.patrolTaskItemId = patrolTaskItemId;
    }

    public int getIsIntoNextStep() {
        return isIntoNextStep;
    }

    public void setIsIntoNextStep(int isIntoNextStep) {
        this.isIntoNextStep = isIntoNextStep;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getPatrolResult() {
        return patrolResult;
    }

    public void setPatrolResult(String patrolResult) {
        this.patrolResult = patrolResult;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getPatrolScore() {
        return patrolScore;
    }

    public void setPatrolScore(Object patrolScore) {
        this.patrolScore = patrolScore;
    }

    public Object getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(Object resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getNextHandlePeople() {
        return nextHandlePeople;
    }

    public void setNextHandlePeople(String nextHandlePeople) {
        this.nextHandlePeople = nextHandlePeople;
    }

    public Object getNextCopyPeople() {
        return nextCopyPeople;
    }

    public void setNextCopyPeople(Object nextCopyPeople) {
        this.nextCopyPeople = nextCopyPeople;
    }

    public Object getRecResult() {
        return recResult;
    }

    public void setRecResult(Object recResult) {
        this.recResult = recResult;
    }

    public Object getReferencePictures() {
        return referencePictures;
    }

    public void setReferencePictures(Object referencePictures) {
        this.referencePictures = referencePictures;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getExecUser() {
        return execUser;
    }

    public void setExecUser(String execUser) {
        this.execUser = execUser;
    }

    public Object getCreateTimeZone() {
        return createTimeZone;
    }

    public void setCreateTimeZone(Object createTimeZone) {
        this.createTimeZone = createTimeZone;
    }

    public Object getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(Object createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public Object getUpdateTimeZone() {
        return updateTimeZone;
    }

    public void setUpdateTimeZone(Object updateTimeZone) {
        this.updateTimeZone = updateTimeZone;
    }

    public Object getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public void setUpdateTimeStamp(Object updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public PatrolTaskBean getPatrolTask() {
        return patrolTask;
    }

    public void setPatrolTask(PatrolTaskBean patrolTask) {
        this.patrolTask = patrolTask;
    }

    public Object getPatrolTaskItem() {
        return patrolTaskItem;
    }

    public void setPatrolTaskItem(Object patrolTaskItem) {
        this.patrolTaskItem = patrolTaskItem;
    }

    public ItemPatrolResultBean getItemPatrolResult() {
        return itemPatrolResult;
    }

    public void setItemPatrolResult(ItemPatrolResultBean itemPatrolResult) {
        this.itemPatrolResult = itemPatrolResult;
    }

    public String getModifierName() {
        return modifierName;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public String getNextHandlePeopleName() {
        return nextHandlePeopleName;
    }

    public void setNextHandlePeopleName(String nextHandlePeopleName) {
        this.nextHandlePeopleName = nextHandlePeopleName;
    }

    public String getNextCopyPeopleName() {
        return nextCopyPeopleName;
    }

    public void setNextCopyPeopleName(String nextCopyPeopleName) {
        this.nextCopyPeopleName = nextCopyPeopleName;
    }

    public String getEventCodeName() {
        return eventCodeName;
    }

    public void setEventCodeName(String eventCodeName) {
        this.eventCodeName = eventCodeName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPatrolMethodName() {
        return patrolMethodName;
    }

    public void setPatrolMethodName(String patrolMethodName) {
        this.patrolMethodName = patrolMethodName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Holds only execType, an int that reads as 0 when never set.
     */
    @Keep
    public static class PatrolTaskBean {

        private int execType;

        public int getExecType() {
            return execType;
        }

        public void setExecType(int execType) {
            this.execType = execType;
        }
    }

    /**
     * Exposes only orName; InspectItemListBean.PatrolResultBean has the same orName field plus
     * triggerNext, but the two are unrelated types and cannot be assigned to each other.
     */
    @Keep
    public static class ItemPatrolResultBean {

        private String orName;

        public String getOrName() {
            return orName;
        }

        public void setOrName(String orName) {
            this.orName = orName;
        }
    }
}

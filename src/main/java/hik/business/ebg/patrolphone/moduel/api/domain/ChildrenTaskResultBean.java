/*
 * Holds the result of one checked item within a patrol task: several IDs, its name, order, score
 * and patrol score, level and status, a description, the full region path, and the people next to
 * handle it or be copied. Two nested holders give structure to parts of it. PatrolResultBean pairs
 * a name with an integer triggerNext, and ProblemImagesBean describes each attached picture. There
 * is no behavior beyond getters and setters, so every rule about these values lives in the code
 * that fills or reads them.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ChildrenTaskResultBean {

    private String patrolTaskItemId;
    private String itemName;
    /**
     * patrolScore and itemScore are both ints, so an unscored item reads 0 and cannot be told
     * apart from a real score of 0.
     */
    private int patrolScore;
    private PatrolResultBean patrolResult;
    /**
     * level and status are plain ints with no constants defined here; unset values read as 0.
     */
    private int level;
    private int status;
    private String resultDesc;
    private String regionPathFullName;
    /**
     * This is null when no images came with the result, which differs from an empty list; check
     * for both before iterating.
     */
    private List<ProblemImagesBean> problemImages;
    /**
     * nextHandlePeople and nextCopyPeople are single strings rather than lists, so several people
     * would share one value.
     */
    private String nextHandlePeople;
    private String nextCopyPeople;
    /**
     * The timestamps are kept as the text received; nothing here parses them.
     */
    private String createTime;
    private String updateTime;
    /**
     * patrolTaskItemId identifies this row. patrolItemId, objTypeId, patrolObjRelId, patrolTaskId
     * and itemParentId tie it to other records by their IDs, and itemParentId can link one item
     * under another.
     */
    private String patrolItemId;
    private String objTypeId;
    private String patrolObjRelId;
    private String patrolTaskId;
    private String itemParentId;
    private int itemOrder;
    private int itemScore;

    public String getPatrolTaskItemId() {
        return patrolTaskItemId;
    }

    public void setPatrolTaskItemId(String patrolTaskItemId) {
        this.patrolTaskItemId = patrolTaskItemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getPatrolScore() {
        return patrolScore;
    }

    public void setPatrolScore(int patrolScore) {
        this.patrolScore = patrolScore;
    }

    public PatrolResultBean getPatrolResult() {
        return patrolResult;
    }

    public void setPatrolResult(PatrolResultBean patrolResult) {
        this.patrolResult = patrolResult;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getRegionPathFullName() {
        return regionPathFullName;
    }

    public void setRegionPathFullName(String regionPathFullName) {
        this.regionPathFullName = regionPathFullName;
    }

    public List<ProblemImagesBean> getProblemImages() {
        return problemImages;
    }

    public void setProblemImages(List<ProblemImagesBean> problemImages) {
        this.problemImages = problemImages;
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

    /**
     * orName is a string and triggerNext is an int that reads 0 when absent.
     */
    @Keep
    public static class PatrolResultBean {

        private String orName;
        private int triggerNext;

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

    /**
     * Describes one attached picture with an ID, a URL and two timestamps as strings. taskPointId
     * and cameraId are declared as Object, so their runtime type depends on how the object was
     * filled. Callers must check that type before casting.
     */
    @Keep
    public static class ProblemImagesBean {

        private String picId;
        private String picUrl;
        private Object taskPointId;
        private Object cameraId;
        private String createTime;
        private String updateTime;

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public Object getTaskPointId() {
            return taskPointId;
        }

        public void setTaskPointId(Object taskPointId) {
            this.taskPointId = taskPointId;
        }

        public Object getCameraId() {
            return cameraId;
        }

        public void setCameraId(Object cameraId) {
            this.cameraId = cameraId;
        }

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
    }
}

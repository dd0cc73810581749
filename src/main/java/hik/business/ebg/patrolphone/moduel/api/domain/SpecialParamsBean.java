/*
 * Serializable holder for one set of parameters: the first LevelBean, task, object and relation
 * ids, and three flags. It has only accessors and stores what it is given without checks. The
 * flags default to false and the references to null.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SpecialParamsBean implements Serializable {
    /**
     * Holds a single LevelBean, not a list of them.
     */
    private LevelBean firstBean;
    private String taskId;
    private String patrolObjectId;
    private String patrolObjRelId;
    private boolean needScore;
    /**
     * The field isLast is exposed as isLast() and setLast(boolean), following bean naming for a
     * boolean whose name starts with is.
     */
    private boolean isLast;
    private boolean hasEditBtn;


    public LevelBean getFirstBean() {
        return firstBean;
    }

    public void setFirstBean(LevelBean firstBean) {
        this.firstBean = firstBean;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPatrolObjectId() {
        return patrolObjectId;
    }

    public void setPatrolObjectId(String patrolObjectId) {
        this.patrolObjectId = patrolObjectId;
    }

    public String getPatrolObjRelId() {
        return patrolObjRelId;
    }

    public void setPatrolObjRelId(String patrolObjRelId) {
        this.patrolObjRelId = patrolObjRelId;
    }

    public boolean isNeedScore() {
        return needScore;
    }

    public void setNeedScore(boolean needScore) {
        this.needScore = needScore;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isHasEditBtn() {
        return hasEditBtn;
    }

    public void setHasEditBtn(boolean hasEditBtn) {
        this.hasEditBtn = hasEditBtn;
    }
}

/*
 * Holds one object row for a list: name, id, relation id and two int status values, passed through
 * plain getters and setters with no checks.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

@Keep
public class ObjListBean {

    private String patrolObjName;
    private String patrolObjId;
    private int status;
    private String patrolObjRelId;

    /**
     * Kept apart from status. Both are ints that read 0 until set, and neither is derived from the
     * other.
     */
    private int scoreStatus;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPatrolObjRelId() {
        return patrolObjRelId;
    }

    public void setPatrolObjRelId(String patrolObjRelId) {
        this.patrolObjRelId = patrolObjRelId;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }
}

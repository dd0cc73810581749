/*
 * Holds a set of statistics: int counts for tasks, objects, completions, rectifications, timeouts
 * and problems, with matching rates stored as strings. Only plain accessors are present, so
 * nothing derives a rate from its counts or checks that they agree. The counts default to 0 and
 * the rates to null.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

@Keep
public class StatisticResponse {

    private int patrolTaskNum;
    private int patrolObjNum;
    private int completeNum;
    /**
     * Rates are strings kept exactly as received. For example, completeRate is not computed from
     * completeNum, so the two can disagree.
     */
    private String completeRate;
    private int rectifyNum;
    private String rectifyRate;
    /**
     * rectifyNum and rectifyProblemNum are independent counts; no relation between them is
     * enforced here.
     */
    private int rectifyProblemNum;
    private int patrolTaskItemNum;
    private int timeoutNum;
    private int problemNum;
    private String problemRate;

    /**
     * Declared apart from the other fields but handled the same way as problemRate: a raw string
     * that is null until set.
     */
    private String timeoutRate;

    public int getPatrolTaskItemNum() {
        return patrolTaskItemNum;
    }

    public void setPatrolTaskItemNum(int patrolTaskItemNum) {
        this.patrolTaskItemNum = patrolTaskItemNum;
    }

    public int getProblemNum() {
        return problemNum;
    }

    public void setProblemNum(int problemNum) {
        this.problemNum = problemNum;
    }

    public String getProblemRate() {
        return problemRate;
    }

    public void setProblemRate(String problemRate) {
        this.problemRate = problemRate;
    }

    public int getPatrolTaskNum() {
        return patrolTaskNum;
    }

    public void setPatrolTaskNum(int patrolTaskNum) {
        this.patrolTaskNum = patrolTaskNum;
    }

    public int getTimeoutNum() {
        return timeoutNum;
    }

    public void setTimeoutNum(int timeoutNum) {
        this.timeoutNum = timeoutNum;
    }

    public String getTimeoutRate() {
        return timeoutRate;
    }

    public void setTimeoutRate(String timeoutRate) {
        this.timeoutRate = timeoutRate;
    }

    public int getPatrolObjNum() {
        return patrolObjNum;
    }

    public void setPatrolObjNum(int patrolObjNum) {
        this.patrolObjNum = patrolObjNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public String getCompleteRate() {
        return completeRate;
    }

    public void setCompleteRate(String completeRate) {
        this.completeRate = completeRate;
    }

    public int getRectifyNum() {
        return rectifyNum;
    }

    public void setRectifyNum(int rectifyNum) {
        this.rectifyNum = rectifyNum;
    }

    public String getRectifyRate() {
        return rectifyRate;
    }

    public void setRectifyRate(String rectifyRate) {
        this.rectifyRate = rectifyRate;
    }

    public int getRectifyProblemNum() {
        return rectifyProblemNum;
    }

    public void setRectifyProblemNum(int rectifyProblemNum) {
        this.rectifyProblemNum = rectifyProblemNum;
    }


}

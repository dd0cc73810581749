/*
 * Holds extra settings tied to one patrol task by patrolTaskId: two strategy ints, an
 * executor-adjustment int, an editability int, the configured submitters, a selection status,
 * isCmpelCode and a start timestamp. Every flag and strategy is an int with no constants defined
 * here, so the code that reads each value decides what it means. There are only getters and
 * setters, so no setting depends on another within this class.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

@Keep
public class ExtendInfoBean {

    private int taskSubmitStrategy;

    private int taskPersonStrategy;

    private int allowAdjustExecutor;

    //检查结果 是否可以修改 可编缉状态
    private int taskResultEditable;

    //设置的提交人
    private String submitPersonIds;

    //验收是否选择了验收结果信息 1选择 非1未选择
    private int status;

    /**
     * The explicit 0 equals the int default, so a fresh instance and one with the value omitted
     * both read 0.
     */
    private int isCmpelCode = 0;

    /**
     * This is held as a long, unlike the other numeric fields, and reads 0 until set.
     */
    private long startTimeStamp;

    private String patrolTaskId;

    public String getPatrolTaskId() {
        return patrolTaskId;
    }

    public void setPatrolTaskId(String patrolTaskId) {
        this.patrolTaskId = patrolTaskId;
    }

    public int getTaskSubmitStrategy() {
        return taskSubmitStrategy;
    }

    public void setTaskSubmitStrategy(int taskSubmitStrategy) {
        this.taskSubmitStrategy = taskSubmitStrategy;
    }

    public int getTaskPersonStrategy() {
        return taskPersonStrategy;
    }

    public void setTaskPersonStrategy(int taskPersonStrategy) {
        this.taskPersonStrategy = taskPersonStrategy;
    }

    public int getAllowAdjustExecutor() {
        return allowAdjustExecutor;
    }

    public void setAllowAdjustExecutor(int allowAdjustExecutor) {
        this.allowAdjustExecutor = allowAdjustExecutor;
    }

    public int getTaskResultEditable() {
        return taskResultEditable;
    }

    public void setTaskResultEditable(int taskResultEditable) {
        this.taskResultEditable = taskResultEditable;
    }

    public String getSubmitPersonIds() {
        return submitPersonIds;
    }

    public void setSubmitPersonIds(String submitPersonIds) {
        this.submitPersonIds = submitPersonIds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsCmpelCode() {
        return isCmpelCode;
    }

    public void setIsCmpelCode(int isCmpelCode) {
        this.isCmpelCode = isCmpelCode;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }
}

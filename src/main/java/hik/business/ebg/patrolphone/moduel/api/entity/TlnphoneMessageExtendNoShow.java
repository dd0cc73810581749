/*
 * Holds the extended fields of a message: transaction and app ids, status values, task and item
 * ids, version values, the message status, the judge and a related id. Most accessors pass values
 * through unchanged. getJudge turns the judge text into a boolean. getVersion parses the version
 * text into an int and falls back to 0.
 */
package hik.business.ebg.patrolphone.moduel.api.entity;

import androidx.annotation.Keep;

@Keep
public class TlnphoneMessageExtendNoShow {
    private String transationId;
    private String appId;

    private int status;
    private int flowStatus;

    private String patrolTaskItemId;
    private String patrolTaskId;
    /**
     * Stored as text and parsed on each getVersion call, whereas comVersion is held as an int.
     */
    private String version;
    private int comVersion;

    private int msgStatus;
    private String judge;

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    /**
     * True only for the exact lowercase text "pass". "Pass", any other word and null all give
     * false.
     */
    public boolean getJudge() {
        return "pass".equals(judge);
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    private String relativeId;

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public String getTransationId() {
        return transationId;
    }

    public void setTransationId(String transationId) {
        this.transationId = transationId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(int flowStatus) {
        this.flowStatus = flowStatus;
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
     * "12" gives 12. Null, "3.1" or "abc" make parseInt throw; the stack trace is printed and 0 is
     * returned, which cannot be told apart from a real "0".
     */
    public int getVersion() {
        int version = 0;
        try {
            version = Integer.parseInt(this.version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getComVersion() {
        return comVersion;
    }

    public void setComVersion(int comVersion) {
        this.comVersion = comVersion;
    }
}

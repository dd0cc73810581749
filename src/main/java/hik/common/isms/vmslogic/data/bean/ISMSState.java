/*
 * Groups a player callback Status with three independent int codes in one mutable object.
 */
package hik.common.isms.vmslogic.data.bean;

import hik.common.isms.player.ISMSPlayerCallback;

/**
 * 播放/对讲状态：状态、错误码、请求错误码、附加码
 */
public class ISMSState {
    private ISMSPlayerCallback.Status status;
    private int errorCode;
    private int questErrorCode;
    private int extraCode;

    /**
     * Leaves status null and every code at 0.
     */
    public ISMSState() {
    }

    /**
     * Sets only status and errorCode. questErrorCode and extraCode stay 0 until their setters run,
     * so a 0 there can mean either unset or an actual code of 0.
     */
    public ISMSState(ISMSPlayerCallback.Status status, int errorCode) {
        this.status = status;
        this.errorCode = errorCode;
    }

    public ISMSPlayerCallback.Status getStatus() {
        return status;
    }

    public void setStatus(ISMSPlayerCallback.Status status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getQuestErrorCode() {
        return questErrorCode;
    }

    public void setQuestErrorCode(int questErrorCode) {
        this.questErrorCode = questErrorCode;
    }

    public int getExtraCode() {
        return extraCode;
    }

    public void setExtraCode(int extraCode) {
        this.extraCode = extraCode;
    }
}

/*
 * Plain holder of a to-do message's id, status and module id, filled through setters and read back
 * through getters; it has no logic or checks of its own.
 */
package hik.business.ebg.ccmphone.bean;

/**
 * A to-do message handed over by the push module.
 */
public class TodoObj {
    private String msgId;
    private String msgStatus;
    private String moduleId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

}

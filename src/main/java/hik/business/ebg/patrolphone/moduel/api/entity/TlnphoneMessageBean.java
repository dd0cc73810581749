/*
 * Push message model with four string fields: a type, a module id and two extension strings.
 */
package hik.business.ebg.patrolphone.moduel.api.entity;

/**
 * 推送消息
 */
public class TlnphoneMessageBean {
    /**
     * type is a String, so any dispatch on it uses text comparison.
     */
    private String type;
    private String moduleId;
    private String extendNoShow;
    /**
     * extendJson carries JSON as raw text, and whoever consumes the message must parse it.
     */
    private String extendJson;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getExtendNoShow() {
        return extendNoShow;
    }

    public void setExtendNoShow(String extendNoShow) {
        this.extendNoShow = extendNoShow;
    }

    public String getExtendJson() {
        return extendJson;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }
}

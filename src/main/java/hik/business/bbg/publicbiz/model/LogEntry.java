/*
 * Gson-serialized record describing one logged operation, collected into LogParameter. Every field
 * starts as an empty string, so a field that no setter touched is written as "" rather than null.
 * The class offers setters but no getters, so its values leave it only through serialization. The
 * explicit SerializedName keys keep the JSON names fixed even if the fields are renamed.
 */
package hik.business.bbg.publicbiz.model;

import com.google.gson.annotations.SerializedName;

public class LogEntry {

    @SerializedName("action")
    private String action = "";

    @SerializedName("componentId")
    private String componentId = "";

    @SerializedName("serviceId")
    private String serviceId = "";

    @SerializedName("moduleId")
    private String moduleId = "";

    /**
     * The operation time is a plain string, and the class applies no date format, so the caller
     * decides its form.
     */
    @SerializedName("operationTime")
    private String operationTime = "";

    @SerializedName("result")
    private String result = "";

    @SerializedName("terminalType")
    private String terminalType = "";

    @SerializedName("userId")
    private String userId = "";

    @SerializedName("actionDetail")
    private String actionDetail = "";

    @SerializedName("actionMultiLang")
    private String actionMultiLang = "";

    @SerializedName("actionMessageId")
    private String actionMessageId = "";

    @SerializedName("ip")
    private String ip = "";

    @SerializedName("mac")
    private String mac = "";

    /**
     * userOrgId, userOrgName, userName, objectId, objectOrgId, objectOrgName and traceId have no
     * setter here, so instances built in code send them as empty strings.
     */
    @SerializedName("userOrgId")
    private String userOrgId = "";

    @SerializedName("userOrgName")
    private String userOrgName = "";

    @SerializedName("userName")
    private String userName = "";

    @SerializedName("objectId")
    private String objectId = "";

    @SerializedName("objectName")
    private String objectName = "";

    @SerializedName("objectOrgId")
    private String objectOrgId = "";

    @SerializedName("objectOrgName")
    private String objectOrgName = "";

    @SerializedName("objectType")
    private String objectType = "";

    @SerializedName("personId")
    private String personId = "";

    @SerializedName("traceId")
    private String traceId = "";


    /**
     * Setters store the argument as given; passing null replaces the empty-string default with
     * null.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setComponentId(String componentId) {
        this.componentId= componentId;
    }
    public void setServiceId(String serviceId) {
        this.serviceId= serviceId;
    }
     public void setModuleId(String moduleId) {
        this.moduleId= moduleId;
    }
     public void setOperationTime(String operationTime) {
        this.operationTime= operationTime;
    }
     public void setResult(String result) {
        this.result= result;
    }
    public void setTerminalType(String terminalType) {
        this.terminalType= terminalType;
    }
    public void setUserId(String userId) {
        this.userId= userId;
    }
    public void setActionDetail(String actionDetail) {
        this.actionDetail= actionDetail;
    }
    public void setActionMultiLang(String actionMultiLang) {
        this.actionMultiLang= actionMultiLang;
    }
    public void setActionMessageId(String actionMessageId) {
        this.actionMessageId= actionMessageId;
    }
    public void setIp(String ip) {
        this.ip= ip;
    }
    public void setMac(String mac) {
        this.mac= mac;
    }

    public void setObjectName(String objectName) {
        this.objectName= objectName;
    }
    public void setObjectType(String objectType) {
        this.objectType= objectType;
    }
    public void setPersonId(String personId) {
        this.personId= personId;
    }

}

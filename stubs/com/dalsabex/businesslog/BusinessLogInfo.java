/*
 * Stand-in for the business-log SDK (com.dalsabex.businesslog.BusinessLogInfo): one operation
 * record.
 */
package com.dalsabex.businesslog;

import java.util.LinkedHashMap;
import java.util.Map;

public class BusinessLogInfo {

    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setUserID(String value) { fields.put("userId", value); }

    public void setUserName(String value) { fields.put("userName", value); }

    public void setComponetID(String value) { fields.put("componentId", value); }

    public void setServiceId(String value) { fields.put("serviceId", value); }

    public void setModuleID(String value) { fields.put("moduleId", value); }

    public void setIp(String value) { fields.put("ip", value); }

    public void setMac(String value) { fields.put("mac", value); }

    public void setAction(String value) { fields.put("action", value); }

    public void setActionDetail(String value) { fields.put("actionDetail", value); }

    public void setActionMultiLang(String value) { fields.put("actionMultiLang", value); }

    public void setActionMessageID(String value) { fields.put("actionMessageId", value); }

    public void setObjectType(String value) { fields.put("objectType", value); }

    public void setObjectName(String value) { fields.put("objectName", value); }

    public void setObjectID(String value) { fields.put("objectId", value); }

    public void setPersonId(String value) { fields.put("personId", value); }

    public void setResult(String value) { fields.put("result", value); }

    public void setTerminalType(String value) { fields.put("terminalType", value); }

    public void setOperationTime(String value) { fields.put("operationTime", value); }

    public void setTraceId(String value) { fields.put("traceId", value); }

    @Override
    public String toString() {
        return fields.toString();
    }
}

/*
 * Gathers what a preview request needs in one object: a URL, a token, a validateCode and a
 * ResourcePrivilege. RecordParam carries the same last three fields beside its segment list.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 预览参数
 */
public class PreviewParam {
    private String url;
    private String token;
    private String validateCode;
    /**
     * Null until set, so code that reads privilege data from it must handle that case.
     */
    private ResourcePrivilege resourcePrivilege;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public ResourcePrivilege getResourcePrivilege() {
        return resourcePrivilege;
    }

    public void setResourcePrivilege(ResourcePrivilege resourcePrivilege) {
        this.resourcePrivilege = resourcePrivilege;
    }
}

/*
 * Login request body built through setters and serialized by Gson. Each private field is sent
 * under the key in its SerializedName annotation, so renaming a field keeps its wire name only
 * while the annotation stays. A field never set stays null, and Gson by default leaves null fields
 * out of the JSON.
 */
package hik.business.bbg.appportal.data.bean;

import com.google.gson.annotations.SerializedName;

/** Body of a person account login. */
public class AccountLoginReq {
    @SerializedName("accountName")
    private String accountName;
    @SerializedName("clientIP")
    private String clientIP;
    @SerializedName("clientMAC")
    private String clientMAC;
    @SerializedName("verifyCodeValue")
    private String verifyCodeValue;
    @SerializedName("verifyCodeId")
    private String verifyCodeId;
    @SerializedName("codeId")
    private String codeId;
    @SerializedName("password")
    private String password;
    @SerializedName("serviceAddress")
    private String serviceAddress;
    /**
     * The service port is held as a string, unlike SubPlatform's int port, so callers pass the
     * port as text.
     */
    @SerializedName("servicePort")
    private String servicePort;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setClientMAC(String clientMAC) {
        this.clientMAC = clientMAC;
    }

    public void setVerifyCodeValue(String verifyCodeValue) {
        this.verifyCodeValue = verifyCodeValue;
    }

    public void setVerifyCodeId(String verifyCodeId) {
        this.verifyCodeId = verifyCodeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServicePort(String servicePort) {
        this.servicePort = servicePort;
    }
}

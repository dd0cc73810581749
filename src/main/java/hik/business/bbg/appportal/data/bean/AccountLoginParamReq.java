package hik.business.bbg.appportal.data.bean;

import com.google.gson.annotations.SerializedName;

/** Body asking the parameters (salt, code) of a person account login. */
public class AccountLoginParamReq {
    /**
     * Fields left unset stay null, and Gson omits null fields from the body by default.
     */
    @SerializedName("accountName")
    private String accountName;
    @SerializedName("ip")
    private String ip;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}

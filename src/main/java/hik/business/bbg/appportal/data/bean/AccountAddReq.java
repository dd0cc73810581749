/*
 * Request body that Gson serializes when adding an account. Its three fields are set only through
 * setters and go out under the JSON names in their annotations.
 */
package hik.business.bbg.appportal.data.bean;

import com.google.gson.annotations.SerializedName;

/** Body adding a person account: name, password and the verified phone. */
public class AccountAddReq {
    @SerializedName("accountName")
    private String accountName;
    @SerializedName("password")
    private String password;
    @SerializedName("phoneNo")
    private String phoneNo;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}

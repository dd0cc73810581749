package hik.business.bbg.appportal.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson bean for the password change request; type takes TYPE_FIRST_LOGIN or TYPE_MODIFY.
 */
public class PasswordUpdateReq {

    // 首次登录修改密码
    public static final int TYPE_FIRST_LOGIN = 1;

    // 主动修改密码
    public static final int TYPE_MODIFY = 2;

    @SerializedName("newPassword")
    String newPassword;

    @SerializedName("codeId")
    String codeId;

    /**
     * The list is sent as a JSON array; when it is left null, a default Gson instance omits the
     * key entirely.
     */
    @SerializedName("recentPasswordList")
    List<String> recentPasswordList;

    @SerializedName("salt")
    String salt;

    @SerializedName("optIdentity")
    String optIdentity;

    @SerializedName("optPassword")
    String optPassword;

    /**
     * An int is always serialized, so a request whose type is never set goes out with type 0,
     * which matches neither constant.
     */
    @SerializedName("type")
    int type = 0;


    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the optIdentity
     */
    public String getOptIdentity() {
        return optIdentity;
    }

    /**
     * @param optIdentity the optIdentity to set
     */
    public void setOptIdentity(String optIdentity) {
        this.optIdentity = optIdentity;
    }

    /**
     * @return the optPassword
     */
    public String getOptPassword() {
        return optPassword;
    }

    /**
     * @param optPassword the optPassword to set
     */
    public void setOptPassword(String optPassword) {
        this.optPassword = optPassword;
    }

    /**
     * gets the newPassword
     *
     * @return the newPassword
     */
    public String getNewPassword() {
        return newPassword;
    }

    /**
     * sets the newPassword
     *
     * @param newPassword the newPassword to set
     */
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * gets the codeId
     *
     * @return the codeId
     */
    public String getCodeId() {
        return codeId;
    }

    /**
     * sets the codeId
     *
     * @param codeId the codeId to set
     */
    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    /**
     * gets the salt
     *
     * @return the salt
     */
    public String getSalt() {
        return salt;
    }

    /**
     * sets the salt
     *
     * @param salt the salt to set
     */
    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * @return the recentPasswordList
     */
    public List<String> getRecentPasswordList() {
        return recentPasswordList;
    }

    /**
     * @param recentPasswordList the recentPasswordList to set
     */
    public void setRecentPasswordList(List<String> recentPasswordList) {
        this.recentPasswordList = recentPasswordList;
    }
}

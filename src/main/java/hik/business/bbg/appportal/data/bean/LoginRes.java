/*
 * Holds the login result that Gson fills from a JSON response, one field per key, with getters and
 * setters that only read and write those fields. Fields without @SerializedName take their Java
 * name as the JSON key, so renaming a field changes which key it reads, and a key such as CTGT
 * must match in case exactly.
 */
package hik.business.bbg.appportal.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginRes {

    /**
     * Fixed integer result codes; this class never reads them, and only SUCCESS (0) and
     * UN_KNOW_ERROR (-1) have values that explain themselves.
     */
    public static final int PHONE_NO_ERROR = 112201763;
    public static final int VERIFY_ERROR = 112201764;
    public static final int PHONE_NUM_REPEAT = 112201765;
    public static final int PHONE_FORMAT_ERROR = 112197633;
    public static final int SUCCESS = 0;
    public static final int UN_KNOW_ERROR = -1;

    /**
     * 密码强度
     */
    private Integer globalPswStrength;
    private String modifyPswId;
    /**
     * 自动登录凭证 码
     */
    private String autoLoginTicket;
    /**
     * 人员id
     */
    @SerializedName(value = "personId", alternate = "personIndexCode")
    private String personId;

    /**
     * A primitive, so it stays 0 when the key is missing, unlike the Integer strength field, which
     * stays null.
     */
    private int multiRouteId;

    /**
     * 核心地址
     */
    private String coreAddr;

    /**
     * 临时票据
     */
    private String CTGT;

    private String casAddr;

    /**
     * 人员姓名
     */
    private String personName;
    private String userId;
    private String phoneNumber;

    public String getModifyPswId() {
        return modifyPswId;
    }

    public void setModifyPswId(String modifyPswId) {
        this.modifyPswId = modifyPswId;
    }

    /**
     * Returns null when the response had no globalPswStrength key, so unboxing it straight to int
     * would throw a NullPointerException.
     */
    public Integer getGlobalPswStrength() {
        return globalPswStrength;
    }

    public void setGlobalPswStrength(Integer globalPswStrength) {
        this.globalPswStrength = globalPswStrength;
    }

    public String getAutoLoginTicket() {
        return autoLoginTicket;
    }

    public void setAutoLoginTicket(String autoLoginTicket) {
        this.autoLoginTicket = autoLoginTicket;
    }

    /**
     * Gson fills personId from either a personId or a personIndexCode key; if both appear, the
     * later one in the JSON wins, and writing always uses personId.
     */
    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public int getMultiRouteId() {
        return multiRouteId;
    }

    public void setMultiRouteId(int multiRouteId) {
        this.multiRouteId = multiRouteId;
    }

    public String getCoreAddr() {
        return coreAddr;
    }

    public void setCoreAddr(String coreAddr) {
        this.coreAddr = coreAddr;
    }

    public String getCTGT() {
        return CTGT;
    }

    public void setCTGT(String CTGT) {
        this.CTGT = CTGT;
    }

    public String getCasAddr() {
        return casAddr;
    }

    public void setCasAddr(String casAddr) {
        this.casAddr = casAddr;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        // Prints nine fields; globalPswStrength and modifyPswId are left out, and null strings
        // appear as 'null'.
        return "LoginRes{" +
                "autoLoginTicket='" + autoLoginTicket + '\'' +
                ", personId='" + personId + '\'' +
                ", multiRouteId=" + multiRouteId +
                ", coreAddr='" + coreAddr + '\'' +
                ", CTGT='" + CTGT + '\'' +
                ", casAddr='" + casAddr + '\'' +
                ", personName='" + personName + '\'' +
                ", userId='" + userId + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}

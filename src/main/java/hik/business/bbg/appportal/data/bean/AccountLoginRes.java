package hik.business.bbg.appportal.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the account login reply; the JSON keys come from the annotations, not from the
 * Java field names.
 */
public class AccountLoginRes {


    @SerializedName("accountName")
    String accountName;

    /**
     * An int field, unlike a String, can never be null: when the reply leaves a key out, the field
     * keeps its initializer of 0.
     */
    @SerializedName("loginFailTimes")
    int loginFailTimes = 0;

    @SerializedName("personIndexCode")
    String personIndexCode;

    @SerializedName("personName")
    String personName;

    @SerializedName("phoneNumber")
    String phoneNumber;

    /**
     * Because 0 is also the default, a reply that omits this key cannot be told apart from one
     * that sends 0.
     */
    @SerializedName("verifyCodeThreshold")
    int verifyCodeThreshold = 0;


    /**
     * A String key left out of the reply stays null here, so callers must check for null before
     * use.
     */
    @SerializedName("modifyPswId")
    String modifyPswId;

    // 密码强度
    @SerializedName("globalPswStrength")
    int globalPswStrength = 0;

    // 输错密码的次数阈值, 达到此阈值后，锁定用户
    @SerializedName("numToLock")
    int numToLock = 0;

    // 锁定时间
    @SerializedName("timeToUnlock")
    int timeToUnlock = 0;


    /**
     * gets the accountName
     *
     * @return the accountName
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * sets the accountName
     *
     * @param accountName the accountName to set
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * gets the loginFailTimes
     *
     * @return the loginFailTimes
     */
    public int getLoginFailTimes() {
        return loginFailTimes;
    }

    /**
     * sets the loginFailTimes
     *
     * @param loginFailTimes the loginFailTimes to set
     */
    public void setLoginFailTimes(int loginFailTimes) {
        this.loginFailTimes = loginFailTimes;
    }

    /**
     * gets the personIndexCode
     *
     * @return the personIndexCode
     */
    public String getPersonIndexCode() {
        return personIndexCode;
    }

    /**
     * sets the personIndexCode
     *
     * @param personIndexCode the personIndexCode to set
     */
    public void setPersonIndexCode(String personIndexCode) {
        this.personIndexCode = personIndexCode;
    }

    /**
     * gets the personName
     *
     * @return the personName
     */
    public String getPersonName() {
        return personName;
    }

    /**
     * sets the personName
     *
     * @param personName the personName to set
     */
    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * gets the phoneNumber
     *
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * sets the phoneNumber
     *
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return the verifyCodeThreshold
     */
    public int getVerifyCodeThreshold() {
        return verifyCodeThreshold;
    }

    /**
     * @param verifyCodeThreshold the verifyCodeThreshold to set
     */
    public void setVerifyCodeThreshold(int verifyCodeThreshold) {
        this.verifyCodeThreshold = verifyCodeThreshold;
    }

    /**
     * @return the modifyPswId
     */
    public String getModifyPswId() {
        return modifyPswId;
    }

    /**
     * @param modifyPswId the modifyPswId to set
     */
    public void setModifyPswId(String modifyPswId) {
        this.modifyPswId = modifyPswId;
    }

    /**
     * @return the globalPswStrength
     */
    public int getGlobalPswStrength() {
        return globalPswStrength;
    }

    /**
     * @param globalPswStrength the globalPswStrength to set
     */
    public void setGlobalPswStrength(int globalPswStrength) {
        this.globalPswStrength = globalPswStrength;
    }

    /**
     * @return the numToLock
     */
    public int getNumToLock() {
        return numToLock;
    }

    /**
     * @param numToLock the numToLock to set
     */
    public void setNumToLock(int numToLock) {
        this.numToLock = numToLock;
    }

    /**
     * @return the timeToUnlock
     */
    public int getTimeToUnlock() {
        return timeToUnlock;
    }

    /**
     * @param timeToUnlock the timeToUnlock to set
     */
    public void setTimeToUnlock(int timeToUnlock) {
        this.timeToUnlock = timeToUnlock;
    }


}

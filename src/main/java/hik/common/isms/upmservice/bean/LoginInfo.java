/*
 * Holds a login answer read through getters. loginAddress is the one field with a setter, so it
 * alone can be changed through this class once the object exists. Unset strings stay null and
 * unset numbers stay 0.
 */
package hik.common.isms.upmservice.bean;

/** Answer of a login: the user, the login ticket (CTGT), CAS and core addresses and the password rules. */
public class LoginInfo {
    private String userId;
    private String CTGT;
    private String casAddr;
    private String coreAddr;
    private int multiRouteId;
    private String personId;
    private String personName;
    private String loginAddress;
    private String autoLoginTicket;
    private int userType;
    private String modifyPswId;
    private int globalPswStrength;
    /**
     * These counters and limits are plain values; nothing here compares loginFailTimes with
     * numToLock or verifyCodeThreshold.
     */
    private int verifyCodeThreshold;
    private int loginFailTimes;
    private int numToLock;
    private long timeToUnlock;

    public String getUserId() {
        return userId;
    }

    public String getCTGT() {
        return CTGT;
    }

    public String getCasAddr() {
        return casAddr;
    }

    public String getCoreAddr() {
        return coreAddr;
    }

    public int getMultiRouteId() {
        return multiRouteId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public String getAutoLoginTicket() {
        return autoLoginTicket;
    }

    public int getUserType() {
        return userType;
    }

    public String getModifyPswId() {
        return modifyPswId;
    }

    public int getGlobalPswStrength() {
        return globalPswStrength;
    }

    public int getVerifyCodeThreshold() {
        return verifyCodeThreshold;
    }

    public int getLoginFailTimes() {
        return loginFailTimes;
    }

    public int getNumToLock() {
        return numToLock;
    }

    public long getTimeToUnlock() {
        return timeToUnlock;
    }

    /**
     * Replaces whatever loginAddress the answer carried.
     */
    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }
}

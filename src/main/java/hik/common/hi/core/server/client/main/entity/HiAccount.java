/*
 * Gson-mapped account of the logged-in user. The keys in the annotations bind to the m-prefixed
 * fields, so a field can be renamed freely, but changing a key stops JSON with the old key from
 * filling that field.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

/** The logged-in account: names, codes, platform addresses and login ticket (CTGT). */
public class HiAccount {
    @SerializedName("accountName")
    private String mAccountName;
    @SerializedName("userIndexCode")
    private String mUserIndexCode;
    @SerializedName("personName")
    private String mPersonName;
    @SerializedName("personId")
    private String mPersonId;
    @SerializedName("platformAddress")
    private String mPlatformAddress;
    /**
     * HiCoreServerClient builds its core service client from this address.
     */
    @SerializedName("coreAddress")
    private String mCoreAddress;
    /**
     * HiCoreServerClient sends token requests, keep-alive and logout to this address.
     */
    @SerializedName("casAddress")
    private String mCasAddress;
    /**
     * HiCoreServerClient passes this id along when it queries proxied service addresses.
     */
    @SerializedName("multiRouteId")
    private String mMultiRouteId;
    /**
     * The key is upper case, CTGT, unlike the camelCase keys of the other fields.
     */
    @SerializedName("CTGT")
    private String mCTGT;

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    public String getUserIndexCode() {
        return mUserIndexCode;
    }

    public void setUserIndexCode(String userIndexCode) {
        this.mUserIndexCode = userIndexCode;
    }

    public String getPersonName() {
        return mPersonName;
    }

    public void setPersonName(String personName) {
        this.mPersonName = personName;
    }

    public String getPersonId() {
        return mPersonId;
    }

    public void setPersonId(String personId) {
        this.mPersonId = personId;
    }

    public String getPlatformAddress() {
        return mPlatformAddress;
    }

    public void setPlatformAddress(String platformAddress) {
        this.mPlatformAddress = platformAddress;
    }

    public String getCoreAddress() {
        return mCoreAddress;
    }

    public void setCoreAddress(String coreAddress) {
        this.mCoreAddress = coreAddress;
    }

    public String getCasAddress() {
        return mCasAddress;
    }

    public void setCasAddress(String casAddress) {
        this.mCasAddress = casAddress;
    }

    public String getMultiRouteId() {
        return mMultiRouteId;
    }

    public void setMultiRouteId(String multiRouteId) {
        this.mMultiRouteId = multiRouteId;
    }

    public String getCTGT() {
        return mCTGT;
    }

    public void setCTGT(String CTGT) {
        this.mCTGT = CTGT;
    }

    /** Logged in while the account holds a login ticket (CTGT). */
    public boolean isLogin() {
        // An empty ticket counts as logged out, the same as null. HiCoreServerClient then returns
        // no client token, skips the keep-alive call and treats logout as done without calling the
        // CAS.
        return mCTGT != null && !mCTGT.isEmpty();
    }
}

/*
 * Holds process-wide values in a holder-class singleton. The stored addresses, version and both
 * delete switches are volatile, so a write on one thread is seen on others. The user index code is
 * not stored; it is read from the core server client's account on every call, so it follows the
 * current account and is null when there is none.
 */
package hik.bussiness.bbg.tlnphone;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;

/**
 * The signed-in user as the event centre sees it: the user's index code, the service addresses
 * found for tlnc/els and the server's delete switches (api/v2/config).
 */
public class UserInfo {

    private volatile String tlncUrl;
    private volatile String elsUrl;
    private volatile String tlncVersion;
    private volatile boolean todoDeleteFlag;
    private volatile boolean messageDeleteFlag;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return Inner.USER_INFO;
    }

    public String getUserIndexCode() {
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        return account == null ? null : account.getUserIndexCode();
    }

    public String getTlncUrl() {
        return tlncUrl;
    }

    public void setTlncUrl(String tlncUrl) {
        this.tlncUrl = tlncUrl;
    }

    public String getElsUrl() {
        return elsUrl;
    }

    public void setElsUrl(String elsUrl) {
        this.elsUrl = elsUrl;
    }

    public String getTlncVersion() {
        return tlncVersion;
    }

    public void setTlncVersion(String tlncVersion) {
        this.tlncVersion = tlncVersion;
    }

    public boolean isTodoDeleteFlag() {
        return todoDeleteFlag;
    }

    public void setTodoDeleteFlag(boolean todoDeleteFlag) {
        this.todoDeleteFlag = todoDeleteFlag;
    }

    public boolean isMessageDeleteFlag() {
        return messageDeleteFlag;
    }

    public void setMessageDeleteFlag(boolean messageDeleteFlag) {
        this.messageDeleteFlag = messageDeleteFlag;
    }

    /**
     * Servers from 1.2.0 on send ISO times with the server time beside them.
     */
    public boolean isIsoTimeOpen() {
        // This reads the component version in TlnphoneCache, not tlncVersion here. It is false
        // while that version is null, since a null version compares as lowest.
        return TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_2_0();
    }

    private static class Inner {
        /**
         * Created on the first getInstance, when the JVM initializes this holder class.
         */
        private static final UserInfo USER_INFO = new UserInfo();
    }
}

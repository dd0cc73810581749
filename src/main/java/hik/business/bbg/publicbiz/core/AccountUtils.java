/*
 * Reads the current login account from the core server client singleton and exposes its fields one
 * getter at a time. Each getter fetches the account again and returns null when no account is
 * available. The last getter joins the user index code and platform address into one key.
 */
package hik.business.bbg.publicbiz.core;

import androidx.annotation.Nullable;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;

public class AccountUtils {

    /**
     * 返回账号相关信息
     */
    public static HiAccount getAccount() {
        // Nothing is cached here, and every getter calls this again, so two getters called in a
        // row may read different account objects.
        return HiCoreServerClient.getInstance().getAccountInfo();
    }

    /**
     * 返回到     登录账号名
     */
    @Nullable
    public static String getAccountName() {
        HiAccount account = getAccount();
        // A missing account yields null instead of throwing, which is why every getter is marked
        // @Nullable.
        return account == null ? null : account.getAccountName();
    }

    /**
     * 返回到     账号indexCode
     */
    @Nullable
    public static String getUserIndexCode() {
        HiAccount account = getAccount();
        return account == null ? null : account.getUserIndexCode();
    }


    /**
     * 返回到 员工编号
     */
    @Nullable
    public static String getPersonId() {
        HiAccount account = getAccount();
        return account == null ? null : account.getPersonId();
    }

    /**
     * 返回到 员工姓名
     */
    @Nullable
    public static String getPersonName() {
        HiAccount account = getAccount();
        return account == null ? null : account.getPersonName();
    }

    @Nullable
    public static String getMultiRouteId() {
        HiAccount account = getAccount();
        return account == null ? null : account.getMultiRouteId();
    }

    // 平台

    /**
     * 服务地址
     */
    @Nullable
    public static String getCoreAddress() {
        HiAccount account = getAccount();
        return account == null ? null : account.getCoreAddress();
    }

    /**
     * 服务地址
     */
    @Nullable
    public static String getPlatformAddress() {
        HiAccount account = getAccount();
        return account == null ? null : account.getPlatformAddress();
    }

    /**
     * 返回 "账号indexCode@平台地址", 任一为空时返回null
     */
    @Nullable
    public static String getIndexCodeAtPlatform() {
        String address = getPlatformAddress();
        String indexCode = getUserIndexCode();
        // For example, index code "u1" with address "host" gives "u1@host", while a null for
        // either part gives null rather than a half-built key.
        if (address == null || indexCode == null) {
            return null;
        }
        return indexCode + "@" + address;

    }


}

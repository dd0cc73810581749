/*
 * Returns true only when a non-empty account exactly equals, case-sensitively, some entry of the
 * shared Whitelist; null or empty accounts are rejected.
 */
package hik.business.bbg.publicbiz.core.whitelist;

import android.text.TextUtils;

import java.util.List;

public class WhitelistChecker {

    public static boolean isWhitelisted(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        List<String> entries = Whitelist.getInstance().getEntries();
        for (String entry : entries) {
            if (account.equals(entry)) {
                return true;
            }
        }
        return false;
    }

}

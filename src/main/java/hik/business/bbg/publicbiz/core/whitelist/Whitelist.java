/*
 * Singleton, created on first getInstance, that holds a mutable list of allowed account strings;
 * callers edit the returned list directly.
 */
package hik.business.bbg.publicbiz.core.whitelist;

import java.util.ArrayList;
import java.util.List;

public class Whitelist {

    private List<String> entries = new ArrayList<>();

    private Whitelist() {
    }

    public static Whitelist getInstance() {
        return WhitelistHolder.INSTANCE;
    }

    public List<String> getEntries() {
        return entries;
    }

    private static class WhitelistHolder {
        private static final Whitelist INSTANCE = new Whitelist();
    }
}

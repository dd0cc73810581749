/*
 * Forwards requests to hide or show the bottom tab bar to whichever activity the framework reports
 * as current.
 */
package hik.business.bbg.appportal.main;

import hik.business.bbg.appportal.entry.HomeTabEntry;
import hik.common.hi.framework.manager.HiFrameworkApplication;

public class HomeTabEntryImpl implements HomeTabEntry {
    @Override
    public void hideBottomTab() {
        // The instanceof check makes the call do nothing when the current activity is not a
        // MainPortalActivity, and keeps the cast from failing.
        if (HiFrameworkApplication.getInstance().getCurrentActivity() instanceof MainPortalActivity) {
            ((MainPortalActivity) (HiFrameworkApplication.getInstance().getCurrentActivity())).hideBottomTab();
        }
    }

    @Override
    public void showBottomTab() {
        if (HiFrameworkApplication.getInstance().getCurrentActivity() instanceof MainPortalActivity) {
            ((MainPortalActivity) (HiFrameworkApplication.getInstance().getCurrentActivity())).showBottomTab();
        }
    }
}

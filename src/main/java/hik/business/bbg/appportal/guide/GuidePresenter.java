/*
 * Decides whether the guide is still due by comparing stored version numbers from LoginUtil with
 * the current app version; setGuideDone stores the current version.
 */
package hik.business.bbg.appportal.guide;

import android.content.Context;

import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.utils.AppUtil;

public class GuidePresenter {
    private Context mContext;
    public GuidePresenter(Context context) {
        mContext = context;
    }

    /**
     * True while the app version exceeds the stored one: stored 0 with version 5 gives true, and
     * once setGuideDone stores 5 it stays false until version 6.
     */
    public boolean getIsFirstStart() {
        int showGuideVersion = LoginUtil.getFirstStart();
        if (AppUtil.getAppVersion(mContext) > showGuideVersion) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isFirstStart() {
        int showGuideVersion = LoginUtil.getFirstStart();
        return showGuideVersion == 0;
    }

    public boolean isFirstStartWhenUpload() {
        int showGuideVersion = LoginUtil.getFirstStartWhenUpload();
        return (showGuideVersion < AppUtil.getAppVersion(mContext)) || (showGuideVersion == 0);
    }

    public void setGuideDone() {
        LoginUtil.setFirstStart(AppUtil.getAppVersion(mContext));
    }
}

package hik.common.hi.core.function.version;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import hik.common.hi.core.function.sharepreference.CoreSharePreference;
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;

/**
 * 版本信息管理工具类，需要通过代理 {@link IHiVersionDelegate} 来使用，系统提供了如下几个代理实现类：
 * <ol>
 * <li>移动分发平台版本信息管理
 * <pre>
 *  HiVersion.getInstance().setVersionDelegate(new HiMobileDistributionPlatformDelegate());
 * </pre>
 * </li>
 *
 * <li>google play 版本信息管理
 * <pre>
 * HiVersion.getInstance().setVersionDelegate(new HiGooglePlayDelegate());
 * </pre>
 * </li>

 * <li>如果上面的代理实现不适合，可以自行实现 {@link IHiVersionDelegate} 接口</li>
 *
 * </ol>
 *
 */
public class HiVersion {

    private static final String TAG = "HiVersion";
    private static volatile HiVersion INSTANCE = null;
    private boolean mIsCheck = true;
    private IHiVersionDelegate mVersionDelegate = null;


    private HiVersion() {
    }

    /**
     * Double-checked locking; INSTANCE is volatile so a second thread never sees a partly built
     * instance.
     */
    public static HiVersion getInstance() {
        if (INSTANCE == null) {
            synchronized (HiVersion.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HiVersion();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * If set to false, isNeedUpgrade() always returns false.
     *
     * @param isCheck True for check, false for not check. Default is true.
     */
    public void setIsCheck(boolean isCheck) {
        mIsCheck = isCheck;
    }

    /**
     * Sets the delegate that supplies the latest version and performs the upgrade.
     *
     * @param versionDelegate IHiVersionDelegate type object.
     */
    public void setVersionDelegate(IHiVersionDelegate versionDelegate) {
        mVersionDelegate = versionDelegate;
    }

    /**
     * Get latest version.
     *
     * @param branchSigns branchSigns.
     * @return String latest version.
     */
    public String getLatestVersion(String... branchSigns) {
        if (mVersionDelegate == null) {
            GLog.w(TAG, "IHiVersionDelegate not set");
            // An empty string means no latest version, and isNeedUpgrade treats it as no upgrade.
            return "";
        }
        return mVersionDelegate.getLatestVersion(branchSigns);
    }

    public DistributionXmlAppInfo getLatestVersionInfo(String... branchSigns) {
        if (mVersionDelegate == null) {
            GLog.w(TAG, "IHiVersionDelegate not set");
            return null;
        }
        return mVersionDelegate.getLatestVersionInfo(branchSigns);
    }

    /**
     * Upgrade to the latest version.
     *
     * @param context Context used to start the upgrade.
     * @attention Only if set setVersionDelegate this method can be called, and you should check the latest version
     * by method getLatestVersion().Otherwise,it may be upgrade to the lower version.
     */
    public void upgrade(Context context) {
        if (context == null) {
            GLog.w(TAG, "context is null");
            return;
        }
        if (mVersionDelegate == null) {
            GLog.w(TAG, "IHiVersionDelegate not set");
            return;
        }
        mVersionDelegate.upgrade(context);
    }

    /**
     * If user skip the version,we should save the version in local for judging the version upgrade.
     *
     * @param skipVersion skipVersion;
     */
    public void skipVersion(String skipVersion) {
        CoreSharePreference.getInstance().saveSkipVersion(skipVersion);
    }

    /**
     * Judging if the version need to upgrade.
     *
     * @param originVersion Current version.
     * @param latestVersion Max version.
     * @return true for need to upgrade, false for not need.
     */
    public boolean isNeedUpgrade(String originVersion, String latestVersion) {
        // With checking off or no delegate set, no upgrade is ever reported, whatever the
        // versions.
        if (!mIsCheck || mVersionDelegate == null) {
            return false;
        }
        if (TextUtils.isEmpty(latestVersion)) {
            return false;
        }

        // A latest version at or below the saved skipped version counts as skipped, so skipping
        // 2.1.0 also hides 2.0.9 but not 2.1.1.
        int compareResult1 = compareVersion(latestVersion, CoreSharePreference.getInstance().getSkipVersion());
        boolean isSkipped = compareResult1 <= 0;
        int compareResult2 = compareVersion(latestVersion, originVersion);
        boolean isUpdated = compareResult2 > 0;

        return !isSkipped && isUpdated;
    }

    /**
     * Compare the version.
     *
     * @param version1 String type version.
     * @param version2 String type version.
     * @return 1 if version1 > version2, -1 if version1 < version2, 0 if version1 = version2.
     */
    private static int compareVersion(@NonNull String version1, @NonNull String version2) {
        // Segments split on '.' or '_'; one-character segments are padded to two, then a longer
        // segment wins, otherwise segments compare as strings. Example: "2.10" vs "2.9" becomes
        // "02","10" vs "02","09", so the result is 1.
        int result = 0;

        int pos1;
        String[] versionStrings1 = version1.split("\\.|_");
        for (int i = 0; i < versionStrings1.length; ++i) {
            if (versionStrings1[i].length() == 1) {
                versionStrings1[i] = "0" + versionStrings1[i];
            }
        }

        String[] versionStrings2 = version2.split("\\.|_");
        for (int i = 0; i < versionStrings2.length; ++i) {
            if (versionStrings2[i].length() == 1) {
                versionStrings2[i] = "0" + versionStrings2[i];
            }
        }

        // Only the common prefix is compared segment by segment; a longer version wins only if
        // that prefix is equal, so "1.2.1" > "1.2".
        int maxLength = Math.min(versionStrings1.length, versionStrings2.length);
        for (int i = 0; i < maxLength; ++i) {
            pos1 = versionStrings1[i].length() - versionStrings2[i].length();
            if (pos1 != 0) {
                result = pos1;
                break;
            }
            result = versionStrings1[i].compareTo(versionStrings2[i]);
            if (result != 0) {
                break;
            }
        }

        pos1 = versionStrings1.length - versionStrings2.length;
        if (result == 0 && pos1 != 0) {
            result = (versionStrings1.length - versionStrings2.length) > 0 ? 1 : -1;
        }

        // The length difference or compareTo value is folded into exactly -1, 0 or 1.
        if (result > 0) {
            result = 1;
        } else if (result >= 0) {
            result = 0;
        } else {
            result = -1;
        }
        return result;
    }

}

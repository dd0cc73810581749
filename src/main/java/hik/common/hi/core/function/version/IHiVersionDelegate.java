package hik.common.hi.core.function.version;

import android.content.Context;

import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;

/**
 * show version info and upgrade app by type.
 */
public interface IHiVersionDelegate {


    /**
     * Returns the latest version name for the given branch signs; HiVersion treats an empty result
     * as no upgrade.
     */
    String getLatestVersion(String... branchSigns);

    DistributionXmlAppInfo getLatestVersionInfo(String... branchSigns);


    void upgrade(Context context);

}

package hik.business.bbg.appportal.guide;

import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;

/**
 * Hook a module can register so the delegate returns its version info instead of querying the
 * service.
 */
interface EBGDistributionListener {
    /**
     * 获取最新版本信息
     *
     * @param packageName 包名
     * @return 最新版本信息
     */
    DistributionXmlAppInfo getLatestVersionInfo(String packageName);
}

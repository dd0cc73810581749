/*
 * Resolves the base addresses of the tlnc and els services and pushes them into the places that
 * use them. Each static method looks the address up through ServiceUrlManager, blocking the
 * calling thread until it answers, checks that it parses as a URL, stores it in UserInfo and sets
 * it as the base URL of the matching data source. The tlnc lookup also fetches the component
 * version and passes it to UserInfo, TlnphoneCache and two component APIs. Any exception yields a
 * loopback fallback address that is returned and stored in UserInfo only.
 */
package hik.bussiness.bbg.tlnphone.task;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.bussiness.bbg.tlnphone.TlnphoneCache;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneAlarmMessageDataSource;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneDataSource;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiModuleManager;

import java.net.URL;

@SuppressWarnings("all")
public class QueryAddressTask {

    private static String mLoginProtocol;

    /**
     * tlnc前置厂商解析
     */
    public static String queryTlncUrl() {
        String tlncUrl;
        try {
            tlncUrl = ServiceUrlManager.getInstance()
                    .getServiceUrl("tlnc",
                            "tlncweb")
                    .blockingGet();
            // Building a URL here only validates the string; a malformed or null address throws
            // and falls through to the fallback branch.
            new URL(tlncUrl);
            UserInfo.getInstance().setTlncUrl(tlncUrl);
            if (UserInfo.getInstance().getTlncUrl() != null) {
                TlnphoneDataSource.getInstance().setBaseUrl(UserInfo.getInstance()
                        .getTlncUrl());
            }

            // A failure in this version lookup also lands in the catch block after the data source
            // already holds the resolved address, so UserInfo then gets the fallback while the
            // data source keeps the resolved one.
            String componentVersion = HiCoreServerClient.getInstance().queryService("tlnc",
                        "tlncweb")
                    .getComponentVersion();
            UserInfo.getInstance().setTlncVersion(componentVersion);
            //版本号保存到缓存
            TlnphoneCache.getInstance().setComponentVersion(componentVersion);
            //设置TodoApi调用版本号
            HiModuleManager.getInstance().callComponentAPI(
                    "/tlnphone/todo_version", TlnphoneCache.getInstance().getTlncVersion());
            //设置MessageApi调用版本号
            HiModuleManager.getInstance().callComponentAPI(
                    "/tlnphone/message_version", TlnphoneCache.getInstance().getTlncVersion());

            Logger.d("QueryAddressTask", "tlnc 服务版本 : " + componentVersion);
            Logger.d("QueryAddressTask", "tlnc 服务器地址 : " + tlncUrl);
        } catch (Exception e) {
            // The fallback is not passed to TlnphoneDataSource, which keeps whatever base URL it
            // held before.
            tlncUrl = "http://127.0.0.1/tlnc/";
            UserInfo.getInstance().setTlncUrl(tlncUrl);
            Logger.e("QueryAddressTask", "tlnc 服务器地址 : 寻址失败");
        }
        return tlncUrl;
    }

    /**
     * els前置厂商解析
     */
    public static String queryElsUrl() {
        String elsUrl;
        try {
            elsUrl = ServiceUrlManager.getInstance()
                    .getServiceUrl("els",
                            "elsweb")
                    .blockingGet();
            new URL(elsUrl);
            UserInfo.getInstance().setElsUrl(elsUrl);
            if (UserInfo.getInstance().getElsUrl() != null) {
                TlnphoneAlarmMessageDataSource.getInstance().setBaseUrl(
                        UserInfo.getInstance().getElsUrl());
            }
            Logger.d("QueryAddressTask", "els 服务器地址 : " + elsUrl);
        } catch (Exception e) {
            // As in queryTlncUrl, the fallback goes only to UserInfo and the return value, not to
            // TlnphoneAlarmMessageDataSource.
            elsUrl = "http://127.0.0.1/els/";
            UserInfo.getInstance().setElsUrl(elsUrl);
            Logger.e("QueryAddressTask", "els 服务器地址 : 寻址失败");
        }
        return elsUrl;
    }
}

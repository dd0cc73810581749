/*
 * Resolves base URLs of platform services through HiCoreServerClient and caches them in
 * HikDataSourceCache, keyed by service name followed by service type. Each get...AddressObservable
 * returns a Single that runs on the io scheduler when subscribed. It serves a cached address if
 * there is one; otherwise it queries the service and records its component version, except for the
 * log service. It then picks an address entry by key and login protocol, formats protocol, host,
 * port and context into a URL, caches it and emits it, or fails with a HikApiException. The static
 * helpers read the logged-in account to decide the protocol and whether to use IP or domain name.
 */
package hik.common.isms.corewrapper.support;

import android.text.TextUtils;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.HikApiException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 地址服务.
 *
 */
public class AddressService {
    /**
     * Obtained from HikDataSourceCache.getInstance(); holds resolved addresses and component
     * versions under string keys.
     */
    private final HikDataSourceCache mHikDataSourceCache;

    /**
     * 构造方法.
     */
    public AddressService() {
        mHikDataSourceCache = HikDataSourceCache.getInstance();
    }

    /**
     * 通过HC查询服务得到服务地址地址
     * @param serviceName 服务名
     * @param serviceType 服务类型
     * @return 请求地址
     */
    public Single<String> getAddressObservable(final String serviceName, final String serviceType){
        // Looks up the "webPort" address entry of the service.
        return getAddressObservable(serviceName, serviceType, "webPort");
    }

    /**
     * 通过HC查询服务得到服务地址地址
     *
     * @param serviceName 服务名
     * @param serviceType 服务类型
     * @param addressKey k值
     * @return 请求地址
     */
    public Single<String> getAddressObservable(final String serviceName, final String serviceType, final String addressKey){
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // Cache hit: the key is the plain concatenation of name and type, e.g. "mgc" +
                // "mgc" gives "mgcmgc", and the cached URL is emitted with no service query.
                if (!TextUtils.isEmpty(getServiceAddress(serviceName + serviceType))){
                    emitter.onSuccess(getServiceAddress(serviceName + serviceType));
                    return;
                }
                // Throws HikApiException when the service lists no addresses; a throw inside
                // subscribe reaches the subscriber as onError.
                HiService hiService = checkQueryService(serviceName, serviceType);
                mHikDataSourceCache.putComponentVersion(serviceName, hiService.getComponentVersion());
                String context = getServiceContext(hiService.getServiceConfigs(), serviceName);
                // Null when no entry has this key, or when several do and none matches the login
                // protocol; that null ends in the "address is null" error below.
                HiServiceAddress hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), addressKey);
                String address = null;
                if (hiServiceAddress != null) {
                    address = MessageFormat.format("{0}://{1}:{2}{3}/", hiServiceAddress.getNetProtocol(), getServiceHost(hiServiceAddress), String.valueOf(hiServiceAddress.getPort()), context);
                }
                if (!TextUtils.isEmpty(address)) {
                    // Only a non-empty address is cached, so a failed lookup is tried again on the
                    // next subscription.
                    putServiceAddress(serviceName + serviceType, address);
                    emitter.onSuccess(address);
                } else {
                    emitter.onError(new HikApiException(-1, "address is null "));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 通过HC查询日志服务得到服务地址
     * @return 日志服务地址
     */
    public Single<String> getLogAddressObservable(){
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // The fixed name and type give the cache key "logservicelog"; no component version
                // is recorded for this service.
                String serviceName = "logservice";
                String serviceType = "log";
                if (!TextUtils.isEmpty(getServiceAddress(serviceName + serviceType))){
                    emitter.onSuccess(getServiceAddress(serviceName + serviceType));
                    return;
                }
                // Falls back to the "@bic" service of type log when "logservice" has no addresses;
                // the default context below is still "/logservice".
                HiService hiService = checkQueryLogService();
                String context = getServiceContext(hiService.getServiceConfigs(), serviceName);
                HiServiceAddress hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), "webPort");
                // A log service with no "webPort" entry is tried again with the "port" key before
                // giving up.
                if (hiServiceAddress == null){
                    hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), "port");
                }
                String address = null;
                if (hiServiceAddress != null) {
                    address = MessageFormat.format("{0}://{1}:{2}{3}/", hiServiceAddress.getNetProtocol(), getServiceHost(hiServiceAddress), String.valueOf(hiServiceAddress.getPort()), context);
                }
                if (!TextUtils.isEmpty(address)) {
                    putServiceAddress(serviceName + serviceType, address);
                    emitter.onSuccess(address);
                } else {
                    emitter.onError(new HikApiException(-1, "address is null "));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 通过HC查询MPS服务得到websocket服务地址
     * @return websocket服务地址
     */
    public Single<String> getMpsAddressObservable(){
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String serviceName = "mps";
                String serviceType = "mps";
                if (!TextUtils.isEmpty(getServiceAddress(serviceName + serviceType))){
                    emitter.onSuccess(getServiceAddress(serviceName + serviceType));
                    return;
                }
                HiService hiService = checkQueryService(serviceName, serviceType);
                mHikDataSourceCache.putComponentVersion(serviceName, hiService.getComponentVersion());
                HiServiceAddress hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), "websocketPort");
                String address = null;
                if (hiServiceAddress != null) {
                    address = MessageFormat.format("{0}://{1}:{2}/mps/websocket", hiServiceAddress.getNetProtocol(), getServiceHost(hiServiceAddress), String.valueOf(hiServiceAddress.getPort()));
                }
                if (!TextUtils.isEmpty(address)) {
                    putServiceAddress(serviceName + serviceType, address);
                    emitter.onSuccess(address);
                } else {
                    emitter.onError(new HikApiException(-1, "address is null "));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 通过HC查询MGC服务得到服务地址
     * @return MGC服务地址
     */
    public Single<String> getMgcAddressObservable(){
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String serviceName = "mgc";
                String serviceType = "mgc";
                if (!TextUtils.isEmpty(getServiceAddress(serviceName + serviceType))){
                    emitter.onSuccess(getServiceAddress(serviceName + serviceType));
                    return;
                }
                HiService hiService = checkQueryService(serviceName, serviceType);
                mHikDataSourceCache.putComponentVersion(serviceName, hiService.getComponentVersion());
                String context = getServiceContext(hiService.getServiceConfigs(), serviceName);
                // The "rtspPort" entry is used, so the URL scheme is whatever protocol that entry
                // reports.
                HiServiceAddress hiServiceAddress = getTargetServiceAddress(hiService.getServiceAddresses(), "rtspPort");
                String address = null;
                if (hiServiceAddress != null) {
                    address = MessageFormat.format("{0}://{1}:{2}{3}/",
                            hiServiceAddress.getNetProtocol(),
                            getServiceHost(hiServiceAddress),
                            String.valueOf(hiServiceAddress.getPort()),
                            context
                    );
                }
                if (!TextUtils.isEmpty(address)) {
                    putServiceAddress(serviceName + serviceType, address);
                    emitter.onSuccess(address);
                } else {
                    emitter.onError(new HikApiException(-1, "address is null "));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Protected wrappers over the cache, so a subclass can override where addresses and versions
     * are stored; each returns whatever the cache call returns.
     */
    protected String putServiceAddress(String serviceName, String value) {
        return mHikDataSourceCache.putServiceAddress(serviceName, value);
    }

    protected String getServiceAddress(String type) {
        return mHikDataSourceCache.getServiceAddress(type);
    }

    protected String getComponentVersion(String type) {
        return mHikDataSourceCache.getComponentVersion(type);
    }

    /**
     * 获取当前登录用户的用户标识
     *
     * @return 当前登录用户的用户标识
     */
    public static String userIndexCode() {
        // Each account getter returns a fallback when there is no account info: "" here, "0" for
        // the route ID, "" for the login address and "https" for the protocol.
        if (HiCoreServerClient.getInstance().getAccountInfo() == null) {
            return "";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode();
    }

    /**
     * 获取使用设备的线路ID
     *
     * @return 使用设备的线路ID
     */
    public static String multiRouteId() {
        if (HiCoreServerClient.getInstance().getAccountInfo() == null) {
            return "0";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getMultiRouteId();
    }

    /**
     * 返回Ip或域名的地址
     *
     * @return 登录地址.
     */
    public static String loginAddress() {
        if (HiCoreServerClient.getInstance().getAccountInfo() == null) {
            return "";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getPlatformAddress();
    }

    /**
     * 获取当前平台的协议
     *
     * @return 当前平台的协议
     */
    public static String loginProtocol() {
        if (HiCoreServerClient.getInstance().getAccountInfo() == null) {
            return "https";
        }
        return TextUtils.isEmpty(loginAddress()) ? "https" : URI.create(loginAddress()).getScheme();
    }

    /**
     * 获取Token.
     *
     * @return token或null
     */
    public static String getToken() {
        // Both boolean flags are passed unchanged to requestClientToken; getEncryptToken passes
        // the given duration as a third argument.
        return HiCoreServerClient.getInstance().requestClientToken(false, true);
    }

    /**
     * 获取加密Token.
     *
     * @param testDuration 请求参数
     * @return Token
     */
    public static String getEncryptToken(String testDuration) {
        return HiCoreServerClient.getInstance().requestClientToken(false, true, testDuration);
    }

    /**
     * 检查返回的服务数据是否OK.
     *
     * @param serviceName 服务名
     * @param serviceType 服务类型
     * @return 服务对象
     * @throws HikApiException 返回空或错误
     */
    public static HiService checkQueryService(String serviceName, String serviceType) throws HikApiException {
        HiService service = queryService(serviceName, serviceType);
        // A service counts as found only if it is non-null and lists at least one address;
        // otherwise the framework's last error is thrown, or code 2002 if none is recorded.
        if (service != null && service.getServiceAddresses() != null && !service.getServiceAddresses().isEmpty()) {
            return service;
        } else {
            HiError lastError = HiErrorManager.getLastError();
            if (lastError != null) {
                throw new HikApiException(lastError.getErrorCode(), lastError.getErrorMessage());
            } else {
                throw new HikApiException(2002, "current not keepLive");
            }
        }
    }

    /**
     * 获取地址中的context.
     *
     * @param configs     服务路径
     * @param defaultName 默认name
     * @return 获取context
     */
    public static String getServiceContext(List<HiServiceConfig> configs, String defaultName) {
        // The default context is "/" plus the name, e.g. "/mgc"; the first config whose key is
        // "@context" replaces it with its value as is, and later matches are ignored. A null or
        // empty list keeps the default.
        String context = "/" + defaultName;
        if (configs != null && !configs.isEmpty()) {
            for (HiServiceConfig config : configs) {
                if (TextUtils.equals("@context", config.getKey())) {
                    context = config.getValue();
                    break;
                }
            }
        }
        return context;
    }

    /**
     * 获取服务地址端口
     *
     * @param items         端口列表
     * @param addressType 服务地址类型
     * @return 服务地址端口
     */
    public static HiServiceAddress getTargetServiceAddress(List<HiServiceAddress> items, String addressType) {
        // A null list, an empty list or an empty key each give null.
        if (items != null && !items.isEmpty() && !TextUtils.isEmpty(addressType)) {
            List<HiServiceAddress> addresses = new ArrayList<>();
            for (HiServiceAddress address : items) {
                if (TextUtils.equals(addressType, address.getKey())) {
                    addresses.add(address);
                }
            }
            if (addresses.isEmpty()) {
                return null;
            } else {
                // 只有一个那么就使用唯一的这一个
                if (addresses.size() == 1) {
                    return addresses.get(0);
                }

                // 端口有多个，就返回当前登录协议的端口
                for (HiServiceAddress address : addresses) {
                    if (TextUtils.equals(loginProtocol(), address.getNetProtocol())) {
                        return address;
                    }
                }
                //说明有多个端口，同时又没有和当前登录协议相同的端口，无法返回
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 查询服务
     * @param deptUri     服务名
     * @param serviceType 服务类型
     * @return 服务数据
     */
    public static HiService queryService(String deptUri, String serviceType) {
        return HiCoreServerClient.getInstance().queryServiceV2(deptUri, serviceType);
    }

    /**
     * 获取Log的服务数据.
     *
     * @return log服务
     * @throws HikApiException 服务接口错误
     */
    public static HiService checkQueryLogService() throws HikApiException {
        // Queries "logservice" first and asks "@bic" only when that has no addresses; the error
        // rules then match checkQueryService.
        HiService service = queryService("logservice", "log");
        if (service == null || service.getServiceAddresses() == null || service.getServiceAddresses().isEmpty()) {
            service = queryService("@bic", "log");
            if (service == null || service.getServiceAddresses() == null || service.getServiceAddresses().isEmpty()) {
                HiError lastError = HiErrorManager.getLastError();
                if (lastError != null) {
                    throw new HikApiException(lastError.getErrorCode(), lastError.getErrorMessage());
                } else {
                    throw new HikApiException(2002, "current not keepLive");
                }
            }
        }
        return service;
    }

    /**
     * 从AccountInfo中获取登录域名或IP地址进行判断.
     *
     * @return 使用Ip地址
     */
    public static boolean shouldUseIp() {
        String loginAddress = loginAddress();
        if (TextUtils.isEmpty(loginAddress)) {
            return true;
        }

        String loginIP = URI.create(loginAddress).getHost();
        String IP_REGEX = "^((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))$";
        Pattern pattern = Pattern.compile(IP_REGEX);
        return pattern.matcher(loginIP).find();
    }

    /**
     * 服务地址.
     *
     * @param hiServiceAddress 服务器地址
     * @return 地址
     */
    public static String getServiceHost(HiServiceAddress hiServiceAddress) {
        String ip = hiServiceAddress.getIP();
        String domainName = hiServiceAddress.getDomainName();

        return shouldUseIp() || TextUtils.isEmpty(domainName) ? ip : domainName;
    }

}

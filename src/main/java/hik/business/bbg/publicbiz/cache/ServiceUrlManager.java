package hik.business.bbg.publicbiz.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import hik.business.bbg.publicbiz.R;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.business.bbg.publicbiz.core.DeviceInfo2;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;

import io.reactivex.Single;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceUrlManager {
    /**
     * TokenCache.notifyInvalidCode reads this after a ctgt-invalid code and runs it on the main
     * thread; null means nobody is notified.
     */
    public TokenCache.CtgtInvalidListener getCtgtInvalidListener() {
        return ctgtInvalidListener;
    }

    /**
     * Each call replaces the previous listener; passing null turns notification off.
     */
    public void setOnCTGTInvalidListener(TokenCache.CtgtInvalidListener ctgtInvalidListener) {
        this.ctgtInvalidListener = ctgtInvalidListener;
    }

    public TokenCache.TokenInvalidListener getTokenInvalidListener() {
        return tokenInvalidListener;
    }

    public void setOnTokenInvalidListener(TokenCache.TokenInvalidListener tokenInvalidListener) {
        this.tokenInvalidListener = tokenInvalidListener;
    }

    private TokenCache.CtgtInvalidListener ctgtInvalidListener;

    private TokenCache.TokenInvalidListener tokenInvalidListener;
    /**
     * Keys are getServerUrl() plus the cache key built in getServiceUrl; ConcurrentHashMap rejects
     * null values, so a null URL passed to cacheServiceUrl throws NullPointerException.
     */
    private final Map<String, String> urls = new ConcurrentHashMap<>();
    private final Map<String, String> componentVersions = new ConcurrentHashMap<>();
    /**
     * Services are stored under platform address plus service name, and componentVersions is
     * filled at the same moment in findService.
     */
    private final Map<String, HiService> services = new ConcurrentHashMap<>();
    private final TokenCache tokenCache = new TokenCache();
    private final SyncLock lock = new SyncLock();

    @NonNull
    public TokenCache getTokenCache() {
        return tokenCache;
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private ServiceUrlManager() {
    }

    @Nullable
    @WorkerThread
    public String getAccessToken() {
        // Asks HiCoreServerClient for a client token on every call and never reads the in-memory
        // cache.
        return tokenCache.requestToken();
    }

    @Nullable
    @WorkerThread
    public String getCachedToken() {
        // Reuses the in-memory token while it is younger than the cache timeout, otherwise fetches
        // and stores a new one.
        return tokenCache.getCachedToken();
    }

    @Nullable
    public String getStoredToken() {
        // Reads only SharedPreferences for the current account, with no network call.
        return tokenCache.getStoredToken();
    }

    @Nullable
    @WorkerThread
    public String requestToken(@Nullable String componentI) {
        // A null or empty component index returns null without any request.
        return tokenCache.requestTokenFor(componentI);
    }

    public void clearToken() {
        // Drops the in-memory token and every entry in the token preferences file.
        tokenCache.clearToken();
    }


    /**
     * Volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance.
     */
    private static volatile ServiceUrlManager instance = null;

    public static ServiceUrlManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ServiceUrlManager.class) {
                if (instance == null) {
                    instance = new ServiceUrlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求某服务
     *
     * @param name 如：logservice、mps
     * @param type 如：log、mps
     * @return Single
     */
    @NonNull
    public Single<String> getServiceUrl(@NonNull String name, @NonNull String type) {
        // Uses the "webPort" address key and the account's own protocol.
        return getServiceUrl(name, type, "webPort");
    }

    @NonNull
    public Single<String> getServiceUrl(@NonNull String name, @NonNull String type, @NonNull String addressKey) {
        // A null protocol makes findServiceAddress fall back to getScheme.
        return getServiceUrl(name, type, null, new String[]{addressKey});
    }

    /**
     * 获取服务地址
     *
     * @param name              服务名
     * @param type              服务类型
     * @param netProtocol       网络协议:https、wss ， null表示使用当前账号协议
     * @param hiServiceAddressI 地址key列表（{@link HiServiceAddress#getKey()}），按顺序查找，返回第一个匹配的地址；为空时使用webPort
     * @return Single
     */
    @NonNull
    public Single<String> getServiceUrl(@NonNull String name, @NonNull String type, @Nullable String netProtocol, @Nullable String[] hiServiceAddressI) {
        // Example: name "mps", type "mps", protocol null gives "mpsmps", and keys {"websocketPort"}
        // give "mpsmpswebsocketPort"; the default webPort adds nothing. The cache methods then
        // prefix the current platform address, so switching accounts does not reuse another
        // server's URL.
        String keyText = hiServiceAddressI == null ? "" : TextUtils.join(",", hiServiceAddressI);
        String cacheKey = name + type + (netProtocol == null ? "" : netProtocol)
                + ("webPort".equals(keyText) ? "" : keyText);
        // Nothing runs until subscription, and then on the subscriber's thread; findService may
        // call queryServiceV2 synchronously inside this emitter, and a BBGException it throws
        // reaches the subscriber through onError.
        return Single.create(emitter -> {
            String cachedUrl = getCachedServiceUrl(cacheKey);
            if (TextUtils.isEmpty(cachedUrl)) {
                String context;
                String webPort;
                HiService service;
                // logservice tries "logservice" and then "@bic"; mps ignores service configs and
                // uses a fixed path; other names take the "@context" config or "/" plus the name,
                // then a trailing slash, so a service "abc" with no configs gets "/abc/".
                switch (name) {
                    case "logservice":
                        service = findService(new String[]{name, "@bic"}, type);
                        context = getContextPath(service.getServiceConfigs(), name) + "/";
                        break;
                    case "mps":
                        service = findService(new String[]{name}, type);
                        context = "/mps/websocket";
                        break;
                    default:
                        service = findService(new String[]{name}, type);
                        context = getContextPath(service.getServiceConfigs(), name) + "/";
                        break;
                }
                String[] addressKeys = hiServiceAddressI;
                // A null or empty key list falls back to webPort here, while the cache key uses an
                // empty suffix for it, so both forms share one cache entry.
                if (addressKeys == null || addressKeys.length == 0) {
                    addressKeys = new String[]{"webPort"};
                }
                webPort = null;
                // Keys are tried in order and the first address found wins; for getLogServiceUrl a
                // "webPort" address beats a "port" one.
                for (String hiServiceAddrI : addressKeys) {
                    HiServiceAddress hiServiceAddress = findServiceAddress(service.getServiceAddresses(), hiServiceAddrI, netProtocol);
                    if (hiServiceAddress != null) {
                        webPort = MessageFormat.format("{0}://{1}:{2}{3}", hiServiceAddress.getNetProtocol(), getAddressHost(hiServiceAddress), String.valueOf(hiServiceAddress.getPort()), context);
                        break;
                    }
                }
                // Only a non-empty URL is cached, so after an error the next subscription searches
                // again.
                if (!TextUtils.isEmpty(webPort)) {
                    cacheServiceUrl(cacheKey, webPort);
                    emitter.onSuccess(webPort);
                } else {
                    emitter.onError(new BBGException(-1L, DeviceInfo2.getString(R.string.bbg_publicbiz_service_not_found_holder, name)));
                }
            } else {
                emitter.onSuccess(cachedUrl);
            }
        });
    }

    @NonNull
    public Single<String> getLogServiceUrl() {
        // The log service may publish its address under either "webPort" or "port".
        return getServiceUrl("logservice", "log", null, new String[]{"webPort", "port"});
    }

    public Single<String> getMpsUrl() {
        // The context path for mps is fixed in getServiceUrl, so only the websocketPort address is
        // looked up.
        return getServiceUrl("mps", "mps", null, new String[]{"websocketPort"});
    }

    public String getAppId() {
        return AccountUtils.getUserIndexCode();
    }

    @Nullable
    public String getServerUrl() {
        // Prefix of every cache key; a null address becomes the text "null" through string
        // concatenation.
        return AccountUtils.getPlatformAddress();
    }

    public String getScheme() {
        if (AccountUtils.getAccount() == null) {
            return "https";
        } else {
            String accountUrl = getServerUrl();
            if (TextUtils.isEmpty(accountUrl)) {
                return "https";
            } else {
                URI uri = URI.create(accountUrl);
                return uri.getScheme();
            }
        }
    }


    // 缓存服务URL
    public String cacheServiceUrl(String componentName, String url) {
        // Returns the URL previously stored under the same key, or null.
        return urls.put(getServerUrl() + componentName, url);
    }

    @Nullable
    public String getCachedServiceUrl(String componentName) {
        // The lookup uses the platform address current at call time, so after an account switch
        // the old entries are not matched.
        return urls.get(getServerUrl() + componentName);
    }


    // 存储服务版本号
    private String cacheComponentVersion(String componentName, String version) {
        return componentVersions.put(getServerUrl() + componentName, version);
    }

    public String getComponentVersion(String componentName) {
        return componentVersions.get(getServerUrl() + componentName);
    }


    private void cacheService(String name, HiService service) {
        services.put(getServerUrl() + name, service);
    }

    @Nullable
    public HiService getService(String name) {
        return services.get(getServerUrl() + name);
    }

    @NonNull
    private HiService findService(@NonNull String[] names, @NonNull String type) throws BBGException {
        HiService service = null;
        for (String name : names) {
            service = getService(name);
            if (service == null) {
                service = queryService(name, type);
                if (service != null) {
                    cacheService(name, service);
                    cacheComponentVersion(name, service.getComponentVersion());
                }
            }
            if (service != null && service.getServiceAddresses() != null && !service.getServiceAddresses().isEmpty()) {
                break;
            }
        }
        // Here service holds the result for the last name tried, so this fails only when no name
        // produced usable addresses.
        if (service == null || service.getServiceAddresses() == null || service.getServiceAddresses().isEmpty()) {
            // The framework's last recorded error supplies code and message when present;
            // otherwise code 2002 is used with the first name.
            HiError error = HiErrorManager.getLastError();
            if (error == null) {
                throw new BBGException(2002L, DeviceInfo2.getString(R.string.bbg_publicbiz_service_not_found_holder, names.length > 0 ? names[0] : ""));
            } else {
                throw new BBGException(error.getErrorCode(), error.getErrorMessage());
            }

        }
        return service;
    }

    @NonNull
    private String getContextPath(@Nullable List<HiServiceConfig> configs, @NonNull String defaultContext) {
        String context = "/" + defaultContext;
        if (configs != null && !configs.isEmpty()) {
            for (HiServiceConfig serviceConfig : configs) {
                if (TextUtils.equals("@context", serviceConfig.getKey())) {
                    context = serviceConfig.getValue();
                    break;
                }
            }
        }
        return context;
    }

    @Nullable
    private HiServiceAddress findServiceAddress(@Nullable List<HiServiceAddress> hiServiceAddresses, @Nullable String addressKey, @Nullable String netProtocol) {
        // A null or empty list or key gives null.
        if (hiServiceAddresses != null && !hiServiceAddresses.isEmpty() && !TextUtils.isEmpty(addressKey)) {
            // An empty protocol is replaced by the account's scheme and is used only to choose
            // among several addresses with the same key.
            if (TextUtils.isEmpty(netProtocol)) {
                netProtocol = this.getScheme();
            }

            List<HiServiceAddress> filtered = new ArrayList<>();
            Iterator addressIterator = hiServiceAddresses.iterator();

            while (addressIterator.hasNext()) {
                HiServiceAddress hiServiceAddress = (HiServiceAddress) addressIterator.next();
                if (TextUtils.equals(addressKey, hiServiceAddress.getKey())) {
                    filtered.add(hiServiceAddress);
                }
            }

            if (filtered.isEmpty()) {
                return null;
            } else if (filtered.size() == 1) {
                return filtered.get(0);
            } else {
                // With several matches, such as an http and an https "webPort" entry on an https
                // account, the https entry is returned; null if no protocol matches.
                Iterator filteredIterator = filtered.iterator();

                while (filteredIterator.hasNext()) {
                    HiServiceAddress hiServiceAddress = (HiServiceAddress) filteredIterator.next();
                    if (TextUtils.equals(netProtocol, hiServiceAddress.getNetProtocol())) {
                        return hiServiceAddress;
                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    private HiService queryService(@NonNull String name, @NonNull String type) {
        // Synchronous call to the server client; a null result makes findService try the next
        // name.
        return HiCoreServerClient.getInstance().queryServiceV2(name, type);
    }


    public String getAddressHost(@NonNull HiServiceAddress serviceAddress) {
        // A non-empty domain name is preferred over the IP.
        return TextUtils.isEmpty(serviceAddress.getDomainName()) ? serviceAddress.getIP() : serviceAddress.getDomainName();
    }


}

/*
 * Builds operation log entries from caller fields plus account and device data, and posts each
 * entry as a single-item JSON batch to a log service over HTTPS. recordLog fills the entry and
 * hands it to uploadLog, which resolves the service address asynchronously and runs the blocking
 * POST on the io scheduler. One OkHttpClient, built in the singleton constructor, carries every
 * request, and failures end as a false result that no caller receives.
 */
package hik.business.bbg.publicbiz.log;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gxlog.util.DeviceUtils;

import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.business.bbg.publicbiz.core.DeviceInfo2;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.bbg.publicbiz.model.LogParameter;
import hik.business.bbg.publicbiz.model.LogEntry;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.corewrapper.ssl.SslConfigProvider;
import hik.common.isms.corewrapper.ssl.SslConfigProvider.SslConfig;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 操作日志记录与上传。
 */
public class OperationLogUploader {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built client to
     * other threads.
     */
    private static volatile OperationLogUploader instance;
    private OkHttpClient httpClient;
    private Gson gson = new Gson();

    private OperationLogUploader() {
        SslConfig sslConfig = SslConfigProvider.getSslConfig();
        // TLS uses the provider's socket factory and trust manager, and hostnames are checked by
        // the platform default verifier. Connect, read and write each get 15 seconds.
        httpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static OperationLogUploader getInstance() {
        if (instance == null) {
            synchronized (OperationLogUploader.class) {
                if (instance == null) {
                    instance = new OperationLogUploader();
                }
            }
        }
        return instance;
    }

    public void uploadLog(final LogEntry operationLog) {
        if (operationLog == null) {
            return;
        }
        final ServiceUrlManager manager = ServiceUrlManager.getInstance();

        // 未配置服务地址时不上传
        if (TextUtils.isEmpty(manager.getServerUrl())) {
            return;
        }

        // The first fallback turns a failed address lookup into an empty string, which postLogs
        // rejects. The second fallback turns a thrown network error into false, so the
        // subscription never receives an error, and the result is discarded. Because postLogs
        // blocks, the chain runs on an io thread rather than on the caller's thread.
        manager.getLogServiceUrl()
                .onErrorReturnItem("")
                .map(url -> postLogs(operationLog, manager, url))
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private Boolean postLogs(LogEntry operationLog, ServiceUrlManager manager, String logServiceUrl) throws Exception {
        if (TextUtils.isEmpty(logServiceUrl)) {
            return false;
        }
        // Guarantees a single separator: a base of "svc" and a base of "svc/" both become
        // "svc/log/v1/addOperationLogs".
        if (!logServiceUrl.endsWith("/")) {
            logServiceUrl = logServiceUrl + "/";
        }
        String url = logServiceUrl + "log/v1/addOperationLogs";
        LogParameter parameter = new LogParameter();
        parameter.setData(Collections.singletonList(operationLog));
        String json = gson.toJson(parameter);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // A missing cached token is sent as an empty Token header instead of leaving the header
        // out.
        String token = manager.getCachedToken();
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .addHeader("Token", token == null ? "" : token)
                .build();
        // Try-with-resources closes the response. Only the HTTP status decides the result, and the
        // body is never read.
        try (Response response = httpClient.newCall(request).execute()) {
            return response.isSuccessful();
        }
    }

    @Deprecated
    public void recordLogLegacy(String componentId, String serviceId, String moduleId, String actionType, String logInfo, String result) {
        recordLog(componentId, serviceId, moduleId, "", "", actionType, logInfo, result);
    }

    public void recordLog(String componentId, String serviceId, String moduleId, String objectType, String objectName, String code, String logInfo, String result) {
        HiFrameworkApplication application = HiFrameworkApplication.getInstance();
        LogEntry log = new LogEntry();
        log.setComponentId(componentId);
        log.setServiceId(serviceId);
        log.setModuleId(moduleId);
        log.setOperationTime(nowTimestamp());
        log.setResult(result);
        // Terminal type is the fixed string "2", and the entry is marked not multi-language with
        // an empty message id.
        log.setTerminalType(String.valueOf(2));
        log.setUserId(AccountUtils.getUserIndexCode());
        log.setPersonId(AccountUtils.getPersonId());
        log.setAction(code);
        log.setActionDetail(logInfo);
        log.setActionMultiLang("0");
        log.setActionMessageId("");
        log.setObjectType(objectType);
        log.setObjectName(objectName);
        log.setIp(DeviceInfo2.getIpAddress(application));
        // The mac field receives the device UUID from DeviceUtils, not a hardware address.
        log.setMac(DeviceUtils.getUUID(application));
        uploadLog(log);
    }

    private static String nowTimestamp() {
        return formatTimestamp(new Date());
    }

    private static String formatTimestamp(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        String timeStr = formatter.format(date);
        StringBuilder builder = new StringBuilder(timeStr);
        // Index 26 falls inside the five-character zone offset that follows the 23-character time,
        // so "+0800" becomes "+08:00".
        builder.insert(26, ":");
        return builder.toString();
    }

    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}

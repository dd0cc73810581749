/*
 * Builds business log records from the caller's action details plus the user name, user ID, person
 * ID and pad flag set earlier on the singleton. It adds the device MAC, IP and a timestamp and
 * hands each record to a BusinessLogInterface. createBusinessLog must run first: until then
 * writeLogAsync reports false and writeLog returns without writing. writeLogAsync builds and
 * writes the record on the io scheduler and logs the outcome on the main thread; writeLog does the
 * same work on the caller's thread and drops the result.
 */
package hik.common.isms.corewrapper.support;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.gxlog.GLog;
import com.dalsabex.businesslog.BusinessLog;
import com.dalsabex.businesslog.BusinessLogInfo;
import com.dalsabex.businesslog.BusinessLogInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BusinessLogUtil {
    /**
     * Null until createBusinessLog runs; each call replaces it with a new instance.
     */
    private BusinessLogInterface businessLog;
    private String userName = "";
    private String userId = "";
    private String personId = "";
    private boolean pad = false;

    private BusinessLogUtil() {
    }

    /**
     * Holder-class idiom: the instance is created on the first call, and class initialization
     * makes that creation happen only once.
     */
    public static BusinessLogUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Shares the instance lock with writeLogAsync and getCurrentTime.
     */
    public synchronized BusinessLogInterface createBusinessLog(){
        businessLog = BusinessLog.BLCreate();
        return  businessLog;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPad(boolean pad) {
        this.pad = pad;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * 异步写入业务日志.
     *
     * @param moduleId     模块ID
     * @param objectType   操作对象类型
     * @param objectName   操作对象名称
     * @param objectId     操作对象标识
     * @param action       操作类型
     * @param actionDetail 操作描述
     * @param actionMessageId 操作消息ID
     * @param result       操作结果
     * @param traceId      traceId
     */
    @SuppressLint("CheckResult")
    public synchronized void writeLogAsync(final String moduleId, final String objectType, final String objectName,
                                           final String objectId, final String action, final String actionDetail,
                                           final String actionMessageId, final boolean result, final String traceId) {
        GLog.i("BusinessLogUtil", "moduleId:" + moduleId + ", objectType:" + objectType + ", objectName:" + objectName +
        ", objectId:" + objectId + ", action:" + action + ", result:" + result);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Colons in the MAC address become dashes, e.g. "aa:bb" turns into "aa-bb".
                String mac = DeviceUtils.getMacAddress().replace(":", "-");
                BusinessLogInfo businessLogInfo = new BusinessLogInfo();
                // The user fields are read here on the io thread when the Observable runs, not
                // when writeLogAsync was called, so setter calls made in between affect this
                // record.
                businessLogInfo.setUserID(userId);
                businessLogInfo.setUserName(userName);
                businessLogInfo.setComponetID("vms");
                businessLogInfo.setServiceId(pad ? "vmspad" : "vmsphone");
                // Asks for the address with true first and falls back to false when that gives an
                // empty string.
                String ip = NetworkUtils.getIPAddress(true);
                businessLogInfo.setIp(TextUtils.isEmpty(ip) ? NetworkUtils.getIPAddress(false) : ip);
                businessLogInfo.setMac(mac);
                businessLogInfo.setAction(action);
                businessLogInfo.setActionDetail(actionDetail);
                businessLogInfo.setActionMultiLang("1");
                businessLogInfo.setActionMessageID(actionMessageId);
                businessLogInfo.setObjectType(objectType);
                businessLogInfo.setObjectName(objectName);
                businessLogInfo.setObjectID(objectId);
                businessLogInfo.setModuleID(moduleId);
                businessLogInfo.setPersonId(personId);
                // The result flag is stored as the string "1" or "0".
                businessLogInfo.setResult(result ? "1" : "0");
                businessLogInfo.setTerminalType("2");
                businessLogInfo.setOperationTime(getCurrentTime());
                businessLogInfo.setTraceId(traceId);
                if (businessLog == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                } else {
                    // A write counts as successful only when BLWriteLog returns 0.
                    emitter.onNext(businessLog.BLWriteLog(businessLogInfo) == 0);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        GLog.d("BusinessLogUtil", "write VMSLog " + (aBoolean ? "success" : "false"));
                    }
                });
    }

    /**
     * Synchronous variant with no trace ID; the write result is ignored and nothing is logged.
     */
    public void writeLog(final String moduleId, final String objectType, final String objectName,
                         final String objectId, final String action, final String actionDetail,
                         final String actionMessageId, final boolean result) {
        String mac = DeviceUtils.getMacAddress().replace(":", "-");
        BusinessLogInfo businessLogInfo = new BusinessLogInfo();
        businessLogInfo.setUserID(userId);
        businessLogInfo.setUserName(userName);
        businessLogInfo.setComponetID("vms");
        businessLogInfo.setServiceId(pad ? "vmspad" : "vmsphone");
        String ip = NetworkUtils.getIPAddress(true);
        businessLogInfo.setIp(TextUtils.isEmpty(ip) ? NetworkUtils.getIPAddress(false) : ip);
        businessLogInfo.setMac(mac);
        businessLogInfo.setAction(action);
        businessLogInfo.setActionDetail(actionDetail);
        businessLogInfo.setActionMultiLang("1");
        businessLogInfo.setActionMessageID(actionMessageId);
        businessLogInfo.setObjectType(objectType);
        businessLogInfo.setObjectName(objectName);
        businessLogInfo.setObjectID(objectId);
        businessLogInfo.setModuleID(moduleId);
        businessLogInfo.setPersonId(personId);
        businessLogInfo.setResult(result ? "1" : "0");
        businessLogInfo.setTerminalType("2");
        businessLogInfo.setOperationTime(getCurrentTime());
        if (businessLog == null) {
          return;
        } else {
            businessLog.BLWriteLog(businessLogInfo);
        }
    }

    /**
     * The "Z" pattern gives an offset such as "+0800"; inserting a colon before its last two
     * characters turns it into "+08:00". A new formatter is created on each call.
     */
    public synchronized String getCurrentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        String time = sdf.format(Calendar.getInstance().getTime());
        if (time.length() - 2 > 0) {
            StringBuilder stringBuilder = new StringBuilder(time);
            stringBuilder.insert(time.length() - 2, ":");
            time = stringBuilder.toString();
        }
        return time;
    }

    private static class InstanceHolder {
        private static final BusinessLogUtil instance = new BusinessLogUtil();
    }
}

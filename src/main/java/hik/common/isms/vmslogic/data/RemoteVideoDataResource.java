/*
 * Routes remote video-data requests (regions, resources, preview and playback parameters, PTZ
 * control, presets, capture pictures, platform time) to one concrete data source chosen from the
 * VMS component version. Each request first looks up the VMS service address, then reads the
 * component version, and on the first success builds either the pre-1.4.0 or the 1.4.0-and-later
 * implementation, caching it in a shared volatile field. Methods returning Single chain the real
 * call with flatMap, so nothing runs until the caller subscribes. Callback-style methods subscribe
 * at once and report delegate-resolution errors through the caller's callback, while the PTZ send
 * methods leave those errors to the inherited error handler.
 */
package hik.common.isms.vmslogic.data;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import hik.common.isms.corewrapper.ApiErrorConsumer;
import hik.common.isms.corewrapper.support.AddressService;
import hik.common.isms.corewrapper.util.CommonUtils;
import hik.common.isms.vmslogic.data.bean.CameraOnlineListBean;
import hik.common.isms.vmslogic.data.bean.CapturePictureList;
import hik.common.isms.vmslogic.data.bean.CaptureResourceList;
import hik.common.isms.vmslogic.data.bean.CascadeType;
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.MonthRecordBean;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Calendar;

/**
 * Also acts as an AddressService, whose getAddressObservable and getComponentVersion supply the
 * service address and version that decide which implementation receives the calls.
 */
public class RemoteVideoDataResource extends AddressService implements RemoteDataSource {
    private static final String TAG = "RemoteVideoDataResource";

    /**
     * Zero-length array used only as the monitor that guards creating the delegate; being private,
     * no code outside this class can lock on it.
     */
    private final byte[] lock = new byte[0];
    /**
     * Cached delegate, null until the first successful getDelegate. Volatile so that the
     * unsynchronized first check in getDelegate sees an instance fully built by another thread. It
     * is set once and never reset, so a later change in the reported version does not swap the
     * implementation.
     */
    private volatile RemoteDataSource mRemoteResource;

    /**
     * Resolves the delegate lazily: the address and version lookup runs on every subscription, but
     * the instance is built only once. For example, if a first call sees a version that
     * compareVersions ranks below "1.4.0", VMSRemoteVideoDataResource is created, and a later call
     * reporting a newer version still gets that same cached object. A failed address or version
     * lookup emits an error, and map never runs.
     */
    @SuppressLint("CheckResult")
    private Single<RemoteDataSource> getDelegate() {
        return getVmsServiceVersion().map((new Function<String, RemoteDataSource>() {
            @Override
            public RemoteDataSource apply(String version) {
                GLog.d(TAG, "current vms version is------》" + version);
                // Fast path without locking once the field is already set.
                if (null != mRemoteResource) {
                    GLog.d(TAG, "mRemoteResource is reuse");
                    return mRemoteResource;
                }
                // Double-checked locking: another thread may have built the delegate between the
                // first check and acquiring the lock, so the field is tested again before anything
                // is constructed.
                synchronized (lock) {
                    if (mRemoteResource != null) {
                        GLog.d(TAG, "mRemoteResource is created,reuse");
                        return mRemoteResource;
                    }
                    // Strict less-than: a version that compares equal to "1.4.0" takes the 1.4.0
                    // branch, and only versions ordered below it get the older implementation.
                    if (CommonUtils.compareVersions(version, "1.4.0") < 0) {
                        GLog.d(TAG, "VMSRemoteVideoDataResource()  is created");
                        mRemoteResource = new VMSRemoteVideoDataResource();
                    } else {
                        GLog.d(TAG, "VMSRemoteVideoDataResourceV1_4_0()  is created");
                        mRemoteResource = new VMSRemoteVideoDataResourceV1_4_0();
                    }
                    // The field is assigned inside the lock, so callers that were waiting on the
                    // lock take the reuse branch instead of building a second instance.
                    return mRemoteResource;
                }
            }
        }));
    }

    /**
     * Emits the VMS component version only after the VMS address lookup succeeds. The address
     * value itself is discarded, and an address failure becomes the error without the version ever
     * being read. Because the version is read inside flatMap, an exception from
     * getComponentVersion also becomes an error of the returned Single.
     */
    @Override
    public Single<String> getVmsServiceVersion() {
        return getVmsObservable().flatMap(new Function<String, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(String address) throws Exception {
                return Single.just(RemoteVideoDataResource.this.getComponentVersion("vms"));
            }
        });
    }

    /**
     * Looks up the address registered under the "vms" component and the "vmsweb" service. Here it
     * serves only as a gate before reading the version.
     */
    private Single<String> getVmsObservable() {
        return getAddressObservable("vms", "vmsweb");
    }

    /**
     * Even this version query is answered by the delegate, so it first triggers the VMS version
     * lookup and, on the first call, delegate creation.
     */
    @Override
    public Single<String> getMGCServiceVersion() {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(RemoteDataSource remoteDataSource) {
                return remoteDataSource.getMGCServiceVersion();
            }
        });
    }

    /**
     * Callback pattern shared by the void methods below: resolve the delegate, then forward the
     * call with the same callback. The Disposable from subscribe is dropped (hence the lint
     * suppression), so the caller cannot cancel the lookup.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getPlaybackMonthRecord(final int type, final String serviceIndexCode, final String cameraIndexCode, final int year, final int month, final InfoCallback<MonthRecordBean> callback) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.getPlaybackMonthRecord(type, serviceIndexCode, cameraIndexCode, year, month, callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only failures while resolving the delegate reach here. The inherited handler
                // processes the throwable first, and its apiException is then read for the code
                // and message handed to the callback. Errors from the delegate's own request are
                // not routed through this consumer.
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Root regions for a control type, using the same forward-or-report-error flow as
     * getPlaybackMonthRecord.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRootRegions(final String controlType, final InfoCallback<RegionList> callback) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.getRootRegions(controlType, callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Child regions of parentRegionCode, one page at a time, passed through unchanged with the
     * caller's callback.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRegionsByParent(final String parentRegionCode, final int curPage, final String controlType, final InfoCallback<RegionList> callback) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.getRegionsByParent(parentRegionCode, curPage, controlType, callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Online camera counts per region; a resolution failure is reported through the callback's
     * onError like the other callback methods.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRegionCameraOnlineInfo(final InfoCallback<CameraOnlineListBean> callback) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.getRegionCameraOnlineInfo(callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * The variant that takes a CascadeType is sent to whichever delegate the version chose,
     * including the pre-1.4.0 one.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRegionsByParentV140(final CascadeType cascadeType, final String parentRegionCode, final int curPage, final String controlType, final InfoCallback<RegionList> callback) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.getRegionsByParentV140(cascadeType, parentRegionCode, curPage, controlType, callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Single pattern shared by the methods below: flatMap makes the delegate's call only after the
     * delegate resolves. Resolution errors and the delegate's own errors both arrive through the
     * returned Single, and nothing is requested until it is subscribed.
     */
    @Override
    public Single<ResourceList> getResListByIndexCodes(final String[] indexList, final String controlType) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends ResourceList>>() {
            @Override
            public SingleSource<? extends ResourceList> apply(RemoteDataSource dataResource) {
                return dataResource.getResListByIndexCodes(indexList, controlType);
            }
        });
    }

    @Override
    public Single<ResourceList> getPlaybackCamsByCodes(final String[] indexList, final String controlType) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends ResourceList>>() {
            @Override
            public SingleSource<? extends ResourceList> apply(RemoteDataSource dataResource) {
                // Reads the cached field instead of the lambda argument; getDelegate has already
                // stored that same instance before emitting it, so both refer to one object.
                return mRemoteResource.getPlaybackCamsByCodes(indexList, controlType);
            }
        });
    }

    /**
     * The sort argument is not forwarded, and mode is passed as the page argument of the
     * two-argument overload, so a mode of 2 requests page 2 of the region's preview resources.
     */
    @Override
    public Single<ResourceList> getPreviewResources(String parentRegionCode, int mode, String sort) {
        return getPreviewResources(parentRegionCode, mode);
    }

    /**
     * Same mapping as the preview overload: sort is dropped and mode becomes the page number for
     * playback resources.
     */
    @Override
    public Single<ResourceList> getPlaybackResources(String parentRegionCode, int mode, String sort) {
        return getPlaybackResources(parentRegionCode, mode);
    }

    /**
     * Preview-capable resources under a region, one page per call.
     */
    @Override
    public Single<ResourceList> getPreviewResources(final String regionCode, final int curPage) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends ResourceList>>() {
            @Override
            public SingleSource<? extends ResourceList> apply(RemoteDataSource dataResource) {
                return dataResource.getPreviewResources(regionCode, curPage);
            }
        });
    }

    /**
     * Playback-capable resources under a region, one page per call.
     */
    @Override
    public Single<ResourceList> getPlaybackResources(final String regionCode, final int curPage) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends ResourceList>>() {
            @Override
            public SingleSource<? extends ResourceList> apply(RemoteDataSource dataResource) {
                return dataResource.getPlaybackResources(regionCode, curPage);
            }
        });
    }

    /**
     * Callback form of the resource listing; controlType is passed on with the region and page
     * unchanged.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getResourceList(final String regionCode, final int curPage, final String controlType, final InfoCallback<ResourceList> callback) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.getResourceList(regionCode, curPage, controlType, callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Keyword search over preview resources, paginated by curPage; the keyword is forwarded as
     * given, with no trimming or empty check here.
     */
    @Override
    public Single<ResourceList> searchPreviewResources(final int curPage, final String keyword, final String controlType) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends ResourceList>>() {
            @Override
            public SingleSource<? extends ResourceList> apply(RemoteDataSource dataResource) {
                return dataResource.searchPreviewResources(curPage, keyword, controlType);
            }
        });
    }

    /**
     * Keyword search over playback resources, with the same pass-through of page, keyword and
     * control type.
     */
    @Override
    public Single<ResourceList> searchPlaybackResources(final int curPage, final String keyword, final String controlType) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends ResourceList>>() {
            @Override
            public SingleSource<? extends ResourceList> apply(RemoteDataSource dataResource) {
                return dataResource.searchPlaybackResources(curPage, keyword, controlType);
            }
        });
    }

    /**
     * Callback form of the keyword search, with resolution failures sent to the callback's
     * onError.
     */
    @SuppressLint("CheckResult")
    @Override
    public void searchResources(final int curPage, final String keyword, final String controlType, final InfoCallback<ResourceList> callback) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.searchResources(curPage, keyword, controlType, callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Ezviz configuration as provided by the selected delegate.
     */
    @Override
    public Single<EzvizConfig> getEzvizConfig() {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends EzvizConfig>>() {
            @Override
            public SingleSource<? extends EzvizConfig> apply(RemoteDataSource dataResource) {
                return dataResource.getEzvizConfig();
            }
        });
    }

    /**
     * cameraIndexCode is annotated NonNull but is only passed on; no check happens here.
     */
    @Override
    public Single<String> getEzvizValidateCode( @NonNull final String cameraIndexCode) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(RemoteDataSource dataResource) {
                return dataResource.getEzvizValidateCode(cameraIndexCode);
            }
        });
    }

    /**
     * Device details for one device index code, resolved by the version-selected delegate.
     */
    @Override
    public Single<DeviceInfoList> getDeviceDetails( @NonNull final String deviceIndexCode) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends DeviceInfoList>>() {
            @Override
            public SingleSource<? extends DeviceInfoList> apply(RemoteDataSource dataResource) {
                return dataResource.getDeviceDetails(deviceIndexCode);
            }
        });

    }

    /**
     * Takes both the resource and the device index code, in that order, and forwards them in the
     * same order.
     */
    @Override
    public Single<DeviceInfoList> getFullDeviceDetails(@NonNull final String resourceIndexCode, @NonNull final String deviceIndexCode) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends DeviceInfoList>>() {
            @Override
            public SingleSource<? extends DeviceInfoList> apply(RemoteDataSource dataResource) {
                return dataResource.getFullDeviceDetails(resourceIndexCode, deviceIndexCode);
            }
        });
    }

    /**
     * Note the argument order here: device code first, then resource code, then isCheck, all
     * forwarded as received.
     */
    @Override
    public Single<DeviceInfoList> getEzvizDeviceDetails(@NonNull final String deviceIndexCode, @NonNull final String resourceIndexCode, final boolean isCheck) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends DeviceInfoList>>() {
            @Override
            public SingleSource<? extends DeviceInfoList> apply(RemoteDataSource dataResource) {
                return dataResource.getEzvizDeviceDetails(deviceIndexCode, resourceIndexCode, isCheck);
            }
        });
    }

    /**
     * Talk parameters; the trace and span IDs are passed through unchanged so the delegate can tag
     * the request.
     */
    @Override
    public Single<TalkParam> getTalkParams(@NonNull final String cameraIndexCode, @NonNull final String talkIndexCode, final int transmode, final String talkTraceID, final String spanID) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends TalkParam>>() {
            @Override
            public SingleSource<? extends TalkParam> apply(RemoteDataSource dataResource) {
                return dataResource.getTalkParams(cameraIndexCode, talkIndexCode, transmode, talkTraceID, spanID);
            }
        });
    }

    /**
     * Privilege lookup for a resource index code, carrying the trace and span IDs.
     */
    @Override
    public Single<ResourcePrivilege> getResourcePrivilege(final String indexCode, final String traceID, final String spanID) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends ResourcePrivilege>>() {
            @Override
            public SingleSource<? extends ResourcePrivilege> apply(RemoteDataSource dataResource) {
                return dataResource.getResourcePrivilege(indexCode, traceID, spanID);
            }
        });
    }

    /**
     * Privilege lookup keyed by device code instead of resource index code.
     */
    @Override
    public Single<ResourcePrivilege> getDevicePrivilege(final String deviceCode, final String traceID, final String spanID) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends ResourcePrivilege>>() {
            @Override
            public SingleSource<? extends ResourcePrivilege> apply(RemoteDataSource dataResource) {
                return dataResource.getDevicePrivilege(deviceCode, traceID, spanID);
            }
        });
    }

    /**
     * Preview stream parameters for a stream type and transport mode; expand and the tracing IDs
     * are passed through as given.
     */
    @Override
    public Single<PreviewParam> getPreviewParam( final String indexCode, final int streamType, final int transmode, final String expand, final String traceID, final String spanID) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends PreviewParam>>() {
            @Override
            public SingleSource<? extends PreviewParam> apply(RemoteDataSource dataResource) {
                return dataResource.getPreviewParam(indexCode, streamType, transmode, expand, traceID, spanID);
            }
        });
    }


    /**
     * Same arguments as getPreviewParam, sent to the delegate's getFullPreviewParam.
     */
    @Override
    public Single<PreviewParam> getFullPreviewParam(final String indexCode, final int streamType, final int transmode, final String expand, final String traceID, final String spanID) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends PreviewParam>>() {
            @Override
            public SingleSource<? extends PreviewParam> apply(RemoteDataSource dataResource) {
                return dataResource.getFullPreviewParam(indexCode, streamType, transmode, expand, traceID, spanID);
            }
        });
    }

    /**
     * Adds the isCheck flag to the preview-parameter arguments and forwards all of them in the
     * same order.
     */
    @Override
    public Single<PreviewParam> getPreviewParamAndVerifyCode(final String indexCode, final int streamType, final int transmode, final String expand, final String traceID, final String spanID, final boolean isCheck) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends PreviewParam>>() {
            @Override
            public SingleSource<? extends PreviewParam> apply(RemoteDataSource dataResource) {
                return dataResource.getPreviewParamAndVerifyCode(indexCode, streamType, transmode, expand, traceID, spanID, isCheck);
            }
        });
    }

    /**
     * Record parameters where the start and end times are strings, unlike the Calendar-based Ezviz
     * variants below.
     */
    @Override
    public Single<RecordParam> getRecordParam(final String indexCode, final int recordStyle, final int transmode, final String startTime, final String endTime,
                                              final String expand, final String traceID, final String spanID) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends RecordParam>>() {
            @Override
            public SingleSource<? extends RecordParam> apply(RemoteDataSource dataResource) {
                return dataResource.getRecordParam(indexCode, recordStyle, transmode, startTime, endTime, expand, traceID, spanID);
            }
        });
    }

    /**
     * Ezviz record parameters addressed by device serial number and channel number, with Calendar
     * start and end times.
     */
    @Override
    public Single<RecordParam> getEZRecordParam(final int recordStyle, final String deviceSerialNum, final int channelNum, final Calendar startTime, final Calendar endTime) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends RecordParam>>() {
            @Override
            public SingleSource<? extends RecordParam> apply(RemoteDataSource dataResource) {
                return dataResource.getEZRecordParam(recordStyle, deviceSerialNum, channelNum, startTime, endTime);
            }
        });
    }


    /**
     * Same arguments as getRecordParam, sent to the delegate's getFullRecordParam.
     */
    @Override
    public Single<RecordParam> getFullRecordParam(final String indexCode, final int recordStyle, final int transmode, final String startTime,
                                                  final String endTime, final String expand, final String traceID, final String spanID) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends RecordParam>>() {
            @Override
            public SingleSource<? extends RecordParam> apply(RemoteDataSource dataResource) {
                return dataResource.getFullRecordParam(indexCode, recordStyle, transmode, startTime, endTime, expand, traceID, spanID);
            }
        });
    }

    /**
     * Record parameters plus the isCheck flag, forwarded in the order received.
     */
    @Override
    public Single<RecordParam> getRecordParamAndVerifyCode(final String indexCode, final int recordStyle, final int transmode, final String startTime,
                                                           final String endTime, final String expand, final String traceID, final String spanID, final boolean isCheck) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends RecordParam>>() {
            @Override
            public SingleSource<? extends RecordParam> apply(RemoteDataSource dataResource) {
                return dataResource.getRecordParamAndVerifyCode(indexCode, recordStyle, transmode, startTime, endTime, expand, traceID, spanID, isCheck);
            }
        });
    }

    /**
     * Here recordStyle comes before indexCode, unlike getRecordParam; the order is kept when
     * forwarding.
     */
    @Override
    public Single<RecordParam> getFullEZRecordParam(final int recordStyle, final String indexCode, final String deviceSerialNum, final int channelNum, final Calendar startTime, final Calendar endTime) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends RecordParam>>() {
            @Override
            public SingleSource<? extends RecordParam> apply( RemoteDataSource dataResource) {
                return dataResource.getFullEZRecordParam(recordStyle, indexCode, deviceSerialNum, channelNum, startTime, endTime);
            }
        });
    }

    /**
     * Address lookup for one index code, answered by the delegate rather than by the inherited
     * AddressService lookup.
     */
    @Override
    public Single<String> getDASAddress(final String indexCode) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(RemoteDataSource dataResource) {
                return dataResource.getDASAddress(indexCode);
            }
        });
    }

    /**
     * Sub-service address lookup for one index code, also answered by the delegate.
     */
    @Override
    public Single<String> getNCGSubServiceAddress(final String indexCode) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(RemoteDataSource dataResource) {
                return dataResource.getNCGSubServiceAddress(indexCode);
            }
        });
    }
    /**
     * Integer overload: only isCascade == 1 counts as cascaded, so 0, 2 or -1 all become false
     * before forwarding.
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendPtzControl(final String indexCode, final int action, final int command, final int speed, final int isCascade, final String cameraName) {
        // There is no caller callback here, so a failure to resolve the delegate is only handled
        // by the error consumer.
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.sendPtzControl(indexCode, action, command, speed, isCascade == 1, cameraName);
            }
        }, new ApiErrorConsumer() {
            // Overriding only to call super leaves the inherited handling as the whole error path.
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        });
    }

    /**
     * The empty ApiErrorConsumer subclass means resolution errors reach only the inherited
     * handler, and the dropped Disposable means the command cannot be cancelled once issued.
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendPtzControl(final String indexCode, final int action, final int command, final int speed, final boolean isCascade, final String cameraName) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.sendPtzControl(indexCode, action, command, speed, isCascade, cameraName);
            }
        }, new ApiErrorConsumer() {
        });
    }

    /**
     * type == 1 maps to a cascaded preset command; any other value sends a non-cascaded one.
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendPtzPreset(final String cameraIndexCode, final int command, final int presetIndex, final int type) {
        sendPtzPreset(cameraIndexCode, command, presetIndex, type == 1);
    }

    /**
     * Forwards the preset command, preset index and cascade flag unchanged; as with the PTZ
     * control calls, there is no way to learn of a failure.
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendPtzPreset(final String indexCode, final int presentCmd, final int presetIndex, final boolean isCascade) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.sendPtzPreset(indexCode, presentCmd, presetIndex, isCascade);
            }
        }, new ApiErrorConsumer() {
        });
    }

    /**
     * isLocal == 1 becomes the isCascade argument of the boolean overload; any other value becomes
     * false.
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendPtzSelZoom(final String cameraIndexCode, final int x1, final int y1, final int x2, final int y2, final int isLocal) {
        sendPtzSelZoom(cameraIndexCode, x1, y1, x2, y2, isLocal == 1);
    }

    /**
     * Coordinates are forwarded unchanged, with no ordering or range check done here.
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendPtzSelZoom(final String indexCode, final int startX, final int startY, final int endX, final int endY, final boolean isCascade) {
        getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) {
                remoteDataSource.sendPtzSelZoom(indexCode, startX, startY, endX, endY, isCascade);
            }
        }, new ApiErrorConsumer() {
        });
    }

    /**
     * Preset list for a camera index code, resolved through the version-selected delegate.
     */
    @Override
    public Single<PtzPresets> getPresetPoints(final String indexCode) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends PtzPresets>>() {
            @Override
            public SingleSource<? extends PtzPresets> apply(RemoteDataSource dataResource) {
                return dataResource.getPresetPoints(indexCode);
            }
        });
    }

    /**
     * Renames the preset at pointIndex; the Boolean result comes from the delegate.
     */
    @Override
    public Single<Boolean> updatePresetPoint(final String indexCode, final String pointName, final int pointIndex) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends Boolean>>() {
            @Override
            public SingleSource<? extends Boolean> apply(RemoteDataSource dataResource) {
                return dataResource.updatePresetPoint(indexCode, pointName, pointIndex);
            }
        });
    }

    /**
     * Deletes the preset at pointIndex; the Boolean result comes from the delegate.
     */
    @Override
    public Single<Boolean> deletePresetPoint(final String indexCode, final int pointIndex) {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends Boolean>>() {
            @Override
            public SingleSource<? extends Boolean> apply(RemoteDataSource dataResource) {
                return dataResource.deletePresetPoint(indexCode, pointIndex);
            }
        });
    }

    /**
     * Returns the subscription's Disposable so the caller can cancel delegate resolution.
     * Disposing it before the delegate emits suppresses both the forward call and the error
     * callback, but once forwarded, the delegate's own request is not tied to it.
     */
    @Override
    public Disposable getCaptureResource(String regionCode, int curPage, InfoCallback<CaptureResourceList> callback) {
        return getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) throws Exception {
                remoteDataSource.getCaptureResource(regionCode, curPage, callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Same cancellable callback flow as getCaptureResource, searching by camera name instead of
     * region.
     */
    @Override
    public Disposable searchCaptureResource(String cameraName, int curPage, InfoCallback<CaptureResourceList> callback) {
        return getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) throws Exception {
                remoteDataSource.searchCaptureResource(cameraName, curPage, callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Callback form of the platform time query; it returns the Disposable so the caller can stop
     * waiting for the delegate.
     */
    @Override
    public Disposable getCurrentPlatformTime(final InfoCallback<CurrentPlatformTime> callback) {
        return getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) throws Exception {
                remoteDataSource.getCurrentPlatformTime(callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Single form of the same query; it can be used instead of the callback overload and behaves
     * the same way on resolution failure.
     */
    @Override
    public Single<CurrentPlatformTime> getCurrentPlatformTime() {
        return getDelegate().flatMap(new Function<RemoteDataSource, SingleSource<? extends CurrentPlatformTime>>() {
            @Override
            public SingleSource<? extends CurrentPlatformTime> apply(RemoteDataSource remoteDataSource) throws Exception {
                return remoteDataSource.getCurrentPlatformTime();
            }
        });
    }


    /**
     * The capture picture query forwards the time range, the camera code array reference, the sort
     * value and the page; resolution failures are reported through the callback.
     */
    @Override
    public Disposable getCapturePicture(final String startTime, final String endTime, final String cameraIndexCodes[],
                                        final int sort, final int curPage, final InfoCallback<CapturePictureList> callback) {
        return getDelegate().subscribe(new Consumer<RemoteDataSource>() {
            @Override
            public void accept(RemoteDataSource remoteDataSource) throws Exception {
                remoteDataSource.getCapturePicture(startTime, endTime, cameraIndexCodes, sort, curPage, callback);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }
}

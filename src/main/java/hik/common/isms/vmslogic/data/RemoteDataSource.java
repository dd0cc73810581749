package hik.common.isms.vmslogic.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import hik.common.isms.player.bean.PTZCmd;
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
import hik.common.isms.vmslogic.data.bean.SortType;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

/**
 * Kept from shrinking, so implementations may be looked up by this interface name; renaming or
 * removing methods changes that contract.
 */
@Keep
public interface RemoteDataSource {

    /**
     * 获取国标绑定的通道
     */
    void getRegionsByParentV140(
            CascadeType cascadeType,
            String parentIndexCode,
            int pageNum,
            String requestId,
            InfoCallback<RegionList> callback
    );

    /**
     * 获取跟节点
     */
    void getRootRegions(String requestId, InfoCallback<RegionList> callback);

    /**
     * 获取二级区域分页列表
     */
    void getRegionsByParent(
            String parentIndexCode,
            int pageNum,
            String requestId,
            InfoCallback<RegionList> callback
    );

    /**
     * 服务版本
     */
    Single<String> getVmsServiceVersion();

    /**
     * Returns the service version as plain text, like the other version query above.
     */
    Single<String> getMGCServiceVersion();

    /**
     * 获取局域网地址
     */
    Single<String> getDASAddress(String vsmServiceIndex);

    /**
     * Looks up the address of a sub service by its service index; the result is a single address
     * string.
     */
    Single<String> getNCGSubServiceAddress(String ncgServiceIndex);

    /**
     * Takes an array of camera codes and returns their playback resources in one request;
     * requestId ties the call to the current user.
     */
    Single<ResourceList> getPlaybackCamsByCodes(String[] cameraList, String requestId);

    /**
     * Resolves resource details from index codes in one batch; the order of the result is whatever
     * the server returns.
     */
    Single<ResourceList> getResListByIndexCodes(String[] resIndexCodes, String requestId);

    /**
     * 分页获取区域下资源列表
     */
    void getResourceList(
            String regionIndexCode,
            int pageNum,
            String requestId,
            InfoCallback<ResourceList> callback
    );

    /**
     * 搜索资源
     */
    void searchResources(int pageSize, String keyword, String requestId, InfoCallback<ResourceList> callback);

    /**
     * 预览搜索
     *
     * @param pageSize  页码
     * @param keyword   关键字
     * @param requestId requestId
     */

    Single<ResourceList> searchPreviewResources(int pageSize, String keyword, String requestId);

    /**
     * 回看搜索
     *
     * @param pageSize  页码
     * @param keyword   关键字
     * @param requestId requestId
     */
    Single<ResourceList> searchPlaybackResources(int pageSize, String keyword, String requestId);

    /**
     * 预览分页列表
     */

    Single<ResourceList> getPreviewResources(String regionIndexCode, int pageSize);

    /**
     * Kept for older callers; the overload without requestId is the one to use.
     */
    @Deprecated
    Single<ResourceList> getPreviewResources(String regionIndexCode, int pageSize, String requestId);

    /**
     * 回放分页列表
     */
    Single<ResourceList> getPlaybackResources(String regionIndexCode, int pageSize);

    /**
     * 回放分页列表
     */
    @Deprecated
    Single<ResourceList> getPlaybackResources(String regionIndexCode, int pageSize, String requestId);

    /**
     * 查询设备详情
     *
     * @param deviceIndexCode
     */
    Single<DeviceInfoList> getDeviceDetails(@NonNull String deviceIndexCode);


    /**
     * 查询设备完整叶子节点以上的详情
     *
     * @param deviceIndexCode 设备IndexCode
     * @param siteCode        设备的所在区域IndexCode
     */
    Single<DeviceInfoList> getFullDeviceDetails(@NonNull String deviceIndexCode,
                                                @NonNull String siteCode);

    /**
     * Looks up a device by serial and channel instead of index code; needDetail asks for the
     * extended detail fields.
     */
    Single<DeviceInfoList> getEzvizDeviceDetails(@NonNull String deviceSerial,
                                                 @NonNull String channelNo,
                                                 boolean needDetail);

    /**
     * The code returned here is used to open the video stream of that device.
     */
    Single<String> getEzvizValidateCode(@NonNull String deviceSerial);

    /**
     * 搜索对讲通道
     */
    Single<TalkParam> getTalkParams(@NonNull String indexCode, @NonNull String networkType,
                                    int streamType, String requestId, String sessionId);


    /**
     * 区域下的在线和离线通道数
     */
    void getRegionCameraOnlineInfo(InfoCallback<CameraOnlineListBean> callback);

    /**
     * 获取通道权限
     *
     * @param indexCode "channel:" code
     */
    Single<ResourcePrivilege> getDevicePrivilege(String token, String indexCode, String privilegeCode);

    /**
     * 获取监控点权限
     */
    Single<ResourcePrivilege> getResourcePrivilege(String indexCode, String traceID, String spanID);

    /**
     * 获取预览参数
     *
     * @param cameraIndexCode 资源的indexcode
     * @param streamType      码流类型
     * @param protocolType    传输协议类型
     * @param transmode       传输模式
     * @param requestId       用户id
     * @param sessionId       session id
     * @return 预览参数
     */
    Single<PreviewParam> getPreviewParam(String cameraIndexCode, int streamType, int protocolType, String transmode, String requestId, String sessionId);

    /**
     * Same as getPreviewParam, but verifyCodeFirst decides whether the verify code is fetched
     * before the preview parameters.
     */
    Single<PreviewParam> getPreviewParamAndVerifyCode(String cameraIndexCode, int streamType, int protocolType, String transmode, String requestId, String sessionId, boolean verifyCodeFirst);

    /**
     * 获取预览参数 包含EzvizKey和verifyCode
     *
     * @param cameraIndexCode 资源的indexcode
     * @param streamType      码流类型
     * @param protocolType    传输协议类型
     * @param transmode       传输模式
     * @param requestId       用户id
     * @param sessionId       session id
     * @return 预览参数
     */
    Single<PreviewParam> getFullPreviewParam(String cameraIndexCode, int streamType, int protocolType, String transmode, String requestId, String sessionId);

    /**
     * 获取录像参数
     *
     * @param cameraIndexCode 资源的indexcode
     * @param playbackType    录像类别
     * @param streamType      码流类型
     * @param transmode       传输协议
     * @param beginTime       按时间回放时时间段开始时间
     * @param endTime         按时间回放时时间段结束时间
     * @param requestId       用户id
     * @param sessionId       session id
     * @return 录像参数
     */
    Single<RecordParam> getRecordParam(String cameraIndexCode, int streamType, int playbackType, String beginTime, String endTime, String transmode, String requestId, String sessionId);

    /**
     * 获取录像参数
     *
     * @param cameraIndexCode 资源的indexcode
     * @param playbackType    录像类别
     * @param streamType      码流类型
     * @param transmode       传输协议
     * @param beginTime       按时间回放时时间段开始时间
     * @param endTime         按时间回放时时间段结束时间
     * @param requestId       用户id
     * @param sessionId       session id
     * @param verifyCodeFirst 是否优先处理verifyCode EzOpen使用的录像参数
     * @return 录像参数
     */
    Single<RecordParam> getRecordParamAndVerifyCode(String cameraIndexCode, int streamType, int playbackType, String beginTime, String endTime, String transmode, String requestId, String sessionId, boolean verifyCodeFirst);

    /**
     * 查询录像参数
     *
     * @param cameraIndexCode 资源的indexcode
     * @param playbackType    录像类别
     * @param streamType      码流类型
     * @param beginCalendar   按时间回放时时间段开始时间
     * @param endCalendar     按时间回放时时间段结束时间
     * @return 录像参数
     */
    Single<RecordParam> getEZRecordParam(int playbackType,
                                         String cameraIndexCode,
                                         int streamType,
                                         Calendar beginCalendar,
                                         Calendar endCalendar);

    /**
     * 查询录像参数
     *
     * @param cameraIndexCode 资源的indexcode
     * @param deviceSerial    资源的deviceSerial
     * @param playbackType    录像类别
     * @param streamType      码流类型
     * @param beginCalendar   按时间回放时时间段开始时间
     * @param endCalendar     按时间回放时时间段结束时间
     * @return 录像参数
     */
    Single<RecordParam> getFullEZRecordParam(int playbackType,
                                             String cameraIndexCode,
                                             String deviceSerial,
                                             int streamType,
                                             Calendar beginCalendar,
                                             Calendar endCalendar);

    /**
     * 查询录像参数并带上资源权限
     */
    Single<RecordParam> getFullRecordParam(String indexCode, int recordStyle, int transmode, String startTime,
                                           String endTime, String expand, String traceID, String spanID);

    /**
     * 按月查询录像
     *
     * @param playbackType    录像类别
     * @param cameraIndexCode 资源的indexcode
     * @param queryDate       查询日期
     * @param streamType      码流类型
     * @param recordTypes     录像类型
     * @param callback        查询回调
     */
    void getPlaybackMonthRecord(int playbackType, String cameraIndexCode, String queryDate, int streamType, int recordTypes, InfoCallback<MonthRecordBean> callback);

    /**
     * 抓图列表
     *
     * @param cameraIndexCode 资源的indexcode
     * @param requestId       用户id
     * @param pageIndex       页
     * @param callback        查询回调
     */
    Disposable getCapturePicture(String cameraIndexCode, String requestId, String[] timeRanges, @SortType int sortType, int pageIndex, InfoCallback<CapturePictureList> callback);

    /**
     * 带搜索
     *
     * @param keyword   关键字
     * @param pageIndex 页码
     * @param callback  回调
     */
    Disposable searchCaptureResource(String keyword, int pageIndex, InfoCallback<CaptureResourceList> callback);

    /**
     * 带区域
     *
     * @param regionIndexCode 区域索引
     * @param pageIndex       页码
     * @param callback        回调
     */
    Disposable getCaptureResource(String regionIndexCode, int pageIndex, InfoCallback<CaptureResourceList> callback);

    /**
     * 获取预设点列表
     *
     * @param cameraIndexCode 资源的indexcode
     */
    Single<PtzPresets> getPresetPoints(String cameraIndexCode);

    /**
     * 获取EZOPEN配置
     */
    Single<EzvizConfig> getEzvizConfig();

    /**
     * 经由平台透传接口控制设备速率
     *
     * @param cameraIndexCode 设备编码
     * @param action          指令
     * @param cameraName      监控点名称
     */
    void sendPtzControl(final String cameraIndexCode, @PTZCmd.Action final int action, @PTZCmd.Control final int command, final int speed, boolean cascade, String cameraName);

    /**
     * The int form of cascade is kept for older callers; the boolean overload replaces it.
     */
    @Deprecated
    void sendPtzControl(final String cameraIndexCode, @PTZCmd.Action final int action, @PTZCmd.Control final int command, final int speed, final int cascade, String cameraName);

    /**
     * 经由平台透传接口控制设备预设点
     *
     * @param cameraIndexCode 设备编码
     * @param preAction       设置GOTO GENERATE DELETE
     * @param index           预置点编号
     */
    void sendPtzPreset(String cameraIndexCode, @PTZCmd.Preset int preAction, int index, boolean keep);

    /**
     * The int form of keep is kept for older callers; use the boolean overload.
     */
    @Deprecated
    void sendPtzPreset(String cameraIndexCode, @PTZCmd.Preset int preAction, int index, int keep);

    /**
     * 设置放大缩小的操作
     */
    void sendPtzSelZoom(final String cameraIndexCode, int startX, int startY, int endX, int endY, boolean keep);

    /**
     * The int form of keep is kept for older callers; use the boolean overload.
     */
    @Deprecated
    void sendPtzSelZoom(final String cameraIndexCode, int startX, int startY, int endX, int endY, int keep);

    /**
     * 更新预设点位
     */
    Single<Boolean> updatePresetPoint(String indexCode, String presetIndex, int presetPointId);

    /**
     * 删除码点位
     */
    Single<Boolean> deletePresetPoint(String indexCode, int presetPointId);

    /**
     * 获取当前平台时间
     */
    Single<CurrentPlatformTime> getCurrentPlatformTime();


    /**
     * 获取当前平台时间
     */
    Disposable getCurrentPlatformTime(InfoCallback<CurrentPlatformTime> callback);
}

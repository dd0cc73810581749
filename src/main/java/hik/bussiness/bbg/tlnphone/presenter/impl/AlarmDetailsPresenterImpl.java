/*
 * Alarm detail presenter. Each method writes its parameters into the queryMap inherited from
 * TlnphoneBasePresenterImpl, sends the request through RxjavaUtils with the lifecycle binding, and
 * reports to the attached IGetAlarmDetailsView. Every method clears queryMap first, so keys from
 * one call are never sent with the next. A success payload of null is turned into a failure.
 * Remark handling also uploads an operation log: result 1 after success, 0 after failure.
 */
package hik.bussiness.bbg.tlnphone.presenter.impl;

import com.chad.library.adapter.base.listener.SimpleClickListener;

import hik.bussiness.bbg.tlnphone.presenter.AlarmDetailsPresenter;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.bussiness.bbg.tlnphone.utils.UploadOptionLogUtils;
import hik.bussiness.bbg.tlnphone.view.IGetAlarmDetailsView;
import hik.common.bbg.tlnphone_net.domain.EventLogDetailResponse;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

/**
 * The type argument fixes mView to a view that receives EventLogDetailResponse details.
 */
public class AlarmDetailsPresenterImpl extends TlnphoneBasePresenterImpl<IGetAlarmDetailsView<EventLogDetailResponse>> implements AlarmDetailsPresenter {

    @Override
    public void getAlarmDetails(String userIndexCode, String startTime, String eventId) {
        // Clearing drops keys left by earlier calls on this presenter, such as remark or picUrl,
        // which would otherwise be sent as well.
        queryMap.clear();
        queryMap.put("userIndexCode", userIndexCode);
        queryMap.put("startTime", startTime);
        // lanId carries the app's locale string, computed by DataUtils from the application
        // context.
        queryMap.put("lanId", DataUtils.getLocaleStr(HiModuleManager.getInstance().getApplicationContext()));

        // The event id is appended to the path; for example, eventId 42 gives api/v3/eventLogs/42.
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneAlarmMessageDataSource.queryEventCenterDetail("api/v3/eventLogs/" + eventId, queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem<EventLogDetailResponse>>() {
                    @Override
                    public void onSuccess(HiNewSystem<EventLogDetailResponse> eventLogDetailResponse) {

                       // A success envelope with null data is reported through getDataFailed with
                       // a fixed no-data message, so the view never receives null details.
                       if(eventLogDetailResponse.getData()==null){
                           mView.getDataFailed("无数据返回");
                       }else {
                           mView.getDataSuccess(eventLogDetailResponse.getData());
                       }

                    }

                    @Override
                    public void onFail(String message) {
                        mView.getDataFailed(message);
                    }
                });
    }

    @Override
    public void remarkHandle(String remark, String handleStatus, String startTime, String eventId) {
        queryMap.clear();
        queryMap.put("remark", remark);
        queryMap.put("handleStatus", handleStatus);
        queryMap.put("startTime", startTime);

        // The event id is built into the path; for example, eventId 42 gives
        // api/v3/eventLogs/42/handleMessage, with remark, handleStatus and startTime sent as query
        // parameters.
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneAlarmMessageDataSource.handleMessage("api/v3/eventLogs/" + eventId + "/handleMessage", queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem<HandleRemarkResponse>>() {
                    @Override
                    public void onSuccess(HiNewSystem<HandleRemarkResponse> handleRemarkResponse) {
                        // Null data on success goes to getDataFailed rather than
                        // remarkHandleFailed, and no log is uploaded in that case.
                        if(handleRemarkResponse.getData()==null){
                            mView.getDataFailed("无数据返回");
                        }else {
                            mView.remarkHandleSuccess(handleRemarkResponse.getData());
                            // The log is uploaded only after the view has been told, with result 1
                            // for a handled remark.
                            uploadLog(remark,1);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        mView.remarkHandleFailed(message);
                        // A failure uploads the same remark with result 0.
                        uploadLog(remark,0);
                    }
                });
    }

    /**
     * Forwards the remark text and a result flag to the UploadOptionLogUtils singleton; the
     * callers here pass 1 for success and 0 for failure.
     */
    private void uploadLog(String remark, int optionResult) {
        UploadOptionLogUtils.getInstance().upload(remark,optionResult);
    }


    @Override
    public void getImageGlideUrl(String userIndexCode, String picUrl, String serviceIndexCode) {
        queryMap.clear();
        queryMap.put("userIndexCode", userIndexCode);
        queryMap.put("picUrl", picUrl);
        queryMap.put("serviceIndexCode", serviceIndexCode);

        // Logs the raw picture address before the request is sent.
        Logger.e(SimpleClickListener.TAG,"图片地址 : "+picUrl);

        // Unlike the event calls, this path is fixed; the picture address travels only as the
        // picUrl parameter.
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneAlarmMessageDataSource.getImageGlideUrl("api/v2/resource/imageUrl", queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem<String>>() {
                    @Override
                    public void onSuccess(HiNewSystem<String> imageGlideUrlResponse) {

                        // Null data falls back to getDataFailed, while request failures go to
                        // getImageGlideUrlFailed, so a view waiting on one image must handle both
                        // paths.
                        if(imageGlideUrlResponse.getData()==null){
                            mView.getDataFailed("无数据返回");
                        }else {
                            Logger.e(SimpleClickListener.TAG,""+imageGlideUrlResponse.getData());

                            mView.getImageGlideUrlSuccess(imageGlideUrlResponse.getData());
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        mView.getImageGlideUrlFailed(message);
                        Logger.e(SimpleClickListener.TAG,""+message);

                    }
                });
    }


}

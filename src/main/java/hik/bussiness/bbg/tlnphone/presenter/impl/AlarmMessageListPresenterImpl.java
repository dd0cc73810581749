/*
 * Loads one page of alarm events and hands the result to an IGetListView. Query parameters go into
 * the inherited queryMap. The caller's page number is sent under the key pageNo, the app locale is
 * added as lanId, and the request URL comes from the caller.
 */
package hik.bussiness.bbg.tlnphone.presenter.impl;

import hik.bussiness.bbg.tlnphone.presenter.AlarmMessageListPresenter;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.bussiness.bbg.tlnphone.view.IGetListView;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;
import hik.common.hi.framework.manager.HiModuleManager;

public class AlarmMessageListPresenterImpl extends TlnphoneBasePresenterImpl<IGetListView<EventDetailResponse>> implements AlarmMessageListPresenter {
    @Override
    public void getAlarmMessageList(String url, String startTime, String endTime, String pageSize, String pageNum, String userIndexCode) {

        // queryMap is not cleared here, so keys put by earlier calls on this presenter stay in it;
        // only these six keys are overwritten.
        queryMap.put("startTime", startTime);
        queryMap.put("endTime", endTime);
        queryMap.put("pageSize", pageSize);
        queryMap.put("pageNo", pageNum);
        queryMap.put("userIndexCode", userIndexCode);
        queryMap.put("lanId", DataUtils.getLocaleStr(HiModuleManager.getInstance().getApplicationContext()));

        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneAlarmMessageDataSource.queryEventCenterList(url, queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem<EventDetailResponse>>() {
                    @Override
                    public void onSuccess(HiNewSystem<EventDetailResponse> data) {
                        // getData() is passed on without a null check, so a null payload reaches
                        // getListSuccess as null.
                        mView.getListSuccess(data.getData());
                    }

                    @Override
                    public void onFail(String message) {
                        // Transport or server failures arrive here as a message string and go
                        // straight to the view.
                        mView.getListFailed(message);
                    }
                });
    }
}

package hik.bussiness.bbg.tlnphone.presenter.impl;

import hik.bussiness.bbg.tlnphone.presenter.GetMessageNotReadAndTodoListPresenter;
import hik.common.bbg.tlnphone_net.domain.ConfigResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NotReadAndTodoListCountResponse;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;

public class GetMessageNotReadAndTodoListPresenterImpl extends TlnphoneBasePresenterImpl implements GetMessageNotReadAndTodoListPresenter {


    @Override
    public void getNotReadAndTodoList(String localeType, String userId, NotReadAndTodoListCallBack callBack) {

        // The map is not cleared before this put, so keys from earlier calls on this presenter
        // remain and only userId is overwritten.
        queryMap.put("userId", userId);

        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.getMessageNotReadAndTodoListCount("api/v1/message/getMessageNotReadAndTodoListCount", queryMap),
                rxjavaLifecycle.bindLife(), new WarpSubscrible<HiNewSystem<NotReadAndTodoListCountResponse>>() {
                    @Override
                    public void onSuccess(HiNewSystem<NotReadAndTodoListCountResponse> notReadAndTodoListCountResponse) {

                        // Null data becomes a failure with a fixed no-data message, so the success
                        // method never receives null.
                        if (notReadAndTodoListCountResponse.getData() == null) {
                            callBack.failed("无数据返回");
                        } else {
                            callBack.success(notReadAndTodoListCountResponse.getData());
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        callBack.failed(message);
                    }
                });
    }

    @Override
    public void getConfig(GetConfigCallBack callBack) {

        // The config request takes no query map; only the path is passed.
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.getConfigResponse("api/v2/config"),
                rxjavaLifecycle.bindLife(), new WarpSubscrible<HiNewSystem<ConfigResponse>>() {
                    @Override
                    public void onSuccess(HiNewSystem<ConfigResponse> configResponse) {
                        // Unlike the count request, the data is passed through even when it is
                        // null.
                        callBack.success(configResponse.getData());
                    }

                    @Override
                    public void onFail(String message) {

                        callBack.failed(message);
                    }
                });
    }


}

/*
 * Fetches default-message details for the attached view and task-flow details for a callback
 * passed with each call. Both requests rebuild the inherited queryMap and add the current user's
 * index code from the UserInfo singleton. The caller therefore passes only the message id and, for
 * task-flow details, a locale and an optional status.
 */
package hik.bussiness.bbg.tlnphone.presenter.impl;

import android.text.TextUtils;

import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.presenter.DefaultMessageDetailsPresenter;
import hik.common.bbg.tlnphone_net.domain.DefaultMessageDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.DefaultTodoDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;

public class DefaultMessageDetailsPresenterImpl extends TlnphoneBasePresenterImpl<DefaultMessageDetailsPresenter.IDefaultMessageDetailsView> implements DefaultMessageDetailsPresenter {

    @Override
    public void getDefaultMessageDetails(String messageId) {
        // Cleared first so that status or localeType from an earlier task-flow request is not sent
        // with a message request.
        queryMap.clear();
        queryMap.put("messageId", messageId);
        queryMap.put("userId", UserInfo.getInstance().getUserIndexCode());
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.getDefaultMessageDetails("api/v2/message/detail", queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem<DefaultMessageDetailsResponse>>() {
                    @Override
                    public void onSuccess(HiNewSystem<DefaultMessageDetailsResponse> data) {
                        // There is no null check here: the view receives whatever data the
                        // envelope carries.
                        mView.getDefaultMessageDetailsSuccess(data.getData());
                    }

                    @Override
                    public void onFail(String message) {
                        mView.getDefaultMessageDetailsFailed(message);
                    }
                });
    }

    @Override
    public void getDefaultTodoDetails(String messageId, String lanId, String status, IGetDefaultTodoDetailsCallBack callBack) {
        queryMap.clear();
        // The lanId argument is sent under the key localeType.
        queryMap.put("localeType", lanId);
        queryMap.put("messageId", messageId);
        queryMap.put("userId", UserInfo.getInstance().getUserIndexCode());
        // status is sent only when it is non-empty; null or "" leaves the key out, and the earlier
        // clear ensures no stale value remains.
        if (!TextUtils.isEmpty(status)) {
            queryMap.put("status", status);
        }
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.getDefaultTodoDetails("api/v2/todo/detail", queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem<DefaultTodoDetailsResponse>>() {
                    @Override
                    public void onSuccess(HiNewSystem<DefaultTodoDetailsResponse> data) {
                        // Null data is turned into a failure with a fixed empty-response message,
                        // so the success method always gets a non-null response.
                        if (data.getData() != null) {
                            callBack.getDefaultTodoDetailsSuccess(data.getData());
                        } else {
                            callBack.getDefaultTodoDetailsFailed("返回数据为空");
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        // Errors go to the per-call callback, never to mView, which is used only
                        // for default-message details.
                        callBack.getDefaultTodoDetailsFailed(message);

                    }
                });

    }
}

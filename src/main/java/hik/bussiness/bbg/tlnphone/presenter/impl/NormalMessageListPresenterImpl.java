/*
 * Presenter for the normal message list. Paging results go to the attached IGetListView, while
 * read-flag updates, single deletes and full clears each report to a callback supplied with the
 * call. The paging and read-flag calls rebuild the inherited queryMap. Delete and clear instead
 * pass the message id and the current user's index code, read from the UserInfo singleton,
 * straight to the data source.
 */
package hik.bussiness.bbg.tlnphone.presenter.impl;

import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.presenter.NormalMessageListPresenter;
import hik.bussiness.bbg.tlnphone.view.IGetListView;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;

public class NormalMessageListPresenterImpl extends TlnphoneBasePresenterImpl<IGetListView<NormalMsgListResponse>> implements NormalMessageListPresenter {

    @Override
    public void getNormalMessageList(String todoType, String pageNum, String pageSize, String userId, String localeType) {

        // Clearing drops a messageId left by an earlier read-flag update, so it is not sent with
        // the page query.
        queryMap.clear();
        queryMap.put("localeType", localeType);
        // The page number is sent under the key pageNo rather than the parameter's name.
        queryMap.put("pageNo", pageNum);
        queryMap.put("pageSize", pageSize);
        queryMap.put("userId", userId);

        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.queryNormalMessage("api/v1/message/getMessagePage", queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem<NormalMsgListResponse>>() {
                    @Override
                    public void onSuccess(HiNewSystem<NormalMsgListResponse> data) {
                        // Null data is passed to getListSuccess without a check.
                        mView.getListSuccess(data.getData());
                    }

                    @Override
                    public void onFail(String message) {
                        mView.getListFailed(message);
                    }
                });
    }

    @Override
    public void updataAllMessageReadFlag(String userId, UpdateAllMessageReadCallBack callBack) {
        queryMap.clear();
        // The map holds only userId after the clear, so no message id goes with this request.
        queryMap.put("userId", userId);

        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.updateAllMessageReadFlag("api/v1/message/updateAllMessageReadFlag", queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem>() {
                    @Override
                    public void onSuccess(HiNewSystem data) {
                      callBack.updateAllSuccess(data);
                    }

                    @Override
                    public void onFail(String message) {
                        callBack.updateAllFailed(message);
                    }
                });

    }

    @Override
    public void updateMessageReadFlag(NormalMsgListResponse.ListBean listBean, int position, String userId, UpdateMessageReadCallBack callBack) {
        queryMap.clear();
        // The message id comes from the list item, so a null listBean throws in getMsgId before
        // any request is made.
        queryMap.put("messageId", listBean.getMsgId());
        queryMap.put("userId", userId);

        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.updateMessageReadFlag("api/v1/message/updateMessageReadFlag", queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem>() {
                    @Override
                    public void onSuccess(HiNewSystem data) {
                        // listBean and position are captured when the call is made and handed back
                        // unchanged, so the caller can update that row once the request succeeds.
                        callBack.updateSuccess(data,listBean,position);
                    }

                    @Override
                    public void onFail(String message) {
                        callBack.updateFailed(message);
                    }
                });


    }

    @Override
    public void deleteMessage(String messageId, DeleteMessageCallBack callBack) {

        // Unlike the calls above, parameters go to the data source directly rather than through
        // queryMap, and the user code is read when the call is made.
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.deleteMessage("api/v2/message/delete",messageId, UserInfo.getInstance().getUserIndexCode()),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem>() {
                    @Override
                    public void onSuccess(HiNewSystem data) {
                        // A single delete reports success with false; clearMessage reports true
                        // through the same callback, so the flag tells the two operations apart.
                        callBack.deleteMessageSuccess(false);
                    }

                    @Override
                    public void onFail(String message) {
                        callBack.deleteMessageFailed(message);

                    }
                });




    }
    @Override
    public void clearMessage(NormalMessageListPresenter.DeleteMessageCallBack callBack){

        // Only the current user's index code is sent; no message id is involved.
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.clearMessage("api/v2/message/clearance", UserInfo.getInstance().getUserIndexCode()),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem>() {
                    @Override
                    public void onSuccess(HiNewSystem data) {
                        // true marks this success as a full clear rather than a single delete.
                        callBack.deleteMessageSuccess(true);

                    }

                    @Override
                    public void onFail(String message) {
                        // Failures of both delete and clear arrive at the same deleteMessageFailed
                        // method.
                        callBack.deleteMessageFailed(message);

                    }
                });
    }
}

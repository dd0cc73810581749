/*
 * Drives the inspection details view through the shared patrolphoneSource: it loads task details,
 * marks a task received, submits it as finished, and downloads a task for offline use. Each
 * request goes through RxUtils.subscribeWithTransform bound to rxjavaLifecycle, and results reach
 * the view through mView. The offline download chains its steps: the details are stored as JSON in
 * a SharedPreferences file named after the package name plus 'patrolphone', then user info and
 * check points are fetched side by side, and only the user info step decides the callback result.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.dao.GetAllCheckPointResponse;
import hik.business.ebg.patrolphone.moduel.V1_4.InspectionDetailsHelper;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.DetailsContract;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.List;

public class InspectionDetailsPresenter extends PatrolBasePresenter<DetailsContract.DetailsView>
        implements DetailsContract {
    public InspectionDetailsPresenter(DetailsContract.DetailsView view) {
        super(view);
    }

    /**
     * Passes the taskId back with both success and failure, so the view can match a reply to the
     * task it asked about.
     */
    public void loadInspectionDetails(String inspectionId, final String taskId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.searchInspectionDetails(inspectionId, taskId),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<SearchInspectionDetailsResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<SearchInspectionDetailsResponse> response) {
                        mView.searchInspectionDetailsSuccess(response.getData(),taskId);
                    }

                    @Override
                    public void onFailure(String error) {
                        mView.searchInspectionDetailsFailed(error,taskId);
                    }
                });
    }

    /**
     * The status argument is not sent to the server; it is echoed to addTaskReceiveSuccess so the
     * view knows which state it requested.
     */
    public void receiveTask(String taskId, final int status) {
        RxUtils.subscribeWithTransform(patrolphoneSource.addTaskReceive(taskId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse response) {
                mView.addTaskReceiveSuccess(status);
            }

            @Override
            public void onFailure(String error) {
                mView.addTaskReceiveFail(error);
            }
        });
    }

    /**
     * Success carries no data; the view just gets submitTaskSuccess or the error text.
     */
    public void finishTask(String taskId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.submitTaskFinish(taskId), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<Object>>() {
                    @Override
                    public void onSuccess(ParentResponse<Object> response) {
                        mView.submitTaskSuccess();
                    }

                    @Override
                    public void onFailure(String error) {
                        mView.submitTaskFail(error);
                    }
                });
    }

    /**
     * The callback may be null; when given, it gets false if the download fails, otherwise the
     * outcome reported by cacheUserInfo.
     */
    public void downloadOfflineData(final String taskId, final InspectionDetailsHelper.ResultCallback callback) {

        RxUtils.subscribeWithTransform(patrolphoneSource.downloadOfflineData(taskId),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<SearchInspectionDetailsResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<SearchInspectionDetailsResponse> response) {
                        // Stores the details under the taskId key, overwriting any earlier copy
                        // for that task; a null data field is written as Gson's JSON null.
                        SPUtils.getInstance(HiFrameworkApplication.getInstance().getPackageName() + "patrolphone")
                                .put(taskId, new GsonBuilder().create().toJson(response.getData()));
                        // Both follow-up requests start at once and do not wait on each other; a
                        // check point failure only shows a toast and never changes the callback
                        // result.
                        cacheUserInfo(callback);
                        cacheCheckPoints(taskId);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShort(error);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    /**
     * Caches the people list under the fixed key userInfoOfflineData, shared by all tasks, so each
     * download replaces it.
     */
    private void cacheUserInfo(final InspectionDetailsHelper.ResultCallback callback) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getRelevantPeopleInSameOrg(), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ChooseRelevantResponse>>() {
            @Override
            public void onSuccess(ParentResponse<ChooseRelevantResponse> response) {
                // A null list calls onFailure, which reports false; only saved people report true.
                if (null == response.getData() || null == response.getData().getList()) {
                    onFailure(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_responsedata_isnull));
                } else {
                    SPUtils.getInstance(HiFrameworkApplication.getInstance().getPackageName() + "patrolphone").put("userInfoOfflineData", new GsonBuilder().create().toJson(response.getData()));
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    private void cacheCheckPoints(String taskId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getAllCheckPointList(taskId), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<List<GetAllCheckPointResponse>>>() {
            @Override
            public void onSuccess(ParentResponse<List<GetAllCheckPointResponse>> response) {
                // Passes the data straight to OfflineDataManager with no null check here.
                OfflineDataManager.getInstance().saveCheckPoints(response.getData());
            }

            @Override
            public void onFailure(String error) {
                // Failure is reported only by a fixed short toast; the download callback is
                // settled by cacheUserInfo alone.
                ToastUtils.showShort("离线打卡数据下载失败");
            }
        });
    }


}

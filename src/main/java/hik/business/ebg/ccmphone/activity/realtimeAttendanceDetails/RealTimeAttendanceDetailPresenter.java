/*
 * Fetches real-time attendance statistics for a rootId through CcmManage, either by work type or
 * by unit, and passes the result to the view. Each request is composed with the view's lifecycle
 * binding. On either outcome the wait indicator is hidden before the matching success or failure
 * callback runs.
 */
package hik.business.ebg.ccmphone.activity.realtimeAttendanceDetails;

import android.content.Context;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.UnitAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;

/**
 * 实时统计-查看工种及单位人数分布情况
 */
public class RealTimeAttendanceDetailPresenter extends BasePresenter<RealTimeAttendanceDetailContract.View> implements RealTimeAttendanceDetailContract.Presenter {
    public RealTimeAttendanceDetailPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public void getAttendanceDetailByWorkType(String rootId) {
        // The request is composed with the view's lifecycle binding before it is subscribed.
        CcmManage.getInstance().getWorkAttendanceOnlineStatisticsInfo(rootId)
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<ArrayList<WorkTypeAttendanceDetail>>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<ArrayList<WorkTypeAttendanceDetail>> data) {
                        // hideWait runs first on both paths, so the indicator is gone before the
                        // view reacts to the result.
                        getView().hideWait();
                        // The response's ArrayList is passed on as the List that the view callback
                        // takes.
                        getView().onGetAttendanceDetailByWorkTypeSuccess(data.getData());
                    }

                    @Override
                    protected void onErrored(String msg) {
                        getView().hideWait();
                        getView().onGetAttendanceDetailByWorkTypeFailure(msg);
                    }
                });
    }

    @Override
    public void getAttendanceDetailByUnit(String rootId) {
        // Same flow as the work-type request, using unit statistics and the unit callbacks.
        CcmManage.getInstance().getUnitAttendanceOnlineStatisticsInfo(rootId)
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<ArrayList<UnitAttendanceDetail>>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<ArrayList<UnitAttendanceDetail>> data) {
                        getView().hideWait();
                        getView().onGetAttendanceDetailByUnitSuccess(data.getData());
                    }

                    @Override
                    protected void onErrored(String msg) {
                        // A failure still dismisses the wait indicator before the error message
                        // reaches the view.
                        getView().hideWait();
                        getView().onGetAttendanceDetailByUnitFailure(msg);
                    }
                });
    }
}

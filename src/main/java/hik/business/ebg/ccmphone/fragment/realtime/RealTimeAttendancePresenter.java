/*
 * Fetches the three attendance data sets for a site and hands each result to the view. Each method
 * takes a Single from the CcmManage singleton, composes it with a transformer built from the
 * view's lifecycle binding, and subscribes with a CcmSingleObserver. On success it calls hideWait
 * and passes the response's data list to the matching success callback. On error it calls hideWait
 * and passes the message to the matching failure callback. The methods share no state, so they can
 * be issued together and answer in whatever order the requests complete.
 */
package hik.business.ebg.ccmphone.fragment.realtime;

import android.content.Context;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.response.AttendanceTrend;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.UnitAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;

public class RealTimeAttendancePresenter extends BasePresenter<RealTimeAttendanceContract.View> implements RealTimeAttendanceContract.Presenter {


    public RealTimeAttendancePresenter(Context context) {
        super(context);
    }

    @Override
    public void getPersonsTrendStatistics(String siteId) {
        // Relies on getView() returning the attached view both here, for the lifecycle binding,
        // and later inside the callbacks.
        CcmManage.getInstance().getPersonsTrendStatistics(siteId).compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<ArrayList<AttendanceTrend>>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<ArrayList<AttendanceTrend>> workTypeAttendanceDetailBaseResponse) {
                        getView().hideWait();
                        // getData() is passed as is; the fragment treats an empty list as the
                        // empty-chart case.
                        getView().showSuccessPersonsTrendStatistics(workTypeAttendanceDetailBaseResponse.getData());
                    }

                    @Override
                    protected void onErrored(String msg) {
                        getView().hideWait();
                        getView().showFailPersonsTrendStatistics(msg);
                    }
                });
    }

    @Override
    public void getUnitAttendanceOnlineStatistics(String siteId) {
        // Same pattern as getPersonsTrendStatistics, for the per-unit breakdown the fragment
        // requests when its mode is 1.
        CcmManage.getInstance().getUnitAttendanceOnlineStatisticsInfo(siteId).compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<ArrayList<UnitAttendanceDetail>>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<ArrayList<UnitAttendanceDetail>> workTypeAttendanceDetailBaseResponse) {
                        getView().hideWait();
                        getView().showSuccessUnitAttendanceOnlineStatistics(workTypeAttendanceDetailBaseResponse.getData());
                    }

                    @Override
                    protected void onErrored(String msg) {
                        getView().hideWait();
                        getView().showFailUnitAttendanceOnlineStatistics(msg);
                    }
                });
    }

    @Override
    public void getWorkAttendanceOnlineStatistics(String siteId) {
        // Same pattern again, for the per-work-type breakdown the fragment requests when its mode
        // is 0.
        CcmManage.getInstance().getWorkAttendanceOnlineStatisticsInfo(siteId).compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<ArrayList<WorkTypeAttendanceDetail>>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<ArrayList<WorkTypeAttendanceDetail>> workTypeAttendanceDetailBaseResponse) {
                        getView().hideWait();
                        getView().showSuccessWorkAttendanceOnlineStatistics(workTypeAttendanceDetailBaseResponse.getData());
                    }

                    @Override
                    protected void onErrored(String msg) {
                        getView().hideWait();
                        getView().showFailWorkAttendanceOnlineStatistics(msg);
                    }
                });
    }

}

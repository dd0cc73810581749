/*
 * Turns the screen's paging, filter and summary row into a request map, calls the
 * attendance-detail service once per call, and passes the result or error to the view along with
 * the caller's isRefresh flag.
 */
package hik.business.ebg.ccmphone.activity.attendanceDetails;

import android.content.Context;
import android.text.TextUtils;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.response.AttendanceDetailResponse;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.HashMap;

public class AttendanceDetailsPresenter extends BasePresenter<AttendanceDetailsContract.View> implements AttendanceDetailsContract.Presenter {
    public AttendanceDetailsPresenter(Context context) {
        super(context);
    }

    @Override
    public void getAttendanceDetailResponseInfo(boolean isRefresh, int pageNo, int pageSize, String startDate, String endDate, String attendanceStatus, AttendanceStatistics.ListBean listBean) {
        // pageNo, pageSize, the dates and the four Uuid fields are always put, even when null. The
        // name fields and the status are added only when non-empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        // listBean is dereferenced directly, so callers must pass a non-null row.
        params.put("attendanceDays",listBean.getAttendanceDays());
        params.put("attendanceHours",listBean.getAttendanceHours());
        // An empty status means no filter, so the key is left out entirely rather than sent as "".
        if(!TextUtils.isEmpty(attendanceStatus)) {
            params.put("attendanceStatus",attendanceStatus);
        }
        params.put("startDate",startDate);
        params.put("endDate",endDate);
        if(!TextUtils.isEmpty(listBean.getSiteName())) {
            params.put("siteName",listBean.getSiteName());
        }
        params.put("siteUuid",listBean.getSiteUuid());
        if(!TextUtils.isEmpty(listBean.getTeamName())) {
            params.put("teamName",listBean.getTeamName());
        }
        if(!TextUtils.isEmpty(listBean.getTeamUuid())) {
            params.put("teamUuid",listBean.getTeamUuid());
        }
        if(!TextUtils.isEmpty(listBean.getUnitName())) {
            params.put("unitName",listBean.getUnitName());
        }
        params.put("unitUuid",listBean.getUnitUuid());
        if(!TextUtils.isEmpty(listBean.getWorkName())) {
            params.put("workName",listBean.getWorkName());
        }
        params.put("workUuid",listBean.getWorkUuid());
        if(!TextUtils.isEmpty(listBean.getWorkerName())) {
            params.put("workerName",listBean.getWorkerName());
        }
        params.put("workerUuid",listBean.getWorkerUuid());
        // The request is composed with the view's lifecycle binding, and results are delivered
        // through CcmSingleObserver's onSuccessed and onErrored.
        CcmManage.getInstance().getAttendanceDetail(params)
            .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
            .subscribe(new CcmSingleObserver<CustomResponse<AttendanceDetailResponse>>(getView(), "") {
                @Override
                protected void onSuccessed(CustomResponse<AttendanceDetailResponse> attendanceDetailResponseCustomResponse) {
                    // The wait indicator is hidden before either result reaches the view, on
                    // success and on error alike.
                    AttendanceDetailsPresenter.this.getView().hideWait();
                    // getData may be null; the view's success handler returns early in that case.
                    AttendanceDetailsPresenter.this.getView().showSuccessAttendanceDetail(isRefresh, attendanceDetailResponseCustomResponse.getData());
                }

                @Override
                protected void onErrored(final String errorMessage) {
                    AttendanceDetailsPresenter.this.getView().hideWait();
                    AttendanceDetailsPresenter.this.getView().showFailAttendanceDetail(errorMessage);
                }
            });
    }


}

/*
 * Turns the search screen's arguments into a parameter map for the attendance statistics request
 * and passes the result, or an error, back to the view.
 */
package hik.business.ebg.ccmphone.activity.search;

import android.content.Context;
import android.text.TextUtils;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.HashMap;

public class SearchAttendancePresenter extends BasePresenter<SearchAttendanceContract.View> implements
    SearchAttendanceContract.Presenter {

    public SearchAttendancePresenter(Context context) {
        super(context);
    }

    @Override
    public void getSearchPerson(boolean refresh, int pageNo,int pageSize, String siteUuid, String startDate, String endDate,
                                String teamUuid, String unitUuid, String workUuid, String workerName) {
        // pageNo, pageSize and siteUuid are always put, siteUuid even when null; the other keys
        // are added only when non-empty, so blank filters are left out instead of sent as empty
        // strings.
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        param.put("siteUuid", siteUuid);
        if (!TextUtils.isEmpty(startDate)) {
            param.put("startDate", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            param.put("endDate", endDate);
        }
        if (!TextUtils.isEmpty(teamUuid)) {
            param.put("teamUuid", teamUuid);
        }
        if (!TextUtils.isEmpty(unitUuid)) {
            param.put("unitUuid", unitUuid);
        }
        if (!TextUtils.isEmpty(workUuid)) {
            param.put("workUuid", workUuid);
        }
        if (!TextUtils.isEmpty(workerName)) {
            param.put("workerName", workerName);
        }

        // The request is composed with the view's lifecycle binding before subscribing.
        CcmManage.getInstance().getAttendanceStatistics(param)
                 .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                 .subscribe(new CcmSingleObserver<CustomResponse<AttendanceStatistics>>(getView(), "") {
                     @Override
                     protected void onSuccessed(CustomResponse<AttendanceStatistics> response) {
                         // Hides the wait indicator, then forwards the refresh flag unchanged so
                         // the view knows whether to replace or append the rows.
                         SearchAttendancePresenter.this.getView().hideWait();
                         SearchAttendancePresenter.this.getView().showSuccessSearchPerson(refresh,response.getData());
                     }

                     @Override
                     protected void onErrored(String error) {
                         // On error the wait indicator is hidden and the message goes to the view,
                         // which rolls back its page cursor.
                         SearchAttendancePresenter.this.getView().hideWait();
                         SearchAttendancePresenter.this.getView().showFailSearchPerson(error);
                     }
                 });
    }
}

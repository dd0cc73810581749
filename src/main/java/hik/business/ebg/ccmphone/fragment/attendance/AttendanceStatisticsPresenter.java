/*
 * Turns the fragment's filter values into a query map for CcmManage and subscribes to the
 * resulting single, composed with a transformer built from the view's lifecycle binding. Each
 * outcome goes back to the view after its wait indicator is hidden. Both requests hand their
 * isRefresh flag back unchanged, so the view can tell a reload from a page append.
 */
package hik.business.ebg.ccmphone.fragment.attendance;

import android.content.Context;
import android.text.TextUtils;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.ConstructionUnitBean;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.HashMap;
import java.util.List;

public class AttendanceStatisticsPresenter extends BasePresenter<AttendanceStatisticsContract.View>
        implements AttendanceStatisticsContract.Presenter {

    public AttendanceStatisticsPresenter(Context context) {
        super(context);
    }

    @Override
    public void getAttendanceStatistics(final boolean isRefresh, int pageNo, int pageSize, String siteUuid,
                                        String startDate, String endDate, String teamUuid,
                                        String unitUuid, String workTypeId, String workerName) {
        // pageNo, pageSize and siteUuid are always sent, while every other filter is added only
        // when non-empty, so null and "" both mean no filter. Example: dates set, with no team,
        // unit, work type or worker, gives a map of five entries.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("siteUuid", siteUuid);
        if(!TextUtils.isEmpty(startDate))
            params.put("startDate", startDate);
        if(!TextUtils.isEmpty(endDate))
            params.put("endDate", endDate);
        if(!TextUtils.isEmpty(teamUuid))
            params.put("teamUuid", teamUuid);
        if(!TextUtils.isEmpty(unitUuid))
            params.put("unitUuid", unitUuid);
        // The work type argument is sent under the key workUuid.
        if(!TextUtils.isEmpty(workTypeId))
            params.put("workUuid",workTypeId);
        if(!TextUtils.isEmpty(workerName))
            params.put("workerName",workerName);

        // getView() is read directly to build the transformer and the observer, so a view must be
        // attached when this is called.
        CcmManage.getInstance().getAttendanceStatistics(params)
                .compose(RxTransformers.<CustomResponse<AttendanceStatistics>>singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<AttendanceStatistics>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<AttendanceStatistics> response) {
                        // hideWait runs before the result is forwarded, on the success path and
                        // the error path alike.
                        getView().hideWait();
                        // The data object is passed on as is; the view reads isHasNext and getList
                        // from it.
                        getView().showSuccessAttendanceStatistics(isRefresh,response.getData());
                    }

                    @Override
                    protected void onErrored(String message) {
                        getView().hideWait();
                        // The error message reaches the view unchanged, and the view does not know
                        // whether this was a refresh or a load-more.
                        getView().showFailAttendanceStatistics(message);
                    }
                });
    }

    @Override
    public void getConstructionUnit(final boolean isRefresh, String siteUuid) {
        // Follows the same flow as the statistics request, but with only the site id as input.
        CcmManage.getInstance().getConstructionUnit(siteUuid)
                .compose(RxTransformers.<CustomResponse<List<ConstructionUnitBean>>>singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<List<ConstructionUnitBean>>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<List<ConstructionUnitBean>> response) {
                        getView().hideWait();
                        // The list is forwarded directly to a callback whose parameter is marked
                        // @NonNull.
                        getView().onGetConstructionUnitSuccess(isRefresh, response.getData());
                    }

                    @Override
                    protected void onErrored(String message) {
                        getView().hideWait();
                        getView().onGetConstructionUnitFailure(isRefresh, message);
                    }
                });
    }
}

/*
 * Drives the report screen: it loads plan schemas and the form fields for a patrol item, and it
 * submits an escalation built from those fields. loadPageJson parses the server's field
 * definitions into PageJsonBean objects for the view. commitEscalation later serialises the beans
 * the view returns into a fields JSON string plus a map from each field name to its default value.
 * Each request runs through RxUtils, bound to the presenter's lifecycle, and each result or
 * failure message goes to a single view callback.
 */
package hik.business.ebg.patrolphone.moduel.escalation.report.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import hik.business.ebg.patrolphone.log.Analytics;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPageJsonResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.escalation.report.ReportContract;

import java.util.List;

public class ReportPresenter extends PatrolBasePresenter<ReportContract.ReportView> implements ReportContract{
    public ReportPresenter(ReportContract.ReportView mView) {
        super(mView);
    }

    public void commitEscalation(String taskId, String patrolId, String objGuid, String patrolItemId,
                                 String pageJsonId, String description, String pageJsonInput,
                                 List<PageJsonBean> pageJsonBeans) {
        // Both values stay null when the list is null or empty. defaultValue also stays null when
        // no bean carries a default, so the request then carries no default map.
        String pageJson = null;
        String defaultValue = null;
        if(pageJsonBeans != null && pageJsonBeans.size() > 0){
            pageJson = new GsonBuilder().create().toJson(pageJsonBeans);
            // Collect the default values of all fields into one JSON object
            JsonObject jsonObject = new JsonObject();
            for (int i = 0; i < pageJsonBeans.size(); i++) {
                PageJsonBean pageJsonBean = pageJsonBeans.get(i);
                if(pageJsonBean.getDefaultValue() != null){
                    // Beans with a null default are skipped, and a repeated name overwrites the
                    // earlier value; for example, beans a="1" and b=null give {"a":"1"}.
                    jsonObject.addProperty(pageJsonBean.getName(), pageJsonBean.getDefaultValue());
                }
            }
            if(jsonObject.size() > 0){
                defaultValue = jsonObject.toString();
            }
        }
        RxUtils.subscribeWithTransform(patrolphoneSource.commitEscalation(
                taskId, patrolId, objGuid, patrolItemId, pageJsonId,
                description, pageJsonInput, pageJson, defaultValue), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse>() {
            @Override
            public void onSuccess(ParentResponse responseWrapper) {
                // The same event is tracked on both paths: it is flagged true here, and false with
                // the failure message on error.
                Analytics.getInstance().trackEvent("问题上报", null, true);
                // On success the view only returns to its content state, because the contract has
                // no separate callback for a finished submission.
                mView.showContent();
            }

            @Override
            public void onFailure(String msg) {
                Analytics.getInstance().trackEvent("问题上报", msg, false);
                mView.showTips(msg);
            }
        });
    }

    public void loadPageJson(String patrolItemId) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getPageJsonByPatrolItem(patrolItemId,0), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<GetPageJsonResponse>>() {
            @Override
            public void onSuccess(ParentResponse<GetPageJsonResponse> responseWrapper) {
                try {
                    // Any exception, whether from parsing or from missing data in the response, is
                    // reported through showPageJsonError with the exception's message instead of
                    // escaping the observer.
                    List<PageJsonBean> pageJsonBeans = JSON.parseObject(responseWrapper.getData().getPageJson(), new TypeReference<List<PageJsonBean>>() {
                    });
                    mView.showPageJson(pageJsonBeans);
                } catch (Exception e) {
                    mView.showPageJsonError(e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.showPageJsonError(msg);
            }
        });
    }

    public void loadPlanSchemas() {
        RxUtils.subscribeWithTransform(patrolphoneSource.getPlanSchemaList(), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<PlanSchemaListResponse>>() {
            @Override
            public void onSuccess(ParentResponse<PlanSchemaListResponse> responseWrapper) {
                mView.showPlanSchemas(responseWrapper.getData());
            }

            @Override
            public void onFailure(String msg) {
                mView.showPlanSchemasError(msg);
            }
        });
    }
}

/*
 * Declares the view callbacks for the report screen, on top of StatusView: plan schemas and page
 * form fields each get a success method and an error method that takes a message.
 */
package hik.business.ebg.patrolphone.moduel.escalation.report;

import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;

import java.util.List;

public interface ReportContract {
    interface ReportView extends StatusView{
        void showPlanSchemas(PlanSchemaListResponse response);
        void showPageJson(List<PageJsonBean> beans);
        void showPageJsonError(String msg);
        void showPlanSchemasError(String msg);
    }
}

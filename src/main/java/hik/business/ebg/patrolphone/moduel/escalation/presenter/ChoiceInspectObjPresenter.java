/*
 * Declares a presenter that loads inspection objects for an organisation id and keyword and loads
 * an organisation tree, with view callbacks for the success and failure of each.
 */
package hik.business.ebg.patrolphone.moduel.escalation.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.AsyncPageResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetObjectListResponse;

public interface ChoiceInspectObjPresenter {

    void getObjList(String orgId, String keyWord);

    void getTree();


    interface IEscalationView extends IBaseView {


        void getObjListSuccess(GetObjectListResponse response);

        void getObjListFail(String errorMes);

        void getTreeFail(String errorMes);

        void getTreeSuccess(AsyncPageResponse response);
    }
}

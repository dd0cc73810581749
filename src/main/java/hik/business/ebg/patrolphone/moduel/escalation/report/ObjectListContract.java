/*
 * Declares the view callbacks for a screen that loads an object list and an async tree, each with
 * a success method that takes the response and an error method that takes a message.
 */
package hik.business.ebg.patrolphone.moduel.escalation.report;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.AsyncPageResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetObjectListResponse;

public interface ObjectListContract {
    interface ObjectListView extends BaseView{
        void showObjectList(GetObjectListResponse response);
        void showObjectListError(String msg);
        void showAsyncTree(AsyncPageResponse response);
        void showAsyncTreeError(String msg);
    }
}

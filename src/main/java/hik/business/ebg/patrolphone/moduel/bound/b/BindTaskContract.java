/*
 * Declares the bind-task view callbacks for tips, errors and hiding loading. It also declares
 * showBindInfo, which shows the object name, encoded value, object type and type.
 */
package hik.business.ebg.patrolphone.moduel.bound.b;

import hik.business.ebg.patrolphone.common.base.BaseView;

public interface BindTaskContract {
    interface BindTaskView extends BaseView {

        void showTip(String message);

        void showError(String message);

        void hideLoading();

        void showBindInfo(String objName, String patrolObjEncode, String objType, String type);
    }
}

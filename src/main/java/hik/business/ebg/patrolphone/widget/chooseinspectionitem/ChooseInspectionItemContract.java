/*
 * Declares the callbacks a chooser view implements to receive an inspection item response or an
 * error message.
 */
package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

import hik.business.ebg.patrolphone.common.base.BaseView;

public interface ChooseInspectionItemContract {
    interface ContractView extends BaseView{
        void showItems(ChooseInspectionItemResponse response);
        void showError(String msg);
    }
}

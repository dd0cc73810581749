/*
 * Declares a presenter that loads inspection items for a region, and a view that receives either
 * the response or a failure message.
 */
package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

import hik.business.ebg.patrolphone.common.base.IBaseView;

public interface IChooseInspectionItemPresenter {

    void ChooseInspectionItem(String region);
    
    interface IChooseInspectionItemView extends IBaseView{
        void ChooseInspectionItemSuccess(ChooseInspectionItemResponse response);
        void ChooseInspectionItemFailed(String msg);
    }
}

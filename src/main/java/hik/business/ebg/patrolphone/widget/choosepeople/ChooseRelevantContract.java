/*
 * Declares the view callbacks a presenter uses to deliver either the loaded list of relevant
 * people or a load error, and either the verified people or a verify error.
 */
package hik.business.ebg.patrolphone.widget.choosepeople;

import hik.business.ebg.patrolphone.common.base.BaseView;

import java.util.List;

public interface ChooseRelevantContract {
    interface View2 extends BaseView {

        void showRelevantPeople(List<ChooseRelevantResponse.ListBean> chooseRelevantResponse);

        void showLoadError(String message);

        void showVerifiedPeople(List<ChooseRelevantResponse.ListBean> persons);

        void showVerifyError(String message);

    }
}

/*
 * Declares the escalation presenter: it loads the page JSON beans for a patrol content id and
 * commits a report from a photo, device details, result, patrol time and a list of those beans.
 */
package hik.business.ebg.patrolphone.moduel.escalation.presenter;

import hik.business.ebg.patrolphone.common.base.IView;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;

import java.util.List;

/**
 * 上报接口 presenter层
 */
public interface IEscalationPresenter {

    void getPageJsonByPatrolItem(String patrolContentId);

    void commitEscalation(String photoPath, String name, String position, String deviceId, String result, String deviceName, String patrolTime, List<PageJsonBean> pageBeans);

    interface IEscalationView extends IView {

        void getPageJsonByPatrolItemSuccess(List<PageJsonBean> pageJsonList);

        void getPageJsonByPatrolItemFailed(String errorMes);
    }
}

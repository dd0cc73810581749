/*
 * View contract for loading the park configuration: it receives the parsed response on success or
 * an error message on failure.
 */
package hik.business.ebg.patrolphone.menu;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetParkConfigResponse;

public interface PatrolphoneSetView extends IBaseView {
    void getAppConfigSuccess(GetParkConfigResponse appConfig);

    void getAppConfigFailed(String message);
}

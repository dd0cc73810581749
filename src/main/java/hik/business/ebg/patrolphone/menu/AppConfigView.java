/*
 * Callbacks through which the app-id configuration request reports either the parsed response or a
 * failure message.
 */
package hik.business.ebg.patrolphone.menu;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetParkConfigResponse;

public interface AppConfigView extends BaseView {

    void onAppConfigLoaded(GetParkConfigResponse response);

    void onAppConfigFailed(String msg);

}

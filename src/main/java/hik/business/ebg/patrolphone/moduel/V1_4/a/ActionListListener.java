/*
 * Callback that receives the list of offline actions once it is ready.
 */
package hik.business.ebg.patrolphone.moduel.V1_4.a;

import java.util.List;

public interface ActionListListener {
    void onActionsReady(List<OfflineAction> actions);
}

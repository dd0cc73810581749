/*
 * Receives a loaded check-point response through one callback method.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import hik.business.ebg.patrolphone.dao.GetAllCheckPointResponse;

public interface CheckPointCallback {
    void onCheckPointsLoaded(GetAllCheckPointResponse response);
}

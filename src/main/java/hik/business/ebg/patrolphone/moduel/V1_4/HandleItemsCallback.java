/*
 * Receives handle inspection items; UploadFailedHelper treats a null or empty list as nothing to
 * report.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;

import java.util.List;

public interface HandleItemsCallback {
    void onItemsLoaded(List<HandleInspectionItemEntity> handleItems);
}

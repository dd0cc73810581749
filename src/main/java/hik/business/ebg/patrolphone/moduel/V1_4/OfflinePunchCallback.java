/*
 * Receives offline punch-in records; UploadFailedHelper lists each record's punch time in its
 * failure dialog.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import hik.business.ebg.patrolphone.dao.OfflinePunchInEntity;

import java.util.List;

public interface OfflinePunchCallback {
    void onPunchesLoaded(List<OfflinePunchInEntity> punchInEntities);
}

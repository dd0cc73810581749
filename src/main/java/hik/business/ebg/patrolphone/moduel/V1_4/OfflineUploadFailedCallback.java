/*
 * Handles the three answers of the offline upload failure dialog for the activity's current task.
 * Cancelling just reloads the details. Abandoning discards the task's offline records and then
 * goes through the listener's success path. Reuploading registers the activity's listener again
 * and starts the upload once more.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import hik.business.ebg.patrolphone.dao.OfflinePunchInEntity;
import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;

class OfflineUploadFailedCallback implements UploadFailedHelper.UploadFailedCallback {
    final OfflineUploadListener listener;

    OfflineUploadFailedCallback(OfflineUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAbandonCanceled() {
        // Cancelling keeps the offline data and only refreshes the page.
        listener.activity.loadData();
    }

    @Override
    public void onAbandonConfirmed() {
        // Abandoning deletes this task's punches and batch items (other tasks keep theirs) and
        // drops this task, then reuses the success path to reload.
        final OfflineDataManager manager = OfflineDataManager.getInstance();
        final String taskId = listener.activity.patrolTaskId;
        manager.queryPunchIns(taskId, punches -> {
            for (OfflinePunchInEntity punch : punches) {
                manager.updatePunchInRecord(punch.getRegionId(), taskId, punch.getPunchTime());
            }
        });
        manager.queryHandleItems(taskId, items -> {
            for (HandleInspectionItemEntity item : items) {
                manager.deleteHandleItems(taskId, item.getPatrolObjId());
            }
        });
        manager.removeOfflineTask(taskId);
        // onStart shows the success toast, marks the upload over and reloads the details.
        listener.onStart();
    }

    @Override
    public void onReupload() {
        // The listener is registered again before uploading, so that progress and the outcome of
        // this attempt reach the activity.
        OfflineDataManager.getInstance().setUploadListener(listener.activity.patrolTaskId, listener.activity.uploadListener);
        OfflineDataManager.getInstance().uploadOfflineData(listener.activity.patrolTaskId);
    }
}

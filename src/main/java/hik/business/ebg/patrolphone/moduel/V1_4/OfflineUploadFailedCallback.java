package hik.business.ebg.patrolphone.moduel.V1_4;

/**
 * Handles the upload-failed dialog: keep local data, abandon it, or upload again.
 */
class OfflineUploadFailedCallback implements UploadFailedHelper.UploadFailedCallback {
    final OfflineUploadListener listener;

    OfflineUploadFailedCallback(OfflineUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAbandonCanceled() {
        listener.activity.loadData();
    }

    @Override
    public void onAbandonConfirmed() {
        // Abandoning clears the whole offline database and drops this task, then reuses the
        // success path to reload.
        OfflineDataManager.getInstance().clearDatabase();
        OfflineDataManager.getInstance().removeOfflineTask(listener.activity.patrolTaskId);
        listener.onStart();
    }

    @Override
    public void onReupload() {
        // The listener is registered again before retrying so progress still reaches this screen.
        OfflineDataManager.getInstance().setUploadListener(listener.activity.patrolTaskId, listener.activity.uploadListener);
        OfflineDataManager.getInstance().uploadOfflineData(listener.activity.patrolTaskId);
    }
}

/*
 * Relays one task's offline upload events to its InspectionDetailsActivity. onStart shows the
 * success toast, marks the tips view done and reloads. onProgress forwards the progress value, and
 * onFinish opens the failure dialog with an OfflineUploadFailedCallback bound to this listener.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.patrolphone.R;

class OfflineUploadListener implements ProgressListener {
    final InspectionDetailsActivity activity;

    OfflineUploadListener(InspectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        ToastUtils.showShort(activity.getString(R.string.patrolphone_offline_data_upload_success));
        activity.offlineTipsView.setUploadOver();

        activity.loadData();
    }

    @Override
    public void onProgress(int progress) {
        activity.offlineTipsView.setUploadProgress(progress);
    }

    @Override
    public void onFinish() {

        // The failure callback keeps this listener so it can reach the activity and reuse onStart
        // after an abandon.
        activity.uploadFailedHelper.showDialog(activity.patrolTaskId, new OfflineUploadFailedCallback(this));
    }
}

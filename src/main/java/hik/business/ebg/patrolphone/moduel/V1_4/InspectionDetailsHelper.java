/*
 * Backs InspectionDetailsActivity with offline-data decisions by reading cache and pending-data
 * state from the OfflineDataManager singleton and writing results back into the activity's
 * downloadButton, searchInspectionDetailsSuccess and onExtendInfoLoaded. A commit check shows a
 * blocking dialog, or asks whether offline data is pending and offers to upload it before
 * reporting the answer. Cached details are loaded and optionally filtered by region before they
 * reach the activity, and cached extend info is forwarded when present. The activity reference,
 * set once in the constructor, is the only state and is shared by every method.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.hui.dialog.HuiDialog;

import java.util.Iterator;

public class InspectionDetailsHelper {

    public interface ResultCallback {
        void onResult(boolean result);
    }

    private InspectionDetailsActivity activity;

    InspectionDetailsHelper(InspectionDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * The callback receives false at once when cantCommit is set; otherwise it receives the
     * hasOfflineData answer, so true means offline data is still pending for this inspection.
     */
    void checkOfflineCommit(final String inspectionId, boolean cantCommit, final CommitCallback callback) {
        // The single OK button only dismisses the dialog; the caller learns the outcome from the
        // false result sent right after, not from the button.
        if (cantCommit) {
            HuiDialog dialog = new HuiDialog.HuiDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.patrolphone_cant_commit))
                    .setMessage(activity.getString(R.string.patrolphone_offline_commit_tips))
                    .setButtons(new String[]{activity.getString(R.string.patrolphone_ok)})
                    .build();
            dialog.show();
            dialog.setButtonListeners(view -> {
                dialog.dismiss();
            });
            dialog.show();
            callback.onCommitResult(false);
        } else {
            // This anonymous CommitCallback carries the presence answer from hasOfflineData, not a
            // commit outcome.
            OfflineDataManager.getInstance().hasOfflineData(inspectionId, new CommitCallback() {

                @Override
                public void onCommitResult(boolean result) {
                    if (result) {
                        HuiDialog dialog = new HuiDialog.HuiDialogBuilder(activity)
                                .setTitle(activity.getString(R.string.patrolphone_cant_commit))
                                .setMessage(activity.getString(R.string.patrolphone_coomit_has_offline_data_tips))
                                .setButtons(new String[]{activity.getString(R.string.patrolphone_cancel),
                                        activity.getString(R.string.patrolphone_commit_offlinedata)})
                                .build();
                        dialog.show();
                        // Listeners follow the button array order: the cancel button only
                        // dismisses, while the second dismisses and starts uploading the offline
                        // data for this inspection.
                        dialog.setButtonListeners(view -> {
                            dialog.dismiss();
                        }, view -> {
                            dialog.dismiss();
                            OfflineDataManager.getInstance().uploadOfflineData(inspectionId);
                        });
                        dialog.show();
                    }
                    // Runs whether or not the dialog was shown, so the caller gets the answer
                    // before the user picks any button.
                    callback.onCommitResult(result);
                }
            });
        }
    }

    /**
     * Returns true and passes cached details to the activity, with true as the third argument,
     * only when a cache exists for the id; otherwise it resets the download icon and returns
     * false.
     */
    boolean applyOfflineData(String inspectionId, String key) {
        if (OfflineDataManager.getInstance().hasCache(inspectionId)) {
            activity.downloadButton.setImageResource(R.mipmap.patrolphone_offline_downloadover);
            // A non-null key keeps only entries whose patrol object region equals it; for example
            // key "A" over regions A, B, A leaves two entries. Removal goes through the iterator
            // so the list can shrink during the loop.
            if (key != null) {
                SearchInspectionDetailsResponse response = OfflineDataManager.getInstance().loadInspectionDetails(inspectionId);
                Iterator<SearchInspectionDetailsResponse.ListBean> iterator = response.getList().iterator();
                while (iterator.hasNext()) {
                    SearchInspectionDetailsResponse.ListBean listBean = iterator.next();
                    if (!listBean.getPatrolObjRegion().equals(key)) {
                        iterator.remove();
                    }
                }
                activity.searchInspectionDetailsSuccess(response, key, true);
            } else {
                activity.searchInspectionDetailsSuccess(OfflineDataManager.getInstance().loadInspectionDetails(inspectionId), key, true);
            }
            return true;
        } else {
            activity.downloadButton.setImageResource(R.mipmap.patrolphone_offline_download);
            return false;
        }
    }


    /**
     * Returns true only when cached details exist and carry non-null extend info, which then goes
     * to the activity; a missing cache or null info returns false without touching the activity.
     */
    boolean applyExtendInfo(String inspectionId) {
        if (OfflineDataManager.getInstance().hasCache(inspectionId)) {
            SearchInspectionDetailsResponse response = OfflineDataManager.getInstance().loadInspectionDetails(inspectionId);
            if (response.getExtendInfo() != null) {
                activity.onExtendInfoLoaded(response.getExtendInfo());
                return true;
            }
        }
        return false;
    }
}

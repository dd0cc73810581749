/*
 * Acts for an InspectionDetailsActivity to decide whether a commit may go ahead and to show a
 * task's offline-download state, reading all offline data through the OfflineDataManager
 * singleton. checkCommitBlocked shows a modal dialog and returns true when the device is offline
 * or the task still holds offline data; in the second case the dialog's confirm button starts an
 * upload of that data. refreshDownloadState sets the download icon and, when the task is
 * downloaded, passes the stored details to the activity as a search result. applyExtendInfo passes
 * the stored extend info to the activity.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import android.view.View;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.hui.dialog.HuiModalDialog;

public class DownloadOfflineDataHelper {
    private InspectionDetailsActivity activity;

    DownloadOfflineDataHelper(InspectionDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when the commit must not proceed. The offline case is checked first, so a task
     * that has pending offline data while the device is offline gets only the one-button notice.
     */
    boolean checkCommitBlocked(String taskId, boolean isOffline) {
        if (isOffline) {
            HuiModalDialog huiModalDialog = new HuiModalDialog.Build(activity).setTitle(activity.getString(R.string.patrolphone_cant_commit))
                    .setContentText(activity.getString(R.string.patrolphone_offline_commit_tips))
                    .setButtonText(activity.getString(R.string.patrolphone_ok)).build();
            huiModalDialog.show();
            huiModalDialog.setOnButtonClickListener((view) -> dismissDialog(huiModalDialog, view));
            huiModalDialog.show();
            return true;
        }
        if (OfflineDataManager.getInstance().hasOfflineData(taskId)) {
            // Two-button dialog: the first button only dismisses, and the second dismisses and
            // uploads this task's stored offline data.
            HuiModalDialog huiModalDialog = new HuiModalDialog.Build(activity).setTitle(activity.getString(R.string.patrolphone_cant_commit))
                    .setContentText(activity
                            .getString(R.string.patrolphone_coomit_has_offline_data_tips))
                    .setButtonText(activity.getString(R.string.patrolphone_cancel),
                            activity.getString(R.string.patrolphone_commit_offlinedata)).build();
            huiModalDialog.show();
            huiModalDialog.setOnButtonClickListener(view -> dismissDialogAndCancel(huiModalDialog, view),
                    view -> dismissAndDownloadOfflineData(huiModalDialog, taskId, view));
            huiModalDialog.show();
            return true;
        }
        return false;
    }

    private static void dismissDialog(HuiModalDialog huiModalDialog, View view) {
        huiModalDialog.dismiss();
    }

    private static void dismissDialogAndCancel(HuiModalDialog huiModalDialog, View view) {
        huiModalDialog.dismiss();
    }

    /**
     * Dismisses first and then passes the task id to OfflineDataManager.uploadOfflineData; this
     * helper gets no result back from the upload.
     */
    private static void dismissAndDownloadOfflineData(HuiModalDialog huiModalDialog, String taskId, View view) {
        huiModalDialog.dismiss();
        OfflineDataManager.getInstance().uploadOfflineData(taskId);
    }

    /**
     * Returns true when the activity's details were filled from downloaded data, with true passed
     * as searchInspectionDetailsSuccess's second argument. Otherwise it only sets the
     * not-downloaded icon and returns false.
     */
    boolean refreshDownloadState(String taskId) {
        if (OfflineDataManager.getInstance().isDownloaded(taskId)) {
            activity.ivOfflineDownload.setImageResource(R.mipmap.patrolphone_offline_downloadover);
            activity.searchInspectionDetailsSuccess(OfflineDataManager.getInstance().getOfflineData(taskId), true);
            return true;
        } else {
            activity.ivOfflineDownload.setImageResource(R.mipmap.patrolphone_offline_download);
        }
        return false;
    }

    /**
     * Returns true only when the task is downloaded and its stored response has non-null extend
     * info; a downloaded task without extend info returns false, the same as a task that was never
     * downloaded.
     */
    boolean applyExtendInfo(String taskId) {
        if (OfflineDataManager.getInstance().isDownloaded(taskId)) {
            SearchInspectionDetailsResponse response = OfflineDataManager.getInstance().getOfflineData(taskId);
            if (response.getExtendInfo() != null) {
                activity.setExtendInfo(response.getExtendInfo());
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether downloading offline data succeeded.
     */
    public interface IDownloadOfflineDataListener {
        void downloadOfflineDataCallBack(boolean success);
    }
}

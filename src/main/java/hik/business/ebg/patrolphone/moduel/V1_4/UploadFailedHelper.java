/*
 * Builds and shows a dialog listing offline data that failed to upload for an inspection, then
 * routes the user's choice to an UploadFailedCallback. showDialog first collects failed conclusion
 * requests synchronously, then chains queryPunchIns into queryHandleItems, appending one line per
 * non-empty source, and only the innermost callback calls show. show inflates a scrolling text
 * view and offers abandon and reupload buttons, and abandoning needs a second confirmation in an
 * action sheet before the callback hears of it.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.dao.OfflinePunchInEntity;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;
import hik.business.ebg.patrolphone.widget.MaxHeightScrollView;
import hik.business.ebg.patrolphone.widget.actionsheet.AgainActionSheet;
import hik.business.ebg.patrolphone.widget.actionsheet.OnCancelClickListener;
import hik.hui.dialog.HuiDialog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Keep
public class UploadFailedHelper {

    /**
     * Context for inflating the view, building the dialog and confirmation sheet, and reading
     * strings and colours.
     */
    Activity activity;

    public interface UploadFailedCallback {
        void onReupload();

        void onAbandonConfirmed();

        void onAbandonCanceled();
    }

    public UploadFailedHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The dialog appears only after both queries deliver their results; if either callback never
     * runs, nothing is shown.
     */
    public void showDialog(String inspectionId, UploadFailedCallback callback) {
        // Stays empty when there are no failed requests, so any punch or batch section then starts
        // with a newline.
        String failListStr = "";
        final Map<String, String> failUploadRequests = OfflineDataManager.getInstance().getOfflineRequests(inspectionId);
        if (failUploadRequests != null) {
            Iterator iterator = failUploadRequests.entrySet().iterator();
            StringBuilder failListDesc = new StringBuilder();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String conclusionDetails = (String) entry.getValue();
                // Each map value is a JSON ConclusionCreateRequest whose object and item names
                // form one object/item entry followed by a semicolon.
                ConclusionCreateRequest conclusionCreateRequest = new GsonBuilder().create().fromJson(conclusionDetails, ConclusionCreateRequest.class);
                failListDesc.append(conclusionCreateRequest.getPatrolObjName() + "/" + conclusionCreateRequest.getPatrolItemName());
                failListDesc.append(";");
            }
            if (failListDesc.length() > 0) {
                // Drops the trailing semicolon; for example two entries give "A/x;B/y" rather than
                // "A/x;B/y;".
                failListStr = failListDesc.substring(0, failListDesc.length() - 1);
            }
        }
        // One-element array so the anonymous callbacks can extend the text, since captured locals
        // must be effectively final.
        final String[] finalFailListStr = {failListStr};
        OfflineDataManager.getInstance().queryPunchIns(inspectionId, new OfflinePunchCallback() {
            @Override
            public void onPunchesLoaded(List<OfflinePunchInEntity> punchInEntities) {
                if (punchInEntities != null && punchInEntities.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < punchInEntities.size(); i++) {
                        // One entry per punch record with its punch time, separated by semicolons
                        // with none after the last.
                        sb.append("打卡数据：" + punchInEntities.get(i).getPunchTime());
                        if (i < punchInEntities.size() - 1) {
                            sb.append(";");
                        }
                    }
                    // Each non-empty section goes on a new line after the text gathered so far.
                    finalFailListStr[0] = finalFailListStr[0] + "\n" + sb;
                }
                OfflineDataManager.getInstance().queryHandleItems(inspectionId, new HandleItemsCallback() {
                    @Override
                    public void onItemsLoaded(List<HandleInspectionItemEntity> handleItems) {
                        if (handleItems != null && handleItems.size() > 0) {
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < handleItems.size(); i++) {
                                // Batch items are identified only by their zero-based index after
                                // the fixed label, so three items give entries ending in 0, 1 and
                                // 2.
                                sb.append("批量操作数据" + i);
                                if (i < handleItems.size() - 1) {
                                    sb.append(";");
                                }
                            }
                            finalFailListStr[0] = finalFailListStr[0] + "\n" + sb;
                        }
                        // Called from the innermost callback so the dialog text already holds all
                        // three sections.
                        show(finalFailListStr[0], callback);
                    }
                });
            }
        });


    }

    /**
     * The inflated layout must have a scroll view whose first child is a TextView; its text is the
     * failed-data heading followed by failListStr.
     */
    private void show(String failListStr, final UploadFailedCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) inflater.inflate(R.layout.patrolphone_widget_uploadofflinedatafailed_content, null);
        TextView textView = (TextView) scrollView.getChildAt(0);
        textView.setText(activity.getString(R.string.patrolphone_offline_failed_data) + failListStr);
        HuiDialog uploadFailedDialog = new HuiDialog.HuiDialogBuilder(activity)
                .setTitle(activity.getString(R.string.patrolphone_offline_part_upload_failed))
                .setCustomView(scrollView)
                .setButtons(activity.getString(R.string.patrolphone_offline_abandon), activity.getString(R.string.patrolphone_offline_reupload))
                .build();
        uploadFailedDialog.show();
        // The abandon button opens a confirmation sheet and dismisses this dialog straight away,
        // so the abandon or cancel callback arrives after it is gone; the reupload button reports
        // reupload and then dismisses.
        uploadFailedDialog.setButtonListeners(view -> {
            AgainActionSheet alertDialog = AgainActionSheet.create(activity);
            alertDialog.setDescription(activity.getString(R.string.patrolphone_offline_abandon_tips))
                    .setPositive(activity.getString(R.string.patrolphone_offline_abandon), new AgainActionSheet.PositiveClickListener() {

                        @Override
                        public void onPositiveClick(String moduleLog) {
                            // Every callback call is guarded, so a null callback just closes the
                            // dialogs.
                            if (callback != null) {
                                callback.onAbandonConfirmed();
                            }
                        }
                    })
                    .setPositiveTextColor(ContextCompat.getColor(activity, R.color.hui_urgent))
                    .show();
            // Cancelling the sheet reports onAbandonCanceled; the failure dialog is already
            // dismissed either way.
            alertDialog.setOnCancelClickListener(new OnCancelClickListener() {
                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onAbandonCanceled();
                    }
                }
            });
            uploadFailedDialog.dismiss();
        }, view -> {
            if (callback != null) {
                callback.onReupload();
            }
            uploadFailedDialog.dismiss();
        });
    }
}

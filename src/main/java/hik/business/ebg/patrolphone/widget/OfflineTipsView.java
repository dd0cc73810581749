/*
 * Shows an offline-data banner on the inspection details page and lets the user start uploading
 * the cached offline data of one inspection. refreshState chooses the banner state from whether
 * OfflineDataManager holds a cache for the inspection and from the network state, and it also
 * switches the activity's qrcodeNfcPop view and offline flag. The upload button opens a confirm
 * dialog whose confirm button asks OfflineDataManager to upload that inspection's data.
 * setUploadProgress, setReadyUpload and setUploadOver then move the banner between the progress,
 * pending and hidden states.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.V1_4.CommitCallback;
import hik.business.ebg.patrolphone.moduel.V1_4.InspectionDetailsActivity;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.utils.networkstate.NetWorkState;
import hik.hui.dialog.HuiDialog;

/*================================================================================
 * <pre>
 *     模块描述：     巡检详情页离线数据提示
 * </pre>
 ================================================================================*/
public class OfflineTipsView extends RelativeLayout {
    private View rootView;
    private ImageView iconView;
    private TextView contentView;
    /**
     * Public so callers can reach the upload button; only setReadyUpload shows it, and the
     * progress and offline states hide it.
     */
    public TextView uploadView;

    /**
     * The upload listener keeps inspectionId, so a given instance always uploads the same
     * inspection.
     */
    public OfflineTipsView(Context context, String inspectionId) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.patrolphone_offline_chin_state_tips, this,false);
        addView(rootView);
        iconView = rootView.findViewById(R.id.patrolphone_offline_tips_iv);
        contentView = rootView.findViewById(R.id.patrolphone_offline_tips_content);
        uploadView = rootView.findViewById(R.id.patrolphone_offline_tips_upload);
        uploadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HuiDialog dialog = new HuiDialog.HuiDialogBuilder(context)
                        .setTitle(getContext().getString(R.string.patrolphone_upload_offline_data))
                        .setMessage(getContext().getString(R.string.patrolphone_ensure_upload_offline_data))
                        .setButtons(context.getString(R.string.patrolphone_cancel), getContext().getString(R.string.patrolphone_upload))
                        .build();
                dialog.show();
                // Listeners match the button order given to the builder: index 0 is cancel and
                // index 1 is upload.
                dialog.setButtonListeners(new View.OnClickListener[]{view -> dismissDialog(dialog, view), view -> uploadOfflineData(inspectionId, dialog, view)});
                dialog.show();
            }

            private void dismissDialog(HuiDialog dialog, View view) {
                dialog.dismiss();
            }

            private void uploadOfflineData(String inspectionId, HuiDialog dialog, View view) {
                // The dialog closes as soon as the upload call returns; this listener neither
                // waits for nor checks any result.
                OfflineDataManager.getInstance().uploadOfflineData(inspectionId);
                dialog.dismiss();
            }
        });
        setIvColor(false);
    }

    public void setUploadProgress(int uploadPersent){
        // Values above 100 are ignored and leave the banner unchanged; values of 100 or less go on
        // to the code below.
        if(uploadPersent>100){
            return;
        }
        setVisibility(VISIBLE);
        uploadView.setVisibility(GONE);
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.patrolphone_color_offline_tips_background));
        contentView.setTextColor(ContextCompat.getColor(getContext(),R.color.hui_brand));
        // The text is cleared before the styled string is appended, so nothing from the previous
        // state remains.
        contentView.setText(null);
        String upload = getContext().getString(R.string.patrolphone_offline_uploading_data, uploadPersent);
        upload = upload + "%";
        SpannableString uploadString = new SpannableString(upload);
        // The bold span covers the last (digits of the number + 1) characters: for 45 the string
        // ends in "45%" and those three characters are bold, which matches the number when the
        // formatted text ends with it.
        uploadString.setSpan(new StyleSpan(Typeface.BOLD), upload.length()-String.valueOf(uploadPersent).length() -1, upload.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.append(uploadString);
        setIvColor(false);
    }

    public void setReadyUpload() {
        setVisibility(VISIBLE);
        uploadView.setVisibility(VISIBLE);
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.patrolphone_color_offline_upload_background));
        contentView.setTextColor(ContextCompat.getColor(getContext(),R.color.patrolphone_color_offline_upload));
        contentView.setText(getContext().getString(R.string.patrolphone_offline_ready_upload));
        // true makes the icon tint use the upload colour instead of the brand colour.
        setIvColor(true);
    }

    /**
     * Only hides the banner; the text and colours of the previous state stay until another setter
     * runs.
     */
    public void setUploadOver() {
        setVisibility(GONE);
    }

    public void refreshState(@NonNull InspectionDetailsActivity activity,
                             @NonNull String inspectionId,
                             @NonNull NetWorkState state) {
        OfflineDataManager manager = OfflineDataManager.getInstance();
        if (manager.hasCache(inspectionId)) {
            // States are compared by enum name; NONE is the no-network case.
            if (NetWorkState.NONE.name().equals(state.name())) {
                setVisibility(VISIBLE);
                uploadView.setVisibility(GONE);
                //  离线显示灰色图标
                rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.patrolphone_color_offline_tips_background));
                contentView.setTextColor(ContextCompat.getColor(getContext(),R.color.hui_brand));
                contentView.setText(getContext().getString(R.string.patrolphone_offline_net_error_tips));
                setIvColor(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // With cached data and no network, the activity's qrcodeNfcPop icon is greyed
                    // and made unclickable, and the early return keeps the reset at the end from
                    // undoing this.
                    activity.qrcodeNfcPop.setColorFilter(Color.argb(255, 110, 110, 110));
                }
                activity.qrcodeNfcPop.setClickable(false);
                activity.offline = true;
                return;
            } else {
                // The banner is hidden first and only comes back if the asynchronous check below
                // reports success.
                setVisibility(GONE);
                // Offline data still stored for this inspection switches the tip to the
                // ready-to-upload state, a failure leaves it hidden.
                manager.hasOfflineData(inspectionId, new CommitCallback() {
                    @Override
                    public void onCommitResult(boolean success) {
                        if (!success) {
                            return;
                        }
                        setReadyUpload();
                    }
                });
            }
        } else {
            setVisibility(GONE);
        }

        // Reached when there is no cache or the network is up: the icon is restored to black, made
        // clickable again, and the activity's offline flag is cleared.
        activity.qrcodeNfcPop.setColorFilter(Color.argb(255, 0, 0, 0));
        activity.qrcodeNfcPop.setClickable(true);
        activity.offline = false;
    }


    private void setIvColor(boolean isUpload) {
            // Tints the icon's drawable through a compat wrapper; the colour depends only on
            // isUpload.
            Drawable drawable = DrawableCompat.wrap(iconView.getDrawable());
            int color = isUpload ? ContextCompat.getColor(getContext(), R.color.patrolphone_color_offline_upload) : ContextCompat.getColor(getContext(), R.color.hui_brand);
            DrawableCompat.setTint(drawable, color);
    }


}

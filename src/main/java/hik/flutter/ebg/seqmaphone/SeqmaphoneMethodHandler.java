/*
 * Answers Flutter calls on the seqmaphone channel. It replies to the current-organization query at
 * once. It opens the video play page and holds the caller's result until that activity returns.
 * pendingResult is the one shared slot: handleMethodCall saves its old value, so only one
 * page-opening call can wait at a time, and onActivityResult answers that call and clears the
 * slot.
 */
package hik.flutter.ebg.seqmaphone;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.other.Logger2;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.ExtraTitleBean;
import hik.flutter.ebg.seqmaphone.ui.video.VideoPlayActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class SeqmaphoneMethodHandler implements PluginRegistry.ActivityResultListener {

    private Activity activity;
    /**
     * Result of a gotoVideoPlayPage call that is waiting for request code 100; null when no call
     * is waiting.
     */
    private MethodChannel.Result pendingResult;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies success with null whatever resultCode and data are, then clears the slot so the
        // page can be opened again.
        if (requestCode == 100 && pendingResult != null) {
            pendingResult.success(null);
            pendingResult = null;
            return true;
        }
        return false;
    }

    public boolean handleMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Saves the waiting result so that calls answered at once can put it back.
        MethodChannel.Result previous = pendingResult;
        pendingResult = result;
        switch (call.method) {
            case "currentOrganization": //获取当前组织
                ExtraTitleBean extraTitleBean = CcmPhoneExtraManager.getInstance().getExtraTitleBean();
                Map<String, String> organization;
                // With no organization selected, Flutter receives an empty map rather than null.
                if (extraTitleBean != null) {
                    organization = new HashMap<>();
                    organization.put("id", extraTitleBean.getUuid());
                    organization.put("name", extraTitleBean.getName());
                } else {
                    organization = Collections.emptyMap();
                }
                pendingResult.success(organization);
                pendingResult = previous;
                return true;
            case "gotoVideoPlayPage": //跳转视频播放页面
                // A second open while one is still waiting is refused with error 500, and the
                // first call keeps waiting.
                if (previous != null) {
                    pendingResult = previous;
                    result.error("500", "video play page is already open", null);
                    return true;
                }
                if (hasActivity()) {
                    // A non-String argument becomes a null equipmentUuid extra.
                    String arguments = call.arguments instanceof String ? (String) call.arguments : null;
                    Logger2.debug("SeqmaphonePluginDelegat", "gotoVideoPlayPage: arguments = " + arguments);
                    Intent intent = new Intent();
                    intent.setClass(activity, VideoPlayActivity.class);
                    intent.putExtra("equipmentUuid",arguments);
                    activity.startActivityForResult(intent,100);
                }
                return true;
            default:
                // Restored without answering, because the plugin replies notImplemented when this
                // returns false.
                pendingResult = previous;
                return false;
        }
    }

    private boolean hasActivity() {
        if (activity == null) {
            // Answers the new call with an error and leaves no result waiting.
            pendingResult.error("500", "plugin has not attached to activity", null);
            pendingResult = null;
            return false;
        }
        return true;
    }
}

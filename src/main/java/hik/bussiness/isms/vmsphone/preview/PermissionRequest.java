/*
 * Asks for one runtime permission through AndPermission and reports the result to a
 * PermissionCallback. Both the granted and the denied path check the real permission state again,
 * so the callback follows what the system actually grants. A plain denial starts a new request; a
 * permanent denial opens a dialog that leads to the app's settings screen.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.vmsphone.R;

import java.util.List;

public class PermissionRequest {
    private Activity activity;
    private PermissionCallback callback;

    public PermissionRequest(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * msgId is the text shown in the settings dialog when the user has denied the permission
     * permanently.
     */
    public void requestPermission(final String permission, @StringRes final int msgId) {
        AndPermission.with(activity)
                .runtime()
                .permission(permission)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A denial report can come even though the permission is held, so success
                        // is decided by the actual state.
                        if (AndPermission.hasPermissions(activity, permission)) {
                            Log.i("PermissionRequest", "虽然失败了，但实际您已经拥有 位置权限了");
                            callback.onSuccessful();
                        } else {
                            if (AndPermission.hasAlwaysDeniedPermission(activity, permission)) {
                                showSettingDialog(msgId);
                            } else {
                                // Asks again with no limit on retries; it stops only when the user
                                // grants the permission or denies it permanently.
                                requestPermission(permission, msgId);
                            }
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A grant report is checked against the real state too, and onFailure is
                        // called only on this path.
                        if (AndPermission.hasPermissions(activity, permission)) {
                            callback.onSuccessful();
                        } else {
                            Log.e("PermissionRequest", "虽然您打开了权限，但实际您没有 位置权限");
                            callback.onFailure();
                        }
                    }
                }).start();
    }

    private void showSettingDialog(@StringRes int msgId) {
        // The dialog cannot be cancelled by an outside tap, so the user must press one of its two
        // buttons. Cancelling it sends neither callback.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.vmsphone_toast_title)
                .setMessage(msgId)
                .setPositiveButton(R.string.vmsphone_ptz_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.vmsphone_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void openAppSettings() {
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(1);
    }

    public interface PermissionCallback {
        void onSuccessful();

        void onFailure();
    }
}

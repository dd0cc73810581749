/*
 * Requests a single Android runtime permission through the AndPermission library and reports the
 * result to a PermissionCallback. Both the denied and the granted handler check the real grant
 * state again before calling back, so the callback follows the system's state rather than the
 * library's verdict. A plain denial starts a new request at once. A permanent denial instead shows
 * a dialog that cannot be dismissed and can open the app's permission settings.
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

public class PermissionRequester {
    private Activity activity;
    /**
     * Receives only the final outcome; a plain denial leads to a repeated request, not a callback.
     */
    private PermissionCallback callback;

    public PermissionRequester(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * message is the string resource shown in the settings dialog, which appears only when the
     * permission is permanently denied.
     */
    public void requestPermission(final String permission, @StringRes final int message) {
        AndPermission.with(activity)
                .runtime()
                .permission(permission)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The library reported a denial, but the permission is actually held, so
                        // the caller is told it was granted.
                        if (AndPermission.hasPermissions(activity, permission)) {
                            Log.i("PermissionRequest",
                                    "虽然失败了，但实际您已经拥有 位置权限了");
                            callback.onPermissionGranted();
                        } else {
                            if (AndPermission.hasAlwaysDeniedPermission(activity, permission)) {
                                showPermissionDialog(message);
                            } else {
                                // Asks again right away. This repeats until the user grants the
                                // permission or denies it for good, with no callback in between.
                                requestPermission(permission, message);
                            }
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The library reported a grant, but it is checked again; if the permission
                        // is not really held, the caller gets onPermissionDenied.
                        if (AndPermission.hasPermissions(activity, permission)) {
                            callback.onPermissionGranted();
                        } else {
                            Log.e("PermissionRequest",
                                    "虽然您打开了权限，但实际您没有 位置权限");
                            callback.onPermissionDenied();
                        }
                    }
                })
                .start();
    }

    private void showPermissionDialog(@StringRes int message) {
        // Not cancelable, so back or an outside touch cannot close it. Neither button calls the
        // callback, so the caller hears nothing after this dialog.
        new AlertDialog.Builder(activity).
                setCancelable(false).
                setTitle(R.string.vmsphone_toast_title).
                setMessage(message).
                setPositiveButton(R.string.vmsphone_ptz_set,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Goes to the app's settings screen; the result there is not
                                // reported back through this class.
                                openAppSettings();
                            }
                        }).
                setNegativeButton(R.string.vmsphone_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).
                show();
    }

    private void openAppSettings() {
        // Opens the runtime-permission settings page with request code 1.
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(1);
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}

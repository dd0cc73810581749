/*
 * Wraps Android runtime permission handling for one activity. requestPermissions records a request
 * code and collects the permissions not yet granted, then either reports success at once or opens
 * the system dialog. The activity must pass its own onRequestPermissionsResult on to this class,
 * which matches the code and then re-checks the permissions or reports a denial. Outcomes go to
 * the granted or denied callback when one is set, and otherwise appear as a tip on the activity.
 * Callbacks are read only when an outcome is reported, so they should be set before requesting.
 */
package hik.business.ebg.sitemodule.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.widget.tip.TipBuilder;
import hik.business.ebg.sitemodule.R;

import java.util.ArrayList;
import java.util.List;

// PermissionHelper 权限管理类
public class PermissionHelper {
    private Activity activity;
    /**
     * Holds the code from the latest requestPermissions call, 0 until then; a second request made
     * before the first result arrives replaces it, so the earlier result no longer matches.
     */
    private int requestCode;
    /**
     * Cleared at the start of requestPermissions, so each call holds only its own entries.
     */
    private List<String> pendingPermissions;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        pendingPermissions = new ArrayList<>();
    }

    /**
     * Both callbacks are optional; when one is null, a tip shown on the activity takes its place.
     */
    private GrantedCallback grantedCallback;
    private DeniedCallback deniedCallback;

    // 1.申请权限:检查权限、申请权限
    public void requestPermissions(int requestCode, String... permissions) {
        this.requestCode = requestCode;
        pendingPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            //调用ContextCompat.checkSelfPermission(...)方法判断有没有授权
            boolean denied = (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED);
            //把没被授权的权限加入列表
            if (denied) {
                pendingPermissions.add(permissions[i]);
            }
        }
        //如果有没被授权的权限，就申请这些权限
        if (pendingPermissions == null || pendingPermissions.isEmpty()) {
            //如果所有申请的权限都已经授予，就回调onGranted方法，
            if (grantedCallback != null) {
                grantedCallback.onGranted();
            }else {
                TipBuilder.with(activity).message(activity.getString(R.string.site_string_permission_granted)).show();
            }
        } else {
            // Example: asking for CAMERA and RECORD_AUDIO with CAMERA already granted leaves only
            // RECORD_AUDIO pending, so the dialog asks for that one alone; the array is sized
            // exactly, so toArray fills it.
            String[] requestPermissions = new String[pendingPermissions.size()];
            launchPermissionRequest(activity, pendingPermissions.toArray(requestPermissions));
        }

    }
    //2.确定权限:再次检查，判断还有没有没被允许的权限
    public void checkPermissions(String... permissions) {
        // Uses the same pending list as requestPermissions, so calling this replaces whatever that
        // call collected.
        pendingPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            //调用ContextCompat.checkSelfPermission(...)方法判断有没有授权
            boolean denied = (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED);
            if (denied) {
                //把没被授权的权限加入列表
                pendingPermissions.add(permissions[i]);
            }
        }
        if (pendingPermissions == null || pendingPermissions.isEmpty()) {
            //如果所有申请的权限都已经授予，就回调onGranted方法，
            if (grantedCallback != null) {
                grantedCallback.onGranted();
            }else {
                TipBuilder.with(activity).message(activity.getString(R.string.site_string_permission_granted)).show();
            }
        } else {
            // Unlike requestPermissions, any permission still missing is reported as denied here
            // instead of opening another dialog.
            if (deniedCallback != null) {
                deniedCallback.onDenied();
            }else {
                TipBuilder.with(activity).message(activity.getString(R.string.site_string_current_permissions_not_fully_authorized)).show();
            }
        }
    }

    //弹出申请权限框
    public void launchPermissionRequest(Activity activity, String[] permissions) {
        // Sends the stored requestCode, so calling this before any requestPermissions call uses
        // code 0.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    //处理权限申请结果
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == this.requestCode) {
            // An empty result array, which Android delivers when the request is interrupted,
            // produces no callback or tip.
            if (grantResults.length > 0) {
                //如果已授权
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result picks this branch; checkPermissions then re-checks
                    // every returned permission, so results of [granted, denied] still end on the
                    // denied path.
                    checkPermissions(permissions);
                } else {
                    //如果拒绝
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        // Reached when the user refused but may still be asked again; this branch
                        // and the next both call the denied callback and differ only in the tip
                        // shown without one.
                        if (deniedCallback != null) {
                            deniedCallback.onDenied();
                        }else {
                            TipBuilder.with(activity).message(activity.getString(R.string.site_string_permission_is_dented)).show();
                        }
                    } else {
                        //如果点了禁止，不会再弹出申请权限的提示框，回调deniedCallback（被拒绝回调接口）
                        if (deniedCallback != null) {
                            deniedCallback.onDenied();
                        }else {
                            TipBuilder.with(activity).message(activity.getString(R.string.site_string_permission_is_prohibited)).show();
                        }

                    }
                }
            }
        }
    }

    //设置回调
    public void setGrantedCallback(GrantedCallback grantedCallback) {
        this.grantedCallback = grantedCallback;
    }

    public void setDeniedCallback(DeniedCallback deniedCallback) {
        this.deniedCallback = deniedCallback;
    }

    //回调权限申请成功和失败的结果。
    public interface GrantedCallback {
        void onGranted();
    }

    public interface DeniedCallback {
        void onDenied();
    }
}

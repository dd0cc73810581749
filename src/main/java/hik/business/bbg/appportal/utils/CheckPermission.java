/*
 * Wraps runtime permission requests for one Activity. The requestId overload of
 * shouldShowPermissionRationale collects the permissions not yet granted, then either reports
 * success at once or requests them under that code. The Activity must forward its
 * onRequestPermissionsResult here. That method checks the first result and, if it was granted,
 * re-checks all returned permissions through the varargs overload. permissionList and requestId
 * are shared across these calls. Each outcome goes to the grant or denied listener, or to a toast
 * when that listener is not set.
 */
package hik.business.bbg.appportal.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hik.business.bbg.appportal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 权限调用工具类
 */

public class CheckPermission {
    private Activity activity;
    private List<String> permissionList;
    private int requestId;
    private PermissionGrantListener mGrantListener;
    private PermissionDentedListener mDentedListener;

    public CheckPermission(Activity activity) {
        this.activity = activity;
        permissionList = new ArrayList<>();
    }

    /**
     * 检查某项应用是否需要权限
     *
     * @param requestId 请求码
     * @param perms     需要授取的权限组
     */
    public void shouldShowPermissionRationale(int requestId, String... perms) {
        // This overload clears permissionList, so only entries from this call are in the request.
        permissionList.clear();
        this.requestId = requestId;
        // Only denied permissions are requested. With CAMERA granted and RECORD_AUDIO denied, the
        // request holds RECORD_AUDIO alone.
        for (int i = 0; i < perms.length; i++) {
            boolean isDenied = ContextCompat.checkSelfPermission(activity, perms[i]) !=
                    PackageManager.PERMISSION_GRANTED;
            if (isDenied)
                permissionList.add(perms[i]);
        }
        // When everything is already granted, nothing is requested and the grant path runs without
        // a system dialog.
        if (permissionList == null || permissionList.isEmpty()) {
            if (mGrantListener != null) {
                mGrantListener.PermissionGrant();
            } else {
                Toast.makeText(activity, activity.getString(R.string.isms_portal_granted_permission), Toast.LENGTH_LONG).show();
            }
            return;
        }
        String[] permissions = permissionList.toArray(new String[permissionList.size()]);
        requestPermissions(activity, permissions);
    }

    /**
     * Checks without requesting. Any permission still denied goes to the denied listener or a
     * toast, otherwise the result goes to the grant listener or a toast. requestId is left
     * unchanged.
     */
    public void shouldShowPermissionRationale(String... perms) {
        permissionList.clear();
        for (int i = 0; i < perms.length; i++) {
            boolean isDenied = ContextCompat.checkSelfPermission(activity, perms[i]) !=
                    PackageManager.PERMISSION_GRANTED;
            if (isDenied)
                permissionList.add(perms[i]);
        }
        if (permissionList != null && !permissionList.isEmpty()) {
            if (mDentedListener != null) {
                mDentedListener.PermissionDented();
            } else {
                Toast.makeText(activity, activity.getString(R.string.isms_portal_not_fully_permission), Toast.LENGTH_LONG).show();
            }
            return;
        }

        if (mGrantListener != null) {
            mGrantListener.PermissionGrant();
        } else {
            Toast.makeText(activity, activity.getString(R.string.isms_portal_granted_permission), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param activity 上下文
     * @param perms    权限集合
     */
    public void requestPermissions(Activity activity, String[] perms) {
        // requestId should already have been set by the requestId overload, because
        // onRequestPermissionsResult matches results against it.
        ActivityCompat.requestPermissions(activity, perms, requestId);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == requestId) {
            // Only the first permission's result is inspected, and an empty grantResults array is
            // ignored.
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //用户选择了禁止不再询问
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        if (mDentedListener != null) {
                            mDentedListener.PermissionDented();
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.isms_portal_prohibited_permission), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    // The permission was denied while a rationale may still be shown. Only the
                    // denied listener is told, and there is no toast fallback.
                    if (mDentedListener != null) {
                        mDentedListener.PermissionDented();
                    }
                } else {
                    // The first permission was granted, so every returned permission is checked
                    // again to choose between the grant and denied paths.
                    shouldShowPermissionRationale(permissions);
                }
            }
        }
    }

    public void setPermissionGrantListener(PermissionGrantListener grantListener) {
        mGrantListener = grantListener;
    }

    public void setPermissionDentedListener(PermissionDentedListener listener) {
        mDentedListener = listener;
    }

    public interface PermissionGrantListener {
        void PermissionGrant();
    }

    public interface PermissionDentedListener {
        void PermissionDented();
    }
}

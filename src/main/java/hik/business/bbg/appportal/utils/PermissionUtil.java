package hik.business.bbg.appportal.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/** The app's system settings pages: notification switch and app details. */
public class PermissionUtil {

    /** True when the app may show notifications. */
    public static boolean checkNotifySetting(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /** Opens the app's notification settings; the result comes back with the request code. */
    public static void gotoNotifySettings(Activity activity, int requestCode) {
        Intent intent;
        // From O there is a notification settings page of its own. Before O only the app details
        // page exists, and the switch lives there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        }
        // Returning from settings only marks that the user came back. Call checkNotifySetting
        // again to learn the new state.
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the app's details page in the system settings. */
    public static void gotoSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.getPackageName(), null)));
    }
}

/*
 * Turns a tap on a Umeng push notification into an Activity launch. Each handler override builds
 * an Intent, copies the message payload onto it through unboxUMessage and starts it with
 * FLAG_ACTIVITY_NEW_TASK, because the supplied Context need not be an Activity.
 */
package hik.business.bbg.tlnphone.push.connect.umeng;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.umeng.commonsdk.debug.UMLog;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;
import java.util.Map;

public class DefaultNotificationClickHandler extends UmengNotificationClickHandler {
    private static final String TAG = "DefaultNotificationClic";

    /**
     * The intent carries only the MAIN action and the LAUNCHER category, with no package or
     * component, so the system decides which launcher entry opens.
     */
    public void dealWithCustomAction(Context context, UMessage msg) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // FLAG_ACTIVITY_NEW_TASK is required because the context here may not be
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        unboxUMessage(intent, msg);
        context.startActivity(intent);
    }

    public void launchApp(Context context, UMessage msg) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // When the package manager returns no launch intent for this package, the click is only
        // logged and nothing is started.
        if (null == launchIntent) {
            UMLog.mutlInfo("DefaultNotificationClic", 0, new String[]{"找不到应用: " + context.getPackageName()});
        } else {
            // Clearing the package leaves the intent addressed by the component that
            // getLaunchIntentForPackage filled in.
            launchIntent.setPackage(null);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            unboxUMessage(launchIntent, msg);
            context.startActivity(launchIntent);
            UMLog.mutlInfo("DefaultNotificationClic", 0, new String[]{"启动应用: " + context.getPackageName()});
        }
    }

    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
    }

    public void openActivity(Context context, UMessage msg) {
        // When an extra map is present, the superclass opens the activity. Otherwise msg.activity
        // is resolved as a class in this app's package and started with only the custom payload
        // attached.
        if (msg.extra != null) {
            super.openActivity(context, msg);
        } else {
            Intent intent = new Intent();
            unboxUMessage(intent, msg);
            intent.setClassName(context, msg.activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * A null message, or one with neither extra nor custom, leaves the intent unchanged. Extra
     * values are cast to String, and custom is put last, so it overwrites any extra that also uses
     * the key "custom".
     */
    private static void unboxUMessage(@NonNull Intent intent, @Nullable UMessage msg) {
        if (msg != null && (msg.extra != null || msg.custom != null)) {
            Iterator iterator;
            Map.Entry entry;
            if (msg.extra != null) {
                iterator = msg.extra.entrySet().iterator();

                while(iterator.hasNext()) {
                    entry = (Map.Entry)iterator.next();
                    intent.putExtra((String)entry.getKey(), (String)entry.getValue());
                }
            }

            if (msg.custom != null) {
                intent.putExtra("custom", msg.custom);
            }

        }
    }
}

/*
 * Applies a translucent status bar on KitKat and later, and registers each instance with
 * ActivityManager.getActivityManager() in onCreate, removing it again in onDestroy.
 */
package hik.business.bbg.appportal.qrcode.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class QRBaseActivity extends Activity {

    private ActivityManager mActivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarColor();
        }

        this.mActivityManager = ActivityManager.getActivityManager();
        if (null != this.mActivityManager) {
            this.mActivityManager.putActivity(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarColor() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.flags |= bits;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, and checks for null just as onCreate does.
        if (null != this.mActivityManager) {
            this.mActivityManager.removeActivity(this);
        }
        super.onDestroy();
    }
}

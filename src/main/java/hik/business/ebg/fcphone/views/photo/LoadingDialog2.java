/*
 * Keeps at most one loading dialog across the app through a lazily created singleton. Show and
 * dismiss calls made off the main thread are posted to the main looper, so the dialog field
 * changes only on the main thread. A dialog shown for an Activity is also dismissed when that
 * Activity is destroyed, unless a newer dialog has replaced it.
 */
package hik.business.ebg.fcphone.views.photo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import hik.business.bbg.hipublic.widget.dialog.TipDialog2;

/**
 * 加载数据
 *
 */
public class LoadingDialog2 {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile LoadingDialog2 instance;

    private TipDialog2 dialog;
    /**
     * Main-looper handler used to re-post calls made off the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoadingDialog2() {
    }

    public static LoadingDialog2 getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog2.class) {
                if (instance == null) {
                    instance = new LoadingDialog2();
                }
            }
        }
        return instance;
    }

    public void dismissLoading() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(this::dismissLoadingOnMain);
        } else {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    private void dismissLoadingOnMain() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showLoading(Context context, String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(() -> showLoadingOnMain(context, message));
        } else {
            // Any current dialog is dismissed first, so a second showLoading replaces the dialog
            // instead of stacking a new one.
            dismissLoading();
            dialog = new TipDialog2.TipDialogBuilder(context)
                    .setType(1)
                    .setMessage(message)
                    .build();
            dialog.show();
            // Ties the new dialog to the destruction of its Activity.
            releaseOnDestroy(context, dialog);
        }
    }

    private void showLoadingOnMain(Context context, String message) {
        dismissLoading();
        dialog = new TipDialog2.TipDialogBuilder(context)
                .setType(1)
                .setMessage(message)
                .build();
        dialog.show();
        releaseOnDestroy(context, dialog);
    }

    private void releaseOnDestroy(Context context, final TipDialog2 shown) {
        // Non-Activity contexts get no cleanup hook, so their dialog closes only through
        // dismissLoading.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity owner = (Activity) context;
        owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != owner) {
                    return;
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                // Compares against the dialog captured at registration, so a newer dialog shown
                // later is left alone. If that dialog was already dismissed, only the unregister
                // happens, and the callback stays registered until the owner is destroyed.
                if (dialog == shown) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
}

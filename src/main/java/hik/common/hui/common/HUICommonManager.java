/*
 * Keeps one HUIColor palette for the whole process and rebuilds it when the system night mode
 * changes. getInstance hands out a single manager held only through a WeakReference, so once
 * nothing else refers to it, the next call creates a fresh one. getHUIColor compares the current
 * night-mode bits with the last ones it saw.
 */
package hik.common.hui.common;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import hik.common.hui.common.color.HUIColor;

import java.lang.ref.WeakReference;

public class HUICommonManager {
    private String tag = "HUICommon";
    private Context context;
    private HUIColor huiColor;
    private static WeakReference<HUICommonManager> instance;
    private int nightMode;

    private HUICommonManager(Context context) {
        this.context = context;
    }

    public static HUICommonManager getInstance(Context context) {
        HUICommonManager huiCommonManager = instance == null ? null : instance.get();
        if (huiCommonManager == null) {
            // The application context is stored, so the manager does not keep an activity alive.
            huiCommonManager = new HUICommonManager(context.getApplicationContext());
            instance = new WeakReference<>(huiCommonManager);
        }
        return huiCommonManager;
    }

    public HUIColor getHUIColor() {
        int mode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // nightMode starts at 0, which is UI_MODE_NIGHT_UNDEFINED, so the first call with night
        // mode set to yes or no builds the palette here. A rebuild discards any values set on the
        // previous HUIColor through its setters.
        if ((nightMode != mode)){
            Log.d(tag,"getHUIColor: Android NightMode Change:"+mode);
            huiColor = new HUIColor(context);
            nightMode = mode;
        } else if (huiColor == null){
            Log.d(tag,"getHUIColor: mHUIColor is null");
            huiColor = new HUIColor(context);
        }
        return huiColor;
    }



}

/*
 * Removes a single key from the library's shared preferences file named huiCommonSDK.
 */
package hik.common.hui.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class CommonPreferences {
    public static String TAG = "CommonUtils";
    public static void removeValue(Context context, String key) {
        // A null context is logged and the call returns without doing anything.
        if (context == null) {
            Log.e(TAG,"putSharedPreferenceValue: context null");
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE. apply makes the removal visible in memory at once and
        // writes the file in the background.
        SharedPreferences sharedPreferences = context.getSharedPreferences("huiCommonSDK", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}

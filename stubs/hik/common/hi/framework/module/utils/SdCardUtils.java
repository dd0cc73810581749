/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.module.utils;

import android.content.Context;

import java.io.File;

/** The app's private files folder on external storage (internal storage when there is none). */
public class SdCardUtils {
    public static String getSDCardPrivateFilesDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

/*
 * Copies an asset path from the APK onto storage, keeping its last name segment, and recurses
 * through folders. putAssetsToSDCard asks the AssetManager for children: a path with none is
 * treated as a file and streamed by copyFile, while a folder is created and each child is copied
 * into it. A child's call gets the new folder as its destination, so the tree is rebuilt level by
 * level. Failures are logged, never thrown.
 */
package hik.common.isms.facedetect;

import android.content.Context;

import com.gxlog.GLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset folder (the face models) to a folder on storage, keeping its name.
 */
class AssetsFileCopyUtils {
    private static final String TAG = "AssetsFileCopyUtils";

    private AssetsFileCopyUtils() {
    }

    /**
     * Example: assetsPath "models/face" with sdCardPath "/x" gives target "/x/face"; its child
     * "a.bin" recurses as ("models/face/a.bin", "/x/face") and lands at "/x/face/a.bin". An
     * IOException while listing ends only that branch.
     */
    static void putAssetsToSDCard(Context context, String assetsPath, String sdCardPath) {
        try {
            String[] names = context.getAssets().list(assetsPath);
            File target = new File(sdCardPath, new File(assetsPath).getName());
            if (names == null || names.length == 0) {
                copyFile(context, assetsPath, target);
                return;
            }
            // An existing folder is reused. If it can't be made, the whole subtree is skipped.
            if (!target.exists() && !target.mkdirs()) {
                GLog.e(TAG, "cannot make " + target);
                return;
            }
            for (String name : names) {
                putAssetsToSDCard(context, assetsPath + "/" + name, target.getAbsolutePath());
            }
        } catch (IOException e) {
            GLog.e(TAG, "copy failed: " + e);
        }
    }

    private static void copyFile(Context context, String assetsPath, File target) {
        // FileOutputStream truncates an existing target, so files are overwritten rather than
        // appended to. Both streams close on every exit.
        try (InputStream in = context.getAssets().open(assetsPath);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // An empty asset folder lists no names and cannot be opened: nothing to copy.
            GLog.d(TAG, "nothing copied from " + assetsPath);
        }
    }
}

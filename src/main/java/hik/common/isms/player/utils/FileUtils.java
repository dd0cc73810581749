/*
 * Deletes a file by path. A null or empty path fails, and an absent file counts as deleted.
 */
package hik.common.isms.player.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除文件，文件不存在视为成功
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // The exists check means delete runs only on a real path. A non-empty directory makes
        // delete return false.
        return !file.exists() || file.delete();
    }
}

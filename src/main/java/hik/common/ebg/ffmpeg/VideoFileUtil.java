/*
 * Static path helpers used before running the faststart command: an existence check that logs
 * missing files, an extension test against a fixed set of video suffixes, and string splits at the
 * last "/" into directory and file name. The splits never touch the file system and return null
 * for an empty path or one without a slash.
 */
package hik.common.ebg.ffmpeg;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class VideoFileUtil {

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e("FileUtil", filePath + " is not exist!");
            return false;
        }
        return true;
    }

    public static boolean isVideoFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        String lowFilePath = filePath.toLowerCase();// 转换成小写
        // Lower-casing makes the test case-insensitive, so "A.MP4" passes; the suffixes carry no
        // dot, so any path ending in these letters, such as "/data/charts", is also accepted.
        boolean endWithMP4 = lowFilePath.endsWith("mp4");
        boolean endWithMKV = lowFilePath.endsWith("mkv");
        boolean endWithWEBM = lowFilePath.endsWith("webm");
        boolean endWithWMV = lowFilePath.endsWith("wmv");
        boolean endWithAVI = lowFilePath.endsWith("avi");
        boolean endWithFLV = lowFilePath.endsWith("flv");
        boolean endWith3GP = lowFilePath.endsWith("3gp");
        boolean endWithTS = lowFilePath.endsWith("ts");
        boolean endWithM3U8 = lowFilePath.endsWith("m3u8");
        boolean endWithMOV = lowFilePath.endsWith("mov");
        boolean endWithMPG = lowFilePath.endsWith("mpg");

        return endWithMP4 || endWithMKV || endWithWEBM || endWithWMV || endWithAVI || endWithFLV
                || endWith3GP || endWithTS || endWithM3U8 || endWithMOV || endWithMPG;
    }

    /**
     * 获取文件所在目录 不含目录后文件名
     */
    public static String getParentDir(String filePath) {
        // For "/a/b.mp4" this returns "/a"; for "/b.mp4" it returns an empty string.
        if (!TextUtils.isEmpty(filePath) && filePath.contains("/")) {
            return filePath.substring(0, filePath.lastIndexOf("/"));
        }
        return null;
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String filePath) {
        // For "/a/b.mp4" this returns "b.mp4"; a path ending in "/" gives an empty name.
        if (!TextUtils.isEmpty(filePath) && filePath.contains("/")) {
            return filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        return null;
    }
}

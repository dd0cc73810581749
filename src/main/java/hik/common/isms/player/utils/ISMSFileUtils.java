/*
 * Builds time-stamped file names and writes captured JPEG data to local files, either as the raw
 * bytes or shrunk to a fixed 88x72 thumbnail. Both writers first get the target through
 * createNewFile, then write through a FileOutputStream. Any failure is reported as false, or null
 * for createNewFile, and a failed write deletes the target file.
 */
package hik.common.isms.player.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import hik.common.isms.player.bean.JPEGData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public final class ISMSFileUtils {
    private static final String TAG = "ISMSFileUtils";

    /**
     * 缩略图宽度：
     * 图片大小：72px*88px
     */
    private static final int THUMBNAIL_WIDTH = 88;

    /**
     * 缩略图高度
     */
    private static final int THUMBNAIL_HEIGHT = 72;

    /**
     * 图片质量
     */
    private static final int PICTURE_QUALITY = 100;

    /** 录像文件名后缀 */
    public static final String VIDEO_FORMAT_NAME = ".mp4";

    /** 图片文件名后缀 */
    public static final String PICTURE_FORMAT_NAME = ".jpg";

    private ISMSFileUtils() {
        // cannot be instantiated
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 根据时间获取文件名称
     *
     * @param extra 新增字段，可以为""
     * @return 文件名
     */
    public static String getFileName(String extra) {
        // Uses the current local time. Calendar.MONTH counts from 0, hence the +1. The result is
        // extra, "_" and 17 digits (year 4, then month, day, hour, minute and second 2 each, then
        // milliseconds 3). An empty extra gives a name that starts with "_", and two calls within
        // the same millisecond give the same name.
        Calendar calendar = Calendar.getInstance();

        return extra + "_" + String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d%03d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND));
    }

    /**
     * 新建文件
     *
     * @param filePath 文件路径
     * @return 文件
     */
    public static File createNewFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "createNewFile fail! filePath is empty");
            return null;
        }

        File file = new File(filePath);
        // An existing file is returned untouched; the later FileOutputStream truncates it. If the
        // parent directory is missing, createNewFile throws IOException and null is returned.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return file;
    }

    /**
     * 生成缩略图文件
     *
     * @param filePath 缩略图文件路径
     * @param jpegData 从SDK中获取到的原始图像数据
     */
    public static boolean createThumbnailFile(String filePath, JPEGData jpegData) {
        if (TextUtils.isEmpty(filePath) || null == jpegData) {
            Log.e(TAG, "createThumbnailFile fail! filePath or data is empty");
            return  false;
        }

        Bitmap thumbnailBitmap = createThumbnailBitmap(jpegData.mJpegBuffer, jpegData.mJpegSize,
                jpegData.mOriginalWidth, jpegData.mOriginalHeight);

        // True only when a thumbnail bitmap was decoded and the file write also succeeded.
        return !(null == thumbnailBitmap
                || !createThumbnailFile(thumbnailBitmap, filePath));
    }

    /**
     * 图像数据校验
     * @return true: 数据有效 false:数据无效
     */
    private static boolean isImageDataValid(byte[] imageData, int dataLength, int originalWidth,
                                            int originalHeight) {
        // Only null data or zero values are rejected; negative sizes pass this check.
        return !(null == imageData || 0 == dataLength || 0 == originalWidth
                || 0 == originalHeight);
    }

    private static Bitmap createThumbnailBitmap(byte[] imageData, int dataLength,
                                                int originalWidth, int originalHeight) {
        if (!isImageDataValid(imageData, dataLength, originalWidth, originalHeight)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size is about the square root of how many thumbnail areas fit in the source,
        // minus 0.5. For 1920x1080: 2073600/6336 = 327 (integer division), sqrt ≈ 18.08, minus 0.5
        // truncates to 17. For an 88x72 source: sqrt(1) - 0.5 gives 0, and the decoder treats any
        // value ≤1 as no subsampling.
        options.inSampleSize = (int)Math.abs(Math.sqrt(originalWidth * originalHeight
                / (THUMBNAIL_WIDTH * THUMBNAIL_HEIGHT) / 1.0) - 0.5);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, dataLength, options);
        if (null == bitmap) {
            return null;
        }
        // Stretches to exactly 88x72 with filtering, whatever the source aspect ratio.
        Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH,
                THUMBNAIL_HEIGHT, true);
        if (null == thumbnailBitmap) {
            return null;
        }

        return thumbnailBitmap;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100.
     */
    private static boolean createThumbnailFile(Bitmap thumbnailBitmap, String filePath) {
        if (null == thumbnailBitmap) {
            return false;
        }

        File thumbnailFile = createNewFile(filePath);
        if (null == thumbnailFile) {
            return false;
        }

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(thumbnailFile);
            thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY,
                    fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the file even if it existed before this call.
            thumbnailFile.delete();
            return false;
        }

        return true;
    }

    /**
     * Writes the first mJpegSize bytes of mJpegBuffer unchanged, with no decoding or re-encoding.
     */
    public static boolean createPictureFile(String filePath, JPEGData jpegData) {
        if (null == jpegData || TextUtils.isEmpty(filePath)) {
            return false;
        }

        File pictureFile = createNewFile(filePath);
        if (null == pictureFile) {
            return false;
        }

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // If mJpegSize is larger than the buffer, write throws; the catch below deletes the
            // file and returns false.
            fos.write(jpegData.mJpegBuffer, 0, jpegData.mJpegSize);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            pictureFile.delete();
            return false;
        }

        return true;
    }
}

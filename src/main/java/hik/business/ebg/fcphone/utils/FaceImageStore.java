/*
 * Saves face JPEGs into one directory and prunes older files there. The directory path is resolved
 * once and cached in faceDirPath, preferring the app's external files directory named faceDirName
 * and falling back to the module's public directory. saveFaceImage writes a millisecond-named file
 * and, unless FaceConfig.uploadDisabled is set, deletes every other entry on a background thread.
 * compressFace first scales a bitmap against FaceConfig's picture limits, then lowers JPEG quality
 * until the bytes fit maxJpegKilobytes.
 */
package hik.business.ebg.fcphone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;

import hik.business.ebg.fcphone.internal.entity.CompressBean;
import hik.business.ebg.fcphone.internal.entity.FaceConfig;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸图片保存与压缩工具
 */

public class FaceImageStore {

    /**
     * 保存路径
     */
    private static String faceDirPath = "";

    /**
     * 保存目录名
     */
    public static String faceDirName = "facePic";

    /**
     * 获取图片保存目录，不存在时创建
     */
    private static String getCurrentFaceDirPath() {
        // A null result leaves faceDirPath empty by isEmpty's test, so resolution is tried again
        // on the next call.
        if (TextUtils.isEmpty(faceDirPath)) {
            File filesDir = HiFrameworkApplication.getInstance().getExternalFilesDir(faceDirName);
            if (null != filesDir) {
                faceDirPath = filesDir.getAbsolutePath();
            } else {
                String path = HiModuleManager.getInstance().getCurrentModuleExternalPublicDirectory(HiFrameworkApplication.getInstance());
                if (null == path) {
                    faceDirPath = null;
                } else {
                    // Guarantees one slash before the name: a path "/x/mod" becomes
                    // "/x/mod/facePic".
                    if (!path.endsWith("/")) {
                        path += "/";
                    }
                    faceDirPath = path + faceDirName;
                }
            }

            if (null != faceDirPath) {
                File f = new File(faceDirPath);
                if (!f.exists()) {
                    f.mkdirs();
                }
            }
        }
        return faceDirPath;
    }

    /**
     * 将byteArray的图片保存至指定目录
     * 另开线程删除多余的图片资源
     */
    public static String saveFaceImage(String path, byte[] byteArray) {
        // faceDirName only matters before the first resolution; once faceDirPath is cached, a
        // different name passed later does not change where files go.
        if (!TextUtils.isEmpty(path))
            faceDirName = path;

        String dirPath = getCurrentFaceDirPath();
        // Two saves within the same millisecond get the same name, and the second overwrites the
        // first.
        String fileName = System.currentTimeMillis() + ".jpg";
        String result = dirPath + File.separator + fileName;

        // 异步删除目录中的其他旧文件
        cleanOldFiles(fileName);

        // Cleanup is queued before this write, but it spares the entry named fileName, so the new
        // file survives even if deletion runs first.
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(result));
            out.write(byteArray);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure callers get an empty string instead of a path.
            result = "";
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    private static void cleanOldFiles(final String fileName) {
        // Reads the cached field, which getCurrentFaceDirPath has set just before; null means no
        // directory could be resolved.
        if (null == faceDirPath) {
            return;
        }

        if (!FaceConfig.getInstance().uploadDisabled) {
            // 除最新的文件外删除掉旧的文件
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> deleteOldFilesIn(fileName));
        }
    }

    private static void deleteOldFilesIn(final String fileName) {
        File dir = new File(faceDirPath);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null)
                return;
            // Removes every subdirectory and every file except the one just saved.
            for (int i = files.length - 1; i >= 0; --i) {
                File file = files[i];
                if (file.isDirectory()) {
                    //删除子目录
                    com.blankj.utilcode.util.FileUtils.delete(file);
                } else {
                    //保留本次保存的文件，其余删除
                    if (!fileName.equals(file.getName()) ) {
                        deleteFile(file.getAbsolutePath());
                    }
                }
            }
        }
    }
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            // Returns false both when the file is missing and when deletion fails.
            return file.delete();
        }
        return false;
    }

    public static CompressBean compressFace(Bitmap bitmap) {
        bitmap = scaleToLimit(bitmap);

        return compressToSize(bitmap);
    }

    public static Bitmap scaleToLimit(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float limitWidth = FaceConfig.getInstance().maxPictureWidth;
        float limitHeight = FaceConfig.getInstance().maxPictureHeight;
        // Width is measured against maxPictureHeight and height against maxPictureWidth, and the
        // larger ratio picks the scale, so small images are enlarged too; with limits 600 wide and
        // 800 high, 1000x3000 gives ratios 1.25 and 5, scale 600/3000 = 0.2, result 200x600.
        float widthRadio = width / limitHeight;
        float heightRadio = height / limitWidth;
        if (widthRadio > heightRadio) {
            return scaleBitmap(bitmap, limitHeight / width);
        } else {
            return scaleBitmap(bitmap, limitWidth / height);
        }
    }

    /**
     * Writes JPEG at quality 100, then at 90, 89, and so on until the output is at most
     * maxJpegKilobytes*1000 bytes or quality 0 has been tried.
     */
    public static CompressBean compressToSize(Bitmap bmp) {
        CompressBean compressBean = new CompressBean();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        quality = 90;
        // Stops after quality 0 if the size can never be reached.
        while (baos.toByteArray().length > FaceConfig.getInstance().maxJpegKilobytes * 1000 && quality >= 0) { // 循环判断如果压缩后图片是否大于指定大小
            baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
            bmp.compress(Bitmap.CompressFormat.JPEG, quality--, baos);// 压缩质量
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); // 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the final bytes makes the returned bitmap match the stored JPEG, compression
        // artifacts included.
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);

        compressBean.bitmap = newBitmap;
        compressBean.byteArray = baos.toByteArray();
        return compressBean;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // 创建操作图片用的 Matrix 对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scale, scale);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        // True when the path already is a directory or was created; false when a regular file
        // occupies it or creation fails.
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }
}

/*
 * Provides static helpers that copy files, save a Bitmap as PNG, and create or delete files. Every
 * helper reports failure by returning false and prints any caught exception instead of throwing
 * it. copyFile and save both call createFile first so the target exists, then stream data into it
 * and release their streams through close in a finally block.
 */
package hik.business.bbg.appportal.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOUtil {

    /**
     * Null is ignored and an IOException from close is only printed, so finally blocks can pass
     * streams that may never have been opened.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only after every byte has been copied and flushed; an existing target is
     * overwritten from the start because FileOutputStream is opened without append, and a null or
     * missing source returns false.
     */
    public static boolean copyFile(File source, File target) {
        if (source == null || !source.exists()) {
            return false;
        }
        if (createFile(target) == false) {
            return false;
        }
        boolean result = false;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(source));
            outputStream = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buf = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                // Writes len rather than buf.length because the last read may be short, e.g. a
                // 2500-byte file is copied as 1024 + 1024 + 452.
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            result = true;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            close(inputStream);
            close(outputStream);
        }
        return result;

    }

    /**
     * A null or empty path returns false before any File is built.
     */
    public static boolean save(Bitmap bitmap, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return save(bitmap, new File(path));
    }

    /**
     * Saves the bitmap to the file as PNG.
     */
    public static boolean save(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        if (createFile(file) == false) {
            return false;
        }
        BufferedOutputStream stream = null;
        boolean result = false;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value of 100 is ignored; the result is whatever
            // compress reports, and a FileNotFoundException leaves it false.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(stream);
        }
        return result;
    }

    public static boolean createFile(String folder, String fileName) {
        if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(folder, fileName);
        return createFile(file);
    }

    public static boolean createFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return createFile(new File(filePath));
    }

    /**
     * An existing path counts as success, even a directory. Parent directories are not created, so
     * createNewFile throws when the folder is missing, and that path returns false.
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() == false) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return false;
    }

    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        // Any Exception from delete is caught, not only IOException, and turns into a false
        // return.
        try {
            return file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));

    }

}

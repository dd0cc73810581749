/*
 * Appends timestamped entries to exception.txt inside a directory under external storage that init
 * names. writeLog checks that init ran and ensures the file exists, recording its path in the
 * shared static FILE. It then measures the file, deletes and recreates it once it reaches 10 MB,
 * and writes the entry on a new background thread. Writer threads lock on the class, so entries
 * from concurrent calls are appended one at a time.
 */
package hik.common.bbg.tlnphone_net.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtil {
    private static String FILE = "";
    private static String PATH = "";
    private static boolean isInit;
    private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
    private static final String TAG = "LogUtil";


    /**
     * rootPath is resolved below the external storage root; until this is called, writeLog returns
     * false and writes nothing.
     */
    public static void init(String rootPath) {
        PATH = rootPath;
        isInit = true;
    }

    public static boolean writeLog(final String log) {
        if (!isInit)
            return false;

        if (!createFile()) {
            Log.e(TAG, "create File is fail");
            return false;
        }

        long fileSize = getFileSize();
        if (fileSize == -1) {
            Log.e(TAG, "getFileSize() is -1");
            return false;
        }

        // Example: a 12,582,912-byte file is over the 10,485,760-byte limit, so deleteFile removes
        // it and createFile makes an empty one that this entry starts.
        boolean isDelete = LogUtil.deleteFile(fileSize);
        if (isDelete) {
            createFile();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                writeLogToFile(log);
            }
        }).start();

        // The result reports whether the file was rotated, not whether the entry was written,
        // since writing happens later on the other thread.
        return isDelete;
    }

    private static boolean createFile() {
        String state = Environment.getExternalStorageState();
        String basePath = "";
        boolean exist = Environment.getExternalStorageDirectory().exists();
        // When this test is false, basePath stays empty and the directory is resolved from the
        // filesystem root.
        if (state.equals(Environment.MEDIA_MOUNTED) || !exist) {
            basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        try {
            File dir = new File(basePath + File.separator + PATH);
            if (!dir.exists()) {
                // mkdir creates only the last path segment, so if a parent directory is absent
                // createNewFile throws and this method returns false.
                dir.mkdir();
            }

            File file = new File(dir.getAbsolutePath() + File.separator + "exception.txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            // getFileSize, deleteFile and writeLogToFile all work on this path.
            FILE = file.getAbsolutePath();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns -1 when no file is known. FileInputStream.available() returns an int, so the size is
     * capped near 2 GB.
     */
    private static long getFileSize() {
        if ("".equals(FILE))
            return -1;

        File file = new File(FILE);
        if (!file.exists())
            return -1;

        int available = -1;
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                available = fis.available();
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return available;
    }

    private static boolean deleteFile(long size) {
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes.
        if (size < 10 * 1024 * 1024)
            return false;

        if ("".equals(FILE))
            return false;

        File file = new File(FILE);
        if (file.exists())
            file.delete();

        return true;
    }

    private static boolean writeLogToFile(String log) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());

        log = time + ":" + log;

        RandomAccessFile raf = null;
        try {
            // Holding the class lock keeps the length read, the seek and the writes of one thread
            // from interleaving with another thread's.
            synchronized (LogUtil.class) {
                File file = new File(FILE);
                raf = new RandomAccessFile(file, "rw");
                long len = raf.length();
                // Seeking to the current length makes every write an append; the three newlines
                // separate this entry from the previous one.
                raf.seek(len);
                //换行
                raf.writeBytes("\n");
                raf.writeBytes("\n");
                raf.writeBytes("\n");

                // The entry is encoded as UTF-8, while writeBytes writes only the low byte of each
                // character, which suffices for the newlines.
                raf.write(log.getBytes("utf-8"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

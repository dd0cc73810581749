/*
 * Sends debug messages to logcat and appends them to a daily text file in a lazily resolved log
 * directory. logDebug tags each message with its caller's file, line and method. The first write
 * opens the file named by yyMMdd and trims the directory once it reaches maxDirSizeMb. Each line
 * starts with a level letter and a timestamp. The writer is one shared static field, and writes
 * synchronize on it.
 */
package hik.business.ebg.fcphone.utils;

import android.text.TextUtils;
import android.util.Log;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class FaceLogger {
    private static String logDirPath;
    public static String logDirName = "faceLog";

    private static String logFilePath;

    private static int maxDirSizeMb = 300;
    /**
     * With the default 300 MB cap this is 60 MB.
     */
    private static int trimTargetMb = maxDirSizeMb / 5;

    private static int minLogLevel = Log.VERBOSE;

    private static int fileLogLevel = Log.DEBUG;

    private static boolean logEnabled = true;
    private static boolean rotateNeeded;

    private static FileWriter logWriter;
    private static boolean initialized = false;

    private static String getCurrentLogDirPath() {
        if (TextUtils.isEmpty(logDirPath)) {
            File filesDir = HiFrameworkApplication.getInstance().getExternalFilesDir(logDirName);
            if (null != filesDir) {
                logDirPath = filesDir.getAbsolutePath();
            } else {
                String path = HiModuleManager.getInstance().getCurrentModuleExternalPublicDirectory(HiFrameworkApplication.getInstance());
                if (null == path) {
                    logDirPath = null;
                } else {
                    if (!path.endsWith("/")) {
                        path += "/";
                    }
                    logDirPath = path + logDirName;
                }
            }

            if (null != logDirPath) {
                File f = new File(logDirPath);
                if (!f.exists()) {
                    f.mkdirs();
                }
            }
        }
        return logDirPath;
    }

    public static void logDebug(String msg) {
        // With minLogLevel at VERBOSE (2) and DEBUG at 3, this never returns early.
        if (Log.DEBUG < minLogLevel) return;

        Log.d(callerTag(), msg);
        writeLog(Log.DEBUG, callerTag(), msg);
    }

    private static void writeLog(int level, String tag, String msg) {
        // The writer is opened before the enabled check, so the directory is created and trimmed
        // even while file logging is off.
        if (!initialized) openLogWriter();
        if (!logEnabled || level < fileLogLevel) return;

        appendToFile(level, tag, msg);
    }

    private static void appendToFile(int level, String tag, String msg) {
        // 日志文件未能打开时不写入
        if (null == logWriter) return;
        try {
            synchronized (logWriter) {
                logWriter.write(formatLogLine(level, tag, msg));
                logWriter.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String formatLogLine(int level, String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        switch (level) {
        case Log.VERBOSE:
            sb.append("V").append('/');
            break;
        case Log.ASSERT:
            sb.append("A").append('/');
            break;
        case Log.DEBUG:
            sb.append("D").append('/');
            break;
        case Log.INFO:
            sb.append("I").append('/');
            break;
        case Log.WARN:
            sb.append("W").append('/');
            break;
        case Log.ERROR:
            sb.append("E").append('/');
            break;
        default:
            sb.append("V").append('/');
            break;
        }
        // The timestamp runs straight into the tag's opening parenthesis, and the tag's trailing
        // "(): " separates it from the message.
        return sb
        .append(currentTimestamp())
        .append(tag)
        .append(msg)
        .append("\n")
        .toString();
    }

    private static void openLogWriter() {
        if (null == logWriter) {
            logWriter = rotateLogWriter();

            if (null == logWriter)
                return;
        }

        boolean createdOrRotated = rotateNeeded;

        trimLogDir(getCurrentLogDirPath(), maxDirSizeMb, trimTargetMb);

        // Reached only once a writer exists; if opening failed, initialized stays false and every
        // later write retries the open.
        initialized = true;
    }

    private static void trimLogDir(String dirPath, int dirSizeMb, int trimTargetSizeMb) {
        if (null == dirPath) return;

        if (!dirPath.endsWith(File.separator)) dirPath += File.separator;

        // Non-positive limits, or a target above the cap, skip trimming.
        if (dirSizeMb <= 0 || trimTargetSizeMb <= 0 || trimTargetSizeMb > dirSizeMb) return;

        File dir = new File(dirPath);
        String[] logNames = dir.list();

        if (null == logNames) return;

        int dirSizeBytes = 0;
        for (String logName : logNames) {
            dirSizeBytes += new File(dirPath + logName).length();
        }

        // Nothing is deleted below the cap; with the default 300 MB that is 314572800 bytes.
        if (dirSizeBytes < dirSizeMb * 1024 * 1024) return;

        // yyMMdd names sort by date, so older days are deleted first.
        Arrays.sort(logNames);

        for (String logName : logNames) {
            int size = (int) new File(dirPath + logName).length();
            boolean deleted = FaceImageStore.deleteFile(dirPath + logName);
            if (deleted) {
                dirSizeBytes -= size;

                // Deletion stops once the free room under the cap reaches the target: with the
                // defaults the directory ends at 240 MB or less.
                if (dirSizeMb * 1024 * 1024 - dirSizeBytes >= trimTargetSizeMb * 1024 * 1024) {
                    break;
                }
            }
        }
    }

    private static FileWriter rotateLogWriter() {
        FileWriter fileWriter;
        //Release previous file
        try {
            if (null != logWriter) {
                logWriter.flush();
                logWriter.close();
                logWriter = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            String dirPath = getCurrentLogDirPath() + File.separator;
            FaceImageStore.ensureDirectory(dirPath);

            // The name is fixed when the writer opens and append mode is used, so a restart on the
            // same day continues that file and a process running past midnight keeps the earlier
            // day's file.
            logFilePath = dirPath + new SimpleDateFormat("yyMMdd").format(new Date()) + ".txt";
            fileWriter = new FileWriter(logFilePath, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return fileWriter;
    }

    public static String currentTimestamp() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String callerTag() {
        StackTraceElement[] stackTraces = new Throwable().fillInStackTrace().getStackTrace();
        // Index 2 skips callerTag and logDebug, so it names logDebug's caller; a call from any
        // other depth names a different frame.
        StackTraceElement caller = stackTraces[2];
        return "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")" + "." + caller.getMethodName() + "(): ";
    }
}

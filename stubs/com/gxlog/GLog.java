/*
 * Stand-in for the gxlog logger (com.gxlog.GLog): v/d/i/w/e log through android.util.Log when the
 * console logger is on, and are appended to a file in the log folder when the write logger is on,
 * both from the set level up (0 verbose, 1 debug, 2 info, 3 warn, 4 error).
 */
package com.gxlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GLog {

    private static final GLog INSTANCE = new GLog();
    private static final String[] LEVELS = {"V", "D", "I", "W", "E"};

    private int logLevel;
    private boolean console = true;
    private String logDir;
    private File logFile;

    public static GLog getInstance() {
        return INSTANCE;
    }

    public static void v(String tag, String msg) {
        INSTANCE.log(0, tag, msg);
    }

    public static void d(String tag, String msg) {
        INSTANCE.log(1, tag, msg);
    }

    public static void i(String tag, String msg) {
        INSTANCE.log(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        INSTANCE.log(3, tag, msg);
    }

    public static void e(String tag, String msg) {
        INSTANCE.log(4, tag, msg);
    }

    /** Log files go to logDir (or the app's files folder when it is null). */
    public void init(Context context, String logDir) {
        this.logDir = logDir != null ? logDir : context.getFilesDir().getAbsolutePath();
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void enableConsoleLogger(boolean enable) {
        console = enable;
    }

    /** With enable, lines are also appended to fileName (default glog.txt) in the log folder. */
    public synchronized void initWriteLogger(String fileName, boolean enable) {
        logFile = enable && logDir != null ? new File(logDir, fileName != null ? fileName : "glog.txt") : null;
    }

    private void log(int level, String tag, String msg) {
        if (level < logLevel) {
            return;
        }
        if (console) {
            Log.println(Log.VERBOSE + level, tag, String.valueOf(msg));
        }
        synchronized (this) {
            if (logFile == null) {
                return;
            }
            logFile.getParentFile().mkdirs();
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            try (Writer out = new FileWriter(logFile, true)) {
                out.write(time + " " + LEVELS[level] + "/" + tag + ": " + msg + "\n");
            } catch (IOException e) {
                Log.w("GLog", "cannot write " + logFile, e);
            }
        }
    }
}

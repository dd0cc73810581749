/* Stand-in for the GLog logging library (com.gxlog), which no registry here serves: called members only. */
package com.gxlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Log lines go to logcat (console logger on) and to a file under the init folder (write logger on). */
public class GLog {
    private static final GLog INSTANCE = new GLog();

    private volatile boolean console = true;
    private volatile int level = Log.VERBOSE;
    private volatile File folder;
    private volatile File file;

    public static GLog getInstance() {
        return INSTANCE;
    }

    public void enableConsoleLogger(boolean enable) {
        console = enable;
    }

    public void init(Context context, String logPath) {
        folder = logPath == null ? context.getFilesDir() : new File(logPath);
    }

    /** Starts (or stops) writing to {@code <init folder>/<name or "glog">.log}. */
    public void initWriteLogger(String name, boolean enable) {
        if (!enable || folder == null) {
            file = null;
            return;
        }
        folder.mkdirs();
        file = new File(folder, (name == null ? "glog" : name) + ".log");
    }

    /** Lowest priority logged (android.util.Log levels, 2 = VERBOSE). */
    public void setLogLevel(int logLevel) {
        level = logLevel;
    }

    private void log(int priority, String tag, String msg) {
        if (priority < level) {
            return;
        }
        String text = String.valueOf(msg);
        if (console) {
            Log.println(priority, String.valueOf(tag), text);
        }
        File out = file;
        if (out != null) {
            synchronized (this) {
                try (FileWriter writer = new FileWriter(out, true)) {
                    writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " " + "??VDIWEA".charAt(priority) + "/" + tag + ": " + text + "\n");
                } catch (IOException e) {
                    Log.e("GLog", "cannot write " + out, e);
                }
            }
        }
    }

    public static void v(String tag, String msg) {
        INSTANCE.log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        INSTANCE.log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        INSTANCE.log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        INSTANCE.log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        INSTANCE.log(Log.ERROR, tag, msg);
    }
}

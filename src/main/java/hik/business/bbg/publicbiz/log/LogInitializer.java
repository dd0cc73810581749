/*
 * Sets up the GLog logger for the running framework application, choosing the log directory,
 * level, file writing and console output. Both shortcut entry points call the full initializer,
 * and the crash directory helper supplies the default path.
 */
package hik.business.bbg.publicbiz.log;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.io.File;

public class LogInitializer {
    public static void initLogger(String logPath) {
        initLoggerFull(logPath, 0, true, false);
    }

    public static void initLoggerWithLevel(int logLevel, boolean saveFile, boolean showConsole) {
        initLoggerFull(getCrashDir(), logLevel, saveFile, showConsole);
    }

    public static void initLoggerFull(String logPath, int logLevel, boolean saveFile, boolean showConsole) {
        HiFrameworkApplication app = HiFrameworkApplication.getInstance();
        // The logger is initialized with its path first, and the level and output switches are
        // applied after that.
        GLog.getInstance().init(app, logPath);
        GLog.getInstance().setLogLevel(logLevel);
        GLog.getInstance().enableConsoleLogger(showConsole);
        GLog.getInstance().initWriteLogger(null, saveFile);
    }

    @NonNull
    public static String getCrashDir() {
        HiFrameworkApplication app = HiFrameworkApplication.getInstance();
        File externalDir = app.getExternalFilesDir("crash");
        // getExternalFilesDir returns null when shared storage is unavailable, so the path falls
        // back to app-internal storage.
        return externalDir != null
                ? externalDir.getAbsolutePath()
                : app.getFilesDir().getAbsolutePath() + "/crash";
    }
}

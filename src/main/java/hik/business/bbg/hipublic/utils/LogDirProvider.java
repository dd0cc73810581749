package hik.business.bbg.hipublic.utils;

import android.content.Context;

import java.io.File;

/** Folders for the app's log files, in its external files folder (internal when there is none). */
public class LogDirProvider {
    private final File base;

    private LogDirProvider(File base) {
        this.base = base;
    }

    public static LogDirProvider from(Context context) {
        // getExternalFilesDir gives null when shared storage is not available; the internal files
        // folder is used then.
        File dir = context.getExternalFilesDir(null);
        return new LogDirProvider(dir != null ? dir : context.getFilesDir());
    }

    public String getCrashLogDir() {
        // Gives only the path; the folder is not created here.
        return new File(base, "crash").getAbsolutePath();
    }
}

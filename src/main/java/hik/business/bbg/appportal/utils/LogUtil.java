/*
 * Filters log calls by a minimum level, forwards the ones that pass to GLog, and can append them
 * as text lines to a daily file. Configuration lives in static fields set through setSaveLocal,
 * setUpLoadNet and setLogLocalSize, and every logging method reads them. The first saved line runs
 * init, which opens the writer if needed and trims the log directory to the size cap. destroy
 * closes the writer and clears initFlag, so the next saved line runs init again. File writes are
 * synchronized on the shared writer.
 */
package hik.business.bbg.appportal.utils;

import android.os.Environment;
import android.util.Log;

import com.gxlog.GLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 1. Log printing goes through GLog, called as LogUtil.x("Tag", "Msg").
 * ---------------------------------------------------------------------------------------------------
 * 2. Log进行一些自定义的策略： Parameter configuration interface:
 *      setSaveLocal() setUpLoadNet();setLogLocalSize()
 * ---------------------------------------------------------------------------------------------------
 * 3. Log levels follow android.util.Log:
 * A(ssert) > E(rror) > W(arning) > I(nformation) > D(ebug) > V(erbose).
 * Messages below the configured log level are not printed.
 *
 */
public class LogUtil {

    /**
     * These values equal the android.util.Log levels 2 to 6. SILENCE is 7, so using it as the
     * print level drops every logging method here, since each one checks a level below 7.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    private static final int SILENCE = 7;

    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    private static String DEFAULT_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "LogUitlReport";//日志默认保存的地址
    private static String mDirPath = DEFAULT_DIR;
    private static boolean mSaveLocal;
    private static boolean mUpLoadNet;
    private static String mURL;
    private static String mRemotePath;
    private static String mCurFile;
    private static String mUserName = "";
    private static String mPassWrod = "";

    // 日志文件大小
    private static int mLogSizeMB = 300;
    // 每次释放的空间
    private static int mDelSize = mLogSizeMB / 5;
    /**
     * The default VERBOSE (2) lets every level print.
     */
    protected static int mLogLevel = Log.VERBOSE;
    /**
     * The default Log.ASSERT (7) is above every level the logging methods save at (2 to 6), so
     * nothing reaches the file until setSaveLocal lowers it.
     */
    private static int mLogSaveLevel = Log.ASSERT;//本地存储log等级
    private static FileWriter mFileWriter;

    private static final String ZIP_EXT = ".zip";
    private static final String LOG_EXT = ".txt";
    private static final String EXCEPTION = "Exception";
    private static final String WRITING_PRE = "writing_";

    /**
     * Set only by init once the writer exists and the size check has run; destroy resets it.
     */
    private static boolean initFlag = false;

    public static boolean setSaveLocal(int logLevel, boolean bSave, int logSaveLevel,
                                       String fileDir) {
        // The print level changes even when bSave is false; in that case the directory and save
        // level keep their old values.
        mLogLevel = logLevel;
        mSaveLocal = bSave;
        if (mSaveLocal == false) {
            return true;
        }
        mLogSaveLevel = logSaveLevel;
        if (fileDir == null || "".equals(fileDir)) {
            mDirPath = DEFAULT_DIR;
        } else {
            mDirPath = fileDir;
        }
        // On failure this returns false but leaves saving enabled; printSave then finds initFlag
        // unset and retries opening the file through init.
        mFileWriter = updatFileWriter();
        if (mFileWriter == null) {
            return false;
        }
        return true;
    }

    public static boolean getSaveLocal() {
        return mSaveLocal;
    }

    public static String getPath() {
        return mDirPath;
    }

    public static boolean setUpLoadNet(boolean bUpload, String url, String path, String user,
                                       String pass) {
        mUpLoadNet = bUpload;
        if (mUpLoadNet == false) {
            return true;
        }
        // A missing url or path disables uploading and returns false. A null user becomes
        // "Anonymous" and a null password becomes empty; the method only stores these settings.
        if (url == null || url.equals("") || path == null) {
            mUpLoadNet = false;
            return false;
        }
        mURL = url;
        mRemotePath = path;
        if (user == null) {
            mUserName = "Anonymous";
        } else {
            mUserName = user;
        }
        if (pass == null) {
            mPassWrod = "";
        } else {
            mPassWrod = pass;
        }
        return true;
    }

    public static boolean getUpLoadNet() {
        return mUpLoadNet;
    }

    public static String getURL() {
        return mURL;
    }

    public static void setLogLocalSize(int logSizeMB) {
        // Only the cap changes. The amount freed per trim stays at the value computed when the
        // class loaded, 300 / 5 = 60 MB.
        mLogSizeMB = logSizeMB;
    }

    public static int getLogSize() {
        return mLogSizeMB;
    }

    public static void v(String tag, String msg) {
        // A method is skipped when its level is below the configured one. For example, with
        // mLogLevel at WARN (5) the VERBOSE (2) and DEBUG (3) calls return here.
        if (Log.VERBOSE < mLogLevel) {
            return;
        }

        // A null or empty tag is replaced by the caller's location, e.g. "(Main.java:42).run(): ".
        if (tag == null || "".equals(tag)) {
            tag = getFileLineMethod();
        }
        GLog.v(tag, msg);
        printSave(Log.VERBOSE, tag, msg);
    }

    public static void d(String msg) {
        if (Log.DEBUG < mLogLevel) {
            return;
        }
        String tag = getFileLineMethod();
        GLog.d(tag, msg);
        printSave(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        if (Log.DEBUG < mLogLevel) {
            return;
        }
        if (tag == null || "".equals(tag)) {
            tag = getFileLineMethod();
        }
        GLog.d(tag, msg);
        printSave(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        if (Log.INFO < mLogLevel) {
            return;
        }
        String tag = getFileLineMethod();
        GLog.i(tag, msg);
        printSave(Log.INFO, tag, msg);
    }

    public static void i(String tag, String msg) {
        if (Log.INFO < mLogLevel) {
            return;
        }
        if (tag == null || "".equals(tag)) {
            tag = getFileLineMethod();
        }
        GLog.i(tag, msg);
        printSave(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        if (Log.WARN < mLogLevel) {
            return;
        }
        String tag = getFileLineMethod();
        GLog.w(tag, msg);
        printSave(Log.WARN, tag, msg);
    }

    public static void w(String tag, String msg) {
        if (Log.WARN < mLogLevel) {
            return;
        }
        if (tag == null || "".equals(tag)) {
            tag = getFileLineMethod();
        }
        GLog.w(tag, msg);
        printSave(Log.WARN, tag, msg);
    }

    /**
     * Public function to replace Log.e.
     * @param msg String, string information to print.
     */
    public static void e(String msg) {
        if (Log.ERROR < mLogLevel) {
            return;
        }
        String tag = getFileLineMethod();
        GLog.e(tag, msg);
        printSave(Log.ERROR, tag, msg);
    }


    /**
     * Public function to replace Log.e.
     * @param tag String, to identify the module; default may be null.
     * @param msg String, string information to print.
     */
    public static void e(String tag, String msg) {
        if (Log.ERROR < mLogLevel) {
            return;
        }
        if (tag == null || "".equals(tag)) {
            tag = getFileLineMethod();
        }
        GLog.e(tag, msg);
        printSave(Log.ERROR, tag, msg);
    }

    /**
     * Skips the print-level check, so it always reaches GLog. Saving to file still depends on
     * mSaveLocal and the save level.
     */
    public static void df(String msg) {
        String tag = getFileLineMethod();
        GLog.d(tag, msg);
        printSave(Log.DEBUG, tag, msg);

    }

    /**
     * according the level to save the log to local.
     * @param priLevel int, level.
     * @param tag String, string to idetify.
     * @param msg String, string info to print.
     */
    private static void printSave(int priLevel, String tag, String msg) {
        // The order matters: cheap flag and level checks come first, init runs only for lines that
        // will actually be saved, and the null check covers an init that failed to open the file.
        if (false == mSaveLocal) {
            return;
        }
        if (priLevel < mLogSaveLevel) {
            return;
        }
        if (!initFlag) {
            init();
        }
        if (mFileWriter == null) {
            return;
        }
        printToLocal(priLevel, tag, msg);
    }

    private static void printToLocal(int priLevel, String tag, String msg) {

        try {
            // Locking on the writer itself keeps lines from concurrent threads whole. Flushing
            // after each line keeps the file current even if destroy is never called.
            synchronized (mFileWriter) {
                mFileWriter.write(formatContext(priLevel, tag, msg));
                mFileWriter.flush();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }


    }

    private static void printToLocal(String sb) {

        try {

            synchronized (mFileWriter) {
                mFileWriter.write(sb);
                mFileWriter.flush();
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }


    }

    /**
     * 日志格式： level/yyyy-MM-dd HH:mm:ss + tag + message
     */
    private static String formatContext(int priLevel, String tag, String msg) {
        StringBuilder sb = new StringBuilder();

        // Each line is the level letter and a slash, then the getToday timestamp, the tag and the
        // message joined with no separators, then a newline. Unknown levels fall back to "V/".
        switch (priLevel) {
            case Log.ASSERT:
                sb.append("A/");
                break;
            case Log.ERROR:
                sb.append("E/");
                break;
            case Log.WARN:
                sb.append("W/");
                break;
            case Log.INFO:
                sb.append("I/");
                break;
            case Log.DEBUG:
                sb.append("D/");
                break;
            case Log.VERBOSE:
                sb.append("V/");
                break;
            default:
                sb.append("V/");
                break;
        }
        sb.append(getToday());
        sb.append(tag);
        sb.append(msg);
        sb.append("\n");

        return sb.toString();
    }

    private static void init() {
        // A writer left open by setSaveLocal is reused. If opening fails, initFlag stays false, so
        // the next saved line tries again.
        if (mFileWriter == null) {
            mFileWriter = updatFileWriter();
            if (mFileWriter == null) {
                return;
            }
        }
        // Runs once per init with the current cap and free amount, so the directory is trimmed
        // when logging starts, not on every write.
        checkLocalSize(mDirPath, mLogSizeMB, mDelSize);
        initFlag = true;
    }

    /**
     * must call the func before exit.
     */
    public static void destroy() {
        // Locked on the writer so no write can run between close and the reset to null. Clearing
        // initFlag makes the next saved line reopen the file through init.
        if (mFileWriter != null) {
            try {
                synchronized (mFileWriter) {
                    mFileWriter.flush();
                    mFileWriter.close();
                    renameWritingFile(mDirPath);
                    mFileWriter = null;
                }

            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        initFlag = false;
    }


    private static void checkLocalSize(final String path,
                                       final int totalSize,
                                       final int delSize) {
        int deleteSize = 0;
        if (path == null) {
            return;
        }
        String pathNew = path;
        if (!pathNew.endsWith(File.separator)) {
            pathNew = path + File.separator;
        }
        // Does nothing for a non-positive size or free amount, or when the free amount is larger
        // than the cap.
        if ((totalSize <= 0) || (delSize <= 0) || (delSize > totalSize)) {
            return;
        }
        File file = new File(pathNew);
        String[] strArray = file.list();
        if (null == strArray) {
            return;
        }

        long tmpFileSize = 0;
        for (String str : strArray) {
            tmpFileSize = new File(pathNew + str).length();
            deleteSize += tmpFileSize;
        }
        // Integer division truncates, so 314,572,799 bytes gives 299 MB, which is below a 300 MB
        // cap, and no file is deleted.
        int deleteSizeMB = deleteSize / 1024 / 1024;

        if (deleteSizeMB < totalSize) {
            return;
        }
        // Delete the oldest files until enough space has been freed
        Arrays.sort(strArray);
        long fileSizeTemp = 0;
        for (String strFile : strArray) {
            fileSizeTemp = 0;
            File fileTemp = new File(pathNew + strFile);
            fileSizeTemp = fileTemp.length();
            if (FileUtil.deleteFile(pathNew + strFile)) {
                deleteSize = (int)(deleteSize - fileSizeTemp);
                // Stops once the cap minus what remains is at least delSize. For example, with a
                // cap of 300 and delSize of 60, a 310 MB directory loses its oldest files until
                // 240 MB or less remains.
                if (totalSize * 1024 * 1024 - deleteSize >= delSize * 1024 * 1024) {
                    break;
                }
            }
        }
    }

    /**
     * Flushes and closes any current writer first, so only one file handle is open at a time, then
     * opens today's file in append mode. Returns null if that fails.
     */
    private static FileWriter updatFileWriter() {


        try {
            if (mFileWriter != null) {
                mFileWriter.flush();
                mFileWriter.close();
                mFileWriter = null;
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        try {
            String curFileTmp = mDirPath + File.separator;
            FileUtil.createDir(curFileTmp);
            final String pattern = "yyMMdd";
            SimpleDateFormat simdate = new SimpleDateFormat(pattern);
            String date = simdate.format(new Date());
            // The file name is fixed when the writer opens, so a writer left open past midnight
            // keeps writing to the previous day's file.
            mCurFile = curFileTmp + date + LOG_EXT;
            FileWriter fw = new FileWriter(mCurFile, true);
            return fw;

        } catch (IOException e) {

            e.printStackTrace();
        }
        return null;
    }


    public static String getTodayDate() {
        String timeString = "";

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so January becomes 01 after adding one and padding.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        timeString = String.format("%04d%02d%02d", year, month, day);

        return timeString;
    }


    public static String getToday() {
        final String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simdate = new SimpleDateFormat(pattern);
        return simdate.format(new Date());
    }

    protected static String getFileLineMethod() {
        // Frame 0 is this method and frame 1 is the LogUtil method that called it, so frame 2 is
        // the application code that made the logging call.
        StackTraceElement thisMethodStack = (new Throwable()).fillInStackTrace().getStackTrace()[2];

        return "(" + thisMethodStack.getFileName() + ":" + thisMethodStack.getLineNumber() + ")."
                + thisMethodStack.getMethodName() + "(): ";

    }

    /**
     * Like getFileLineMethod, frame 2 is the caller of whichever method called this one.
     */
    private static String getParentClass() {
        StackTraceElement[] allStackTraceElement = new Throwable().fillInStackTrace().getStackTrace();
        return allStackTraceElement[2].getClassName();

    }

    private static int getParentLine() {
        StackTraceElement[] allStackTraceElement = new Throwable().fillInStackTrace().getStackTrace();
        return allStackTraceElement[2].getLineNumber();

    }


    private static void renameWritingFile(String dir) {
    }
}

/*
 * Installs a process-wide handler for uncaught exceptions. It writes a report with device
 * information and stack traces into a new file in the crash log directory, then passes the
 * exception on to the previous default handler. install sets it up once, and the constructor
 * captures the previous handler so the chain continues after each report.
 */
package hik.business.bbg.hipublic.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Blocks a second install, which would capture the first CrashHandler as its previous handler
   * and write each report twice.
   */
  private volatile static boolean installed;

  /** 系统默认的UncaughtException处理类 */
  private Thread.UncaughtExceptionHandler defaultHandler = null;
  /**
   * Android上下文，用于读取设备信息和日志目录
   */
  private Context context;

  private CrashHandler(Context ctx) {
    context = ctx;
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
  }

  public static void install(@NonNull Context context) {
    if (!installed) {
      // Keeps the application context so the handler does not hold an Activity for the life of the
      // process.
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext()));
      installed = true;
    }
  }

  /** 当UncaughtException发生时回到此函数处理 */
  @Override
  public void uncaughtException(Thread t, Throwable ex) {
    // 收集设备信息和异常堆栈
    String deviceInfo = buildDeviceInfo(context);
    String stackTrace = getStackTraceText(ex);

    StringBuilder logInfo = new StringBuilder();
    logInfo.append("设备信息:").append(deviceInfo).append("\n");
    logInfo.append("异常信息:").append("\n");
    logInfo.append(stackTrace);

    String logText = logInfo.toString();
    String filePath = LogDirProvider.from(context).getCrashLogDir();
    File file = new File(filePath);

    if (!file.exists()) {
      if (!file.mkdirs()) {
        // Without a log directory no report is written; the previous handler still receives the
        // exception.
        defaultHandler.uncaughtException(t, ex);
        return;
      }
    }
    // ${millis}.txt
    String logFileName = System.currentTimeMillis() + ".txt";
    // Files are named by the current time in milliseconds, so each crash normally gets a new file.
    File logFile = new File(filePath, logFileName);

    try {
      if (!logFile.exists()) {
        if (!logFile.createNewFile()) {
          defaultHandler.uncaughtException(t, ex);
          return;
        }
      }
    } catch (IOException e) {
			e.printStackTrace();
			defaultHandler.uncaughtException(t, ex);
			return;
    }

    // yyyy-MM-dd HH:mm:ss
    String currentTime = getDateString(false);
    // The timestamp line goes first, then the device line and stack traces; a failed write is only
    // printed, and the exception still reaches the previous handler.
    writeToFile(currentTime + "\n" + logText, logFile);

    // 完成异常处理后交给系统默认异常处理器处理
    defaultHandler.uncaughtException(t, ex);
  }

  private static String buildDeviceInfo(Context context) {
    String deviceInfo = "";

    // Produces one line such as [MODEL(手机型号) X] [SDK(安卓版本) N], followed by the app version tag.
    deviceInfo += "[MODEL(手机型号) " + android.os.Build.MODEL + "]";
    deviceInfo += " ";
    deviceInfo += "[SDK(安卓版本) " + android.os.Build.VERSION.SDK_INT + "]";
    deviceInfo += " ";

    String versionName = "";
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
    }

    // The version tag is left out when the package lookup fails, because versionName then stays
    // empty.
    if (!versionName.equals("")) {
      deviceInfo += "[APP版本 " + versionName + "]";
    }
    return deviceInfo;
  }

  private String getStackTraceText(Throwable ex) {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    ex.printStackTrace(printWriter);
    // Walks the cause chain to its end, printing each cause's trace into the same buffer.
    Throwable cause = ex.getCause();
    while (cause != null) {
      cause.printStackTrace(printWriter);
      cause = cause.getCause();
    }
    String result = stringWriter.toString();
    printWriter.close();
    return result;
  }

  private static boolean writeToFile(String content, File file) {
    boolean success = true;
    FileOutputStream outputStream = null;
    try {
      // The true argument opens the file in append mode; content is encoded as UTF-8 so the
      // Chinese labels survive.
      outputStream = new FileOutputStream(file, true);
      outputStream.write(content.getBytes("UTF-8"));
      outputStream.close();
    } catch (Exception e) {
      success = false;
			e.printStackTrace();
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
					e.printStackTrace();
        }
      }
    }

    return success;
  }

  /**
   * fileName true gives a date-only pattern; uncaughtException passes false to get a full
   * timestamp.
   */
  private static String getDateString(boolean fileName) {
    String pattern;
    if (fileName) {
      // 2016-11-11
      pattern = "yyyy-MM-dd";
    } else {
      // 2016-11-11 09:07:20
      pattern = "yyyy-MM-dd HH:mm:ss";
    }
    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
    return sdf.format(new Date());
  }

}

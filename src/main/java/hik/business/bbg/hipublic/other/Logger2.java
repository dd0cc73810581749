/*
 * Logs messages to Logcat when enabled and, for levels at or above minLevel, appends them to
 * rotating log files on external storage. Each call formats a line with a timestamp, level name
 * and the first caller frame outside this class, then hands it to a LogWriteTask. Files are named
 * by an index from 0 to 9 plus a creation time; the current index is persisted in
 * SharedPreferences and advanced when a file would exceed 2 MiB, so ten slots are reused in a
 * ring. The application Context is found by reflection when first needed.
 */
package hik.business.bbg.hipublic.other;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.hipublic.utils.BackgroundTask;
import hik.business.bbg.hipublic.utils.FileUtils2;
import hik.business.bbg.hipublic.utils.ThreadUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录日志
 * 应用的打印类
 * 直接字节保存到文件
 */
public final class Logger2 {
	private static Context    appContext;
	private static String     logDir;
	// 是否输出到Logcat
	public static  boolean    enabled       = com.blankj.utilcode.util.AppUtils.isAppDebug();
	// 是否在Logcat输出中附加调用位置
	public static  boolean    printLocation = false;
	/**
	 * Levels follow android.util.Log (VERBOSE 2 to ERROR 6); with INFO, info, warn and error reach
	 * the file while verbose and debug go only to Logcat.
	 */
	public static  int        minLevel      = Log.INFO;
	/**
	 * Names are padded with spaces so they sit between the timestamp and the caller in a file
	 * line.
	 */
	private static final SparseArray<String> levelNames = new SparseArray<>();

	static {
		levelNames.put(Log.VERBOSE, " VERBOSE ");
		levelNames.put(Log.DEBUG, " DEBUG ");
		levelNames.put(Log.INFO, " INFO ");
		levelNames.put(Log.WARN, " WARN ");
		levelNames.put(Log.ERROR, " ERROR ");
	}

	public static void verbose(String tag, String msg) {
		log(Log.VERBOSE, tag, msg);
	}

	public static void debug(String tag, String msg) {
		log(Log.DEBUG, tag, msg);
	}

	public static void info(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}

	public static void warn(String tag, String msg) {
		log(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		log(Log.ERROR, tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		log(Log.ERROR, tag, msg, tr);
	}

	public static void printThrowable(Throwable throwable) {
		if (Logger2.enabled)
			throwable.printStackTrace();
	}

	private static void log(int level, String tag, String msg) {
		log(level, tag, msg, null);
	}

	private static void log(int level, String tag, String msg, @Nullable Throwable tr) {
		String fullTag = "Logger=>>" + tag;
		// Null messages become empty so the concatenations below never write the text null.
		if (msg == null) {
			msg = "";
		}
		if (enabled) {
			if (printLocation)
				msg += getCallerLocation();

			switch (level) {
			case Log.VERBOSE:
				Log.v(fullTag, msg);
				break;
			case Log.DEBUG:
				Log.d(fullTag, msg);
				break;
			case Log.INFO:
				Log.i(fullTag, msg);
				break;
			case Log.WARN:
				Log.w(fullTag, msg);
				break;
			case Log.ERROR:
				Log.e(fullTag, msg);
				break;
			}
		}

		// File writing does not depend on enabled, so builds with Logcat output off still record
		// INFO and above.
		if (level >= minLevel) {
			if (tr != null) {
				msg += '\n' + Log.getStackTraceString(tr);
			} else {
				// A fresh Throwable supplies the current stack when no exception was passed.
				tr = new Throwable();
			}
			// fillInStackTrace records the current stack into tr, so the frames describe this
			// logging call rather than where a passed exception was thrown; that exception's own
			// trace was already appended to msg above.
			tr = tr.fillInStackTrace();
			StackTraceElement[] stackTrace = tr.getStackTrace();
			// Fallback frame used when no frame outside this class is found below.
			StackTraceElement traceElement = stackTrace[2];

			// 找到第一个不属于本类的调用帧
			String className = Logger2.class.getName();
			int counts = stackTrace.length;
			for (int i = 0; i < counts; i++) {
				StackTraceElement element = stackTrace[i];
				String currentClassName = element.getClassName();
				// contains also matches nested classes such as Logger2$LogWriteTask, so the first
				// frame from any other class is taken as the caller, e.g. the Activity that called
				// Logger2.info.
				if (!currentClassName.contains(className)) {
					traceElement = element;
					break;
				}
			}

			writeToFile(level, msg, traceElement);
		}
	}

	private static void writeToFile(
			int priority, String message, StackTraceElement traceElement) {
		if (message == null || traceElement == null) {
			return;
		}
		if (!FileUtils2.isExternalStorageMounted()) {
			return;
		}
		// Writing stops when 20 MiB (20 * 1024 * 1024 bytes) or less is free.
		if (FileUtils2.getAvailableStorageSize() <= 20 * 1024 * 1024) {
			Log.e("Logger", "writeLog: storage not available for logger");
			return;
		}

		if (!ensureLogDir()) {
			Log.e("Logger", "writeLog: logger dir create failed");
			return;
		}

		StringBuffer buff = new StringBuffer();
		// Produces a line such as CRLF, timestamp, " INFO ", "[class method]line:42:" and then the
		// message.
		buff.append("\r\n")
			.append(getTimestamp())
			.append(levelNames.get(priority))
			.append("[")
			.append(traceElement.getClassName())
			.append(" ")
			.append(traceElement.getMethodName())
			.append("]")
			.append("line")
			.append(":")
			.append(traceElement.getLineNumber())
			.append(":")
			.append(message);
		new LogWriteTask(logDir, buff.toString()).execute();
	}

	private static String getCallerLocation() {
		// The pattern matches the one-letter Log method names v, d, i, w and e; the frame found is
		// appended to the Logcat message as an "at Class.method() line N" suffix.
		StackTraceElement traceElement = ThreadUtils2.getCallerStackTraceElement("^[vdiwe]$", 1);
		if (traceElement != null) {
			StringBuilder sb = new StringBuilder();
			sb.append('\n')
			  .append("  ----")
			  .append(">at ")
			  .append(traceElement.getClassName())
			  .append('.')
			  .append(traceElement.getMethodName())
			  .append("() line")
			  .append(traceElement.getLineNumber());
			return sb.toString();
		} else {
			return "";
		}
	}

	private static String getTimestamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return format.format(new Date());
	}

	private static boolean ensureLogDir() {
		if (logDir == null) {
			// The app-specific external directory is tried first and the public Downloads folder
			// is the fallback; logDir is cached, so after one success this lookup is skipped.
			File dir = getContext().getExternalFilesDir("logger");
			if (dir != null && (dir.exists() || dir.mkdirs())) {
				logDir = dir.getAbsolutePath();
			}
		}

		if (logDir == null) {
			logDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
			File dir = new File(logDir);
			if (!dir.exists() && !dir.mkdirs()) {
				return false;
			}
		}

		return true;
	}

	@NonNull
	private static Context getContext() {
		// Cached after the first lookup; the reflective call reads the Application from the
		// current ActivityThread.
		if (appContext != null) {
			return appContext;
		}
		try {
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			Method method = activityThread.getMethod("currentActivityThread");
			Object currentActivityThread = method.invoke(null);
			Method method2 = activityThread.getMethod("getApplication");
			return appContext = (Application) method2.invoke(currentActivityThread);
		} catch (Exception e) {
			// Any reflection failure surfaces as a RuntimeException to whichever call needed the
			// Context.
			throw new RuntimeException("u should call Logger.init(context) before invoke Logger api");
		}
	}

	private static final class LogWriteTask extends BackgroundTask {
		/**
		 * Shared across tasks and created lazily from the application Context.
		 */
		private static SharedPreferences prefs;
		@NonNull
		private String  dir;
		@NonNull
		private String  content;
		@Nullable
		@Override
		public Object call() throws Exception {
			return write();
		}

		public LogWriteTask(@NonNull String dir, @NonNull String content) {
			this.dir = dir;
			this.content = content;
		}

		public Void write() throws Exception {
			int index = readIndex();
			String filename = fileNameFor(index);
			File logDirFile = new File(dir);
			File logFile = new File(dir, filename);
			try {
				// Files matching "index*.log" belong to the current slot; several matches make the
				// slot ambiguous, so all are deleted and a fresh file is started.
				File[] files = FileUtils2.findFiles(logDirFile, filterFor(index));
				if (files == null || files.length == 0) {
					logFile.createNewFile();
				} else if (files.length == 1) {
					logFile = files[0];
				} else {
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
					logFile.createNewFile();
				}

				// Example: at index 9 with a file near 2 MiB, the index wraps to 0, any old
				// "0*.log" files are deleted and a new slot-0 file is created, replacing the
				// earlier slot-0 log.
				if (logFile.length() + content.getBytes().length > 2 * 1024 * 1024 * 1d) {
					if (++index == 10) {
						index = 0;
					}
					String name = fileNameFor(index);
					logFile = new File(dir, name);
					File[] files1 = FileUtils2.findFiles(logDirFile, filterFor(index));
					if (files1 != null && files1.length > 0) {
						for (int i = 0; i < files1.length; i++) {
							files1[i].delete();
						}
					}
					logFile.createNewFile();
				}

				// Opened in append mode so each task adds its line to the end of the current file.
				FileOutputStream fos = new FileOutputStream(logFile, true);
				try {
					fos.write(content.getBytes());
					fos.flush();
				} catch (Exception e) {
					e.printStackTrace();
					if (logFile != null && logFile.exists()) {
						logFile.delete();
					}
					// A failed write deletes the file but still saves the index, so the next call
					// targets the same slot.
					saveIndex(index);
					Log.e("Logger", "write fail!!!", e);
				} finally {
					try {
						fos.close();
						// The index is saved after every write, including after a rollover, so the
						// next task continues from the new slot.
						saveIndex(index);
					} catch (IOException e) {
						e.printStackTrace();
						if (logFile != null && logFile.exists()) {
							logFile.delete();
						}
						saveIndex(index);
						Log.d("Logger", "Exception closing stream: ", e);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (logFile != null && logFile.exists()) {
					logFile.delete();
				}
				saveIndex(index);
				Log.e("Logger", "write fail!!!", e);
			}
			return null;
		}

		private String fileNameFor(int index) {
			// Because the creation timestamp is part of the name, existing files are found by the
			// index prefix rather than by exact name.
			return index + " " + getTimestamp() + ".log";
		}

		private String filterFor(int index) {
			return index + "*.log";
		}

		private int readIndex() {
			return getPrefs().getInt("LogIndex", 0);
		}

		private void saveIndex(int index) {
			// Keeps stored values within 0..9 by turning 10 into 0.
			if (index == 10) {
				index = 0;
			}
			getPrefs().edit().putInt("LogIndex", index).commit();
		}

		@NonNull
		private SharedPreferences getPrefs() {
			if (prefs == null) {
				prefs = Logger2.getContext().getSharedPreferences("LogIndex", Context.MODE_PRIVATE);
			}
			return prefs;
		}
	}
}

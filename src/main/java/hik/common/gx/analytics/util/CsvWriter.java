package hik.common.gx.analytics.util;

import android.content.Context;
import android.util.Log;

import hik.common.gx.analytics.Analytics;
import hik.common.gx.analytics.model.EventRecord;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Appends event lines to rolling CSV files in a "CSV" folder under the app's files directory.
 * write renders the record on the caller's thread and hands the append to the Analytics executor,
 * so file access happens on that one thread in submit order. For each line, the newest file is
 * reused while it is under 2 MiB. Otherwise the oldest files beyond the retention limit are
 * deleted and a new file named by timestamp is created.
 */
public class CsvWriter {
  private static File getWritableFile(File parentFile) {
    if (parentFile == null || !parentFile.exists()) {
      return null;
    }

    // A null listing counts as empty and leads straight to creating a new file.
    File[] csvFileArray = parentFile.listFiles();
    if (csvFileArray == null || csvFileArray.length == 0) {
      Log.v("CSVFileUtils", "csvFileArray == null || csvFileArray.length == 0");
      return createFile(parentFile);
    }
    List<File> csvFileList = new ArrayList<>();
    csvFileList.addAll(Arrays.asList(csvFileArray));
    // Names follow yyyyMMdd'T'HHmmssSSS, so sorting them in descending string order puts the
    // newest file first.
    Collections.sort(csvFileList, new Comparator<File>() {
      @Override
      public int compare(File f1, File f2) {
        return f2.getName().compareTo(f1.getName());
      }
    });
    // 2097152 bytes is 2 MiB. Below that size the newest file takes the line.
    if (((File)csvFileList.get(0)).length() < 2097152L) {
      return (File)csvFileList.get(0);
    }
    if (csvFileList.size() >= 30) {
      // Indexes 29 and up are deleted. For example, 32 files lose 3, leaving 29, and createFile
      // then brings the count to 30.
      for (File file : csvFileList.subList(29, csvFileList.size())) {
        if (!file.delete()) Log.e("CSVFileUtils", "delete file failed");
      }
    }
    Log.v("CSVFileUtils", "csvFileList.get(0).length() >= CommonConstants.MAX_FILE_LENGTH_CSV");
    return createFile(parentFile);
  }

  private static String newFileName() {
    // The pattern has no separators and runs from year down to millisecond, so name order matches
    // creation order.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS");
    return formatter.format(new Date()) + ".csv";
  }

  public static void write(final EventRecord eventRecord) {
    if (eventRecord == null) return;

    // Rendering here captures the field values at call time, so callers can reset or reuse the
    // record right away.
    final String line = eventRecord.toString();
    // Requires Analytics.init, because the executor is null before it runs.
    Analytics.getInstance().getExecutor().execute(new Runnable() {
      public void run() {
        CsvWriter.appendLine(line);
      }
    });
  }

  private static File createFile(File parentFile) {
    File file = new File(parentFile, newFileName());
    try {
      // createNewFile returns false if the name is already taken. That path returns null, and the
      // line is dropped.
      if (file.createNewFile() && file.exists()) {
        Log.e("CSVFileUtils", "createFile:" + file.getName());
        return file;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    Log.e("CSVFileUtils", "createFile failed...");
    return null;
  }

  private static void appendLine(String line) {
    // Empty lines are skipped, though every record's toString contains at least five commas.
    if (StringUtil.isEmpty(line)) return;
    Context context = Analytics.getInstance().getContext();
    if (context == null) {
      Log.e("CSVFileUtils", "context == null");
      return;
    }
    File parentFile = new File(context.getFilesDir(), "CSV");
    // The folder must already exist or be created now. If creation fails, the line is dropped.
    if (!parentFile.exists() && !(parentFile.mkdirs() && parentFile.exists())) {
      Log.e("CSVFileUtils", "create directory failed");
      return;
    }
    File csvFile = getWritableFile(parentFile);
    // If no file can be chosen or created, the line is silently discarded.
    if (csvFile == null || !csvFile.exists()) {
      return;
    }

    BufferedWriter writer = null;
    try {
      // The stream opens in append mode with UTF-8 encoding, and newLine adds the platform line
      // separator.
      writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(csvFile, true), "UTF-8"));
      writer.write(line);
      writer.newLine();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (writer != null) {
        try {
          // Closing flushes the buffered text to the file.
          writer.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}

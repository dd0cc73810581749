/*
 * Searches a directory tree for files whose names match a wildcard pattern, and reports the free
 * space and mount state of external storage.
 */
package hik.business.bbg.hipublic.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class FileUtils2 {

  public static File[] findFiles(File dir, String regEx) throws Exception {
    if (dir == null) {
      return null;
    }

    // Turns the wildcard into a regex: each . becomes \., each * becomes .*, each ? becomes .?,
    // and both ends are anchored. For example, *.txt becomes ^.*\.txt$ and matches notes.txt.
    ArrayList<File> filesList = collectMatches(dir, Pattern.compile(
        "^" + regEx.replace('.', '#').replaceAll("#", "\\\\.").replace('*', '#').replaceAll("#", ".*").replace(
            '?', '#').replaceAll("#", ".?") + "$"));

    // No match, an empty directory or an unreadable one gives null rather than an empty array.
    if (filesList == null || filesList.size() == 0) {
      return null;
    }

    File[] files = new File[filesList.size()];
    filesList.toArray(files);
    return files;
  }

  private static ArrayList<File> collectMatches(File f, Pattern p) throws Exception {
    if (f == null) {
      return null;
    }

    // Only file names are tested, never directory names; a directory recurses into each of its
    // children.
    if (f.isFile()) {
      if (p.matcher(f.getName()).matches()) {
        ArrayList<File> alArr = new ArrayList<>();
        alArr.add(f);
        return alArr;
      }
    } else if (f.isDirectory()) {
      File[] files = f.listFiles();

      if (files != null && files.length > 0) {
        ArrayList<File> alArr = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
          ArrayList<File> alMatches = collectMatches(files[i], p);
          if (alMatches != null) {
            alArr.addAll(alMatches);
          }
        }

        return alArr;
      }
    }

    return null;
  }


  public static long getAvailableStorageSize() {
    String sdcard = Environment.getExternalStorageDirectory().toString();
    StatFs statFs;
    try {
      statFs = new StatFs(sdcard);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        return statFs.getAvailableBytes();
      } else {
        // The block count is widened to long before multiplying, so large volumes do not overflow
        // int.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
      }
    } catch (RuntimeException ex) {
      // A path StatFs cannot read, for example when there is no external storage, reports 0 bytes.
      return 0;
    }
  }

  public static boolean isExternalStorageMounted() {
    final String status = Environment.getExternalStorageState();
    return status.equals(Environment.MEDIA_MOUNTED);
  }

}

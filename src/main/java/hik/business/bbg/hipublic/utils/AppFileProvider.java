/*
 * Exposes files in an app cache folder to other apps as content Uris. getCacheDirPath picks and
 * creates the folder, getAuthority builds the provider authority, and getUriForFileName combines
 * them through FileProvider.getUriForFile. The authority must match the one declared for this
 * provider in the manifest.
 */
package hik.business.bbg.hipublic.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * App文件共享
 *
 * <p>FileProvider使应用能够访问自有的存储区内的文件</p>
 * <p>例如需要给第三方应用添加照片、头像时需要用到</p>
 *
 * 步骤
 * <pre>
 *
 * <application> 标签下添加<provider>
 *
 *  <provider
 *    android:authorities="${applicationId}.AppFileProvider"
 *    android:name="hik.business.bbg.hipublic.utils.AppFileProvider"
 *    android:exported="false"
 *    android:grantUriPermissions="true">
 *    <meta-data
 *    android:name="android.support.FILE_PROVIDER_PATHS"
 *    android:resource="@xml/public_file_paths" />
 *
 *    </provider>
 *
 * res/xml 下添加目录 public_file_paths.xml
 *
 *  &lt;paths xmlns:android="http://schemas.android.com/apk/res/android">
 *    &lt;external-path name="camera_photos" path="/"/>
 *  &lt;/paths>
 *
 * 结果
 *  Uri receiveImageUri = AppFileProvider.getUriForFileName(context,"111.jpg");
 *  path  {externalCacheDir}/image/111.jpg
 *
 *
 * </pre>
 *
 */
public final class AppFileProvider extends FileProvider {
  private static String authority;

  /**
   *  FileProvider的authority
   */
  @NonNull
  public static String getAuthority(Context context) {
    // Cached in a static after the first call, so every later call returns the value built from
    // the first context's package name.
    if (authority == null) {
      authority = context.getPackageName() + ".AppFileProvider";
    }

    return authority;
  }

  @Nullable
  public static Uri getUriForFileName(@NonNull Context context, @NonNull String fileName) {
    // 获取缓存图片的temp 文件夹
    final String cacheDirPath = getCacheDirPath(context);
    if (cacheDirPath == null) {
      return null;
    }

    // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
    // configured provider paths.
    return getUriForFile(context, getAuthority(context), new File(cacheDirPath, fileName));
  }

  @Nullable
  public static String getCacheDirPath(Context context) {
    final File externalCacheDir = context.getExternalCacheDir();
    // Without an external cache directory, for example when external storage is unavailable, a
    // fixed temp folder under the external storage root is used; otherwise the image subfolder of
    // the external cache directory is used.
    String cacheDir = externalCacheDir == null ? getDefaultCachePath() : externalCacheDir.getAbsolutePath() + "/image";
    File cacheDirFile = new File(cacheDir);

    // An existing folder is accepted as is; a missing one that mkdirs cannot create makes the
    // result null.
    if (!cacheDirFile.exists() && !cacheDirFile.mkdirs()) {
      return null;
    }

    return cacheDirFile.getAbsolutePath();
  }

  @Nullable
  public static String getDefaultCachePath() {
    return Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplevendor/temp";
  }
}

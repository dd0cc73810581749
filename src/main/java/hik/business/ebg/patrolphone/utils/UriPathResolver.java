package hik.business.ebg.patrolphone.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a file path from document, content, file and several raw path style Uris; returns null
 * when no branch matches or the lookup fails.
 */
public class UriPathResolver {

    /**
     * 获取Uri对应的文件的绝对路径
     *
     * @param context 上下文
     * @param uri     Uri
     * @return uri对应文件的绝对路径
     * 注意: 该方法有通过content provider查询数据库获取文件绝对路径
     * 最好放在子线程执行, 避免阻塞主线程
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        final boolean isKitKat = Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.KITKAT;
        //API >= 19
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // DocumentProvider
            if (isExternalStorageDocument(uri)) {
                // ExternalStorageProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document ids look like "primary:DCIM/a.jpg"; type is the part before the first
                // colon, and split[1] fails if no colon exists.
                final String[] split = docId.split(":");
                final String type = split[0];

                // Only the primary volume is handled; other volumes fall through and return null.
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" +
                            split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id must be numeric here, otherwise the path stays null; some providers
                // use non-numeric ids.
                try {
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    path = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // Types other than image, video or audio leave contentUri null and the query then
                // goes to getDataColumn with a null Uri, whose exception is caught and yields
                // null.
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media
                            .EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Media document ids carry the row _id after the colon, e.g. "image:42" selects
                // _id 42.
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                path = getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // MediaStore
            // File Manager
            if (isGooglePhotosUri(uri)) {
                // For this authority the last path segment is returned as the path.
                path = uri.getLastPathSegment();
            } else {
                path = getDataColumn(context, uri, null, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File
            path = uri.getPath();
        } else if (uri.toString().contains("external-files-path")) {
            // 公有媒体库返回值进行处理
            String[] str = uri.getPath().split("/");
            // Keeps only the file name and places it under the app's external Pictures directory;
            // getExternalFilesDir may return null when storage is unavailable.
            path = context.getExternalFilesDir("Pictures")
                    .getPath() + "/" + str[str.length - 1];
        } else if (uri.toString()
                .startsWith("/storage")) {
            // 直接返回的文件路径
            path = uri.toString();
        } else if (uri.toString()
                .startsWith("/ext_image_dir")) {
            // 去掉 "/ext_image_dir" 前缀
            path = uri.toString()
                    .substring(14);
        }
        // The "/storage" and "/ext_image_dir" checks look at the whole Uri string, so they only
        // match Uris with no scheme.
        return path;
    }

    /**
     * 根据 documentProvider 对应的 ExternalStorageProvider,
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 根据 documentProvider 对应的 DownloadsProvider,
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 根据 documentProvider 对应的 MediaProvider,
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * 调用 ContentProvider 获取 文件的绝对路径
     *
     * @param context       上下文
     * @param uri           uri
     * @param selection     查询条件
     * @param selectionArgs 查询命令参数
     * @return 文件的绝对路径
     * 注意: 该方法有通过content provider查询数据库获取文件绝对路径
     * 最好放在子线程执行, 避免阻塞主线程
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[]
            selectionArgs) {

        // Reads the _data column; returns null when the cursor is empty or the query throws.
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            // Exceptions are swallowed here so callers see only a null path.
            e.fillInStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}

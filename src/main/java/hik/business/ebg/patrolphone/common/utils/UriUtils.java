/*
 * Resolves names and paths for the image URIs used by BitmapCompressor. getDisplayName prefers the
 * content provider's display name and falls back to the last URI path segment. getFilePath reads
 * the provider's "_data" column, or uses the URI path when the query returns no cursor.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

public class UriUtils {
    /**
     * Splits at the last dot and keeps the dot with the extension: "a.b.jpg" gives ["a.b",
     * ".jpg"], and a name without a dot gives [name, ""].
     */
    static String[] splitExtension(String path) {
        String extension = "";
        int i = path.lastIndexOf(".");
        if (i != -1) {
            extension = path.substring(i);
            path = path.substring(0, i);
        }
        return new String[]{path, extension};
    }

    static String getDisplayName(Context context, Uri uri) {
        String result = null;
        // Only content URIs are queried. A query error or an empty cursor leaves result null, so
        // the path fallback below applies.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    static String getFilePath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                return path;
            } finally {
                cursor.close();
            }
        }
    }
}

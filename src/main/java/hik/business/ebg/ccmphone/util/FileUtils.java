package hik.business.ebg.ccmphone.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the worker form.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The file's content as Base64 (no line breaks), for the face photo upload; null when the file
     * cannot be read.
     */
    public static String transToBase64(String path) {
        if (path == null) {
            return null;
        }
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // The whole file is held in memory; Base64 adds a third, so 3 MB becomes about 4 MB of
            // text.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A missing file throws FileNotFoundException, an IOException, so it also gives null.
            return null;
        }
    }
}

package hik.business.bbg.hipublic.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies everything left in the input to the output; neither stream is closed.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks, so memory use stays the same however long the stream is.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /**
     * Deletes the file; true when it is gone.
     */
    public static boolean deleteFile(File file) {
        // True for a null or missing file too. False only when the file exists and delete() fails.
        return file == null || !file.exists() || file.delete();
    }
}

package hik.common.hi.core.function.media.manager;

import android.content.Context;

import java.io.File;

/** The app's local media (pictures and videos it captures), kept in one folder of its files. */
public class HiMediaManager {
    private static final HiMediaManager INSTANCE = new HiMediaManager();
    private File mediaFolder;

    public static HiMediaManager getInstance() {
        return INSTANCE;
    }

    /** Sets up the media folder (external files "media", internal when there is none). */
    public synchronized void init(Context context) {
        File base = context.getExternalFilesDir(null);
        mediaFolder = new File(base != null ? base : context.getFilesDir(), "media");
        mediaFolder.mkdirs();
    }
}

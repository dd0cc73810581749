/*
 * Creates, lists and deletes the app's pictures and videos under one media folder split by day,
 * through a single shared instance whose public methods synchronise on it. init must run first:
 * before it, generation fails with error 1 and loading finds nothing. The generate methods only
 * pick a free name and, for a video, write its cover and thumbnail; the caller writes the media
 * file itself. loadMediaFiles rebuilds an index by day that getMediaFiles hands out as a copy and
 * deleteMediaFile keeps in step.
 */
package hik.common.hi.core.function.media.manager;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.entity.HiPictureData;
import hik.common.hi.framework.manager.HiErrorManager;

/**
 * The app's local media (pictures and videos it captures), kept in one folder of its files:
 * {@code media/<yyyy-MM-dd>/<name>.jpg|.mp4}, thumbnails in {@code thumbnail/<name>.jpg} and video
 * covers in {@code cover/<name>.jpg} of the same day folder.
 */
public class HiMediaManager {
    private static final String ERROR_DOMAIN = "HiMediaManager";
    private static final String PICTURE_SUFFIX = ".jpg";
    private static final String VIDEO_SUFFIX = ".mp4";
    private static final String THUMBNAIL_FOLDER = "thumbnail";
    private static final String COVER_FOLDER = "cover";

    private static final HiMediaManager INSTANCE = new HiMediaManager();
    /**
     * Null until init; each later path is built under it.
     */
    private File mediaFolder;
    private final TreeMap<String, List<HiMediaFile>> mediaFiles = new TreeMap<>();

    public static HiMediaManager getInstance() {
        return INSTANCE;
    }

    /** Sets up the media folder (external files "media", internal when there is none). */
    public synchronized void init(Context context) {
        // With no external files folder the internal one is used. The mkdirs result is not
        // checked, so a folder that cannot be made shows up later as failed writes or an empty
        // listing.
        File base = context.getExternalFilesDir(null);
        mediaFolder = new File(base != null ? base : context.getFilesDir(), "media");
        mediaFolder.mkdirs();
    }

    /** A new picture entry of today; the caller writes the picture and thumbnail files. Null on failure. */
    public synchronized HiMediaFile generatePictureFile() {
        return newMediaFile(HiMediaFile.TYPE_PICTURE, PICTURE_SUFFIX, null);
    }

    /** A new video entry of today whose cover and thumbnail are the given picture; the caller records the video file. */
    public synchronized HiMediaFile generateVideoFile(HiPictureData cover) {
        if (cover == null || cover.getData() == null || cover.getSize() <= 0) {
            HiErrorManager.setLastError(ERROR_DOMAIN, 2, "no cover picture");
            return null;
        }
        return newMediaFile(HiMediaFile.TYPE_VIDEO, VIDEO_SUFFIX, cover);
    }

    private HiMediaFile newMediaFile(int type, String suffix, HiPictureData cover) {
        if (mediaFolder == null) {
            HiErrorManager.setLastError(ERROR_DOMAIN, 1, "media manager not initialised");
            return null;
        }
        Date now = new Date();
        // One Date gives both the day folder and the name stamp, so the file always lands in the
        // folder of the date in its own name.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        File dayFolder = new File(mediaFolder, date);
        new File(dayFolder, THUMBNAIL_FOLDER).mkdirs();
        new File(dayFolder, COVER_FOLDER).mkdirs();
        // IMG_ or VID_ followed by the time to the millisecond, 17 digits.
        String base = (type == HiMediaFile.TYPE_VIDEO ? "VID_" : "IMG_")
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now);
        String name = base;
        // Tries base, then base_1, base_2 and so on until neither the media file nor its thumbnail
        // exists. Two captures in the same millisecond get IMG_<stamp> and IMG_<stamp>_1.
        for (int i = 1; new File(dayFolder, name + suffix).exists()
                || new File(dayFolder, THUMBNAIL_FOLDER + "/" + name + PICTURE_SUFFIX).exists(); i++) {
            name = base + "_" + i;
        }
        File media = new File(dayFolder, name + suffix);
        File thumbnail = new File(dayFolder, THUMBNAIL_FOLDER + "/" + name + PICTURE_SUFFIX);
        // Pictures keep an empty cover path, which deleteIfSet later skips.
        String coverPath = "";
        if (cover != null) {
            File coverFile = new File(dayFolder, COVER_FOLDER + "/" + name + PICTURE_SUFFIX);
            // The cover picture is written twice, as cover and as thumbnail. If either write
            // fails, both files are deleted so no half-made pair stays, and null is returned with
            // error 3.
            if (!write(coverFile, cover) || !write(thumbnail, cover)) {
                coverFile.delete();
                thumbnail.delete();
                HiErrorManager.setLastError(ERROR_DOMAIN, 3, "cannot write cover of " + media);
                return null;
            }
            coverPath = coverFile.getAbsolutePath();
        }
        // The new entry is not added to the index; it appears after the next loadMediaFiles.
        return new HiMediaFile(date, type, name, media.getAbsolutePath(), thumbnail.getAbsolutePath(),
                coverPath, date, now.getTime());
    }

    private static boolean write(File file, HiPictureData picture) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes only the first size bytes. A size larger than the array throws
            // IndexOutOfBoundsException, which is caught below and counted as a failed write.
            out.write(picture.getData(), 0, picture.getSize());
            return true;
        } catch (IOException | IndexOutOfBoundsException e) {
            return false;
        }
    }

    /** Reads the media folder again: every picture or video file, by day. */
    public synchronized void loadMediaFiles() {
        mediaFiles.clear();
        // Only subfolders count as days. The result is null when the folder is not set, missing or
        // unreadable, and the index then stays empty.
        File[] days = mediaFolder == null ? null : mediaFolder.listFiles(File::isDirectory);
        if (days == null) {
            return;
        }
        for (File day : days) {
            // isFile keeps the thumbnail and cover subfolders out, so their jpg files are never
            // listed as pictures of their own.
            File[] files = day.listFiles(File::isFile);
            if (files == null) {
                continue;
            }
            List<HiMediaFile> list = new ArrayList<>();
            for (File file : files) {
                String fileName = file.getName();
                int type;
                if (fileName.endsWith(PICTURE_SUFFIX)) {
                    type = HiMediaFile.TYPE_PICTURE;
                } else if (fileName.endsWith(VIDEO_SUFFIX)) {
                    type = HiMediaFile.TYPE_VIDEO;
                } else {
                    continue;
                }
                // The name without its extension is the key that finds the matching thumbnail and
                // cover.
                String name = fileName.substring(0, fileName.lastIndexOf('.'));
                String cover = type == HiMediaFile.TYPE_VIDEO
                        ? new File(day, COVER_FOLDER + "/" + name + PICTURE_SUFFIX).getAbsolutePath() : "";
                list.add(new HiMediaFile(day.getName(), type, name, file.getAbsolutePath(),
                        new File(day, THUMBNAIL_FOLDER + "/" + name + PICTURE_SUFFIX).getAbsolutePath(),
                        cover, day.getName(), file.lastModified()));
            }
            // Days with no picture or video are left out of the index.
            if (!list.isEmpty()) {
                Collections.sort(list, new Comparator<HiMediaFile>() {
                    @Override
                    public int compare(HiMediaFile o1, HiMediaFile o2) {
                        // Newest first within a day. Across days the TreeMap orders the yyyy-MM-dd
                        // keys ascending, which is oldest day first.
                        return Long.compare(o2.getLastModified(), o1.getLastModified());
                    }
                });
                mediaFiles.put(day.getName(), list);
            }
        }
    }

    /** The files read by the last {@link #loadMediaFiles()}, by day (yyyy-MM-dd). */
    public synchronized TreeMap<String, List<HiMediaFile>> getMediaFiles() {
        // Copies the map and each list so callers cannot change the index. The HiMediaFile entries
        // themselves are immutable and shared.
        TreeMap<String, List<HiMediaFile>> copy = new TreeMap<>();
        for (String day : mediaFiles.keySet()) {
            copy.put(day, new ArrayList<>(mediaFiles.get(day)));
        }
        return copy;
    }

    /** Deletes the media file with its thumbnail and cover; false (with the last error set) when it stays. */
    public synchronized boolean deleteMediaFile(HiMediaFile file) {
        if (file == null || file.getMediaFilePath() == null) {
            HiErrorManager.setLastError(ERROR_DOMAIN, 4, "no file to delete");
            return false;
        }
        File media = new File(file.getMediaFilePath());
        // A media file that is already gone counts as deleted, so a second delete of the same
        // entry still returns true.
        if (media.exists() && !media.delete()) {
            HiErrorManager.setLastError(ERROR_DOMAIN, 5, "cannot delete " + media);
            return false;
        }
        // Thumbnail and cover are removed best effort; whether they go does not change the result.
        deleteIfSet(file.getThumbnailFilePath());
        deleteIfSet(file.getVideoCoverFilePath());
        // The day list is found by the entry's date and matched by absolute path, not by identity.
        // Walking backwards lets remove(i) run without skipping the next element. An emptied day
        // is dropped, as loadMediaFiles would leave it out.
        List<HiMediaFile> day = mediaFiles.get(file.getDate());
        if (day != null) {
            for (int i = day.size() - 1; i >= 0; i--) {
                if (media.getAbsolutePath().equals(day.get(i).getMediaFilePath())) {
                    day.remove(i);
                }
            }
            if (day.isEmpty()) {
                mediaFiles.remove(file.getDate());
            }
        }
        return true;
    }

    private static void deleteIfSet(String path) {
        if (path != null && !path.isEmpty()) {
            new File(path).delete();
        }
    }
}

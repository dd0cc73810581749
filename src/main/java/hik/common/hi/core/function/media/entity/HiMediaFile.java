/*
 * Immutable description of one media file as HiMediaManager builds it: where its media, thumbnail
 * and cover files lie, the day folder it belongs to and when it was last changed.
 */
package hik.common.hi.core.function.media.entity;

/** One local media file (type 0 picture, 1 video) with its thumbnail and, for a video, its cover picture. */
public class HiMediaFile {
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * In every entry HiMediaManager makes, the tag holds the same day string as date.
     */
    private final String tag;
    private final int type;
    private final String fileName;
    private final String mediaFilePath;
    private final String thumbnailFilePath;
    /**
     * An empty string, not null, for pictures made by HiMediaManager. For a video read back from
     * disk the path is built whether or not the cover file exists.
     */
    private final String videoCoverFilePath;
    private final String date;
    /**
     * Milliseconds since the epoch. HiMediaManager sorts each day's list newest first by this
     * value.
     */
    private final long lastModified;

    public HiMediaFile(String tag, int type, String fileName, String mediaFilePath, String thumbnailFilePath,
                       String videoCoverFilePath, String date, long lastModified) {
        this.tag = tag;
        this.type = type;
        this.fileName = fileName;
        this.mediaFilePath = mediaFilePath;
        this.thumbnailFilePath = thumbnailFilePath;
        this.videoCoverFilePath = videoCoverFilePath;
        this.date = date;
        this.lastModified = lastModified;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    /** Name without extension. */
    public String getFileName() {
        return fileName;
    }

    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    public String getVideoCoverFilePath() {
        return videoCoverFilePath;
    }

    /** Day of the file, yyyy-MM-dd. */
    public String getDate() {
        return date;
    }

    public long getLastModified() {
        return lastModified;
    }
}

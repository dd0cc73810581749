package hik.business.ebg.fcphone.internal.config;

/**
 * Which entries the photo menu offers.
 */
public class PhotoMenuConfig {
    /**
     * One shared instance for the process; changing a flag here affects every later reader.
     */
    private static final PhotoMenuConfig INSTANCE = new PhotoMenuConfig();

    public boolean takePhotoEnabled = true;
    public boolean autoDetectEnabled = true;
    public boolean gotoPicsEnabled = true;

    public static PhotoMenuConfig getInstance() {
        return INSTANCE;
    }
}

package hik.business.ebg.video;

/** Choices the user made once for every video window of this run. */
public class VideoFlags {
    /** The user agreed to play over a mobile (non-WiFi) network. */
    public static boolean enabled = false;
}

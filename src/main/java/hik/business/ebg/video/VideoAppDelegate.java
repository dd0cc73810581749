package hik.business.ebg.video;

/** State of the video module shared by its windows. */
public class VideoAppDelegate {
    /** Whether the login ticket (CTGT) is still valid; windows refuse to play once it is not. */
    public static boolean CTGT_VALIDE = true;
}

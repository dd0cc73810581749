package hik.business.ebg.video;

/** Called once a video fragment has its window ready for a camera. */
public interface OnFragmentReadyCallback {
    /**
     * Runs at the end of the fragment's view setup, so the owner can start a camera from here.
     */
    void onReady();
}

package hik.business.ebg.fcphone.internal.entity;

/**
 * Settings of the face capture: photo size and the limits FaceChecker applies to
 * the face SDK's result. The pitch and yaw limits are degrees, the eye distances pixels.
 */
public class FaceConfig {
    private static final FaceConfig INSTANCE = new FaceConfig();

    public int sampleSize = 1;
    public boolean uploadDisabled = false;
    public float maxPictureWidth = 720;
    public float maxPictureHeight = 1280;
    /** The largest JPEG size, in kilobytes. */
    public int maxJpegKilobytes = 200;
    public float minLandmarkConfidence = 0.5f;
    public float minVisibleScore = 0.5f;
    public float minLivenessScore = 0.5f;
    public float maxPitchAngle = 20f;
    public float minPitchAngle = -20f;
    public float maxYawAngle = 20f;
    public float minYawAngle = -20f;
    public float minEyeDistance = 40f;
    public float maxEyeDistance = 400f;
    public boolean checkTooClose = true;
    public boolean checkLiveness = true;

    public static FaceConfig getInstance() {
        return INSTANCE;
    }
}

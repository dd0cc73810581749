package hik.business.ebg.fcphone.internal.entity;

/**
 * Settings of the face capture: menu entries, photo size and the limits FaceChecker applies to
 * the face SDK's result. Each limit is read where FaceChecker names it:
 * minFaceWidthRatio is the lowest landmark confidence, faceAreaRatio the lowest visibility
 * score, minFaceHeightRatio the lowest liveness score (checked when mirrorFront is set), the
 * pitch and yaw limits are degrees, faceBoxSize and maxFaceSize the eye-distance range in pixels
 * (the upper one checked when continuousMode is set).
 */
public class FaceConfig {
    private static final FaceConfig INSTANCE = new FaceConfig();

    public boolean enableSound = true;
    public boolean enableFaceCheck = true;
    public boolean enableCameraSwitch = true;
    public int sampleSize = 1;
    public boolean uploadDisabled = false;
    public float maxPictureWidth = 720;
    public float maxPictureHeight = 1280;
    /** The largest JPEG size, in kilobytes. */
    public int jpegQuality = 200;
    public float minFaceWidthRatio = 0.5f;
    public float faceAreaRatio = 0.5f;
    public float minFaceHeightRatio = 0.5f;
    public float maxPitchAngle = 20f;
    public float minPitchAngle = -20f;
    public float maxYawAngle = 20f;
    public float minYawAngle = -20f;
    public float faceBoxSize = 40f;
    public float maxFaceSize = 400f;
    public boolean continuousMode = true;
    public boolean mirrorFront = true;

    public static FaceConfig getInstance() {
        return INSTANCE;
    }
}

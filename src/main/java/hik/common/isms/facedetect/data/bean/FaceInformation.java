/*
 * Plain data holder for one face-detection result: a face count, float scores and pose angles, eye
 * distance, and a face box given as a top-left corner plus width and height. Every field starts at
 * zero and is read or written only through its own getter and setter, with no checks, derived
 * values or links between fields.
 */
package hik.common.isms.facedetect.data.bean;

import androidx.annotation.Keep;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class and its
 * members, so its getters and setters keep the names shown here.
 */
@Keep
public class FaceInformation {
    /**
     * 人脸数
     */
    private int faceNumber;
    /**
     * 关键点置信度
     */
    private float landmarkConfidence;
    /**
     * 人脸角度俯仰角
     */
    private float posePitch;
    /**
     * 人脸角度旋转角
     */
    private float poseYaw;
    /**
     * 可视度
     */
    private float visibleScore;
    /**
     * 活体置信度
     */
    private float lifeConfig;
    /**
     * 两眼间距
     */
    private float eyeDistance;
    /**
     * 人脸框左上角 X 坐标
     */
    private float faceRectLeftTopPointX;
    /**
     * 人脸框左上角 Y 坐标
     */
    private float faceRectLeftTopPointY;
    /**
     * 人脸框宽度
     */
    private float faceRectWidth;
    /**
     * 人脸框高度
     */
    private float faceRectHeight;

    /**
     * The face count is the only int field; every other value is a float.
     */
    public int getFaceNumber() {
        return faceNumber;
    }

    /**
     * Setters store values as given, so negative, NaN or out-of-range numbers are kept unchanged.
     */
    public void setFaceNumber(int faceNumber) {
        this.faceNumber = faceNumber;
    }

    public float getLandmarkConfidence() {
        return landmarkConfidence;
    }

    public void setLandmarkConfidence(float landmarkConfidence) {
        this.landmarkConfidence = landmarkConfidence;
    }

    public float getPosePitch() {
        return posePitch;
    }

    public void setPosePitch(float posePitch) {
        this.posePitch = posePitch;
    }

    public float getPoseYaw() {
        return poseYaw;
    }

    public void setPoseYaw(float poseYaw) {
        this.poseYaw = poseYaw;
    }

    public float getVisibleScore() {
        return visibleScore;
    }

    public void setVisibleScore(float visibleScore) {
        this.visibleScore = visibleScore;
    }

    public float getLifeConfig() {
        return lifeConfig;
    }

    public void setLifeConfig(float lifeConfig) {
        this.lifeConfig = lifeConfig;
    }

    public float getEyeDistance() {
        return eyeDistance;
    }

    public void setEyeDistance(float eyeDistance) {
        this.eyeDistance = eyeDistance;
    }

    /**
     * The box stores no right or bottom edge; these follow by adding, so X 100 with width 50 gives
     * a right edge at 150.
     */
    public float getFaceRectLeftTopPointX() {
        return faceRectLeftTopPointX;
    }

    public void setFaceRectLeftTopPointX(float faceRectLeftTopPointX) {
        this.faceRectLeftTopPointX = faceRectLeftTopPointX;
    }

    public float getFaceRectLeftTopPointY() {
        return faceRectLeftTopPointY;
    }

    public void setFaceRectLeftTopPointY(float faceRectLeftTopPointY) {
        this.faceRectLeftTopPointY = faceRectLeftTopPointY;
    }

    public float getFaceRectWidth() {
        return faceRectWidth;
    }

    public void setFaceRectWidth(float faceRectWidth) {
        this.faceRectWidth = faceRectWidth;
    }

    public float getFaceRectHeight() {
        return faceRectHeight;
    }

    public void setFaceRectHeight(float faceRectHeight) {
        this.faceRectHeight = faceRectHeight;
    }
}

/*
 * Status codes plus pose and quality thresholds for face detection. detectFaceByHikLib returns -1
 * or -2 from here before it reaches native code, and createFaceHandler compares the native
 * creation result with FACEDETECT_SUCCESS.
 */
package hik.common.isms.facedetect;

/**
 * 人脸检测常量
 */
public class FaceDetectConstants {

    /**
     * 头像模型找不到
     */
    public static final int FACEDETECT_ERROR_MODEL_FILE_NOT_EXIT = -1;

    /**
     * 人脸引擎库没有初始化
     */
    public static final int FACEDETECT_ERROR_NOT_INIT = -2;

    /**
     * prepare model 失败，需要停止人脸检测
     */
    public static final int FACEDETECT_ERROR_NOT_INIT_HANDLER = 4;

    /**
     * 成功
     */
    public static final int FACEDETECT_SUCCESS = 1;

    /**
     * 人脸关键点的置信度不满足阈值
     */
    public static final int FACEDETECT_ERROR_LANDMARK_CONFIDENCE_LOW = 206;

    /**
     * 可见度小于阈值
     */
    public static final int FACEDETECT_ERROR_VISIBLE_SCORE_LOW = 207;

    /**
     * 活体置信度小于阈值
     */
    public static final int FACEDETECT_ERROR_LIVE_CONFIG_LOW = 208;

    /**
     * 人脸左右偏转（yaw）的阈值
     */
    public static final float FACEDETECT_POSE_YAW_LEFT_BASIC = -30;
    /**
     * Together with the left bound, this gives a yaw window from -30 to 30.
     */
    public static final float FACEDETECT_POSE_YAW_RIGHT_BASIC = 30;

    /**
     * 人脸上下俯仰（pitch）的阈值
     */
    public static final float FACEDETECT_POSE_PITCH_TOP_BASIC = 25;
    /**
     * Pitch is allowed from -25 to 25; here the top bound is the positive one.
     */
    public static final float FACEDETECT_POSE_PITCH_BOTTOM_BASIC = -25;

    /**
     * 默认的关键点判断阈值
     */
    public static final float FACEDETECT_LANDMARK_CONFIDENCE_BASIC = 0.8f;

    /**
     * 默认的可见度阈值
     */
    public static final float FACEDETECT_VISIBLE_SCORE_BASIC = 0.8f;

    /**
     * 默认的活体判断阈值
     */
    public static final float FACEDETECT_LIVE_CONFIG_BASIC = 0.8f;

}

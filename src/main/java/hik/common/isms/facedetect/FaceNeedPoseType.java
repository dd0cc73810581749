/*
 * Groups the int results of the native detector as constants inside an annotation type with CLASS
 * retention, kept by @Keep; it is not an enum.
 */
package hik.common.isms.facedetect;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 人脸姿态
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Keep
public @interface FaceNeedPoseType {

    /**
     * 没有人脸出现，表示C++没有检测出来人脸
     */
    int FACE_DONOT_HAVE = -1;

    // -1 and -2 share their values with FACEDETECT_ERROR_MODEL_FILE_NOT_EXIT and
    // FACEDETECT_ERROR_NOT_INIT, which detectFaceByHikLib also returns.
    int FACE_NEED_LEFT_BIAS = -2;
    int FACE_NEED_RIGHT_BIAS = -3;
    int FACE_NEED_TOP_BIAS = -4;
    int FACE_NEED_BOTTOM_BIAS = -5;
    int FACE_NEED_NEAR = -6;
    int FACE_NEED_VISIBLE = -7;
    int FACE_NEED_CENTER_MOVE = -8;
    int FACE_NEED_LIVE = -9;

    int FACE_NEED_ENOUGH_LIGHT = -10;

    /**
     * 检测到人脸
     */
    int FACE_DETECT_SUCCESS = 1;

    /**
     * 人脸位于屏幕最近的距离细节进行下一步操作
     */
    int FACE_DEFAULT_CENTER = 0;
}

/*
 * Decides whether a bitmap holds one usable face, throwing CropException with a localized hint at
 * the first failed test. initFaceSdk initializes the detection SDK singleton with the framework's
 * application context. checkFace has the SDK fill a FaceInformation and requires detection state
 * 1. checkFaceQuality then tests, in order, box position, landmark confidence, visibility,
 * liveness, pitch, yaw and eye distance against thresholds read from FaceConfig. Hint strings are
 * looked up by resource name through AppContextHolder's context.
 */
package hik.business.ebg.fcphone.utils;

import android.content.Context;
import android.graphics.Bitmap;

import hik.business.ebg.fcphone.internal.entity.FaceConfig;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.facedetect.DetectionFaceSDK;
import hik.common.isms.facedetect.data.bean.FaceInformation;

public class FaceChecker {
    /**
     * Public static switch shared by all callers; the liveness gate applies only when both this
     * and FaceConfig.checkLiveness are true.
     */
    public static boolean livenessEnabled = true;

    public static void initFaceSdk() {
        DetectionFaceSDK.getInstance().initLib(HiModuleManager.getInstance().getApplicationContext());
    }

    /**
     * @param colorBitmap 待检测图片
     * @return 通过质量检测返回true
     * @throws CropException 未检测到人脸或未通过质量检测
     */
    public static boolean checkFace(Bitmap colorBitmap) throws CropException {
        if (colorBitmap == null) {
            // A null bitmap gives an exception with a null message, so there is no hint text to
            // show.
            throw new CropException(null);
        }
        FaceInformation faceInformation = new FaceInformation();
        // The SDK fills faceInformation in place; only the returned state says whether a face was
        // found.
        int detectState = DetectionFaceSDK.getInstance().detectFaceByHikLib(colorBitmap, faceInformation);

        if (detectState != 1) {
            FaceLogger.logDebug("不存在人脸");
            throw new CropException(getStringResource("ebg_fcphone_string_no_face"));
        }

        FaceLogger.logDebug("存在人脸");
        return checkFaceQuality(faceInformation);

    }

    private static boolean checkFaceQuality(FaceInformation faceInformation) throws CropException {
        if (faceInformation == null) {
            // This path returns false instead of throwing; checkFace never takes it because it
            // passes a freshly created object.
            return false;
        }

        float faceRectLeftTopPointX = faceInformation.getFaceRectLeftTopPointX();
        float faceRectLeftTopPointY = faceInformation.getFaceRectLeftTopPointY();
        float faceRectWidth = faceInformation.getFaceRectWidth();
        float faceRectHeight = faceInformation.getFaceRectHeight();

        // Box values are 0 to 1 ratios of the image; with left 0.3 and width 0.3 the centre is
        // 0.45, inside the 0.4 to 0.6 band, while left 0.35 with width 0.6 gives 0.65 and fails.
        FaceLogger.logDebug("人脸左上角x坐标: " + faceRectLeftTopPointX + " , 人脸左上角y坐标: " + faceRectLeftTopPointY + " , "
                          + "人脸框宽度: " + faceRectWidth + " , 人脸框高度: " + faceRectHeight);

        // 人脸框中心x坐标
        float faceCenterX = faceRectLeftTopPointX + faceRectWidth / 2;
        // 坐标为0-1的比例值
        if (faceCenterX < 0.4f || faceCenterX > 0.6f) {
            FaceLogger.logDebug("人脸未居中");
            throw new CropException(getStringResource("ebg_fcphone_stringface_is_not_centered"));
        } else if (faceRectLeftTopPointY < 0.1f || faceRectLeftTopPointY + faceRectHeight > 0.9f) {
            FaceLogger.logDebug("人脸未居中");
            throw new CropException(getStringResource("ebg_fcphone_stringface_is_not_centered"));
        }

        // 特征点置信度
        if (faceInformation.getLandmarkConfidence() < FaceConfig.getInstance().minLandmarkConfidence) {
            FaceLogger.logDebug("特征点置信度不合格");
            throw new CropException(getStringResource("ebg_fcphone_string_face_not_clear"));
        }

        // 可见性评分
        if (faceInformation.getVisibleScore() < FaceConfig.getInstance().minVisibleScore) {
            FaceLogger.logDebug("可见性评分不合格");
            throw new CropException(getStringResource("ebg_fcphone_string_face_shade"));
        }

        // The score is compared first, but any score passes while either liveness switch is off.
        if (faceInformation.getLifeConfig() < FaceConfig.getInstance().minLivenessScore && livenessEnabled && FaceConfig.getInstance().checkLiveness) {
            FaceLogger.logDebug("活体检测置信度不合格");
            throw new CropException(getStringResource("ebg_fcphone_string_not_live"));
        }

        // yaw左右转，pitch上下转
        float pitch = faceInformation.getPosePitch(); // 大于该值 上抬过大 小于该值 低头过大
        // Pitch passes anywhere in the closed range minPitchAngle to maxPitchAngle; a value equal
        // to a limit passes.
        if (pitch > FaceConfig.getInstance().maxPitchAngle) {
            FaceLogger.logDebug("人脸向上角度过大");
            throw new CropException(getStringResource("ebg_fcphone_string_not_look_up"));
        } else if (pitch < FaceConfig.getInstance().minPitchAngle) {
            FaceLogger.logDebug("人脸向下角度过大");
            throw new CropException(getStringResource("ebg_fcphone_string_not_bend"));
        }

        float yaw = faceInformation.getPoseYaw(); // 大于该值 向左偏 小于该值 向右偏
        // Both yaw directions report the same turn hint.
        if (yaw > FaceConfig.getInstance().maxYawAngle) {
            FaceLogger.logDebug("人脸向左角度过大");
            throw new CropException(getStringResource("ebg_fcphone_string_not_turn"));
        } else if (yaw < FaceConfig.getInstance().minYawAngle) {
            FaceLogger.logDebug("人脸向右角度过大");
            throw new CropException(getStringResource("ebg_fcphone_string_not_turn"));
        }

        // 人脸越大离手机越近，则提示人脸离手机太近。人脸越小离手机越远，则提示人脸离手机太远
        float eyeDistance = faceInformation.getEyeDistance();
        // The far limit always applies, but the near limit applies only when checkTooClose is set.
        if (eyeDistance < FaceConfig.getInstance().minEyeDistance) {
            FaceLogger.logDebug("人脸离手机距离过大");
            throw new CropException(getStringResource("ebg_fcphone_string_not_too_far"));
        } else if (eyeDistance > FaceConfig.getInstance().maxEyeDistance && FaceConfig.getInstance().checkTooClose) {
            FaceLogger.logDebug("人脸离手机距离过近");
            throw new CropException(getStringResource("ebg_fcphone_string_not_too_close"));
        }

        return true;
    }

    // 按资源名获取字符串
    static String getStringResource(String name) {
        // getAppContext throws when no context was set rather than returning null.
        Context context = AppContextHolder.getAppContext();
        if (context == null || context.getResources() == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, so the caller's CropException then carries
        // a null message.
        if (id == 0) {
            return null;
        } else {
            return context.getString(id);
        }
    }
}

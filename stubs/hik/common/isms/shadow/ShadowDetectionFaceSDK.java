/*
 * Stand-in for the native face library behind hik.common.isms.facedetect.DetectionFaceSDK
 * (libFaceDetectSDK, libFaceEngine, libdfr_android_new): a Robolectric shadow of the wrapper's
 * native methods (listed in robolectric.properties), so the wrapper runs as written. It finds no
 * real faces: a picture counts as one face filling its middle when its luminance varies enough to
 * show something (a flat, blank picture is "no face"); the confidence and visibility scores grow
 * with that variation and the eye distance is a sixth of the picture width.
 */
package hik.common.isms.shadow;

import hik.common.isms.facedetect.DetectionFaceSDK;
import hik.common.isms.facedetect.FaceDetectConstants;
import hik.common.isms.facedetect.data.bean.FaceInformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = DetectionFaceSDK.class, isInAndroidSdk = false)
public class ShadowDetectionFaceSDK {
    /** Below this standard deviation of luminance a picture holds nothing to see. */
    static final double MIN_DEVIATION = 8;

    private boolean handler;

    @Implementation
    protected int createFaceDetectHandler(String modelPath) {
        if (modelPath == null || modelPath.isEmpty()) {
            return FaceDetectConstants.FACEDETECT_ERROR_MODEL_FILE_NOT_EXIT;
        }
        handler = true;
        return FaceDetectConstants.FACEDETECT_SUCCESS;
    }

    @Implementation
    protected int destroyFaceDetectHandler() {
        handler = false;
        return FaceDetectConstants.FACEDETECT_SUCCESS;
    }

    @Implementation
    protected int detectFaceByHikFaceLib(byte[] yuv, FaceInformation info, int width, int height) {
        if (!handler) {
            return FaceDetectConstants.FACEDETECT_ERROR_NOT_INIT_HANDLER;
        }
        int pixels = width * height;
        double sum = 0;
        double squares = 0;
        for (int i = 0; i < pixels && i < yuv.length; i++) {
            int y = yuv[i] & 0xff;
            sum += y;
            squares += (double) y * y;
        }
        double mean = sum / pixels;
        double deviation = Math.sqrt(Math.max(0, squares / pixels - mean * mean));
        if (deviation < MIN_DEVIATION) {
            info.setFaceNumber(0);
            return 0;
        }
        float score = (float) Math.min(1.0, deviation / 32.0);
        info.setFaceNumber(1);
        info.setFaceRectLeftTopPointX(0.3f);
        info.setFaceRectLeftTopPointY(0.2f);
        info.setFaceRectWidth(0.4f);
        info.setFaceRectHeight(0.5f);
        info.setLandmarkConfidence(score);
        info.setVisibleScore(score);
        info.setLifeConfig(score);
        info.setPosePitch(0);
        info.setPoseYaw(0);
        info.setEyeDistance(width / 6f);
        return FaceDetectConstants.FACEDETECT_SUCCESS;
    }
}

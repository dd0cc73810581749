/*
 * Wraps a native face-detection engine as a singleton and also offers a lighter check through
 * Android's built-in FaceDetector. initLib must come first: it queues a task on
 * DetectFaceThreadPool that loads the native libraries, copies the face model assets into the
 * app's external files directory and finally sets mModelPath. initFaceHandler then creates the
 * native handle from that path. detectFaceByHikLib converts a Bitmap to YUV for the native
 * detector, and destroyFaceHandler releases the handle. Three boolean fields track library setup,
 * handle creation and handle destruction.
 */
package hik.common.isms.facedetect;

import static hik.common.isms.facedetect.FaceDetectConstants.FACEDETECT_ERROR_MODEL_FILE_NOT_EXIT;
import static hik.common.isms.facedetect.FaceDetectConstants.FACEDETECT_ERROR_NOT_INIT;
import static hik.common.isms.facedetect.FaceDetectConstants.FACEDETECT_SUCCESS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import hik.common.isms.facedetect.data.bean.FaceData;
import hik.common.isms.facedetect.data.bean.FaceInformation;

import java.io.File;

/**
 * 人脸检测SDK
 */
public class DetectionFaceSDK {
    private static final String TAG = "DetectionFaceSDK";
    /**
     * 人脸数据文件路径
     */
    private String mModelPath;

    /**
     * C++层是否销毁了人脸对象
     */
    private boolean mDestroyFaceHandler = true;

    /**
     * 人脸检测句柄是否创建成功
     */
    private boolean mFaceHandlerCreateSuccess;

    /**
     * SDK lib 库是否初始化
     */
    private boolean mDetectFaceLibInit;

    private static class DetectFaceHolder {
        private static final DetectionFaceSDK mInstance = new DetectionFaceSDK();
    }

    public static DetectionFaceSDK getInstance() {
        return DetectFaceHolder.mInstance;
    }

    /**
     * 在异步中执行初始化人脸检测句柄，所以最好提前调用该方法初始化
     *
     * @param context 必须是 ApplicationContext
     */
    public void initLib(final Context context) {
        if (mDetectFaceLibInit) {
            GLog.d(TAG, "initLib()" + " is called early");
            return;
        }

        DetectFaceThreadPool.getIns().execute(new Runnable() {
            @Override
            public void run() {
                // 加载so库
                System.loadLibrary("dfr_android_new");
                System.loadLibrary("FaceEngine");
                System.loadLibrary("c++_shared");
                System.loadLibrary("FaceDetectSDK");

                // getExternalFilesDir returns null when shared storage is unavailable; mModelPath
                // is then never set, and handle creation is skipped later on.
                File file = context.getExternalFilesDir(null);
                if (file != null) {
                    String path = file.getAbsolutePath();
                    // 将资源文件添加到内置sd中
                    AssetsFileCopyUtils.putAssetsToSDCard(context, "face", path);
                    // Written only after all four libraries have loaded, so a non-empty mModelPath
                    // also means the native methods can be bound.
                    mModelPath = path + "/face";
                }
            }
        });

        // Set as soon as the task is queued, not when it finishes. For a while after this returns,
        // mModelPath can still be null, and detectFaceByHikLib then answers
        // FACEDETECT_ERROR_MODEL_FILE_NOT_EXIT.
        mDetectFaceLibInit = true;
    }


    /**
     * 初始化人脸检测句柄
     * <p>
     * 注：该方法线程不安全，使用该方法要求上层业务自身确保多线程下，初始化的正确执行
     * 所以最好在库初始化完成后调用
     */
    public void initFaceHandler() {
        if (!mDetectFaceLibInit) {
            GLog.e(TAG, "You should call initLib method,before initFaceHandler");
            return;
        }
        // 在未销毁之前，不能再创建
        if (!mDestroyFaceHandler) {
            GLog.d(TAG, "you don't call destroyFaceHandler()");
            return;
        }
        // Cleared first because createFaceHandler returns at once while this flag is true. If
        // creation then fails, the flag stays false, so later initFaceHandler calls return early
        // and only detectFaceByHikLib retries.
        mDestroyFaceHandler = false;
        createFaceHandler();
    }

    /**
     * 销毁人脸检测句柄
     */
    public void destroyFaceHandler() {
        // 只有创建成功才能去销毁
        if (mFaceHandlerCreateSuccess) {
            destroyFaceDetectHandler();
            mDestroyFaceHandler = true;
            mFaceHandlerCreateSuccess = false;
        }
    }

    /**
     * 使用Android手机系统自带识别接口,检测bitmap照片中的人脸数量，并将其人脸信息存储于{@link FaceData}中
     * 注意：解析得到的 人脸信息，只是简要信息
     *
     * @param pictureData 需要检测出图片的人脸的二进制数组
     * @return 检测完成的人脸信息
     */
    public FaceData detectFaceByPhoneSystem(@NonNull byte[] pictureData) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // FaceDetector accepts only RGB_565 bitmaps. inSampleSize 2 halves each side, so a
        // 1920x1080 photo decodes as 960x540 and every detected coordinate is at half scale.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 2;
        opts.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, opts);
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        // Up to 10 faces. findFaces fills only the first findFaces slots and leaves the rest null,
        // so readers should go by the stored face number rather than the array length.
        FaceDetector detector = new FaceDetector(imgWidth, imgHeight, 10);

        FaceDetector.Face[] faces = new FaceDetector.Face[10];

        // 人脸检测
        int findFaces = detector.findFaces(bitmap, faces);
        FaceData faceData = new FaceData();
        faceData.setFaceNumber(findFaces);
        faceData.setFaces(faces);
        faceData.setBitmap(bitmap);
        return faceData;
    }

    /**
     * 将简要人脸信息映射到屏幕上
     *
     * @param faceData   根据图片解析得到的人脸信息
     * @param previewWH 预览界面的宽高
     * @param showWH     视图的宽度
     * @param showHeight 视图的高度
     * @return 图片上人脸在预览界面的矩阵坐标
     */
    public RectF computeMappingFaceRect(FaceDetector.Face faceData, Camera.Size previewWH, int showWH,
                                        int showHeight) {
        if (previewWH == null) {
            return null;
        }
        RectF rectF = new RectF();
        // The eye distance and the midpoint are both doubled to undo the inSampleSize of 2 used in
        // detectFaceByPhoneSystem.
        float eyesDistance = faceData.eyesDistance() * 2;
        GLog.d(TAG, "computeMappingFaceRect" + ".eyesDistance=" + eyesDistance);
        PointF pointF = new PointF();
        faceData.getMidPoint(pointF);
        float midPointX = pointF.x * 2;
        float midPointY = pointF.y * 2;
        GLog.d(TAG, "computeMappingFaceRect" + ".midPointX=" + midPointX);
        GLog.d(TAG, "computeMappingFaceRect" + ".midPointY=" + midPointY);

        // The box reaches one doubled eye distance left, right and above the midpoint, and 1.5 of
        // it below. x is scaled by view width over previewWH.height, and y by view height over
        // previewWH.width. Example: a raw eye distance of 30 and a midpoint of (200,300) become 60
        // and (400,600). With a 1280x720 preview and a 1080x1920 view, left=340*1080/720=510,
        // right=690, top=540*1920/1280=810 and bottom=1035.
        rectF.left = (midPointX - eyesDistance) * showWH / previewWH.height;
        rectF.right = (midPointX + eyesDistance) * showWH / previewWH.height;
        rectF.top = (midPointY - eyesDistance) * showHeight / previewWH.width;
        rectF.bottom = (midPointY + 1.5f * eyesDistance) * showHeight / previewWH.width;
        return rectF;
    }


    /**
     * 人脸检测，包括姿态参数
     *
     * @param mBitmap 包含一张人脸的图片
     * @return {@link FaceNeedPoseType}
     * @see FaceNeedPoseType#FACE_NEED_NEAR
     * @see FaceNeedPoseType#FACE_NEED_LEFT_BIAS
     * @see FaceNeedPoseType#FACE_NEED_BOTTOM_BIAS
     * @see FaceNeedPoseType#FACE_NEED_ENOUGH_LIGHT
     */
    public int detectFaceByHikLib(Bitmap mBitmap, FaceInformation faceInformation) {
        if (!mDetectFaceLibInit) {
            GLog.e(TAG, "You should call initLib method,before call detectFaceByHikLib");
            return FACEDETECT_ERROR_NOT_INIT;
        }
        if (TextUtils.isEmpty(mModelPath)) {
            GLog.e(TAG, "face model is not exit");
            return FACEDETECT_ERROR_MODEL_FILE_NOT_EXIT;
        }
        if (!mFaceHandlerCreateSuccess) {
            GLog.e(TAG, "createFaceDetectHandler fail");
            // 可以再次创建一次
            createFaceHandler();
            return FACEDETECT_ERROR_NOT_INIT;
        }

        byte[] yuv = BitmapUtils.getYUVByBitmap(mBitmap);
        // The native call gets the YUV bytes together with the bitmap's own width and height, and
        // its result is returned unchanged.
        return detectFaceByHikFaceLib(yuv, faceInformation, mBitmap.getWidth(), mBitmap.getHeight());
    }

    void createFaceHandler() {
        // 已经销毁
        if (mDestroyFaceHandler) {
            return;
        }
        // 已经创建
        if (mFaceHandlerCreateSuccess) {
            return;
        }

        // With no model path yet, nothing is attempted and nothing is logged. Any result other
        // than FACEDETECT_SUCCESS (1) leaves the handle marked as not created.
        if (!TextUtils.isEmpty(mModelPath)) {
            int result = createFaceDetectHandler(mModelPath);
            if (result != FACEDETECT_SUCCESS) {
                GLog.e(TAG, "createFaceDetectHandler fail:" + result);
            } else {
                GLog.d(TAG, "createFaceDetectHandler success");
                mFaceHandlerCreateSuccess = true;
            }
        }
    }

    /**
     * native函数，初始化人脸检测句柄
     *
     * @param modelPath 人脸模型数据路径
     * @return 成功为1
     */
    private native int createFaceDetectHandler(String modelPath);

    /**
     * native函数，销毁人脸检测句柄
     */
    private native int destroyFaceDetectHandler();

    /**
     * native函数，使用人脸算法，检测人脸姿态,质量等
     *
     * @param bytes 头像的YUV数据
     * @return {@link FaceNeedPoseType}
     * @see FaceNeedPoseType#FACE_NEED_NEAR
     * @see FaceNeedPoseType#FACE_NEED_LEFT_BIAS
     * @see FaceNeedPoseType#FACE_NEED_BOTTOM_BIAS
     * @see FaceNeedPoseType#FACE_NEED_ENOUGH_LIGHT
     */
    private native int detectFaceByHikFaceLib(byte[] bytes, FaceInformation faceInformation
            , int witch, int height);

}

/*
 * Runs a face-capture loop over the legacy Android camera preview, built through the nested
 * Config. openCamera or changeCamera picks and starts a camera, and each preview frame, throttled
 * to previewFpsTime, is sent to DetectFaceThreadPool. There it is turned into a rotated JPEG,
 * checked by the system face detector, then by the on-screen circle check, and, after
 * SYSTEM_DETECT_MAX_TIMES straight passes, optionally by DetectionFaceSDK. Results go to the main
 * looper as find, not-found, pose-tip and success callbacks. Flags such as mNotFindFace,
 * mGatherFaceSuccess and mFindFitFaceByPhoneSys are shared by the worker and main threads, and
 * resetGatherFaceCompleteStatus sets them again for each session.
 */
package hik.common.isms.facedetect;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gxlog.GLog;

import hik.common.isms.facedetect.data.CameraType;
import hik.common.isms.facedetect.data.bean.FaceData;
import hik.common.isms.facedetect.data.bean.FaceInformation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraDetectFaceManager {

    private static final String TAG = CameraDetectFaceManager.class.getSimpleName();
    private static final int SYSTEM_DETECT_MAX_TIMES = 3;//系统API连续检测成功达到该次数后才进行海康检测

    private CameraType currentCameraType = CameraType.BACK;//当前支持哪种类型摄像头标识
    private boolean mFindFitFaceByPhoneSys = false;//当前系统API是否找到人脸(是指系统检测到了人脸,不是海康认证判断是否符合识别标准)
    private Config mConfig = new Config();//参数配置
    /**
     * Carries the find, not-found and success callbacks, which are cleared together with
     * removeCallbacksAndMessages(null); pose tips use tipHandler instead, so clearing this handler
     * never drops a pending tip.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Handler tipHandler = new Handler(Looper.getMainLooper());
    private SurfaceHolder mSurfaceHolder;
    private boolean mCameraOpened;//摄像头打开状态
    private boolean mCameraStartPreview;//摄像头预览状态
    private int mCameraOriental;//拍照后的方向
    private int mSystemDetectFaceSuccessCount;//System系统API检测人脸成功的次数
    private boolean mGatherFaceSuccess;//是否收取到了人脸图片
    /**
     * True while "no face" is the state last reported, so notFindValidFace is posted once per
     * change from found to not found rather than once per frame.
     */
    private boolean mNotFindFace;
    private long mCurrentPreviewTime;//每次系统API检测的时间
    private long mCurrentFacePoseTime;//人脸位置姿态变化后的提示时间

    private Camera mCamera;
    private FindFaceListener mFindFaceListener;
    private GatherFaceTipListener mGatherFaceTipListener;
    private CheckFaceParamListener mCheckFaceParamThresholdInterface;
    private FindFaceRunnable mFindFaceRunnable;

    /**
     * Posted only through postNotFindFaceRunnable; the null check matters because closeCamera and
     * the success callback both set the listener to null.
     */
    private Runnable mNotFindFaceRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFindFaceListener != null)
                mFindFaceListener.notFindValidFace();
        }
    };

    /**
     * Instances come only from Config.build, which checks the surface size before this constructor
     * runs.
     */
    private CameraDetectFaceManager() {
    }

    /**
     * 检测到人脸接口
     */
    public void setOnFindFaceListener(FindFaceListener findFaceListener) {
        mFindFaceListener = findFaceListener;
    }

    /**
     * 人脸姿态回调接口
     */
    public void setOnGatherFaceTipListener(GatherFaceTipListener findFaceListener) {
        mGatherFaceTipListener = findFaceListener;
    }

    /**
     * 人脸参数阈值校验接口
     */
    public void setOnCheckFaceParamListener(CheckFaceParamListener checkFaceParamThresholdInterface) {
        mCheckFaceParamThresholdInterface = checkFaceParamThresholdInterface;
    }

    //打开摄像头
    public synchronized void openCamera(SurfaceHolder surfaceHolder, CameraType cameraType) throws
            IOException, RuntimeException {
        //摄像头已打开
        if (mCameraOpened) {
            GLog.e(TAG, "Camera is alright open...");
            return;
        }
        // The holder is stored because openCameraAndSetParam, including its later calls from
        // changeCamera, attaches the preview to it.
        mSurfaceHolder = surfaceHolder;
        // Starts the session with mNotFindFace true, so no not-found callback is sent until a face
        // has first been found.
        resetGatherFaceCompleteStatus();
        if (mConfig.useHikLib) {
            // Runs on the pool, so the SDK handle may still be being created when the first frames
            // arrive.
            initFaceHandler();
        }
        openCameraAndSetParam(cameraType);
        // Set before the callback is attached so stopCamera knows it must call stopPreview.
        mCameraStartPreview = true;//标识已开始预览
        mCamera.setPreviewCallback(new PreviewCallback());
    }

    //切换摄像头
    public synchronized void changeCamera() throws IOException {
        //摄像头没打开
        if (!mCameraOpened) {
            GLog.e(TAG, "closeCamera fail,Camera not open");
            return;
        }
        // stopCamera sets mCamera to null, so the next openCameraAndSetParam always opens a new
        // instance.
        stopCamera();
        resetGatherFaceCompleteStatus();
        // Setting this to false first makes the next call post notFindValidFace once, so the UI
        // drops any face box from the camera just closed.
        mNotFindFace = false;
        postNotFindFaceRunnable();
        //切换
        if (currentCameraType == CameraType.FRONT) {
            openCameraAndSetParam(CameraType.BACK);
        } else if (currentCameraType == CameraType.BACK) {
            openCameraAndSetParam(CameraType.FRONT);
        }
        mCameraStartPreview = true;//标识已开始预览
        mCamera.setPreviewCallback(new PreviewCallback());
    }

    /**
     * Throws RuntimeException when no camera faces the requested way or Camera.open fails, since
     * mCamera is null in either case. On success it marks the camera open, applies parameters and
     * orientation, and starts the preview on mSurfaceHolder.
     */
    private void openCameraAndSetParam(CameraType type) throws IOException {
        currentCameraType = type;
        //判断新打开的摄像头ID
        int frontCameraId = -1, backCameraId = -1;
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        final int count = Camera.getNumberOfCameras();
        // Stops at the first camera that faces the requested way, so cameraInfo still holds that
        // camera's data when setCameraDisplayOrientation reads it.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && type == CameraType.FRONT) {
                frontCameraId = i;
                break;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && type == CameraType.BACK) {
                backCameraId = i;
                break;
            }
        }
        //打开摄像头
        if (type == CameraType.FRONT && frontCameraId != -1) {
            mCamera = openCamera(frontCameraId);
        } else if (type == CameraType.BACK && backCameraId != -1) {
            mCamera = openCamera(backCameraId);
        }
        if (mCamera == null) {
            throw new RuntimeException("Camera Open Fail,maybe you don't have camera permission");
        } else {
            mCameraOpened = true;
            resetCameraParam();
            setCameraDisplayOrientation(cameraInfo, mCamera);
            //设置surface并且开始取流
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        }
    }

    /**
     * Makes the system-detector counter and the system and SDK success flags start again from
     * zero; used when a camera opens or is switched.
     */
    private void resetGatherFaceCompleteStatus() {
        mSystemDetectFaceSuccessCount = 0;
        mFindFitFaceByPhoneSys = false;
        mGatherFaceSuccess = false;
        mNotFindFace = true;
    }

    //关闭摄像头
    public synchronized void closeCamera() {
        //摄像头没打开
        if (!mCameraOpened) {
            GLog.e(TAG, "closeCamera fail,Camera not open");
            return;
        }
        // Removes pending find or not-found callbacks; the listener is then set to null, which
        // makes onPreviewFrame skip any frame that comes in before the camera is released.
        handler.removeCallbacksAndMessages(null);
        mFindFaceListener = null;
        //关闭摄像头
        stopCamera();
        if (mConfig.useHikLib) {
            destroyFaceHandler();
        }
    }

    /**
     * Sets mCameraOpened to false before releasing, so workers already queued return early at
     * their mCameraOpened check.
     */
    private void stopCamera() {
        mCameraOpened = false;
        if (mCamera != null) {
            try {
                // The preview callback is detached before stopPreview and release so no frame
                // callback runs on a camera being released; exceptions are only printed, so the
                // camera reference is cleared anyway.
                mCamera.setPreviewCallback(null);
                if (mCameraStartPreview) {
                    mCamera.stopPreview();
                    mCameraStartPreview = false;
                }
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera = null;
        }
    }

    /**
     * Both SDK calls run on the same pool as frame detection rather than on the calling thread.
     */
    private void initFaceHandler() {
        DetectFaceThreadPool.getIns().execute(new Runnable() {
            @Override
            public void run() {
                DetectionFaceSDK.getInstance().initFaceHandler();
            }
        });
    }

    private void destroyFaceHandler() {
        DetectFaceThreadPool.getIns().execute(new Runnable() {
            @Override
            public void run() {
                DetectionFaceSDK.getInstance().destroyFaceHandler();
            }
        });
    }

    private void resetCameraParam() {
        Camera.Parameters parameters;
        parameters = mCamera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);//设置图片格式
        parameters.setJpegQuality(80);//设置照片质量
        // Continuous-picture focus is set only when the device lists it, as setting an unsupported
        // mode can make setParameters fail.
        if (parameters.getSupportedFocusModes().contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        Camera.Size currentPreviewSize = getPreviewSize();
        if (currentPreviewSize != null) {
            parameters.setPreviewSize(currentPreviewSize.width, currentPreviewSize.height);
            // The picture size matches the preview only when the device supports that exact size;
            // if not, the camera keeps its own picture size.
            if (parameters.getSupportedPictureSizes().contains(currentPreviewSize)) {
                parameters.setPictureSize(currentPreviewSize.width, currentPreviewSize.height);
            }
        }
        try {
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            currentPreviewSize = mCamera.getParameters().getPreviewSize();
        }
        if (currentPreviewSize != null) {
            GLog.v(TAG, "Camera Final PreviewSize:previewWidth:" + currentPreviewSize.width + ",previewHeight:" + currentPreviewSize.height);
        }
    }

    /**
     * Assigns the field as well as returning it; if open or the parameter round trip throws, the
     * field becomes null and the caller throws.
     */
    private Camera openCamera(int fromCamera) {
        try {
            mCamera = Camera.open(fromCamera);
            Camera.Parameters params = mCamera.getParameters();
            mCamera.setParameters(params);
        } catch (Exception e) {
            mCamera = null;
        }
        return mCamera;
    }

    /**
     * Returns the size the open camera really uses, or null once the camera is closed, so callers
     * on the worker thread stop when stopCamera has run.
     */
    private synchronized Camera.Size getCameraFinalPreviewSize() {
        if (mCamera != null && mCameraOpened) {
            return mCamera.getParameters().getPreviewSize();
        }
        return null;
    }

    /**
     * Chooses a preview size in two passes, both skipping sizes below the minimum: first among
     * sizes whose width/height is within 0.1 of surfaceHeight/surfaceWidth, then, if none qualify,
     * among all of them. In each pass the size whose height is nearest targetPreviewWidth wins.
     * Example: surface 1080x1920 gives 1.778; 1280x720 has the ratio 1.778 and height 720, exactly
     * the default target of 720, so it is picked, while 640x480 (1.333) fails the ratio test.
     */
    private synchronized Camera.Size getPreviewSize() {
        float surfaceRatio = mConfig.surfaceHeight * 1.0f / mConfig.surfaceWidth;
        int targetPreviewWidth = mConfig.targetPreviewWidth;
        Camera.Size bestPreviewSize = null;
        if (mCamera == null) {
            return bestPreviewSize;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        if (previewSizeList == null || previewSizeList.isEmpty()) {
            return bestPreviewSize;
        }
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size previewSize : previewSizeList) {
            // Preview sizes are landscape, so width is checked against the minimum height and
            // height against the minimum width.
            if (previewSize.width < mConfig.minSupportHeight || previewSize.height < mConfig.minSupportWidth) {
                continue;
            }
            double ratio = (double) previewSize.width / previewSize.height;
            if (Math.abs(ratio - surfaceRatio) > 0.1) {
                continue;
            }
            if (Math.abs(previewSize.height - targetPreviewWidth) < minDiff) {
                bestPreviewSize = previewSize;
                minDiff = Math.abs(previewSize.height - targetPreviewWidth);
            }
        }
        // The fallback ignores the aspect ratio, so the preview may be stretched on the surface,
        // but a size is still found whenever any size meets the minimum.
        if (bestPreviewSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size previewSize : previewSizeList) {
                if (previewSize.width < mConfig.minSupportHeight || previewSize.height < mConfig.minSupportWidth) {
                    continue;
                }
                if (Math.abs(previewSize.height - targetPreviewWidth) < minDiff) {
                    bestPreviewSize = previewSize;
                    minDiff = Math.abs(previewSize.height - targetPreviewWidth);
                }
            }
        }
        return bestPreviewSize;
    }

    /**
     * Front camera: the sensor orientation is mirrored, so 270 gives (360-270)%360 = 90. Back
     * camera: the display rotation in degrees is subtracted, so a sensor at 90 with ROTATION_0
     * gives 90. A rotation value outside the four constants counts as 0 degrees.
     */
    private void setCameraDisplayOrientation(Camera.CameraInfo info,
                                             Camera camera) {
        int rotation;
        int degrees = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation % 360);
            rotation = (360 - rotation) % 360; // compensate the mirror
        } else {
            switch (mConfig.defaultDisplayRotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            rotation = (info.orientation - degrees + 360) % 360;
        }
        // The angle used to rotate frames is not always the display angle: the front camera uses
        // the raw sensor orientation (for example 270), not the mirrored value passed to
        // setDisplayOrientation.
        mCameraOriental = currentCameraType == CameraType.FRONT ? info.orientation : rotation;
        camera.setDisplayOrientation(rotation);
        GLog.v(TAG, "the camera final setDisplayOrientation is " + rotation);
    }

    /**
     * Runs on a pool thread for each throttled frame. The frame is rotated to JPEG, checked by the
     * system detector, then by the circle position check, and after SYSTEM_DETECT_MAX_TIMES passes
     * in a row it is checked by the SDK. Success is posted once and hands the rotated JPEG to the
     * listener.
     */
    private void detectionFaces(byte[] cameraYuvData) {
        byte[] rotateBitmapByteArray = convertToJpgDataAndRotate(cameraYuvData);
        if (rotateBitmapByteArray == null) {
            return;
        }
        //1.系统API判断是否存在人脸
        FaceData faceData = DetectionFaceSDK.getInstance().detectFaceByPhoneSystem(rotateBitmapByteArray);
        // Any frame with no face sets the streak back to zero, so three frames in a row with a
        // face are needed again.
        if (faceData == null || faceData.getFaceNumber() == 0) {
            showFaceNeedPoseTip(-1);//系统API检测失败,直接提示
            mSystemDetectFaceSuccessCount = 0;//系统API检测人脸成功的次数在手机没检测到人脸清空为0
            postNotFindFaceRunnable();
        } else {
            postFindFaceRunnable(faceData);
            //已经检测到人脸且符合要求,就不要走海康认证了
            if (mFindFitFaceByPhoneSys) {
                return;
            }
            //2.1.是否符合显示在圆圈范围内
            int EyesDistanceInCircle = validFaceRoundInCenter(faceData.getFaces(),
                    getCameraFinalPreviewSize());
            if (EyesDistanceInCircle != 0) {
                showFaceNeedPoseTip(EyesDistanceInCircle);
                mSystemDetectFaceSuccessCount = 0;//系统API检测人脸成功的次数在人脸出现位置变化后初始化为0
                return;
            }
            // The "in position" tip is shown only on the first good frame of a streak. With
            // SYSTEM_DETECT_MAX_TIMES = 3, frames one and two increase the count and return, and
            // frame three reaches the SDK.
            if (mSystemDetectFaceSuccessCount < 1) {
                showFaceNeedPoseTip(EyesDistanceInCircle);//系统API检测成功,提示
            }
            mSystemDetectFaceSuccessCount++;
            if (mSystemDetectFaceSuccessCount < SYSTEM_DETECT_MAX_TIMES) {
                return;
            }
            mFindFitFaceByPhoneSys = true;
            //2.2.检测人脸
            int code = detectFaceByHikLib(faceData.getBitmap());
            showFaceNeedPoseTip(code);
            // After a rejection the count stays at 3 or more, so every later good frame goes
            // straight to the SDK until the face leaves the circle or disappears.
            if (code != 1) {
                //不符合海康识别标准,继续流程
                mFindFitFaceByPhoneSys = false;
                return;
            }
            //收集到了人脸
            postGatherFaceSuccessRunnable(rotateBitmapByteArray);
        }
    }

    /**
     * The find runnable is removed so a face box posted earlier cannot be drawn after the
     * not-found callback.
     */
    private void postNotFindFaceRunnable() {
        if (!mNotFindFace) {
            mNotFindFace = true;
            handler.removeCallbacks(mFindFaceRunnable);
            handler.post(mNotFindFaceRunnable);
        }
    }


    /**
     * Guarded by mGatherFaceSuccess so success is sent at most once per session; the flag is
     * cleared only by resetGatherFaceCompleteStatus.
     */
    private void postGatherFaceSuccessRunnable(final byte[] rotateBitmapByteArray) {
        if (mGatherFaceSuccess) {
            return;
        }
        mGatherFaceSuccess = true;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mFindFaceListener != null) {
                    mFindFaceListener.finedValidFaceSuccess(rotateBitmapByteArray);//收集到一张符合要求的人脸
                    // With the listener null, onPreviewFrame skips every later frame, which ends
                    // detection until a new listener is set.
                    mFindFaceListener = null;
                }
            }
        });
    }

    /**
     * Clears mNotFindFace even after success, so a later frame with no face can still post one
     * not-found callback.
     */
    private void postFindFaceRunnable(FaceData faceData) {
        mNotFindFace = false;
        if (mGatherFaceSuccess) {
            return;
        }
        //发现人脸
        if (mFindFaceRunnable == null) {
            mFindFaceRunnable = new FindFaceRunnable();
        }
        // Clearing the queue and binding the newest FaceData to the single reused runnable means
        // the main thread draws only the latest face, never a backlog.
        handler.removeCallbacksAndMessages(null);
        mFindFaceRunnable.setFindFace(faceData);
        handler.post(mFindFaceRunnable);
    }

    /**
     * @param faceNeedPoseType 需要提示的类型
     */
    private void showFaceNeedPoseTip(@FaceNeedPoseType final int faceNeedPoseType) {
        if (mGatherFaceTipListener != null) {
            //加入时间差限制
            if ((System.currentTimeMillis() - mCurrentFacePoseTime) < 1000) {
                (mCurrentFacePoseTime) = System.currentTimeMillis();
                return;
            }
            tipHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mGatherFaceTipListener != null)
                        mGatherFaceTipListener.gatherValidFacePoseTip(faceNeedPoseType);
                }
            });
        }
    }

    /**
     * A single instance is reused; setFindFace replaces the data that the next run reads.
     */
    private class FindFaceRunnable implements Runnable {

        private FaceData faceData;

        void setFindFace(FaceData faceData) {
            this.faceData = faceData;
        }

        @Override
        public void run() {
            callbackFindingValidFace(faceData);
        }
    }

    @Nullable
    private byte[] convertToJpgDataAndRotate(byte[] cameraYuvData) {
        // The NV21 buffer is read with the size getPreviewSize chooses from the current Config and
        // camera, and null is returned when no size is found.
        Camera.Size previewSize = getPreviewSize();
        if (previewSize == null) {
            return null;
        }
        YuvImage image = new YuvImage(cameraYuvData, ImageFormat.NV21, previewSize.width, previewSize.height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, previewSize.width, previewSize.height), 85, baos);//85为压缩质量,越大越高
        byte[] byteArray = baos.toByteArray();
        baos.reset();
        if (byteArray != null && byteArray.length != 0) {
            // Rotates by mCameraOriental and passes whether the front camera is in use, so the
            // bytes match the upright picture that the detector and the success callback receive.
            Bitmap rotateBitmap = BitmapUtils.rotateBitmap(mCameraOriental, byteArray,
                    currentCameraType == CameraType.FRONT);
            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            // Encoded again at quality 100 after rotation; the bitmap is recycled afterwards, so
            // only the byte array leaves this method.
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
            byte[] rotateBitmapByteArray = baos2.toByteArray();
            try {
                baos2.reset();
                baos2.flush();
                baos2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            rotateBitmap.recycle();
            return rotateBitmapByteArray;
        } else {
            GLog.e(TAG, "detectFaceByPhoneSystem success,but byteArray is null");
            return null;
        }
    }

    //海康判断人脸是否符合标准,角度等
    private @FaceNeedPoseType
    int detectFaceByHikLib(Bitmap bitmap) {
        // With the SDK turned off, a face that has passed the system and circle checks counts as
        // accepted.
        if (!mConfig.useHikLib) {
            return 1;
        }
        GLog.d(TAG, "********************start detect face by HikLib*******************");
        FaceInformation faceInformation = new FaceInformation();
        int detectFaceByHikSdkCode = DetectionFaceSDK.getInstance().detectFaceByHikLib(bitmap, faceInformation);
        // The bitmap passed in is recycled here, so the caller must not use faceData's bitmap
        // after this call.
        bitmap.recycle();
        if (detectFaceByHikSdkCode != 1) {
            GLog.e(TAG, "detectFaceByHikLib fail,error code is " + detectFaceByHikSdkCode);
            //句柄异常,需要重新创建句柄
            if (detectFaceByHikSdkCode == 4 && mCameraOpened) {
                DetectionFaceSDK.getInstance().createFaceHandler();
            }
            return -1;
        }
        //用户自定义参数
        if (mCheckFaceParamThresholdInterface != null) {
            return mCheckFaceParamThresholdInterface.checkFaceParam(faceInformation);
        }
        return checkFaceParamByDefaultValue(faceInformation);
    }


    /**
     * Checks in a fixed order and returns the code of the first failure: visibility below 0.8
     * (-7), yaw above 30 (-2) or below -30 (-3), pitch above 25 (-5) or below -25 (-4), landmark
     * confidence below 0.8 (-10). A face passing every check returns 1.
     */
    private @FaceNeedPoseType
    int checkFaceParamByDefaultValue(FaceInformation faceInformation) {
        //判断当前收集到的人脸是否符合姿态,模糊度等条件
        if (faceInformation.getVisibleScore() < 0.8f) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face visible score is lower");
            return -7;
        }
        if (faceInformation.getPoseYaw() > 30) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too right");
            return -2;
        }
        if (faceInformation.getPoseYaw() < -30) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too left");
            return -3;
        }
        if (faceInformation.getPosePitch() > 25) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too top");
            return -5;
        }
        if (faceInformation.getPosePitch() < -25) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too bottom");
            return -4;
        }
        if (faceInformation.getLandmarkConfidence() < 0.8f) {
            GLog.e(TAG, "detectFaceByHikLib fail ,landmark config is lower");
            return -10;
        }
        GLog.d(TAG, "********************end detect face by HikLib success*******************");
        return 1;
    }

    /**
     * Reused by computeConvertMidPointF for each call, so the point it returns is overwritten by
     * the next call.
     */
    private PointF midPoint = new PointF();

    /**
     * @return 0表示人脸在圈内,-6表示需要靠近,-8表示不在圈内,-1表示检测失败
     */
    private @FaceNeedPoseType
    int validFaceRoundInCenter(FaceDetector.Face[] faces, Camera.Size previewSize) {
        // Only the first non-null face is checked, since either result returns from the loop.
        if (faces != null && faces.length > 0) {
            if (previewSize == null) {
                GLog.e(TAG, "validFaceRoundInCenter fail,previewSize is null");
                return -1;
            }
            for (FaceDetector.Face face : faces) {
                if (face == null) {
                    continue;
                }
                // Doubled here and for the midpoint, so both are in the same scale. Example: a raw
                // distance of 50 gives 100, which is at or below the default 110, so -6 is
                // returned.
                float eyesDistance = face.eyesDistance() * 2;
                GLog.v(TAG, "validFaceRoundInCenter.eyesDistance=" + eyesDistance);
                //双眼距离太小,剔除
                if (eyesDistance <= mConfig.minEyesDistance) {
                    return -6;//需要靠近
                }
                PointF face_center = computeConvertMidPointF(face,
                        previewSize, mConfig.surfaceWidth, mConfig.surfaceHeight);
                if (face_center == null) {
                    return -1;
                }
                //计算人脸中心点到预定中心点的距离
                double formulaValue = Math.pow(face_center.x - mConfig.mCenterX, 2) + Math.pow(face_center.y - mConfig.mCenterY, 2);
                //最终结果>distancePixOfEyebrowsToCenterPoint表示脸在中心位置距离预定位置有偏差了
                if ((int) (Math.sqrt(formulaValue)) > mConfig.distancePixOfEyebrowsToCenterPoint) {
                    return -8;//不在圈内
                }
                return 0;
            }
            return -1;
        }
        GLog.e(TAG, "validFaceRoundInCenter fail,FaceDetector.Face[] is null");
        return -1;
    }

    //将人脸双眼中点换算到界面坐标
    private PointF computeConvertMidPointF(FaceDetector.Face face, Camera.Size previewSize, int surfaceWidth, int surfaceHeight) {
        // The source width is previewSize.height and the source height is previewSize.width, since
        // the frame was rotated to portrait. Example: raw x 180 becomes 360, times 1080/720 gives
        // 540 on a 1080-wide surface.
        if (previewSize == null) {
            return null;
        }
        float eyesDistance = face.eyesDistance() * 2;
        GLog.d(TAG, "validFaceRoundInCenter.eyesDistance=" + eyesDistance);

        PointF midPoint = this.midPoint;
        if (midPoint == null) {
            midPoint = new PointF();
        }
        face.getMidPoint(midPoint);
        float FaceCenterX = midPoint.x * 2;
        float FaceCenterY = midPoint.y * 2;

        float face_center_X = FaceCenterX * surfaceWidth / previewSize.height;
        float face_center_Y = FaceCenterY * surfaceHeight / previewSize.width;

        midPoint.x = face_center_X;
        midPoint.y = face_center_Y;

        GLog.d(TAG, "validFaceRoundInCenter.FaceCenterY()=" + face_center_Y);
        GLog.d(TAG, "validFaceRoundInCenter.FaceCenterX()=" + face_center_X);

        return midPoint;
    }

    /**
     * Runs on the main thread through FindFaceRunnable and sends one mapped rectangle for each
     * non-null face, using the camera's real preview size; it stops if the camera closed in the
     * meantime.
     */
    private void callbackFindingValidFace(FaceData faceData) {
        if (mFindFaceListener == null || faceData == null) {
            return;
        }
        FaceDetector.Face[] faces = faceData.getFaces();
        for (FaceDetector.Face face : faces) {
            if (face == null) {
                continue;
            }
            Camera.Size previewSize = getCameraFinalPreviewSize();
            if (previewSize == null) {
                GLog.e(TAG, "validFaceRoundInCenter fail,previewSize is null");
                return;
            }
            //当前检测到的人脸位置
            RectF mapFaceRect = DetectionFaceSDK.getInstance().computeMappingFaceRect(face,
                    previewSize, mConfig.surfaceWidth, mConfig.surfaceHeight);
            mFindFaceListener.findingValidFace(mapFaceRect);
        }
    }

    public interface FindFaceListener {
        void findingValidFace(RectF rectF);

        void notFindValidFace();

        void finedValidFaceSuccess(byte[] rotateBitmapByteArray);
    }

    public interface GatherFaceTipListener {
        void gatherValidFacePoseTip(@FaceNeedPoseType int type);
    }

    public interface CheckFaceParamListener {
        @FaceNeedPoseType
        int checkFaceParam(FaceInformation faceInformation);
    }

    /**
     * Runs on the camera callback thread and only schedules work; the byte array is captured by
     * the runnable and read later on the pool.
     */
    private class PreviewCallback implements Camera.PreviewCallback {

        @Override
        public void onPreviewFrame(final byte[] cameraYuvData, Camera camera) {
            if (mFindFaceListener == null) {
                GLog.e(TAG, "onPreviewFrame findFaceListener is null");
                return;
            }
            // Throttle example: with previewFpsTime 200, frames 50 ms apart are skipped until 200
            // ms have passed since the last accepted frame.
            if (((System.currentTimeMillis() - mCurrentPreviewTime) > mConfig.previewFpsTime) && mCameraOpened) {
                mCurrentPreviewTime = System.currentTimeMillis();
                DetectFaceThreadPool.getIns().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the worker, because the camera may close between
                        // scheduling and running.
                        if (!mCameraOpened) {
                            return;
                        }
                        detectionFaces(cameraYuvData);
                    }
                });
            }
        }
    }

    /**
     * Builder for a manager. setSurfaceSize must be called before build, and setMinPreviewSize, if
     * used, must also come before build, since build checks the surface against the minimums in
     * effect at that moment.
     */
    public static class Config {
        private int targetPreviewWidth;//目标预览宽(取流的长)
        private int distancePixOfEyebrowsToCenterPoint;//人脸中心到设置中心点的距离
        private int minEyesDistance;//双眸距离的最小值
        private long previewFpsTime = 200;//手机检测时间间隔(默认200毫秒)
        private int mCenterX, mCenterY, surfaceWidth = 0, surfaceHeight = 0;
        private int minSupportWidth = 480;
        private int minSupportHeight = 640;
        private boolean useHikLib;
        private int defaultDisplayRotation;//默认屏幕旋转方向

        public Config() {
            targetPreviewWidth = 720;
            minEyesDistance = 110;
            distancePixOfEyebrowsToCenterPoint = 50;
        }

        /**
         * @param fps 每秒检测次数,等于5代表1000/5,即200毫秒检测一次
         */
        public Config setPreviewFps(int fps) {
            // Integer division: 5 gives 200 ms and 3 gives 333 ms; 0 throws ArithmeticException.
            previewFpsTime = (1000 / fps);
            return this;
        }

        /**
         * 收集人脸中心点和双眸中心点重合的关系,centerX、centerY表示向量,这是因为
         * 收集的中心点是从摄像头里面计算出来,而不是界面上展示的view在绘制圈圈,
         * 所以他们坐标系不一样,且不能写死。
         */
        public Config setTargetCenterPoint(int centerX, int centerY) {
            mCenterX = centerX;
            mCenterY = centerY;
            return this;
        }

        public Config setEyeBrowsMidPxDisToTargetCenterPoint(int px) {
            distancePixOfEyebrowsToCenterPoint = px;
            return this;
        }

        public Config setMinEyesDistance(int distance) {
            minEyesDistance = distance;
            return this;
        }

        //选择预览尺寸时,优先选取高度最接近该值的尺寸
        public Config setCameraPreviewTargetWidth(int targetPreviewWidth) {
            this.targetPreviewWidth = targetPreviewWidth;
            return this;
        }

        public Config setMinPreviewSize(int width, int height) {
            this.minSupportWidth = width;
            this.minSupportHeight = height;
            return this;
        }

        /**
         * 请务必调用此方法,否则build时会抛出异常
         */
        public Config setSurfaceSize(int surfaceWidth, int surfaceHeight) {
            this.surfaceWidth = surfaceWidth;
            this.surfaceHeight = surfaceHeight;
            return this;
        }

        /**
         * 是否用海康的算法检测人脸
         *
         * @param useHikLib 如果你在第三方使用,请务必调用此方法说明是否接入海康
         */
        public Config setDetectFaceWithHikLib(boolean useHikLib) {
            this.useHikLib = useHikLib;
            return this;
        }

        /**
         * default screen orientation
         */
        public Config setDefaultDisplayRotation(int defaultRotation) {
            this.defaultDisplayRotation = defaultRotation;
            return this;
        }

        @NonNull
        public CameraDetectFaceManager build() {
            // Default surface size is 0x0, so a missing setSurfaceSize fails here; the defaults
            // require at least 480 wide and 640 high.
            if (surfaceWidth < minSupportWidth || surfaceHeight < minSupportHeight) {
                GLog.e(TAG,"you don't call setSurfaceSize method,or surfaceWidth、surfaceHeight " +
                        "is lower than minSupportWidth、minSupportHeight");
                throw new RuntimeException();
            }
            CameraDetectFaceManager cameraDetectFaceManager = new CameraDetectFaceManager();
            cameraDetectFaceManager.setConfig(this);
            return cameraDetectFaceManager;
        }
    }
    private void setConfig(Config config){
        mConfig = config;
    }
}

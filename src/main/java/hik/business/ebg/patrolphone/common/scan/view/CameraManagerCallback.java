package hik.business.ebg.patrolphone.common.scan.view;

import com.google.zxing.ResultPointCallback;

import hik.business.ebg.patrolphone.common.scan.camera.CameraManager2;

/**
 * Description:相机取景器
 */

 public interface CameraManagerCallback extends ResultPointCallback {
    /**
     * 设置相机管理器
     *
     * @param cameraManager 相机管理器
     */
    void setCameraManager(CameraManager2 cameraManager);
}

/*
 * Receives true and the open camera after CameraManager2 starts its preview, and false and null
 * after release.
 */
package hik.business.ebg.patrolphone.common.scan.camera;

import android.hardware.Camera;

/**
 * 相机打开/关闭通知
 */
public interface CameraStateCallback {
    void onStateChanged(boolean open, Camera camera);
}

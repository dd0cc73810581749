/*
 * Maps each camera facing to a fixed integer code: FRONT is 1, BACK is 2.
 */
package hik.common.isms.facedetect.data;

public enum CameraType {
    /**
     * 摄像机类型-前置摄像头Front
     */
    FRONT(1),
    /**
     * 摄像机类型-后置摄像头Back
     */
    BACK(2);

    public final int cameraType;

    CameraType(int cameraType) {
        this.cameraType = cameraType;
    }
}

/*
 * Single-method callback that receives a message string through checkError.
 */
package hik.business.ebg.fcphone.views.camera.listener;

public interface FaceCheckCallBack {
    void checkError(String message);
}

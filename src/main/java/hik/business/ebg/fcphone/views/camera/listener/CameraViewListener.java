/*
 * Camera view callbacks: show picture bytes with an orientation flag, reset or confirm a typed
 * state, and handle focus taps.
 */
package hik.business.ebg.fcphone.views.camera.listener;

public interface CameraViewListener {

    void showPicture(byte[] data, boolean isVertical);

    void resetState(int type);

    void confirmState(int type);

    boolean handlerFocus(float x, float y);
}

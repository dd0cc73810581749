/*
 * Contract for one camera state, with an operation per camera action that each implementation
 * defines. Start, swtich and cancel also take the preview SurfaceHolder and a screen proportion,
 * and focus reports back through CameraInterface.FocusCallback.
 */
package hik.business.ebg.fcphone.views.camera.state;

import android.view.SurfaceHolder;

import hik.business.ebg.fcphone.views.camera.CameraInterface;

public interface State {
    void swtich(SurfaceHolder holder, float screenProp);

    void focus(float x, float y, CameraInterface.FocusCallback callback);

    void restart();

    void capture();

    void confirm();

    void cancel(SurfaceHolder holder, float screenProp);

    void zoom(float zoom, int type);

    void flash(String mode);

    void start(SurfaceHolder holder, float screenProp);

    void stop();
}

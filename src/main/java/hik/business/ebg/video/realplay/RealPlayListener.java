/*
 * Callbacks through which the real-play window reports settings, split-screen division, camera
 * selection and changes, capture, recording, PTZ, sizing, full-screen and orientation events to
 * its host.
 */
package hik.business.ebg.video.realplay;

import androidx.annotation.NonNull;

import hik.business.ebg.video.bean.CameraInfo;

import java.util.HashMap;

@SuppressWarnings("unused")
public interface RealPlayListener {

    void onSettingsChanged(HashMap<String, String> settings);

    void onDivisionChange(int division);

    void onStop();

    void onCameraSelected(@NonNull CameraInfo cameraInfo);

    void onCameraChanged(@NonNull CameraInfo cameraInfo, boolean isMulti);

    void onCapture();

    void onCameraClosed(@NonNull CameraInfo cameraInfo);

    void onRecordStart();

    void onSizeChanged(int width, int height);

    void onPtzStart();

    void onPtzStop();

    void onFullScreen();

    void onOrientationChanged(int orientation);
}

/*
 * A fragment that hosts a single real-play window. initView wires the window to the activity, the
 * child fragment manager, the bottom bar and the PTZ container, then fires the ready callback.
 * Camera, settings and snapshot calls pass straight to that window. Pause, resume and destroy are
 * forwarded to it so playback follows the fragment lifecycle.
 */
package hik.business.ebg.video.realplay;

import android.view.View;

import androidx.fragment.app.Fragment;

import hik.business.ebg.video.BaseVideoFragment;
import hik.business.ebg.video.R;
import hik.business.ebg.video.OnFragmentReadyCallback;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.widget.RealPlayBottomBar;
import hik.common.hi.core.function.media.entity.HiMediaFile;

public class RealPlayFragment extends BaseVideoFragment {
    private BuiRealplayWindow realPlayWindow;
    private OnFragmentReadyCallback readyListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_realplay_fragment;
    }

    @Override
    protected void initView(View rootView) {
        RealPlayBottomBar bar = rootView.findViewById(R.id.realplay_bottom_bar);
        realPlayWindow = rootView.findViewById(R.id.window);
        // The builder-style calls bind the window before anything else uses it. The PTZ panel is
        // placed in ptzContainer through the child fragment manager.
        realPlayWindow.bindActivity(getActivity()).setFragmentManager(getChildFragmentManager()).bindBottomBar(bar).setPtzContainerId(R.id.ptzContainer);
        // The ready callback runs only after the window is wired. It must be set before the view
        // is created, or it is never called.
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    /**
     * This method, like the other delegating calls, needs initView to have run first, since
     * realPlayWindow is null until then.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        realPlayWindow.setCameraInfo(cameraInfo);
    }

    public HiMediaFile getMediaFile() {
        return realPlayWindow.captureSnapshot();
    }

    public void setRealPlaySettings(RealPlaySettings settings) {
        realPlayWindow.setRealplaySettings(settings);
    }

    public void setReadyListener(OnFragmentReadyCallback readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * The call silently does nothing when the fragment is null or this fragment has no manager.
     * The fragment is added through the manager that hosts this fragment.
     */
    public void addContentFragment(Fragment fragment) {
        if (null != fragment && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().add(R.id.realplayContentFrame, fragment).commit();
        }
    }

    public CameraInfo getCameraInfo() {
        return realPlayWindow.getCurrentCameraInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        realPlayWindow.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        realPlayWindow.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window is released after super.onDestroy, so the window is never used again once
        // this fragment is gone.
        realPlayWindow.release();
    }
}

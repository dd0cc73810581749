/*
 * Fragment that wraps a real-play video window under a header showing the camera name and type.
 * initView wires the window to the activity, the child fragment manager, the bottom bar and the
 * PTZ container, then fires the ready callback. The host then sets the camera and settings. Pause,
 * resume and destroy are forwarded to the window so playback follows the fragment's lifecycle.
 */
package hik.flutter.ebg.seqmaphone.ui.video.preview;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.ebg.video.OnFragmentReadyCallback;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.realplay.BuiRealplayWindow;
import hik.business.ebg.video.realplay.RealPlaySettings;
import hik.business.ebg.video.widget.RealPlayBottomBar;
import hik.flutter.ebg.seqmaphone.R;
import hik.flutter.ebg.seqmaphone.CameraTypeText;

public class PreviewVideoPlayFragment extends BaseFragment {
    private BuiRealplayWindow realplayWindow;
    private TextView cameraNameView;
    private TextView cameraTypeView;
    private OnFragmentReadyCallback readyCallback;

    public static PreviewVideoPlayFragment newInstance() {
        return new PreviewVideoPlayFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.seqmaphone_fragment_video_preview;
    }

    @Override
    protected void initView(View contentView) {
        cameraNameView = contentView.findViewById(R.id.video_camera_name);
        cameraTypeView = contentView.findViewById(R.id.video_camera_type);
        RealPlayBottomBar tabLayout = contentView.findViewById(R.id.realplay_bottom_bar);
        realplayWindow = contentView.findViewById(R.id.window);
        realplayWindow.bindActivity(getActivity())
                .setFragmentManager(getChildFragmentManager())
                .bindBottomBar(tabLayout)
                .setPtzContainerId(R.id.ptzContainer);
        // The callback must be set before the view is built. It signals that realplayWindow
        // exists, which setCameraInfo, applySettings and getCurrentCameraInfo all rely on.
        if (null != readyCallback) {
            readyCallback.onReady();
        }
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        // A null camera is still passed to the window, but the name and type labels keep their
        // previous text.
        realplayWindow.setCameraInfo(cameraInfo);
        if (null != cameraInfo) {
            cameraNameView.setText(cameraInfo.getCameraName());
            cameraTypeView.setText(CameraTypeText.getText(cameraInfo.getCameraType()));
        }
    }

    public void applySettings(RealPlaySettings settings) {
        realplayWindow.setRealplaySettings(settings);
    }

    public void setReadyCallback(OnFragmentReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    public void addContentFragment(Fragment fragment) {
        // The fragment is added through the fragment manager that holds this fragment, not the
        // child one, into the realplayContentFrame container.
        if (null != fragment && null != getFragmentManager()) {
            getFragmentManager().beginTransaction().add(R.id.realplayContentFrame, fragment).commit();
        }
    }

    public CameraInfo getCurrentCameraInfo() {
        return realplayWindow.getCurrentCameraInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        realplayWindow.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        realplayWindow.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window is released when the fragment is destroyed, just as onPause and onResume
        // above are forwarded to it.
        realplayWindow.release();
    }
}

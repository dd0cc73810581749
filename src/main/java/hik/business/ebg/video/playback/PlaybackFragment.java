/*
 * Drives a single playback window. initView builds a PlaybackWindowPresenter, observes its
 * playback state and wires the texture view and bottom bar. startPlay asks the presenter for the
 * whole calendar day around the chosen time and starts playing at that time. The camera passed to
 * startPlay is kept even when the surface is not ready, and the texture listener replays it once
 * the surface becomes available. State updates switch the loading or fail text and enable or
 * disable the bottom bar, while capture and record go through the presenter and report by toast.
 */
package hik.business.ebg.video.playback;

import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.TextView;

import hik.business.ebg.video.BaseVideoFragment;
import hik.business.ebg.video.EmptySurfaceTextureListener;
import hik.business.ebg.video.OnFragmentReadyCallback;
import hik.business.ebg.video.R;
import hik.business.ebg.video.bean.PlaybackCameraInfo;
import hik.business.ebg.video.widget.PlaybackBottomBar;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.player.PlaybackWindowContract;
import hik.common.isms.vmslogic.player.PlaybackWindowPresenter;

/**
 * Plays one camera's recording of the day of its play time, from that time on, with capture and
 * record on the bottom bar.
 */
public class PlaybackFragment extends BaseVideoFragment implements PlaybackWindowContract.View {
    private ISMSTextureView textureView;
    private TextView stateText;
    private PlaybackBottomBar bottomBar;
    private PlaybackWindowPresenter presenter;
    private PlaybackSettings settings;
    /**
     * Last camera asked for. It is kept even when startPlay returns early, so the surface listener
     * can start it later.
     */
    private PlaybackCameraInfo cameraInfo;
    /**
     * True from a successful startEditing until the next toggle; stopPlay reads it to end a
     * recording before stopping the stream.
     */
    private boolean recording;
    private OnFragmentReadyCallback readyListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_playback_fragment;
    }

    @Override
    protected void initView(View view) {
        presenter = new PlaybackWindowPresenter(this);
        presenter.setCameraPlayCondition(new CameraPlayCondition(false));
        // Observed with the view's lifecycle owner, so state callbacks stop once the view is
        // destroyed.
        presenter.getPlaybackState().observe(getViewLifecycleOwner(), this::onPlaybackStateChanged);
        textureView = view.findViewById(R.id.sv_playback);
        stateText = view.findViewById(R.id.tv_playback_state);
        bottomBar = view.findViewById(R.id.playback_bottom_bar);
        // Capture and record stay disabled until the state observer reports SUCCESS.
        bottomBar.setState(false);
        bottomBar.setCaptureClickListener(v -> capture()).setRecordClickListener(v -> toggleRecord());
        if (settings != null && settings.splitModes != null) {
            bottomBar.setMenuList(settings.splitModes);
        }
        textureView.setSurfaceTextureListener(new EmptySurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Starts the pending camera unless the presenter already reports status 3, because
                // startPlay would otherwise stop and restart it.
                if (cameraInfo != null && presenter.getPlayerStatus() != 3) {
                    startPlay(cameraInfo);
                }
            }
        });
        // Called last, so the owner can call startPlay with the presenter and all views already in
        // place.
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    public void setReadyListener(OnFragmentReadyCallback readyListener) {
        this.readyListener = readyListener;
    }

    public void setPlaybackSettings(PlaybackSettings settings) {
        this.settings = settings;
    }

    /** Plays the camera's recording from its play time (now when it has none). */
    public void startPlay(PlaybackCameraInfo info) {
        cameraInfo = info;
        // Before initView, or while the surface is not available, nothing plays; the camera stays
        // stored for the surface listener.
        if (presenter == null || !isActive()) {
            return;
        }
        // A presenter in status 3 is stopped first, so the new camera starts fresh.
        if (presenter.getPlayerStatus() == 3) {
            presenter.stopPlay();
        }
        // A play time of zero or less falls back to now. For example, a time at 14:30 requests
        // that day's start-to-end window and begins at 14:30.
        long playTime = info.getPlayTime() > 0 ? info.getPlayTime() : System.currentTimeMillis();
        stateText.setText(getString(R.string.ebg_video_loading));
        stateText.setVisibility(View.VISIBLE);
        presenter.startPlay(info.getIndexCode(), info.getPlaybackUrl(), TimeUtils2.getDayStartTime(playTime),
                TimeUtils2.getDayEndTime(playTime), playTime);
    }

    public void stopPlay() {
        // An open recording is closed, and its save result toasted, before the stream stops.
        if (recording) {
            toggleRecord();
        }
        presenter.stopPlay();
        bottomBar.setState(false);
    }

    public PlaybackCameraInfo getCameraInfo() {
        return cameraInfo;
    }

    private void onPlaybackStateChanged(ISMSState state) {
        if (state == null || state.getStatus() == null) {
            return;
        }
        switch (state.getStatus()) {
            case SUCCESS:
                stateText.setVisibility(View.GONE);
                bottomBar.setState(true);
                // Tells the owner which camera started, but only when the settings carry a
                // listener and a camera is set.
                if (settings != null && settings.selectedItem != null && cameraInfo != null) {
                    settings.selectedItem.onPlaySuccess(cameraInfo);
                }
                break;
            case FAILED:
            case EXCEPTION:
                stateText.setText(getString(R.string.ebg_video_load_fail));
                stateText.setVisibility(View.VISIBLE);
                bottomBar.setState(false);
                break;
            default:
                break;
        }
    }

    private void capture() {
        // A null file from the presenter counts as a failed capture.
        HiMediaFile file = presenter.capture(getContext());
        showMessage(file == null ? R.string.ebg_video_capture_fail : R.string.ebg_video_capture_success);
    }

    private void toggleRecord() {
        if (recording) {
            recording = false;
            bottomBar.setRecordSelected(false);
            // Stopping saves the clip; a null result from stopEditing is reported as a failed
            // save.
            showMessage(presenter.stopEditing() == null ? R.string.ebg_video_record_save_fail
                    : R.string.ebg_video_record_save_success);
        } else if (presenter.startEditing(getContext())) {
            recording = true;
            bottomBar.setRecordSelected(true);
        } else {
            showMessage(R.string.ebg_video_start_record_fail);
        }
    }

    private void showMessage(int resId) {
        android.widget.Toast.makeText(getContext(), resId, android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen in status 3 stops the play, and any recording with it.
        if (presenter.getPlayerStatus() == 3) {
            stopPlay();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view; a new view makes a new presenter in initView.
        presenter.release();
    }

    @Override
    public void setPresenter(PlaybackWindowContract.Presenter presenter) {
    }

    @Override
    public boolean isActive() {
        // Active means the texture view exists and its surface is available; startPlay checks this
        // before playing.
        return textureView != null && textureView.isAvailable();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }
}

/*
 * A playback video window that drives a presenter-backed player and shows its state through
 * overlay views on top of a texture surface. The constructor creates a PlaybackWindowPresenter,
 * and the presenter field is set only through setPresenter. When the view is attached to a window
 * it subscribes to three LiveData streams of that presenter. Playback state changes switch the
 * overlay between the loading, playing, failed and finished layouts, while query conditions and
 * record info are passed on to a listener. Every start path first turns off pause, local
 * recording, audio and digital zoom. Surface events, visibility changes and detaching then resume,
 * stop or release the player.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.ErrorNoteFragment;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.UpdateTimer;
import hik.bussiness.isms.vmsphone.VmsPhoneMessages;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.basic.utils.FragmentUtils;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.AudioPlayUtils;
import hik.common.isms.basic.utils.ViewAnimations;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.support.BusinessLogUtil;
import hik.common.isms.corewrapper.util.CommonUtils;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PlaybackSpeed;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.common.isms.vmslogic.player.PlaySuccessCaptureListener;
import hik.common.isms.vmslogic.player.PlaybackWindowContract;
import hik.common.isms.vmslogic.player.PlaybackWindowPresenter;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 回放窗口。
 */

public class PlaybackWindowView extends WindowItemView implements TextureView.SurfaceTextureListener,
        View.OnClickListener, View.OnTouchListener, PlaybackWindowContract.View {

    /**
     * Set to true in initViews and in onAttachedToWindow, and cleared on detach; isActive reports
     * this value.
     */
    private boolean attached;

    private ISMSTextureView textureView;

    private View backgroundView;

    private ProgressBar progressBar;

    private ImageButton addChannelButton;

    private MarqueeTextView hintText;

    private ImageView flashView;

    private TextView refreshView;

    private TextView errorHelpView;

    /**
     * Assigned only in setPresenter and dereferenced without null checks almost everywhere,
     * including onAttachedToWindow, so it must be set before the view is attached.
     */
    private PlaybackWindowContract.Presenter presenter;

    private TextView recordFlagView;

    private ErrorNotesListener errorNotesListener;

    private PlayerViewClickListener playerViewClickListener;

    private QueryRecordInfoListener queryRecordInfoListener;

    /**
     * Created lazily on the first successful local recording, then reused; on detach it is stopped
     * and set back to null.
     */
    private UpdateTimer recordTimer;

    private TextView speedText;

    private ThumbnailCaptureListener captureListener;

    /**
     * Null means no callback is registered; the list is created on the first non-null registration
     * and dropped again when null is passed.
     */
    private List<SurfaceCallback> surfaceCallbacks;

    private OnPlayStatusChangeListener playStatusListener;

    /**
     * This and the three flags below are local mirrors of player features; the public getters
     * expose them only while the player status is 3, and stopFeatures reads them to turn each
     * feature back off.
     */
    private boolean localRecording = false;

    private boolean audioOn = false;

    private boolean digitalZoomOn = false;

    private boolean paused = false;

    /**
     * Stored with the camera name so that every business log entry identifies the camera by both
     * values.
     */
    private String indexCode = "";

    /**
     * Seconds elapsed in the current local recording, reset to 0 on each start and advanced once
     * per timer tick.
     */
    int recordSeconds = 0;

    private String playCameraName;

    /**
     * Last failure code, kept so that showErrorFragment can format it later.
     */
    private int errorCode;

    /**
     * Null after release, and showPlayFailed ignores failures while it is null.
     */
    private ResourceBean resourceBean;

    /**
     * Once hideAddChannel sets this, showIdle keeps the add button hidden; nothing in the class
     * sets it back to false.
     */
    private boolean addChannelHidden = false;

    public PlaybackWindowView(Context context) {
        super(context);
        initViews();
    }

    public PlaybackWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The presenter is created first, then the content layout is inflated into this view and its
     * children are looked up; findViewById would return null for them before the inflate.
     */
    private void initViews() {
        new PlaybackWindowPresenter(this);

        inflate(getContext(), R.layout.vmsphone_layout_player_window_content, this);

        textureView = findViewById(R.id.player_play_texture_view);
        backgroundView = findViewById(R.id.player_play_view_background);
        progressBar = findViewById(R.id.player_progressbar);
        addChannelButton = findViewById(R.id.player_add_channel_image);
        refreshView = findViewById(R.id.player_refresh_video_image);
        errorHelpView = findViewById(R.id.player_error_help);
        recordFlagView = findViewById(R.id.record_flag_image);
        flashView = findViewById(R.id.player_flash_view);
        speedText = findViewById(R.id.playback_speed_text);
        hintText = findViewById(R.id.player_hint_text);

        // Each of the three buttons gets a touch listener that selects this window on press, and a
        // click listener that performs the action.
        addChannelButton.setOnTouchListener(this);
        addChannelButton.setOnClickListener(this);

        refreshView.setOnTouchListener(this);
        refreshView.setOnClickListener(this);

        errorHelpView.setOnTouchListener(this);
        errorHelpView.setOnClickListener(this);

        // This marks the window active from construction, before onAttachedToWindow runs.
        attached = true;
    }

    @Override
    public void onClick(View v) {
        // Each branch first selects this window, so that outer controls act on the window the user
        // touched.
        if (v.getId() == R.id.player_refresh_video_image) {
            //重试
            setCurrentWindowItemSelected();
            // The retry button is also shown after playback finishes, so clicking it there replays
            // through the same path.
            resumePlay();

        } else if (v.getId() == R.id.player_error_help) {
            //帮助
            setCurrentWindowItemSelected();
            if (errorNotesListener != null) {
                errorNotesListener.onErrorNotesAction(true);
            }
        } else if (v.getId() == R.id.player_add_channel_image) {
            setCurrentWindowItemSelected();
            if (playerViewClickListener != null) {
                playerViewClickListener.onPlayerViewClick(v);
            }
        }
    }

    /**
     * The error page gets five strings in a fixed order: the formatted error code, the camera
     * name, then the presenter strings of types 1, 4 and 5.
     */
    public void showErrorFragment() {
        ArrayList<String> list = new ArrayList<>(5);
        list.add(VmsPhoneMessages.formatErrorCode(false, errorCode));
        list.add(playCameraName);
        list.add(presenter.getStringDataType(1));
        list.add(presenter.getStringDataType(4));
        list.add(presenter.getStringDataType(5));

        // The same tag is used both to create the fragment and to add it.
        ErrorNoteFragment errorNoteFragment =
                ErrorNoteFragment.newInstance(list, "error_fragment_playback");
        // back
        errorNoteFragment.setOnBackPressClickListener(new ErrorNoteFragment.OnBackPressClickListener() {
            @Override
            public void onBackPress(View v) {
                // A back press on the error page is reported to errorNotesListener as false; the
                // help button reports true.
                if (errorNotesListener != null) {
                    errorNotesListener.onErrorNotesAction(false);
                }
            }
        });
        // The fragment is added over android.R.id.content of the hosting activity, which must be a
        // FragmentActivity for the cast to succeed.
        FragmentUtils.addFragment(
                (((FragmentActivity) ISMSUtils.getActivity(this)).
                        getSupportFragmentManager()),
                errorNoteFragment,
                android.R.id.content, "error_fragment_playback",
                R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit);
    }

    @Override
    public void setPresenter(PlaybackWindowContract.Presenter presenter) {
        // A null presenter is rejected before assignment; the capture callback is then registered
        // on the new presenter.
        CommonUtils.checkNotNull(presenter, "");
        this.presenter = presenter;
        this.presenter.setPlaySuccessCaptureListener(new PlaySuccessCaptureListener() {
            @Override
            public void showPlaySuccessCaptureThumbnail(HashMap<String, String> map) {
                // Thumbnails are passed on only when a listener is set and the map is non-null and
                // non-empty.
                if (PlaybackWindowView.this.captureListener != null && map != null && !map.isEmpty()) {
                    captureListener.onCaptureSuccess(map);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return attached;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The background colour is picked from the current orientation, using one colour resource
        // for portrait and another for landscape.
        if (ScreenUtils.isPortrait()) {
            backgroundView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_skin_portrait_video_window_bg));
        } else {
            backgroundView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_skin_land_video_window_bg));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The surface listener is registered only while attached; onDetachedFromWindow clears it.
        textureView.setSurfaceTextureListener(this);
        attached = true;
        // observeForever is not tied to a lifecycle, so each of these three observers must be
        // removed in onDetachedFromWindow, or the presenter's LiveData keeps this view reachable.
        presenter.getPlaybackState().observeForever(playbackStateObserver);
        presenter.getRecordQueryCondition().observeForever(queryConditionObserver);
        presenter.getRecordInfo().observeForever(recordInfoObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Status 1 is the code the status listener documents as idle; an idle player is neither
        // stopped nor released again.
        if (presenter.getPlayerStatus() != 1) {
            //只有在非空闲状态下才停止播放并释放
            stopPlay();
            release();
        }
        // The timer is stopped and dropped so that its tick cannot update recordFlagView after
        // detach.
        if (recordTimer != null) {
            recordTimer.stop();
            recordTimer = null;
        }
        textureView.setSurfaceTextureListener(null);
        presenter.getPlaybackState().removeObserver(playbackStateObserver);
        presenter.getRecordQueryCondition().removeObserver(queryConditionObserver);
        presenter.getRecordInfo().removeObserver(recordInfoObserver);
        attached = false;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    /**
     * Size changes need no handling here.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // This lets playback continue when a surface is recreated, for example after a destroy. It
        // resumes only when the window is visible and the player is not idle.
        if (getUserVisibleHint() && presenter.getPlayerStatus() != 1) {
            resumePlay();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Only status 2 or 3 (loading or playing in the listener's codes) stops the player,
        // because the surface it renders to is going away.
        if (PlaybackWindowView.this.presenter.getPlayerStatus() == 3 ||
                PlaybackWindowView.this.presenter.getPlayerStatus() == 2) {
            stopPlay();
        }
        notifySurfaceCallbacks();

        //true 则此 SurfaceTexture 对象由系统释放，需要停止使用
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Only the hint text is cleared here; the hint view's visibility is left as it was.
     */
    public void showIdle() {
        progressBar.setVisibility(View.GONE);
        backgroundView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        errorHelpView.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);
        addChannelButton.setVisibility(addChannelHidden ? View.GONE : View.VISIBLE);
        hintText.setText("");
        // Keep-screen-on is enabled only in showPlaying; every other state clears it.
        textureView.setKeepScreenOn(false);
        if (playStatusListener != null) {
            playStatusListener.onStatusChanged(1);
        }
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        errorHelpView.setVisibility(View.GONE);
        addChannelButton.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);
        hintText.setVisibility(GONE);
        textureView.setKeepScreenOn(false);
        if (playStatusListener != null) {
            playStatusListener.onStatusChanged(2);
        }
    }

    /**
     * The hint view is not touched here, so it keeps whatever text and visibility the earlier
     * state left.
     */
    public void showPlaying() {
        progressBar.setVisibility(View.GONE);
        backgroundView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        errorHelpView.setVisibility(View.GONE);
        addChannelButton.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);
        textureView.setKeepScreenOn(true);
        if (playStatusListener != null) {
            playStatusListener.onStatusChanged(3);
        }
        // A successful start is logged as a start entry with status true.
        reportPlaybackLog(true, true);
    }

    /**
     * Exceptions reuse the failure layout with a secondary code of 0, so neither the licence event
     * nor any special secondary-code handling applies.
     */
    public void showPlayError(int errorCode) {
        showPlayFailed(errorCode, 0);
    }

    /**
     * After release, a late failure state would otherwise redraw the window, so it is logged and
     * ignored.
     */
    public void showPlayFailed(int errorCode, int questErrorCode) {
        if (resourceBean == null) {
            GLog.e("PlaybackWindowView","PlaybackWindowView was idled,can't showPlayFailed again!");
            return;
        }
        this.errorCode = errorCode;
        progressBar.setVisibility(View.GONE);
        backgroundView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.VISIBLE);
        refreshView.setText(R.string.vmsphone_search_refresh);

        // With fetch stream type 0 and a non-empty type-4 string, the help button and a fixed
        // connection-failure text are shown. Otherwise the message comes from buildErrorMessage,
        // and error code 63963155 also hides the retry button.
        if (presenter.getFetchStreamType() == 0 && !TextUtils.isEmpty(presenter.getStringDataType(4))) {
            errorHelpView.setVisibility(View.VISIBLE);
            hintText.setText(R.string.vmsphone_device_connect_fail);
        } else {
            errorHelpView.setVisibility(View.GONE);
            hintText.setText(buildErrorMessage(errorCode, questErrorCode));
            if (errorCode == 63963155) {
                refreshView.setVisibility(View.GONE);
            }
        }

        addChannelButton.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        textureView.setKeepScreenOn(false);
        // The failure is logged as a start entry with status false. Active features are then
        // turned off, and surface callbacks run before status 4 is reported.
        reportPlaybackLog(true, false);
        stopFeatures();
        // Only this secondary code posts the licence event, with the arguments 4102 and true.
        if (questErrorCode == 467459) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
        }
        notifySurfaceCallbacks();
        if (playStatusListener != null) {
            playStatusListener.onStatusChanged(4);
        }
    }

    /**
     * The first argument to getErrorMessage is a flag chosen by error code. For 63963144 it is
     * true only when direct playback is enabled in settings and the decode tag equals the tag
     * compared here; a null resource bean falls back to a different tag, so the flag is then
     * false. For any other code, the flag is whether the fetch stream type is 2.
     */
    private String buildErrorMessage(int errorCode, int questErrorCode) {
        String message;
        if (errorCode == 63963144) {
            String decodeTag = resourceBean == null ? "hikvision" : resourceBean.getDecodeTag();
            boolean ezaviz = VmsPhoneSettings.getInstance().isEzvizDirectPlayback() &&
                    TextUtils.equals(decodeTag, "ezviz_net");
            message = VmsPhoneMessages.getErrorMessage(ezaviz, errorCode, questErrorCode);
        } else {
            message = VmsPhoneMessages.getErrorMessage(presenter.getFetchStreamType() == 2, errorCode, questErrorCode);
        }
        return message;
    }

    /**
     * The retry button is relabelled as play again, and clicking it goes through onClick into
     * resumePlay.
     */
    public void showFinished() {
        progressBar.setVisibility(View.GONE);
        backgroundView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.VISIBLE);

        refreshView.setText(R.string.vmsphone_playback_play_again);
        errorHelpView.setVisibility(View.GONE);
        addChannelButton.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);

        // The hint text is hidden but still set, so a later state that only shows hintText
        // displays the finished message. A toast carries the message for now.
        hintText.setVisibility(View.GONE);
        hintText.setText(getContext().getString(R.string.vmsphone_playback_is_finished));
        ToastUtils.showShort(R.string.vmsphone_playback_is_finished);
        textureView.setKeepScreenOn(false);
        // Finishing is logged as a stop entry. Unlike the other states, no status is sent to
        // playStatusListener here.
        reportPlaybackLog(false, true);
        stopFeatures();
        notifySurfaceCallbacks();
    }

    /**
     * Layout 1 uses the 48 dp add icon and 10 dp padding on every side. Any other layout uses the
     * 24 dp icon and cuts the padding to 6 dp only on the left of the help button and the right of
     * the refresh button.
     */
    public void updateWindowMode(int layoutNum) {
        int padding10 = SizeUtils.dp2px(10f);
        int padding6 = SizeUtils.dp2px(6f);
        if (layoutNum == 1) {
            addChannelButton.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_48);
            errorHelpView.setPadding(padding10, padding10, padding10, padding10);
            refreshView.setPadding(padding10, padding10, padding10, padding10);
        } else {
            addChannelButton.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_24);
            errorHelpView.setPadding(padding6, padding10, padding10, padding10);
            refreshView.setPadding(padding10, padding10, padding6, padding10);
        }
    }

    public void hideAddChannel() {
        addChannelHidden = true;
        addChannelButton.setVisibility(View.GONE);
    }

    /**
     * Returning false leaves the event unconsumed, so the click listener still fires after the
     * window is selected.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setCurrentWindowItemSelected();
        }
        return false;
    }

    /**
     * These three getters read the current LiveData values, which may be null before the presenter
     * has posted any.
     */
    public RecordParam getRecordInfo() {
        return presenter.getRecordInfo().getValue();
    }

    public String getStringData(@StringDataType int dataType) {
        return presenter.getStringDataType(dataType);
    }

    public RecordQueryCondition getRecordQueryCondition() {
        return presenter.getRecordQueryCondition().getValue();
    }

    public String getPlayCameraName() {
        return playCameraName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * If the status is anything other than 3, false is returned even when the flag is still set,
     * so callers never see a feature as active on a stopped window. The next three getters follow
     * the same rule.
     */
    public boolean isLocalRecording() {
        if (presenter.getPlayerStatus() != 3) {
            return false;
        }
        return localRecording;
    }

    public boolean isAudioOn() {
        if (presenter.getPlayerStatus() != 3) {
            return false;
        }
        return audioOn;
    }

    public boolean isDigitalZoomOn() {
        if (presenter.getPlayerStatus() != 3) {
            return false;
        }
        return digitalZoomOn;
    }

    public boolean isPaused() {
        if (presenter.getPlayerStatus() != 3) {
            return false;
        }
        return paused;
    }

    public ResourceBean getResourceBean() {
        return resourceBean;
    }

    @PlayerStatus
    public int getPlayerStatus() {
        return presenter.getPlayerStatus();
    }

    @PlaybackSpeed
    public int getPlaybackSpeed() {
        return presenter.getPlaybackSpeed();
    }

    public boolean hasControl(@ControlType String controlType) {
        return presenter.queryHaveControl(controlType);
    }

    /**
     * A new condition is built from the current settings on every start and resume, so changes to
     * these settings apply on the next play.
     */
    private CameraPlayCondition getCameraPlayCondition() {
        CameraPlayCondition playCondition = new CameraPlayCondition(true);
        playCondition.deviceDirectlyConnect = VmsPhoneSettings.getInstance().isDeviceDirectlyConnect();
        playCondition.ezvizDirectPreview = VmsPhoneSettings.getInstance().isEzvizDirectPreview();
        playCondition.ezvizDirectPlayback = VmsPhoneSettings.getInstance().isEzvizDirectPlayback();
        playCondition.openHardDecode = VmsPhoneSettings.getInstance().isDecode();
        playCondition.showSmartDetect = VmsPhoneSettings.getInstance().isIntelligentDetection();
        return playCondition;
    }

    /**
     * The camera identity is stored before playback starts, so that logs and failure pages during
     * loading can name it.
     */
    public void playCamera(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
        this.playCameraName = resourceBean.getName();
        this.indexCode = resourceBean.getIndexCode();
        startPlayCamera(resourceBean);
    }

    private void startPlayCamera(ResourceBean resourceBean) {
        stopFeatures();
        CameraPlayCondition playCondition = getCameraPlayCondition();
        presenter.setCameraPlayCondition(playCondition);
        presenter.startPlay(resourceBean);
        showLoading();
    }

    /**
     * This does the same as playCamera, but the presenter receives only the index code instead of
     * the whole resource bean.
     */
    public void playByIndexCode(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
        this.playCameraName = resourceBean.getName();
        this.indexCode = resourceBean.getIndexCode();
        stopFeatures();
        CameraPlayCondition playCondition = getCameraPlayCondition();
        presenter.setCameraPlayCondition(playCondition);
        presenter.startPlayByIndexCode(indexCode);
        showLoading();
    }

    /**
     * The camera stays the same; only the time range and the start position change. Features are
     * turned off and loading is shown.
     */
    public void setQueryConditionAndPlay(String category, @NonNull Long startTime,
                                         @NonNull Long endTime, Long positionTime) {
        stopFeatures();
        presenter.setQueryConditionAndPlay(category, startTime, endTime, positionTime);
        showLoading();
    }

    /**
     * Without a surface, this only shows loading, and onSurfaceTextureAvailable starts the player
     * once the surface exists.
     */
    public void resumePlay() {
        if (textureView.getSurfaceTexture() != null) {
            CameraPlayCondition playCondition = getCameraPlayCondition();
            presenter.setCameraPlayCondition(playCondition);
            presenter.againPlay();
        }
        showLoading();
    }

    public boolean seek(long second) {
        return presenter.seekPlayback(second);
    }

    /**
     * Stopping is always logged as a stop entry with status true.
     */
    public void stopPlay() {
        stopFeatures();
        presenter.stopPlay();
        reportPlaybackLog(false, true);
    }

    /**
     * Clearing the name and bean makes showPlayFailed ignore later failures until the next
     * playCamera or playByIndexCode.
     */
    public void release() {
        stopFeatures();
        playCameraName = "";
        resourceBean = null;
        presenter.release();
    }

    /**
     * Each toggle runs only while its feature is on, so here it always switches that feature off.
     * Pause is undone first, and togglePause does not touch recording or audio when it resumes.
     */
    private void stopFeatures() {
        if (paused) {
            togglePause();
        }
        if (localRecording) {
            toggleLocalRecording();
        }
        if (audioOn) {
            toggleAudio();
        }
        if (digitalZoomOn) {
            toggleDigitalZoom();
        }
    }

    /**
     * The shutter sound and flash play only when the presenter returns a file, so a failed capture
     * gives no feedback here.
     */
    public HiMediaFile capture() {
        HiMediaFile mediaFile = presenter.capture(getContext());
        if (mediaFile != null) {
            AudioPlayUtils.playResAudio(getContext(), R.raw.isms_paizhao);
            ViewAnimations.flash(flashView);
        }
        return mediaFile;
    }

    /**
     * 本地录像实现，开启录像，再次调用关闭录像
     */
    public void toggleLocalRecording() {
        // The recording state takes the presenter's result, so if starting fails nothing else
        // changes and no log is written. Each tick adds one second and reschedules itself 1000 ms
        // later, so after 75 ticks the flag reads 01:15.
        if (!localRecording) {
            localRecording = presenter.startEditing(getContext());
            if (localRecording) {
                recordFlagView.setVisibility(View.VISIBLE);
                recordSeconds = 0;
                if (recordTimer == null) {
                    recordTimer = new UpdateTimer(PlaybackWindowView.this);
                }
                recordTimer.start(new Runnable() {
                    @Override
                    public void run() {
                        recordSeconds += 1;
                        recordFlagView.setText(formatTime(recordSeconds));
                        recordTimer.scheduleUpdate(1000);
                    }
                });
                BusinessLogUtil.getInstance().writeLogAsync(
                        "log.moduleid.playback.displayName",
                        "log.objectType.camera.displayName", playCameraName, indexCode,
                        "log.action.startLocalRecord.displayName",
                        "", "", true, "");
            }
        } else {
            stopLocalRecording();
        }
    }

    /**
     * Minutes are not capped at 60, so 3725 seconds gives "62:05".
     */
    private String formatTime(int seconds) {
        int minute = seconds / 60;
        int second = seconds % 60;
        DecimalFormat format = new DecimalFormat("00");
        return format.format(minute) + ":" + format.format(second);
    }

    /**
     * The flag is cleared first, and the timer is stopped rather than released so that the next
     * recording can reuse it.
     */
    private void stopLocalRecording() {
        localRecording = false;
        presenter.stopEditing();
        recordFlagView.setVisibility(View.GONE);
        recordTimer.stop();
    }

    /**
     * The window counts as paused only when the presenter confirms it. A successful pause also
     * ends local recording and audio, and the hint shows the camera name followed by the pausing
     * text.
     */
    public void togglePause() {
        if (!paused) {
            paused = presenter.pause();
            if (paused) {
                hintText.setText(MessageFormat.format("{0} {1}", playCameraName,
                        getContext().getString(R.string.vmsphone_playback_pausing)));
                if (localRecording) {
                    // 禁用本地录像
                    toggleLocalRecording();
                }

                if (audioOn) {
                    // 禁用音频
                    toggleAudio();
                }
            }
        } else {
            // Resuming clears the flag without checking the presenter's result and puts back the
            // plain camera name.
            paused = false;
            presenter.resume();
            hintText.setText(this.playCameraName);
        }
    }

    /**
     * Turning audio on takes the presenter's result; turning it off clears the flag whatever the
     * call returns.
     */
    public void toggleAudio() {
        if (!audioOn) {
            audioOn = presenter.openAudio(true);

        } else {
            audioOn = false;
            presenter.openAudio(false);
        }
    }

    public long getSystemTime() {
        return presenter.getSystemTime();
    }

    /**
     * Turning zoom on installs two texture listeners: one passes zoom rectangles to the presenter,
     * and the other reports the scale. speedText is reused to show the scale, so a scale of 1.57
     * is shown through the zoom_scale format as "1.6".
     */
    public void toggleDigitalZoom() {
        if (!digitalZoomOn) {
            textureView.setOnZoomListener(new ISMSTextureView.OnZoomListener() {
                @Override
                public void onZoomChange(CustomRect oriRect, CustomRect currentRect) {
                    presenter.openDigitalZoom(oriRect, currentRect);
                }
            });
            DecimalFormat format = new DecimalFormat("0.0");
            textureView.setOnZoomScaleListener(new ISMSTextureView.OnZoomScaleListener() {
                @Override
                public void onZoomScale(float scale) {
                    //缩放倍数小于1.0时关闭电子放大
                    if (scale < 1.0f && digitalZoomOn) {
                        toggleDigitalZoom();
                    }
                    if (scale >= 1.0f) {
                        speedText.setText(MessageFormat.format(getContext().getString(R.string.vmsphone_zoom_scale),
                                format.format(scale)));
                    }
                }
            });
            digitalZoomOn = true;
            speedText.setVisibility(View.VISIBLE);
            speedText.setText(MessageFormat.format(getContext().getString(R.string.vmsphone_zoom_scale),
                    format.format(1.0)));
            BusinessLogUtil.getInstance().writeLogAsync(
                    "log.moduleid.playback.displayName",
                    "log.objectType.camera.displayName", playCameraName, indexCode,
                    "log.action.zoomInDigital.displayName",
                    "", "", true, "");
        } else {
            // Turning zoom off clears both texture listeners before the presenter closes zoom, so
            // no further rectangles reach it.
            digitalZoomOn = false;
            speedText.setVisibility(View.GONE);
            textureView.setOnZoomListener(null);
            textureView.setOnZoomScaleListener(null);
            presenter.closeDigitalZoom();
        }
    }

    /**
     * 上报开始/结束回放的操作日志
     *
     * @param isStart 是否是开始回放，否则是结束回放
     * @param status  开始回放时成功true 失败false，结束回放true
     */
    private void reportPlaybackLog(boolean isStart, boolean status) {
        // The log carries the record time span. A record position of 1 selects the device-storage
        // detail message, and any other value, including a missing condition, selects central
        // storage. Start entries also carry the type-5 presenter string.
        String logStr = getPlaybackDetailStr();
        String subMsgId;
        String actionMsgId;
        String param = "";
        RecordQueryCondition queryConditionValue = getRecordQueryCondition();
        //记录位置为空的时候，默认当成中心录像处理
        if (queryConditionValue != null && queryConditionValue.getRecordPos() == 1) {
            subMsgId = "log.actionMessageId.vms_playback_device_storage_detail.message";
        } else {
            subMsgId = "log.actionMessageId.vms_playback_central_storage_detail.message";
        }
        if (isStart) {
            actionMsgId = "log.action.startPlayback.displayName";
            param = presenter.getStringDataType(5);
        } else {
            actionMsgId = "log.action.stopPlayback.displayName";
        }
        BusinessLogUtil.getInstance().writeLogAsync("log.moduleid.playback.displayName",
                "log.objectType.camera.displayName",
                playCameraName, indexCode, actionMsgId, logStr, subMsgId, status, param);
    }

    /**
     * The first segment's begin time and the last segment's end time are joined by a comma.
     * Missing info or an empty segment list gives an empty string.
     */
    private String getPlaybackDetailStr() {
        RecordParam recordInfo = presenter.getRecordInfo().getValue();
        if (recordInfo == null) {
            return "";
        }
        LinkedList<RecordSegment> recordSegments = recordInfo.getSegmentList();
        if (recordSegments == null || recordSegments.isEmpty()) {
            return "";
        }
        RecordSegment startSegment = recordSegments.getFirst();

        RecordSegment endSegment = recordSegments.getLast();

        return startSegment.getBeginTime() + "," + endSegment.getEndTime();
    }

    /**
     * Windows that become visible resume unless they are idle. Windows that become hidden stop
     * unless they are idle or already at status 5, and they report 5 to the listener. Both status
     * calls read the same presenter value.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (presenter.getPlayerStatus() != 1) {
                GLog.e("PlaybackWindowView", getWindowSerial() + "号窗口的可见状态：" + getUserVisibleHint() + "，回放恢复播放");
                resumePlay();
            }
        } else {
            if (getPlayerStatus() != 1 && presenter.getPlayerStatus() != 5) {
                GLog.e("PlaybackWindowView", getWindowSerial() + "号窗口的可见状态：" + getUserVisibleHint() + "，回放停止播放");
                stopPlay();
                if (playStatusListener != null) {
                    playStatusListener.onStatusChanged(5);
                }
            }
        }
    }

    public void setOnErrorNotesShowListener(ErrorNotesListener l) {
        this.errorNotesListener = l;
    }

    public void setPlayerViewOnClickListener(PlayerViewClickListener l) {
        this.playerViewClickListener = l;
    }

    public void setOnShowQueryRecordInfo(QueryRecordInfoListener l) {
        this.queryRecordInfoListener = l;
    }

    /**
     * Passing null removes every callback. A non-null callback is appended without a duplicate
     * check, so a callback added twice is notified twice.
     */
    public void setSurfaceCallback(SurfaceCallback callback) {
        if (callback == null && this.surfaceCallbacks != null) {
            surfaceCallbacks.clear();
            surfaceCallbacks = null;
            return;
        }

        if (this.surfaceCallbacks == null) {
            this.surfaceCallbacks = new ArrayList<>();
        }

        if (callback != null) {
            this.surfaceCallbacks.add(callback);
        }
    }

    /**
     * Callbacks run after surface destruction, a playback failure and playback finishing.
     */
    private void notifySurfaceCallbacks() {
        if (this.surfaceCallbacks == null || surfaceCallbacks.isEmpty()) {
            return;
        }

        for (SurfaceCallback surfaceCallback : surfaceCallbacks) {
            if (surfaceCallback == null) {
                continue;
            }

            surfaceCallback.onSurfaceChanged();
        }
    }

    public void setOnPlayStatusChangeListener(OnPlayStatusChangeListener l) {
        this.playStatusListener = l;
    }

    public void setOnPlaySuccessCaptureListener(ThumbnailCaptureListener l) {
        this.captureListener = l;
    }

    /**
     * A success with extra code 1 only asks the listener to refresh record info; any other success
     * shows the playing layout. States other than the four handled here are ignored.
     */
    private Observer<ISMSState> playbackStateObserver = new Observer<ISMSState>() {
        @Override
        public void onChanged(@Nullable ISMSState ismsState) {
            handleState(ismsState);
        }

        public void handleState(@Nullable ISMSState state) {
            if (state == null) {
                return;
            }

            final ISMSPlayerCallback.Status status = state.getStatus();
            switch (status) {
                case SUCCESS:
                    if (state.getExtraCode() == 1) {
                        if (queryRecordInfoListener != null) {
                            queryRecordInfoListener.onRefresh();
                        }
                    } else {
                        showPlaying();
                    }
                    break;
                case FINISH:
                    showFinished();
                    break;
                case FAILED:
                    showPlayFailed(state.getErrorCode(), state.getQuestErrorCode());
                    break;
                case EXCEPTION:
                    showPlayError(state.getErrorCode());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A new condition is passed with null info, and the observer below passes info with a null
     * condition, so the listener can tell which of the two changed.
     */
    private Observer<RecordQueryCondition> queryConditionObserver = new Observer<RecordQueryCondition>() {
        @Override
        public void onChanged(@Nullable RecordQueryCondition recordQueryCondition) {
            handleCondition(recordQueryCondition);
        }

        public void handleCondition(@Nullable RecordQueryCondition condition) {
            if (queryRecordInfoListener != null) {
                queryRecordInfoListener.onQueryRecordInfo(condition, null);
            }
        }
    };

    /**
     * Record info reaches the listener whenever the presenter posts it, including null values.
     */
    private Observer<RecordParam> recordInfoObserver = new Observer<RecordParam>() {
        @Override
        public void onChanged(@Nullable RecordParam recordParam) {
            handleRecordParam(recordParam);
        }

        public void handleRecordParam(@Nullable RecordParam param) {
            if (queryRecordInfoListener != null) {
                queryRecordInfoListener.onQueryRecordInfo(null, param);
            }
        }
    };

    public interface ErrorNotesListener {

        /**
         * 错误说明时通知
         *
         * @param isShow 是否显示错误说明
         */
        void onErrorNotesAction(boolean isShow);
    }

    public interface PlayerViewClickListener {

        /**
         * 点击添加通道按钮时的回调
         *
         * @param view 被点击的添加通道按钮
         */
        void onPlayerViewClick(View view);
    }

    public interface QueryRecordInfoListener {

        /**
         * 播放成功且附加码为1时的回调
         */
        void onRefresh();

        /**
         * 显示查询录像信息的回调
         *
         * @param condition 查询时间轴的条件
         * @param info      查询之后得到的时间轴信息
         */
        void onQueryRecordInfo(@Nullable RecordQueryCondition condition, @Nullable RecordParam info);
    }

    public interface OnPlayStatusChangeListener {

        /**
         * 播放窗口中状态的对外变化通知
         *
         * @param status 1 空闲、2 加载中、3 播放中、4 播放失败、5 停止
         */
        void onStatusChanged(@PlayerStatus int status);
    }

    public interface ThumbnailCaptureListener {

        /**
         * 播放成功抓图的回调
         *
         * @param captureImages 抓图结果
         */
        void onCaptureSuccess(HashMap<String, String> captureImages);

    }

    /**
     * onSurfaceChanged is called from notifySurfaceCallbacks, once per registration.
     */
    public interface SurfaceCallback {

        void onSurfaceChanged();
    }
}

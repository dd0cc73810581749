/*
 * Shows one live-preview video pane and passes the user's actions on it to a PreviewWindowContract
 * presenter, which does the actual playback work. Those actions include PTZ gestures, digital
 * zoom, fish-eye, local recording, capture, audio, voice talk and stream switching. The presenter
 * reports play and talk results back through two LiveData streams observed from
 * onAttachedToWindow, and those results drive the idle, loading, playing and failed overlays and
 * the voice-talk state held in voiceTalkStatus. Playback begins from bindResource, a visibility
 * change or a new surface. startPlay, stopPlay, release, switchStream and a play failure all run
 * resetModes, which turns off each active mode through its own toggle so the presenter and the
 * overlays stay in step. Most user actions also write an asynchronous business-log entry keyed by
 * the camera name and index code.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.ErrorNoteFragment;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.UpdateTimer;
import hik.bussiness.isms.vmsphone.VmsPhoneMessages;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.bussiness.isms.vmsphone.data.bean.TalkStatus;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.widget.ptzgesture.PTZ3DView;
import hik.bussiness.isms.vmsphone.widget.ptzgesture.PTZGestureCommandView;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.basic.utils.AudioPlayUtils;
import hik.common.isms.basic.utils.FragmentUtils;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ViewAnimations;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.support.BusinessLogUtil;
import hik.common.isms.corewrapper.util.CommonUtils;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.CorrectType;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PlaceType;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.common.isms.vmslogic.player.PlaySuccessCaptureListener;
import hik.common.isms.vmslogic.player.PreviewWindowContract;
import hik.common.isms.vmslogic.player.PreviewWindowPresenter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as its texture's surface listener and as the click and touch listener of the
 * three overlay buttons, and implements the contract view methods setPresenter, isActive and
 * getSurfaceTexture.
 */
public class PreviewWindowView extends WindowItemView
        implements TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener, PreviewWindowContract.View {
    /**
     * Assigned only in setPresenter; initViews constructs a PreviewWindowPresenter with this view
     * and everything after dereferences this field, so the field must already be set by the time
     * any listener or lifecycle callback runs.
     */
    private PreviewWindowContract.Presenter presenter;
    /**
     * Null before bindResource and again after release; showPlayFailed treats null as a released
     * window and returns early.
     */
    private ResourceBean resourceBean; // 资源信息
    private String playCameraName = ""; // 设备名称
    /**
     * Passed, together with playCameraName, to every business-log entry written here.
     */
    private String indexCode = "";
    private PlayerViewClickListener playerViewClickListener;
    private PlayStatusChangeListener playStatusChangeListener;
    private CaptureThumbnailListener playSuccessCaptureListener;//播放成功之后支持预览抓拍，回显抓拍图片
    /**
     * Built lazily by setVoiceTalkOpenListener; duplicates are allowed, and null entries are
     * skipped when notifying.
     */
    private List<VoiceTalkListener> voiceTalkOpenListeners;
    private List<SurfaceCallback> surfaceCallbacks;
    private ErrorNotesShowListener errorNotesShowListener;
    private PtzAutoListener ptzAutoListener;
    private boolean recording = false; // 是否正在录像
    /**
     * Kept so that showErrorDialog can later show the code of the most recent failure.
     */
    private int lastErrorCode; // 最后一次播放失败的错误码
    /**
     * Tracks only the state set by toggleAudio; openAudio and closeAudio, used around voice talk,
     * leave it unchanged.
     */
    private boolean audioOpen = false;
    private boolean digitalZoomOn = false;
    private boolean autoScanning = false;
    /**
     * Set when the user stops a talk; toggleVoiceTalk delays the next open until 5000 ms have
     * passed since this time.
     */
    private long lastVoiceTalkStartTime;
    /**
     * The pending delayed open request, kept so that stopVoiceTalk or a new toggle can cancel it
     * with removeCallbacks.
     */
    private Runnable openVoiceTalkRunnable;
    /**
     * True after construction and on attach, false after detach; isActive returns it.
     */
    private boolean active;
    /**
     * 最后一次的流量统计展示的流量数据
     */
    private long lastTotalTraffic = 0L;

    /**
     * 播放器界面
     */
    private ISMSTextureView playTextureView;
    private PTZGestureCommandView ptzGestureView;
    private PTZ3DView ptz3DView;
    private View playBackgroundView;
    private ProgressBar progressBar; // 播放中圆圈动画
    private TextView refreshVideoView; // 播放失败重试提示
    private TextView errorHelpView; // 错误帮助提示按钮
    private ImageButton addChannelButton;
    private MarqueeTextView hintTextView; // 播放失败错误描述
    private TextView recordFlagView; // 录像标记
    private ImageView talkFlagView; // 语音对讲标记
    private TextView playbackSpeedView;
    private ImageView flashView;
    private TextView streamStateHintView;
    /**
     * Set only by setThreeDVisible and reported by isThreeDVisible.
     */
    private boolean threeDVisible;
    private boolean fishEyeOpened;
    /**
     * resetModes hides the gesture view but leaves this flag unchanged, so updatePtzVisibility can
     * show the view again later.
     */
    private boolean ptzVisible = false;
    private boolean qualityVisible = false;
    private boolean fishEyeVisible = false;
    /**
     * 录像标记计时更新
     */
    private UpdateTimer recordTimer;
    /**
     * Reset to 0 at each record start and raised by one on each timer tick; formatRecordTime turns
     * it into the record badge text.
     */
    private int recordSeconds = 0;
    /**
     * 语音对讲的状态
     */
    @TalkStatus
    private int voiceTalkStatus;
    /**
     * 回调过来的语音对讲的状态
     */
    private ISMSState talkState;
    /**
     * -1 means the user has not switched streams, so getCameraPlayCondition falls back to the
     * quality in the settings; switchStream stores the chosen stream's value and release sets it
     * back to -1.
     */
    int streamType = -1;

    public PreviewWindowView(Context context) {
        super(context);
        initViews();
    }

    public PreviewWindowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the pane's layout, finds the overlay views and wires the gesture, 3D and fish-eye
     * callbacks to the presenter. The texture's surface listener is not set here but in
     * onAttachedToWindow.
     */
    private void initViews() {
        //创建presenter，让其与view构成关联
        new PreviewWindowPresenter(this);
        //添加布局
        inflate(getContext(), R.layout.vmsphone_layout_player_window_content, this);
        // 设置背景
        setBackground(null);

        // 获取控件
        playTextureView = findViewById(R.id.player_play_texture_view);
        ptzGestureView = findViewById(R.id.ptz_gesture_view);
        ptz3DView = findViewById(R.id.ptz_3d_view);
        playBackgroundView = findViewById(R.id.player_play_view_background);
        progressBar = findViewById(R.id.player_progressbar);
        addChannelButton = findViewById(R.id.player_add_channel_image);
        refreshVideoView = findViewById(R.id.player_refresh_video_image);
        errorHelpView = findViewById(R.id.player_error_help);
        hintTextView = findViewById(R.id.player_hint_text);
        recordFlagView = findViewById(R.id.record_flag_image);
        talkFlagView = findViewById(R.id.talk_flag_image);
        flashView = findViewById(R.id.player_flash_view);
        streamStateHintView = findViewById(R.id.isms_video_stream_state_hint_view);
        playbackSpeedView = findViewById(R.id.playback_speed_text);


        // Each button gets both a touch listener and a click listener; onTouch marks this window
        // selected on press and then returns false, so the click still fires.
        addChannelButton.setOnTouchListener(this);
        addChannelButton.setOnClickListener(this);
        refreshVideoView.setOnTouchListener(this);
        refreshVideoView.setOnClickListener(this);
        errorHelpView.setOnTouchListener(this);
        errorHelpView.setOnClickListener(this);

        //手势移动云台
        ptzGestureView.setOnArrowActionListener(new PTZGestureCommandView.ArrowActionListener() {
            @Override
            public void onArrowAction(int direction, int level, boolean stop, boolean isPTZ3D) {
                // Any arrow gesture first cancels a running auto scan, notifying ptzAutoListener,
                // so the manual move is not mixed with scanning.
                if (isAutoScanning()) {
                    if (ptzAutoListener != null) {
                        ptzAutoListener.onAutoAction();
                    }
                    setAutoScan(false);
                }
                // directionToKeyCode yields -1 for a direction it cannot map; that value blocks
                // only the start branch below.
                int command = ptzGestureView.directionToKeyCode(direction);
                // A stop sends action 1 with the same command, whereas a start sends action 0;
                // both use the gesture's speed level.
                if (stop) {
                    presenter.ptzControl(1, command, level);
                } else {
                    if (command != -1) {
                        presenter.ptzControl(0, command, level);
                    } else {
                        //上下左右方向的命令无效
                        GLog.e("PreviewWindowView", "无效的萤石控制云台方向命令");
                    }
                }
            }
        });
        //手势放大缩小画面
        ptzGestureView.setOnZoomActionListener(new PTZGestureCommandView.ZoomActionListener() {
            @Override
            public void onZoom(boolean isZoomin) {
                if (isAutoScanning()) {
                    if (ptzAutoListener != null) {
                        ptzAutoListener.onAutoAction();
                    }
                }
                // Zoom-in sends command 11 and zoom-out command 12, both as action 0 at level 4.
                // onGestureEnd stops either one by sending action 1 with command 11.
                if (isZoomin) {
                    presenter.ptzControl(0, 11, 4);
                } else {
                    presenter.ptzControl(0, 12, 4);
                }
                String action = isZoomin ? "log.action.zoomIn.displayName" : "log.action.zoomOut.displayName";
                String description = "";
                reportAction(action, description);
            }

            @Override
            public void onGestureEnd() {
                // Sent once when the pinch ends, whichever way the zoom went.
                presenter.ptzControl(1, 11, 4);
            }
        });
        //3D转动云台
        ptz3DView.setOnZoom3DListener(new PTZ3DView.OnZoom3DListener() {
            @Override
            public void onZoom(int x1, int y1, int x2, int y2) {
                // The rectangle corners drawn on the 3D overlay go to the presenter unchanged, in
                // view coordinates.
                presenter.sendPtzSelZoom(x1, y1, x2, y2);
            }
        });
        playTextureView.setOnFECPTZActionListener(new ISMSTextureView.OnFECPTZActionListener() {
            @Override
            public void onFECPTZActionDown(float screenHalfWidth, float screenHalfHeight) {
                // On press, the presenter receives the gesture's half-size values and the current
                // view size, so that later move events can be scaled against them.
                presenter.setOriginalPTZParam(screenHalfWidth, screenHalfHeight, playTextureView.getWidth(), playTextureView.getHeight());
                GLog.v("PreviewWindowView", "宽度=" + playTextureView.getWidth() + ",高度=" + playTextureView.getHeight());
            }

            @Override
            public void onFECPTZActionMove(boolean isPTZ3D, float x1, float y1, float x2, float y2) {
                // Each move forwards the two points and whether the gesture is 3D; the presenter
                // does the fish-eye PTZ work.
                presenter.handleFishEyePTZ(isPTZ3D, x1, y1, x2, y2);
            }
        });
        active = true;
    }

    /**
     * Every button first marks this window as the selected one, and then retries, shows the error
     * notes, or passes the click to playerViewClickListener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.player_refresh_video_image) { // 重试刷新播放
            setCurrentWindowItemSelected();
            restartPlay();
        } else if (view.getId() == R.id.player_error_help) { // 错误帮助提示
            setCurrentWindowItemSelected();
            if (errorNotesShowListener != null) {
                errorNotesShowListener.onErrorNotesShow(true);
            }
        } else if (view.getId() == R.id.player_add_channel_image) {
            setCurrentWindowItemSelected();
            if (playerViewClickListener != null) {
                playerViewClickListener.onPlayerViewClick(view);
            }
        }
    }

    /**
     * Builds the five error-note lines: the formatted last error code, the camera name, and the
     * presenter's string data 1, 4 and 5. It then slides an ErrorNoteFragment over the activity
     * content. Pressing back in that fragment reports onErrorNotesShow(false), pairing with the
     * true sent from onClick.
     */
    public void showErrorDialog() {
        ArrayList<String> notes = new ArrayList<>(5);
        notes.add(VmsPhoneMessages.formatErrorCode(false, lastErrorCode));
        notes.add(playCameraName);
        notes.add(presenter.getStringDataType(1));
        notes.add(presenter.getStringDataType(4));
        notes.add(presenter.getStringDataType(5));

        ErrorNoteFragment fragment = ErrorNoteFragment.newInstance(notes, "error_fragment_preview");
        fragment.setOnBackPressClickListener(new ErrorNoteFragment.OnBackPressClickListener() {
            @Override
            public void onBackPress(View view) {
                if (errorNotesShowListener != null) {
                    errorNotesShowListener.onErrorNotesShow(false);
                }
            }
        });
        // The cast requires the host activity to be a FragmentActivity; the fragment is added to
        // android.R.id.content with the tag that newInstance received.
        FragmentUtils.addFragment(
                ((FragmentActivity) ISMSUtils.getActivity(this)).getSupportFragmentManager(),
                fragment,
                android.R.id.content,
                "error_fragment_preview",
                R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit
        );
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Null until the texture view has a surface; restartPlay uses this to decide whether it
        // can play now.
        return playTextureView.getSurfaceTexture();
    }

    /**
     * 初始化状态
     */
    public void showIdleState() {
        progressBar.setVisibility(GONE);
        playBackgroundView.setVisibility(VISIBLE);
        refreshVideoView.setVisibility(GONE);
        errorHelpView.setVisibility(GONE);
        playbackSpeedView.setVisibility(GONE);

        // The idle state is the only one that shows the add-channel button; hideHint also removes
        // any stream-switch or talk hint.
        addChannelButton.setVisibility(VISIBLE);
        hintTextView.setText("");
        playTextureView.setKeepScreenOn(false);
        hideHint();
        if (playStatusChangeListener != null) {
            // The status values 1 to 5 sent to this listener are idle, loading, playing, failed
            // and hidden-stopped, in the order this class reports them.
            playStatusChangeListener.onPlayStatusChanged(1);
        }
    }

    /**
     * 加载中状态
     */
    public void showLoadingState() {
        playBackgroundView.setVisibility(VISIBLE);
        refreshVideoView.setVisibility(GONE);
        errorHelpView.setVisibility(GONE);
        playbackSpeedView.setVisibility(GONE);
        addChannelButton.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        hintTextView.setVisibility(GONE);
        // Only showPlayingState keeps the screen on; loading, idle and failed states turn it off.
        playTextureView.setKeepScreenOn(false);
        if (playStatusChangeListener != null) {
            // Loading is reported as 2.
            playStatusChangeListener.onPlayStatusChanged(2);
        }
    }

    /**
     * 播放状态
     */
    public void showPlayingState() {
        progressBar.setVisibility(GONE);
        playBackgroundView.setVisibility(GONE);
        refreshVideoView.setVisibility(GONE);
        errorHelpView.setVisibility(GONE);
        addChannelButton.setVisibility(GONE);
        playbackSpeedView.setVisibility(GONE);
        hintTextView.setVisibility(GONE);
        // Shows the "switch finished" hint only if switchStream left the hint view visible;
        // otherwise this does nothing.
        showStreamSwitchHint(true);
        playTextureView.setKeepScreenOn(true);
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlayStatusChanged(3);
        }
        // Each time playback succeeds, a successful start-preview entry goes to the business log.
        reportPreviewAction(true, true);
    }

    /**
     * 错误状态
     *
     * @param errorCode 错误码
     */
    public void showError(int errorCode) {
        // An exception carries no sub-code, so 0 is passed, which never matches the licence
        // sub-code check in showPlayFailed.
        showPlayFailed(errorCode, 0);
    }

    /**
     * 播放失败
     *
     * @param errorCode    错误码
     * @param subErrorCode 子错误码
     */
    public void showPlayFailed(int errorCode, int subErrorCode) {
        // release sets resourceBean to null, so a failure that arrives after release is logged and
        // otherwise ignored.
        if (resourceBean == null) {
            GLog.e("PreviewWindowView", "PreviewWindowView was idled,can't showPlayFailed again!");
            return;
        }
        // Stored before anything else so that showErrorDialog shows this failure's code.
        lastErrorCode = errorCode;
        progressBar.setVisibility(GONE);
        playBackgroundView.setVisibility(VISIBLE);
        refreshVideoView.setVisibility(VISIBLE); // 显示重试提示按钮
        // With fetch type 0 and a non-empty string data 4, a generic connect-failure text and the
        // help button are shown; otherwise the text comes from the error codes, with fetch type 2
        // selecting the other message table.
        if (presenter.getFetchStreamType() == 0
                && !TextUtils.isEmpty(presenter.getStringDataType(4))) {
            this.errorHelpView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.vmsphone_device_connect_fail);
        } else {
            this.errorHelpView.setVisibility(GONE);
            hintTextView.setText(VmsPhoneMessages.getErrorMessage(presenter.getFetchStreamType() == 2, errorCode, subErrorCode));
        }
        addChannelButton.setVisibility(GONE);
        playbackSpeedView.setVisibility(GONE);
        hintTextView.setVisibility(VISIBLE);
        playTextureView.setKeepScreenOn(false);
        reportPreviewAction(true, false);
        //隐藏视频流状态切换提示
        hideHint();
        //重置所有模式状态
        resetModes();
        // This one sub-error code also posts a LicenceLimitEvent on the default EventBus.
        if (subErrorCode == 467459) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
        }
        // Every registered surface callback is told that playback stopped; null entries are
        // skipped.
        if (surfaceCallbacks != null && !surfaceCallbacks.isEmpty()) {
            for (SurfaceCallback surfaceCallback : surfaceCallbacks) {
                if (surfaceCallback == null) {
                    continue;
                }
                surfaceCallback.onPlayStopped();
            }
        }
        if (playStatusChangeListener != null) {
            // Failure is reported as 4, after the overlays and callbacks have been updated.
            playStatusChangeListener.onPlayStatusChanged(4);
        }
    }

    /**
     * 设置语音对讲状态
     *
     * @param on 开启/关闭
     */
    private void setVoiceTalkState(boolean on) {
        // On success, shows a talk-started hint that hides itself after 3000 ms; on failure, hides
        // the current hint at once.
        if (on) {
            showHint(this.getResources().getString(R.string.vmsphone_start_talk_success));
            postDelayed(hideHintRunnable, 3000);
        } else {
            //开启视频对讲失败
            hideHint();
        }
        talkFlagView.setVisibility(on ? VISIBLE : GONE);
        // Listeners hear the result after the talk badge has been updated.
        if (this.voiceTalkOpenListeners != null && !this.voiceTalkOpenListeners.isEmpty()) {
            for (VoiceTalkListener listener : this.voiceTalkOpenListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onVoiceTalkChanged(on);
            }
        }
        // Logs a start-talk entry whose success flag equals the result, so a failed open is logged
        // as a failed start.
        reportTalkAction(true, on);
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    public boolean isDigitalZoomOn() {
        return digitalZoomOn;
    }

    @TalkStatus
    public int getVoiceTalkStatus() {
        return voiceTalkStatus;
    }

    public ISMSState getTalkISMSState() {
        return talkState;
    }

    /**
     * 设置语音对讲状态
     *
     * @param voiceTalkStatus
     */
    public void setVoiceTalkStatus(@TalkStatus int voiceTalkStatus) {
        this.voiceTalkStatus = voiceTalkStatus;
    }

    public boolean isAutoScanning() {
        return autoScanning;
    }

    public boolean isThreeDVisible() {
        return this.threeDVisible;
    }

    public boolean isFishEyeOpened() {
        return this.fishEyeOpened;
    }

    public boolean isPtzVisible() {
        return ptzVisible;
    }

    public void setPtzVisible(boolean ptzVisible) {
        this.ptzVisible = ptzVisible;
    }

    public boolean isQualityVisible() {
        return qualityVisible;
    }

    public void setQualityVisible(boolean qualityVisible) {
        this.qualityVisible = qualityVisible;
    }

    public boolean isFishEyeVisible() {
        return fishEyeVisible;
    }

    public void setFishEyeVisible(boolean fishEyeVisible) {
        this.fishEyeVisible = fishEyeVisible;
        // Fish-eye PTZ handling on the texture view follows this flag, which sends touch moves to
        // the FEC PTZ listener set up in initViews.
        if (isFishEyeVisible()) {
            playTextureView.setFECPTZMode(true);
        } else {
            playTextureView.setFECPTZMode(false);
        }
    }

    public ResourceBean getResourceBean() {
        return resourceBean;
    }

    public String getPlayCameraName() {
        return playCameraName;
    }

    @PlayerStatus
    public int getPlayerStatus() {
        return presenter.getPlayerStatus();
    }

    public StreamType getStreamType() {
        return presenter.getStreamType();
    }

    public boolean hasControl(@ControlType String controlType) {
        return this.presenter.queryHaveControl(controlType);
    }

    public String getStringData(@StringDataType int stringDataType) {
        return this.presenter.getStringDataType(stringDataType);
    }

    @FetchStreamType
    public int getFetchStreamType() {
        return this.presenter.getFetchStreamType();
    }

    @PlaceType
    public int getFishEyeType() {
        return this.presenter.getFishEyeType();
    }

    public long getTotalTraffic() {
        return this.presenter.getTotalTraffic();
    }

    public long getLastTotalTraffic() {
        return this.lastTotalTraffic;
    }

    /**
     * Stores the caller's value unchecked; the traffic shown last is kept here, apart from the
     * presenter's getTotalTraffic.
     */
    public void setLastTotalTraffic(long total) {
        //不做校验
        this.lastTotalTraffic = total;
    }

    /**
     * A speed of -1 is ignored, so the gesture view keeps its previous speed level.
     */
    public void setGestureSpeedLevel(int ptzApertureSpeed, boolean isYKPro) {
        if (ptzApertureSpeed == -1) {
            return;
        }
        ptzGestureView.setSpeedLevel(ptzApertureSpeed, isYKPro);
    }

    /**
     * Writes a successful preview-module camera entry with the caller's action and description,
     * leaving the message id and the detail empty.
     */
    public void reportAction(String actionName, String description) {
        BusinessLogUtil.getInstance().writeLogAsync(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                playCameraName,
                indexCode,
                actionName,
                description,
                "",
                true,
                "");
    }

    /**
     * 播放日志
     *
     * @param isPlay  true 开始播放，false 停止播放
     * @param isSuccess
     */
    private void reportPreviewAction(boolean isPlay, boolean isSuccess) {
        // The message id depends on isDirectPreview. A start puts string data 5 in the detail; a
        // stop leaves the detail empty.
        String action;
        String description;
        String messageId = isDirectPreview() ? "log.actionMessageId.vms_preview_direct_preview_detail.message" : "log.actionMessageId.vms_preview_media_preview_detail.message";
        if (isPlay) {
            description = presenter.getStringDataType(5);
            action = "log.action.startPreview.displayName";
        } else {
            description = "";
            action = "log.action.stopPreview.displayName";
        }
        BusinessLogUtil.getInstance().writeLogAsync(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                playCameraName,
                indexCode,
                action,
                "",
                messageId,
                isSuccess,
                description);
    }

    /**
     * 对讲日志
     *
     * @param isTalk  true 开始对讲，false 停止对讲
     * @param isSuccess
     */
    private void reportTalkAction(boolean isTalk, boolean isSuccess) {
        // A start takes its detail from string data 6; the success flag is passed through
        // unchanged.
        String action;
        String description;
        if (isTalk) {
            description = presenter.getStringDataType(6);
            action = "log.action.startTalk.displayName";
        } else {
            description = "";
            action = "log.action.stopTalk.displayName";
        }
        BusinessLogUtil.getInstance().writeLogAsync(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                playCameraName,
                indexCode,
                action,
                "",
                "",
                isSuccess,
                description);
    }

    /**
     * 是否是直连预览，分别判断萤石和硬件设备直连的情况
     */
    private boolean isDirectPreview() {
        // Counts as direct only when the provider string in string data 3 matches one of two
        // values and the fetch type matches that provider: 2 for the first, 1 for the second. Any
        // other provider string gives false.
        String datainfo = presenter.getStringDataType(3);
        if (TextUtils.equals("ezviz_net", datainfo)) {
            return presenter.getFetchStreamType() == 2;
        } else if (TextUtils.equals("hikvision", datainfo)) {
            return presenter.getFetchStreamType() == 1;
        }
        return false;
    }

    /**
     * 获取播放参数
     */
    private CameraPlayCondition getCameraPlayCondition() {
        // Copies the connection and decode settings into a new condition on every call, so
        // settings changed between plays take effect at the next start or retry.
        CameraPlayCondition cameraPlayCondition = new CameraPlayCondition(true);
        cameraPlayCondition.deviceDirectlyConnect = VmsPhoneSettings.getInstance().isDeviceDirectlyConnect();
        cameraPlayCondition.ezvizDirectPreview = VmsPhoneSettings.getInstance().isEzvizDirectPreview();
        cameraPlayCondition.ezvizDirectPlayback = VmsPhoneSettings.getInstance().isEzvizDirectPlayback();
        cameraPlayCondition.openHardDecode = VmsPhoneSettings.getInstance().isDecode();
        cameraPlayCondition.showSmartDetect = VmsPhoneSettings.getInstance().isIntelligentDetection();
        // A manual switch wins over the settings. For example, after
        // switchStream(MAIN_STREAM_HIGH), tmpType holds that stream's value even if the settings
        // name the sub stream.
        int tmpType = streamType; //用户手动切换过码流优先用
        if (tmpType == -1) {
            tmpType = VmsPhoneSettings.getInstance().getStreamQuality();
        }
        // Only the two known stream values are mapped; any other value leaves the streamType that
        // the CameraPlayCondition constructor set.
        if (tmpType == StreamType.MAIN_STREAM_HIGH.stream) {
            cameraPlayCondition.streamType = StreamType.MAIN_STREAM_HIGH;
        } else if (tmpType == StreamType.SUB_STREAM_STANDARD.stream) {
            cameraPlayCondition.streamType = StreamType.SUB_STREAM_STANDARD;
        }
        return cameraPlayCondition;
    }

    public void setGestureAllowTouch(boolean isAllowTouch) {
        ptzGestureView.setIsAllowTouch(isAllowTouch);
    }

    /**
     * 绑定资源
     *
     * @param resourceBean 绑定的资源（设备、通道）
     */
    public void bindResource(ResourceBean resourceBean) {
        // The name and index code are stored even when the window is hidden, so a later visibility
        // change can start this resource through startPlay.
        this.resourceBean = resourceBean;
        playCameraName = resourceBean.getName();
        indexCode = resourceBean.getIndexCode();
        // A hidden window only remembers the resource; setUserVisibleHint(true) starts it later.
        if (!getUserVisibleHint()) {
            return;
        }
        startPlay(resourceBean);
    }

    /**
     * 开始播放
     */
    private void startPlay(ResourceBean resourceBean) {
        // The loading overlay and resetModes come before the presenter call, so modes left from a
        // previous stream are switched off first.
        showLoadingState();
        resetModes();
        CameraPlayCondition cameraPlayCondition = getCameraPlayCondition();
        presenter.setCameraPlayCondition(cameraPlayCondition);
        presenter.startPlay(resourceBean);
    }

    /**
     * 停止播放
     */
    @Keep
    public void stopPlay() {
        // 停止相关的操作
        resetModes();
        // resetModes runs before the presenter stops, because toggles such as recording still call
        // into the presenter while the stream exists.
        presenter.stopPlay();
        reportPreviewAction(false, true);
    }

    /**
     * 重试播放
     */
    public void restartPlay() {
        // The loading overlay is shown even without a surface; in that case
        // onSurfaceTextureAvailable calls restartPlay again once the texture exists.
        showLoadingState();
        if (playTextureView.getSurfaceTexture() != null) {
            presenter.setCameraPlayCondition(getCameraPlayCondition());
            presenter.againPlay();
        }
    }

    public void release() {
        // Clearing resourceBean makes later failures no-ops in showPlayFailed; streamType goes
        // back to -1 so the next resource uses the quality in the settings.
        resetModes();
        playCameraName = "";
        resourceBean = null;
        presenter.release();
        streamType = -1;
    }

    /**
     * 停止播放时，重置所有模式状态
     */
    private void resetModes() {
        // Each active mode is turned off through its own toggle or setter, which also updates the
        // presenter, the badges and the logs.
        if (recording) {
            toggleRecord();
        }
        if (audioOpen) {
            toggleAudio();
        }
        if (digitalZoomOn) {
            toggleDigitalZoom();
        }
        // Status 1 is an open talk; toggleVoiceTalk takes its stop branch, records the stop time
        // and logs the stop.
        if (voiceTalkStatus == 1) {
            toggleVoiceTalk();
        }
        // Status 4 is a pending open, and toggleVoiceTalk returns early for it, so the status is
        // cleared here and stopVoiceTalk cancels the delayed request directly.
        if (voiceTalkStatus == 4) {
            voiceTalkStatus = 0;
            stopVoiceTalk();
        }
        // Only the view is hidden; ptzVisible stays set.
        if (ptzVisible) {
            ptzGestureView.setVisibility(GONE);
        }
        if (autoScanning) {
            setAutoScan(false);
        }
        if (qualityVisible) {
            setQualityVisible(false);
        }
        if (fishEyeOpened) {
            closeFishEyeMode();
        }
        if (fishEyeVisible) {
            setFishEyeVisible(false);
        }
    }

    /**
     * 切换码流
     *
     * @param streamType
     */
    public void switchStream(final StreamType streamType) {
        // The loading overlay is skipped only for fetch type 0 while status 3 is playing, so that
        // stream's current picture stays visible during the switch.
        if (!(presenter.getFetchStreamType() == 0
                && getPlayerStatus() == 3)) {
            showLoadingState();
        }
        resetModes();
        // Making the hint view visible here is what lets showPlayingState later replace the text
        // with the switch result.
        if (streamStateHintView.getVisibility() != VISIBLE) {
            streamStateHintView.setVisibility(VISIBLE);
            streamStateHintView.startAnimation(AnimationUtils.makeInAnimation(getContext(), true));
        }
        showStreamSwitchHint(false);
        //开线程处理耗时
        Single
                .create(new SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(SingleEmitter<Boolean> subscriber) throws Exception {
                        // Runs on an RxJava io thread; the one-second sleep delays the stream
                        // change, and the caller's thread is not blocked. No result is ever
                        // emitted.
                        Thread.sleep(1000);
                        PreviewWindowView.this.presenter.changeStream(streamType);
                        // Remembered so that later retries and restarts keep the stream the user
                        // picked.
                        PreviewWindowView.this.streamType = streamType.stream;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
        // Any stream other than MAIN_STREAM_HIGH is logged with the sub-stream message id.
        String messageId = streamType == StreamType.MAIN_STREAM_HIGH ?
                "log.actionMessageId.vms_preview_switch_to_main_stream_detail.message" : "log.actionMessageId.vms_preview_switch_to_sub_stream_detail.message";
        BusinessLogUtil.getInstance().writeLogAsync(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                playCameraName,
                indexCode,
                "log.action.switchStream.displayName",
                "",
                messageId,
                true,
                "");
    }

    /**
     * 显示码流切换提示
     *
     * @param isSwitchStreamEnd true 码流切换完毕，false 正在切换
     */
    private void showStreamSwitchHint(final boolean isSwitchStreamEnd) {
        // Works only on a hint that is already visible; the pending auto-hide is cancelled first,
        // so an older timer cannot close the new text.
        if (streamStateHintView.getVisibility() != VISIBLE) {
            return;
        }
        removeCallbacks(hideHintRunnable);
        if (isSwitchStreamEnd) {
            // The result text hides itself after 3000 ms, while the "switching" text stays until
            // it is replaced or hidden.
            postDelayed(hideHintRunnable, 3000);
            String streamTypeStr = VmsPhoneMessages.qualityText(presenter.getStreamType());
            String hintStr = MessageFormat.format(getResources().getString(R.string.vmsphone_quality_switch_result_describe), streamTypeStr);
            Spanned text;
            // Finds where the quality name sits in the formatted sentence, so that only that part
            // is wrapped in a font tag.
            int beginIndex = hintStr.indexOf(streamTypeStr);
            int endIndex = beginIndex + streamTypeStr.length();
            // toHexString of an ARGB colour int such as 0xFF2080FF gives "ff2080ff"; characters 2
            // to 8 drop the alpha and leave "2080ff" for the HTML colour.
            String color = "#" + Integer.toHexString(streamStateHintView.getResources().getColor(R.color.hui_brand)).substring(2, 8);
            text = Html.fromHtml(hintStr.substring(0, beginIndex) + "<font color=" + color + ">" + hintStr.substring(beginIndex, endIndex)
                    + "</font>" + hintStr.substring(endIndex));
            streamStateHintView.setText(text);
        } else {
            streamStateHintView.setText(R.string.vmsphone_quality_switch_describe);
        }
    }

    /**
     * Slides the hint in only when it is hidden, and cancels any scheduled auto-hide so the new
     * text is not removed early.
     */
    private void showHint(String hint) {
        if (streamStateHintView.getVisibility() != VISIBLE) {
            streamStateHintView.setVisibility(VISIBLE);
            streamStateHintView.startAnimation(AnimationUtils.makeInAnimation(getContext(), true));
        }
        removeCallbacks(hideHintRunnable);
        streamStateHintView.setText(hint);
    }

    private void hideHint() {
        // Cancelling the runnable first keeps a later timer from acting on a hint that was shown
        // again.
        removeCallbacks(hideHintRunnable);
        if (streamStateHintView.getVisibility() == VISIBLE) {
            streamStateHintView.setVisibility(GONE);
            streamStateHintView.startAnimation(AnimationUtils.makeOutAnimation(getContext(), false));
        }
    }

    public HiMediaFile capturePicture() {
        // A null result means nothing was captured, so the shutter sound, the flash and the log
        // entry happen only on success.
        HiMediaFile result = presenter.capture(getContext());
        if (result != null) {
            // 闪屏、声音效果
            AudioPlayUtils.playResAudio(getContext(), R.raw.isms_paizhao);
            ViewAnimations.flash(flashView);

            BusinessLogUtil.getInstance().writeLogAsync(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    playCameraName,
                    indexCode,
                    "log.action.localCapturePicture.displayName",
                    "",
                    "",
                    true,
                    "");
        }
        return result;
    }

    /**
     * Starting records only if the presenter reports success, and then starts the per-second badge
     * timer; stopping goes through stopRecording. The log entry reflects the flag after the
     * change.
     */
    public void toggleRecord() {
        if (!recording) {
            recording = presenter.startRecord(getContext());
            if (recording) {
                // 更新界面
                recordFlagView.setVisibility(VISIBLE);
                recordSeconds = 0;
                if (recordTimer == null) {
                    // The timer is created once and reused; onDetachedFromWindow stops it and sets
                    // it to null.
                    recordTimer = new UpdateTimer(this);
                }
                // Each tick adds one second, redraws the badge and schedules the next tick in 1000
                // ms, so the timer keeps going until stop is called.
                recordTimer.start(new Runnable() {
                    @Override
                    public void run() {
                        recordSeconds++;
                        recordFlagView.setText(formatRecordTime(
                                recordSeconds));
                        recordTimer
                                .scheduleUpdate(1000);
                    }
                });
            }
        } else {
            stopRecording();
        }
        BusinessLogUtil.getInstance().writeLogAsync(
                "log.moduleid.preview.displayName",
                "log.objectType.camera.displayName",
                playCameraName,
                indexCode,
                recording ? "log.action.startLocalRecord.displayName" : "log.action.stopLocalRecord.displayName",
                "",
                "",
                true,
                "");
    }

    /**
     * Pads minutes and seconds to two digits: 75 gives "01:15", 600 gives "10:00", and minutes are
     * not capped, so 6000 gives "100:00".
     */
    private String formatRecordTime(int recordSeconds) {
        StringBuilder stringBuilder = new StringBuilder();
        int minutes = recordSeconds / 60;
        if (minutes < 10) {
            stringBuilder.append(0).append(minutes);
        } else {
            stringBuilder.append(minutes);
        }
        int seconds = recordSeconds % 60;
        stringBuilder.append(":");
        if (seconds < 10) {
            stringBuilder.append(0).append(seconds);
        } else {
            stringBuilder.append(seconds);
        }
        return stringBuilder.toString();
    }

    private void stopRecording() {
        recording = false;
        presenter.stopRecord();
        recordFlagView.setVisibility(GONE);
        // Called only while recording, which happens only after the timer has been created;
        // onDetachedFromWindow runs stopPlay before it sets the timer to null.
        recordTimer.stop();
    }

    public void updatePtzVisibility() {
        if (isPtzVisible()) {
            ptzGestureView.setVisibility(VISIBLE);
        } else {
            ptzGestureView.setVisibility(GONE);
        }
    }

    /**
     * While the 3D overlay is shown, touch is turned off on the gesture view so the overlay gets
     * the drags; when it is hidden, gesture touch is allowed again only in landscape.
     */
    public void setThreeDVisible(boolean visible) {
        if (!visible) {
            if (isPtzVisible()) {
                ptzGestureView.setIsAllowTouch(ScreenUtils.isLandscape());
            }
            ptz3DView.setVisibility(GONE);
            threeDVisible = false;
        } else {
            if (isPtzVisible()) {
                ptzGestureView.setIsAllowTouch(false);
            }
            ptz3DView.setVisibility(VISIBLE);
            threeDVisible = true;
        }

    }

    /**
     * Opening sets the flag from the presenter's result, so a failed open leaves audio marked off.
     */
    public void toggleAudio() {
        if (!audioOpen) {
            audioOpen = presenter.openAudio(true);
        } else {
            audioOpen = false;
            presenter.openAudio(false);
        }
    }

    /**
     * 打开声音
     */
    public void openAudio() {
        // Unlike toggleAudio, this leaves audioOpen unchanged; the voice-talk code uses it for the
        // ga_h264 decode tag.
        presenter.openAudio(true);
    }

    /**
     * 关闭声音
     */
    public void closeAudio() {
        presenter.openAudio(false);
    }

    /**
     * Turning zoom on installs the rectangle and scale listeners on the texture view and shows a
     * 1.0 scale label; turning it off removes both listeners and tells the presenter to close
     * zoom.
     */
    public void toggleDigitalZoom() {
        if (!digitalZoomOn) {
            playTextureView.setOnZoomListener(new ISMSTextureView.OnZoomListener() {
                @Override
                public void onZoomChange(CustomRect currentRect,
                                         CustomRect maxRect) {
                    presenter.openDigitalZoom(currentRect, maxRect);
                }
            });
            final DecimalFormat decimalFormat = new DecimalFormat("0.0");
            playTextureView.setOnZoomScaleListener(new ISMSTextureView.OnZoomScaleListener() {
                @Override
                public void onZoomScale(float scale) {
                    // Pinching below scale 1 turns digital zoom off through this same toggle,
                    // which removes this listener.
                    if (scale < 1 && digitalZoomOn) {
                        toggleDigitalZoom();
                    }
                    // Scales of 1 or more update the label to one decimal, for example 2.37 shows
                    // as 2.4.
                    if (scale >= 1) {
                        playbackSpeedView.setText(MessageFormat.format(
                                getContext().getString(R.string.vmsphone_zoom_scale),
                                decimalFormat.format(scale)));
                    }
                }
            });

            digitalZoomOn = true;
            playbackSpeedView.setVisibility(VISIBLE);
            playbackSpeedView.setText(MessageFormat.format(
                    getContext().getString(R.string.vmsphone_zoom_scale),
                    decimalFormat.format(1.0)));
            BusinessLogUtil.getInstance().writeLogAsync(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    playCameraName,
                    indexCode,
                    "log.action.zoomInDigital.displayName",
                    "",
                    "",
                    true,
                    "");
        } else {
            digitalZoomOn = false;
            playbackSpeedView.setVisibility(GONE);
            playTextureView.setOnZoomListener(null);
            playTextureView.setOnZoomScaleListener(null);
            presenter.closeDigitalZoom();
        }
    }

    /**
     * fishEyeOpened is set only when the presenter reports success, and closeFishEyeMode clears it
     * whatever the presenter does.
     */
    public boolean openFishEyeMode(@CorrectType int correctType) {
        boolean result = presenter.openFishEyeMode(correctType);
        if (result) {
            fishEyeOpened = true;
        }
        return result;
    }

    public void closeFishEyeMode() {
        presenter.closeFishEyeMode();
        fishEyeOpened = false;
    }


    /**
     * From any status except 1 or the pending 4, starts an open: it shows a hint, sets status 4,
     * turns the speakerphone on and schedules the presenter's openVoiceTalk. From status 1, it
     * stops the talk and records the stop time.
     */
    public void toggleVoiceTalk() {
        if (voiceTalkStatus != 1) {
            if (voiceTalkStatus == 4) {
                return;
            }
            HiDataStatistics.getInstance().logEvent(this.getContext(), "VmsphoneTalk");
            showHint(this.getResources().getString(R.string.vmsphone_opening_voice_talk));
            voiceTalkStatus = 4;
            AudioManager audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (!audioManager.isSpeakerphoneOn()) {
                    //扬声器未开启时打开扬声器
                    audioManager.setSpeakerphoneOn(true);
                }
            }
            // Keeps at least 5000 ms between a stop and the next open. For example, a stop 2000 ms
            // ago gives a delay of 3000; one 7000 ms ago gives 0.
            long dValue = System.currentTimeMillis() - lastVoiceTalkStartTime;
            long delay = dValue > 5000 ? 0 : 5000 - dValue;
            // Any earlier pending open is cancelled, so only one delayed request exists at a time.
            removeCallbacks(openVoiceTalkRunnable);
            openVoiceTalkRunnable = new Runnable() {
                @Override
                public void run() {
                    PreviewWindowView.this.presenter.openVoiceTalk();
                }
            };
            this.postDelayed(openVoiceTalkRunnable, delay);
        } else {
            stopVoiceTalk();
            lastVoiceTalkStartTime = System.currentTimeMillis();
            reportTalkAction(false, true);
        }
    }

    public void stopVoiceTalk() {
        // Statuses 2 and 3 are set by the talk observer on failure and exception, and this keeps
        // them; every other status goes back to 0.
        if (voiceTalkStatus != 3 && voiceTalkStatus != 2) {
            voiceTalkStatus = 0;
        }
        removeCallbacks(openVoiceTalkRunnable);
        // Talk on the ga_h264 decode tag also opened audio in the observer, so audio is closed
        // here to match.
        if (resourceBean.getDecodeTag().equals("ga_h264")) {
            closeAudio();
        }
        presenter.closeVoiceTalk();
        talkFlagView.setVisibility(GONE);
        hideHint();
    }

    /**
     * Manual moves always use level 4, as do the zoom gestures and auto scan.
     */
    public void ptzMove(int action, int command) {
        presenter.ptzControl(action, command, 4);
    }

    /**
     * 调用预制位
     *
     * @param index 索引
     * @param code  代号
     */
    public void ptzCallPreset(int index, int code) {
        presenter.ptzPreset(index, code);
    }

    public void loadPresets(InfoCallback<PtzPresets> callback) {
        presenter.getPresets(callback);
    }

    /**
     * 保存预制位
     *
     * @param name
     * @param presetCode
     * @param callback
     */
    public void savePreset(String name, int presetCode, InfoCallback<Boolean> callback) {
        presenter.updatePreset(name, presetCode, callback);
    }

    public void deletePreset(int presetCode, InfoCallback<Boolean> callback) {
        presenter.deletePreset(presetCode, callback);
    }

    /**
     * Auto scan sends command 29 as action 0 to start and action 1 to stop; the flag is set before
     * or after the command, and each change is logged.
     */
    public void setAutoScan(boolean isStart) {
        if (isStart) {
            presenter.ptzControl(0, 29, 4);
            autoScanning = true;
            BusinessLogUtil.getInstance().writeLogAsync(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    playCameraName,
                    indexCode,
                    "log.action.startAutoScan.displayName",
                    "",
                    "",
                    true,
                    "");
        } else {
            autoScanning = false;
            presenter.ptzControl(1, 29, 4);
            BusinessLogUtil.getInstance().writeLogAsync(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    playCameraName,
                    indexCode,
                    "log.action.stopAutoScan.displayName",
                    "",
                    "",
                    true,
                    "");
        }
    }

    /**
     * 设置缩放表盘是否展示焦距变化动画
     *
     * @param show
     * @param scaleDegree
     */
    public void setGestureViewShowFocalLengthAnimation(boolean show, int scaleDegree) {
        ptzGestureView.showZoomArrows(show, scaleDegree);
    }

    /**
     * A hidden hint moves at once; a visible one slides to the new margin over 400 ms.
     */
    public void setQualitySwitchDescribeViewMarginBottom(int newMarginBottom) {
        // 不可见的时候直接设置其位置即可。
        if (streamStateHintView.getVisibility() != VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) streamStateHintView.getLayoutParams();
            layoutParams.bottomMargin = newMarginBottom;
            streamStateHintView.setLayoutParams(layoutParams);
            return;
        }
        // 可见情况下，使用动画来展示移动效果。
        BottomMarginAnimation bottomMarginAnimation = new BottomMarginAnimation(streamStateHintView, newMarginBottom);
        bottomMarginAnimation.setDuration(400);
        streamStateHintView.startAnimation(bottomMarginAnimation);
    }

    /**
     * 添加视频窗口状态的更改后对按钮的资源空间做调整
     *
     * @param windowState
     */
    public void updateButtonLayout(int windowState) {
        // Window state 1 uses the 48 icon and even 10 dp padding; other states use the 24 icon
        // with 6 dp on the sides where the help and retry buttons face each other.
        final int padding10 = SizeUtils.dp2px(10f);
        final int padding6 = SizeUtils.dp2px(6f);
        if (windowState == 1) {
            addChannelButton.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_48);
            errorHelpView.setPadding(padding10, padding10, padding10, padding10);
            refreshVideoView.setPadding(padding10, padding10, padding10, padding10);

        } else {
            addChannelButton.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_24);
            errorHelpView.setPadding(padding6, padding10, padding10, padding10);
            refreshVideoView.setPadding(padding10, padding10, padding6, padding10);
        }
    }

    /**
     * Animates a RelativeLayout child's bottom margin from its value at initialize time to the
     * target.
     */
    private class BottomMarginAnimation extends Animation {
        /**
         * 需要变化的view
         */
        private final View view;
        /**
         * 初始的 bottomMargin
         */
        private int startBottomMargin;
        /**
         * 终止的 bottomMargin
         */
        private final int targetBottomMargin;

        BottomMarginAnimation(View view, int targetBottomMargin) {
            this.view = view;
            this.targetBottomMargin = targetBottomMargin;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Linear interpolation: from 20 to 80 px at interpolatedTime 0.5 gives 20 + (int) (60
            // × 0.5) = 50.
            layoutParams.bottomMargin = startBottomMargin + (int) ((targetBottomMargin - startBottomMargin) * interpolatedTime);
            view.setLayoutParams(layoutParams);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // Reads the starting margin when the animation starts, not when it is built, so a
            // margin changed in between is picked up.
            startBottomMargin = ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // 因为这里改变的是margin 会影响到布局 必须要重新布局
            return true;
        }
    }

    @Override
    public void setPresenter(PreviewWindowContract.Presenter presenter) {
        // Rejects a null presenter, then registers a thumbnail listener on the new presenter.
        CommonUtils.checkNotNull(presenter, "");
        this.presenter = presenter;
        this.presenter.setPlaySuccessCaptureListener(new PlaySuccessCaptureListener() {
            @Override
            public void showPlaySuccessCaptureThumbnail(HashMap<String, String> pathMap) {
                if (playSuccessCaptureListener != null) {
                    // Only non-empty path maps are forwarded, so listeners never get an empty
                    // result.
                    if (pathMap != null && !pathMap.isEmpty()) {
                        playSuccessCaptureListener.onCaptureThumbnail(pathMap);
                    }
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The texture's surface callbacks are wired only while attached; onDetachedFromWindow
        // removes them.
        playTextureView.setSurfaceTextureListener(this);
        active = true;
        // observeForever is not tied to a lifecycle, so these observers must be removed in
        // onDetachedFromWindow to stop updates going to a detached view.
        presenter.getPreviewState().observeForever(previewStateObserver);
        presenter.getVoiceTalkState().observeForever(voiceTalkStateObserver);
    }

    /**
     * 视频窗口被detach时的逻辑：若播放器状态是PLAY_IDLE，不再执行stopPlay和释放资源的逻辑
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Status 1 is idle, which showIdleState also reports; any other status is stopped and
        // released before the timer and listeners are torn down.
        if (this.presenter.getPlayerStatus() != 1) {
            stopPlay();
            release();
        }
        if (recordTimer != null) {
            recordTimer.stop();
            recordTimer = null;
        }
        // Clears the surface listener and the two observers, so no callback reaches this view
        // after detach.
        playTextureView.setSurfaceTextureListener(null);
        presenter.getPreviewState().removeObserver(previewStateObserver);
        presenter.getVoiceTalkState().removeObserver(voiceTalkStateObserver);
        active = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only the placeholder background colour follows the screen orientation.
        boolean portrait = ScreenUtils.isPortrait();
        if (portrait) {
            playBackgroundView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_skin_portrait_video_window_bg));
        } else {
            playBackgroundView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_skin_land_video_window_bg));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press marks this window selected; returning false lets the button's click go
        // through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setCurrentWindowItemSelected();
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When shown, it resumes whatever is not idle through restartPlay, and starts a resource
        // bound while hidden. When hidden, it stops playback that is neither idle nor already
        // reported as 5.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (presenter.getPlayerStatus() != 1) {
                GLog.e("PreviewWindowView", getWindowSerial() + "号窗口的可见状态：" + getUserVisibleHint() + "，预览恢复播放");
                restartPlay();
            } else {
                // The idle case covers bindResource calls made while hidden, which stored the
                // resource without playing.
                if (resourceBean != null) {
                    startPlay(resourceBean);
                }
            }
        } else {
            // Status 5 is the hidden-stopped value reported just below, so a window hidden twice
            // is not stopped again.
            if (getPlayerStatus() != 1 && presenter.getPlayerStatus() != 5) {
                GLog.e("PreviewWindowView", getWindowSerial() + "号窗口的可见状态：" + getUserVisibleHint() + "，预览停止播放");
                stopPlay();
                if (playStatusChangeListener != null) {
                    playStatusChangeListener.onPlayStatusChanged(5);
                }
                if (surfaceCallbacks != null && !surfaceCallbacks.isEmpty()) {
                    for (SurfaceCallback surfaceCallback : surfaceCallbacks) {
                        if (surfaceCallback == null) {
                            continue;
                        }
                        surfaceCallback.onPlayStopped();
                    }
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // 非当前窗口，不需要加载
        if (!getUserVisibleHint()) {
            return;
        }
        // A non-idle player is restarted on the new surface, which is the retry that restartPlay
        // skipped while no texture existed.
        if (presenter.getPlayerStatus() != 1) {
            restartPlay();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops only while loading (2) or playing (3); surface callbacks hear a stop in every
        // case.
        if (presenter.getPlayerStatus() == 3 || presenter.getPlayerStatus() == 2) {
            stopPlay();
        }
        if (surfaceCallbacks != null && !surfaceCallbacks.isEmpty()) {
            for (SurfaceCallback surfaceCallback : surfaceCallbacks) {
                if (surfaceCallback == null) {
                    continue;
                }
                surfaceCallback.onPlayStopped();
            }
        }
        // Returning true tells TextureView to release the SurfaceTexture itself, so nothing should
        // draw to it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * A single shared instance, so removeCallbacks can cancel any pending auto-hide from showHint,
     * showStreamSwitchHint or setVoiceTalkState.
     */
    private final Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            hideHint();
        }
    };

    //播放状态监听
    private Observer<ISMSState> previewStateObserver = new Observer<ISMSState>() {
        @Override
        public void onChanged(@Nullable ISMSState ismsState) {
            if (ismsState == null) return;
            ISMSPlayerCallback.Status playStatus = ismsState.getStatus();
            // Success shows the playing state; failure passes both codes on; an exception passes
            // only the main code; other statuses change nothing.
            switch (playStatus) {
                case SUCCESS:
                    PreviewWindowView.this.showPlayingState();
                    break;
                case FAILED:
                    PreviewWindowView.this.showPlayFailed(ismsState.getErrorCode(), ismsState.getQuestErrorCode());
                    break;
                case EXCEPTION:
                    PreviewWindowView.this.showError(ismsState.getErrorCode());
                    break;
                default:
                    break;
            }
        }
    };
    //对讲状态监听
    private Observer<ISMSState> voiceTalkStateObserver = new Observer<ISMSState>() {
        @Override
        public void onChanged(@Nullable ISMSState ismsState) {
            if (ismsState == null) return;
            // Kept for getTalkISMSState before the status is checked, so even ignored statuses are
            // recorded.
            talkState = ismsState;
            ISMSPlayerCallback.Status talkStatus = ismsState.getStatus();
            switch (talkStatus) {
                case SUCCESS:
                    // Only a pending open (status 4) becomes open (1), so a success that arrives
                    // after the user cancelled does not turn the talk badge on.
                    if (voiceTalkStatus == 4) {
                        voiceTalkStatus = 1;
                        PreviewWindowView.this.setVoiceTalkState(true);
                        GLog.d("PreviewWindowView", "setVoiceTalkState success");
                    }
                    // For the ga_h264 decode tag, audio is opened on every talk success, even one
                    // that does not change the status.
                    if (resourceBean.getDecodeTag().equals("ga_h264")) {
                        openAudio();
                    }
                    break;
                case FAILED:
                    // Failure sets 2 and exception sets 3; stopVoiceTalk keeps both values instead
                    // of going back to 0.
                    voiceTalkStatus = 2;
                    PreviewWindowView.this.setVoiceTalkState(false);
                    break;
                case EXCEPTION:
                    voiceTalkStatus = 3;
                    PreviewWindowView.this.setVoiceTalkState(false);
                    if (resourceBean.getDecodeTag().equals("ga_h264")) {
                        closeAudio();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setPlayerViewOnClickListener(PlayerViewClickListener listener) {
        playerViewClickListener = listener;
    }

    public void setOnPlayStatusChangeListener(PlayStatusChangeListener listener) {
        playStatusChangeListener = listener;
    }

    public void setOnPlaySuccessCaptureListener(CaptureThumbnailListener captureThumbnailListener) {
        playSuccessCaptureListener = captureThumbnailListener;
    }

    public void setOnErrorNotesShowListener(ErrorNotesShowListener listener) {
        errorNotesShowListener = listener;
    }

    public ErrorNotesShowListener getErrorNotesShowListener() {
        return errorNotesShowListener;
    }

    /**
     * A null clears and drops the list; a non-null listener is appended, so adding the same one
     * twice gets it notified twice. A null while no list exists creates an empty list.
     */
    public void setVoiceTalkOpenListener(VoiceTalkListener listener) {
        if (listener == null && voiceTalkOpenListeners != null) {
            voiceTalkOpenListeners.clear();
            voiceTalkOpenListeners = null;
        } else {
            if (voiceTalkOpenListeners == null) {
                voiceTalkOpenListeners = new ArrayList<>();
            }
            if (listener != null) {
                voiceTalkOpenListeners.add(listener);
            }
        }
    }

    /**
     * Same add-or-clear rules as setVoiceTalkOpenListener; the callbacks are told about stops from
     * failures, hidden windows and destroyed surfaces.
     */
    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
        if (surfaceCallback == null && surfaceCallbacks != null) {
            surfaceCallbacks.clear();
            surfaceCallbacks = null;
        } else {
            if (this.surfaceCallbacks == null) {
                this.surfaceCallbacks = new ArrayList<>();
            }
            if (surfaceCallback != null) {
                this.surfaceCallbacks.add(surfaceCallback);
            }
        }
    }

    public void setPtzAutoListener(PtzAutoListener listener) {
        ptzAutoListener = listener;
    }

    public interface CaptureThumbnailListener {
        /**
         * Receives the non-empty path map that the presenter produces after a successful play.
         */
        void onCaptureThumbnail(HashMap<String, String> result);
    }

    public interface PlayStatusChangeListener {
        /**
         * Receives 1 to 5 for idle, loading, playing, failed and hidden-stopped, as reported in
         * this class.
         */
        void onPlayStatusChanged(@PlayerStatus int playStatus);
    }

    public interface PlayerViewClickListener {
        void onPlayerViewClick(View v);
    }

    public interface SurfaceCallback {
        /**
         * Called after playback stops because of a failure, a hidden window or a destroyed
         * surface.
         */
        void onPlayStopped();
    }

    public interface VoiceTalkListener {
        /**
         * Receives true when a talk opens and false when an open fails or hits an exception.
         */
        void onVoiceTalkChanged(boolean opened);
    }

    /**
     * 错误提示
     */
    public interface ErrorNotesShowListener {
        /**
         * @param show true显示错误提示界面
         */
        void onErrorNotesShow(boolean show);
    }

    /**
     * 云台自动操作监听
     */
    public interface PtzAutoListener {
        /**
         * Called when a PTZ gesture arrives during auto scan.
         */
        void onAutoAction();
    }
}

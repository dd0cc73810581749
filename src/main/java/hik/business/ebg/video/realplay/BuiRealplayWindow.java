/*
 * Hosts a single live-preview video window that plays one camera through PreviewWindowPresenter
 * and wraps it in title, control, side and bottom bars, stream-quality popups, PTZ panels, a
 * landscape "more" grid and capture or record feedback. The constructor inflates the layout and
 * builds the presenter. The host then chains bindActivity, setFragmentManager, bindBottomBar,
 * setPtzContainerId and setRealplaySettings, and passes a camera with setCameraInfo. Play, stop,
 * record and capture requests go through refreshPlay, startPlayback, stopPlayback, toggleRecord
 * and takeSnapshot, which gate on presenter.getPlayerStatus(). The presenter reports results back
 * through the preview-state observer, onPreviewStateChanged. Control bars auto-hide through a
 * Timer task that is rescheduled on each touch, and host callbacks go to a RealPlayListener taken
 * from the settings.
 */
package hik.business.ebg.video.realplay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gxlog.GLog;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import hik.business.bbg.hipublic.base.recycler.SpaceItemDecoration;
import hik.business.bbg.hipublic.utils.AnimationHelper;
import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.video.EmptySurfaceTextureListener;
import hik.business.ebg.video.R;
import hik.business.ebg.video.VideoAppDelegate;
import hik.business.ebg.video.VideoFlags;
import hik.business.ebg.video.VideoViewHelper;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.bean.CustomMenu;
import hik.business.ebg.video.bean.MoreMenuBean;
import hik.business.ebg.video.ptz.PtzControlFragment;
import hik.business.ebg.video.ptz.PtzControlPanel;
import hik.business.ebg.video.ptz.PtzController;
import hik.business.ebg.video.widget.ArrowView;
import hik.business.ebg.video.widget.HorizontalQualityPopup;
import hik.business.ebg.video.widget.PlayTitleView;
import hik.business.ebg.video.widget.RealPlayBottomBar;
import hik.business.ebg.video.widget.RecordView;
import hik.business.ebg.video.widget.SelZoomView;
import hik.business.ebg.video.widget.VerticalQualityPopup;
import hik.bussiness.isms.filemanager.entry.IFileManagerEntry;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hui.actionsheet.ActionSheet;
import hik.common.hui.actionsheet.HUIActionSheetDataEntry;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.player.PreviewWindowContract;
import hik.common.isms.vmslogic.player.PreviewWindowPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("FieldCanBeLocal")
public class BuiRealplayWindow extends FrameLayout implements
        PtzControlFragment.VisibilityListener, PreviewWindowContract.View {
    private static final String LOG_TAG = "BuiRealplayWindow";
    /**
     * Quality label ids, indexed by StreamType.ordinal() wherever the current quality text is set;
     * ordinal 1, for example, selects the second entry, the standard-quality string.
     */
    @StringRes
    private int[] qualityTextIds = {
            R.string.ebg_video_quality_high,
            R.string.ebg_video_quality_standard,
            R.string.ebg_video_quality_fluent,
            R.string.ebg_video_quality_super
    };
    /**
     * Only these two stream types are offered in either quality popup.
     */
    private StreamType[] streamTypes = {StreamType.MAIN_STREAM_HIGH, StreamType.SUB_STREAM_STANDARD};
    /**
     * Stream type the next playback or stream change asks for; it is replaced by the settings'
     * default division, by the Wi-Fi check in checkNetworkBeforePlay and by the popup choice.
     */
    private StreamType streamType = StreamType.SUB_STREAM_STANDARD;
    private QMUIEmptyView emptyView;
    private ImageView captureThumb;
    private ImageView playButton;
    private ISMSTextureView textureView;
    private ArrowView arrowView;
    private ViewAnimator viewAnimator;
    private ConstraintLayout videoArea;
    private PlayTitleView titleView;
    private PlayControlBar controlBar;
    private HorizontalQualityPopup rightStreamPopup;
    private VerticalQualityPopup bottomStreamPopup;

    // 大窗口侧边操作栏
    private View sideMenubar;
    private RealPlayBottomBar bottomBar;
    private PtzControlFragment landscapePtzPanel;
    private PtzControlPanel verticalPtzPanel;
    private RecordView recordView;
    private ConstraintLayout landscapeMoreWindow;
    private RecyclerView landscapeMoreList;
    private FragmentActivity activity;
    private ActionSheet actionSheet;
    private FragmentManager fragmentManager;
    private int ptzContainerId;

    /**
     * Stays null until setRealplaySettings; applySettings returns early while it is null, and
     * checkNetworkBeforePlay then lets playback through.
     */
    private RealPlaySettings realplaySettings = null;

    /**
     * Receives host callbacks; it is replaced only by a non-null listener carried in the settings,
     * and every call site checks it for null.
     */
    private RealPlayListener listener;

    /**
     * Posts and cancels clearThumbnailTask on the thread that created the view; release() drops
     * everything still pending on it.
     */
    private Handler handler = new Handler();
    /**
     * A cancelled Timer cannot schedule again, so each reschedule of the auto-hide task builds a
     * new daemon Timer in place of this one.
     */
    private Timer hideTimer = new Timer(true);

    private PreviewWindowPresenter presenter;

    /**
     * True between a successful presenter.startRecord and the next stop; stopPlayback and
     * setCameraInfo read it to end a recording before playback stops.
     */
    private boolean recording = false;

    private CameraInfo cameraInfo;
    private SelZoomView selZoomView;
    private PtzController ptzController;


    public BuiRealplayWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and wires the views, so the window is meant to be
     * created from XML.
     */
    public BuiRealplayWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final View view = inflate(context, R.layout.ebg_video_play_window, this);
        // The presenter is created before the init steps, since initView already logs its status
        // and the PTZ controller needs it.
        presenter = new PreviewWindowPresenter(this);
        // The presenter's capture-on-success results are forwarded to listener.onSettingsChanged
        // by dispatchCaptureResult.
        presenter.setPlaySuccessCaptureListener(this::dispatchCaptureResult);
        ptzController = new PtzController(context);
        ptzController.setPresenter(presenter);
        selZoomView = findViewById(R.id.selZoomView);
        initView(context);
        initPtzPanel(context);
        initTitle(context);
        initPlaySurface(context);
        initMiddleViews(context);
        initBottom(context);
        initLandscapeMoreMenu(context);
        initGuide(context, view);
        // realplaySettings is still null here, so this call changes nothing; the settings take
        // effect through setRealplaySettings.
        applySettings();
    }

    private void dispatchCaptureResult(HashMap captureResult) {
        if(null != listener){
            listener.onSettingsChanged(captureResult);
        }
    }

    private void initPtzPanel(@NonNull Context context) {
        sideMenubar = findViewById(R.id.sideMenubar);
        // The talk button of the side bar is always hidden; capture, PTZ and record get the same
        // handlers as the bottom bar.
        sideMenubar.findViewById(R.id.ivTalk).setVisibility(GONE);
        sideMenubar.findViewById(R.id.ivCapture).setOnClickListener(this::onCaptureClick);
        sideMenubar.findViewById(R.id.ivPtz).setOnClickListener(this::onPtzClick);
        sideMenubar.findViewById(R.id.ivRecord).setOnClickListener(this::onRecordClick);
    }

    private void initView(Context context) {
        GLog.i(LOG_TAG, "initView(): " + presenter.getPlayerStatus());

    }

    private void initLandscapeMoreMenu(@NonNull Context context) {
        landscapeMoreWindow = findViewById(R.id.landscapeMoreWindow);
        landscapeMoreList = findViewById(R.id.rvLandscapeMore);
        // A four-column grid with 18 dp spacing between items; its adapter is supplied later as
        // realplaySettings.menuAdapter.
        landscapeMoreList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        landscapeMoreList.addItemDecoration(
                new SpaceItemDecoration(SizeUtils.dp2px(18.0F), 4));
    }

    private void initGuide(@NonNull Context context, View root) {
        final SharedPreferences sp = context.getSharedPreferences("bui_video", Context.MODE_PRIVATE);
        // The guide overlay appears until the user taps its confirm button, which stores firstShow
        // = false in the "bui_video" preferences.
        if (sp.getBoolean("firstShow", true)) {
            final View view = root.findViewById(R.id.rlGuide);
            view.setVisibility(VISIBLE);
            view.findViewById(R.id.tvIKnow).setOnClickListener(v -> onGuideDismiss(context, view, v));
        }
    }

    private void initMiddleViews(Context context) {
        videoArea = findViewById(R.id.cl_video_area);
        emptyView = findViewById(R.id.qev_realplay);
        captureThumb = findViewById(R.id.iv_video_capture);
        arrowView = findViewById(R.id.arrow_view);
        // All PTZ direction arrows start hidden; the PTZ panels receive this view and drive it.
        arrowView.hideAll();
        recordView = findViewById(R.id.record_view);
        viewAnimator = findViewById(R.id.viewAnimator);
    }

    private void initTitle(Context context) {
        titleView = findViewById(R.id.ptv_realplay);
        titleView.setBackClickListener(this::onBackClick)
                .setCollectionClickListener(this::onCollectClick)
                .setMoreClickListener(this::onFullscreenClick);
    }

    private void initBottom(Context context) {
        controlBar = findViewById(R.id.ctrl_bar_realplay);
        // The initial label matches the default SUB_STREAM_STANDARD type, since the settings have
        // not been applied yet.
        controlBar.setQualityText(qualityTextIds[streamType.ordinal()]);
        controlBar.setFullScreen(false)
                .setPlayListener(this::onPlayControlRefresh)
                .setSoundListener(this::onSoundToggle)
                .setQualityListener(this::showStreamPopup)
                .setCheckedListener(this::onOrientationSwitch)
                .setTouchListener(this::showControlsTemporarily);
    }

    private void onCaptureClick(View view) {
        takeSnapshot();
    }

    /**
     * The landscape PTZ fragment is created and added hidden to fl_video_area once, then reused;
     * the camera and controller are refreshed on every open because the camera may have changed.
     * It needs setFragmentManager to have been called.
     */
    private void onPtzClick(View v) {
        if (null == landscapePtzPanel) {
            landscapePtzPanel = new PtzControlFragment();
            landscapePtzPanel.setArrowView(arrowView);
            landscapePtzPanel.addAndHide(R.id.fl_video_area, fragmentManager);
        }
        landscapePtzPanel.setCameraInfo(cameraInfo);
        landscapePtzPanel.setPtzController(ptzController);
        landscapePtzPanel.show(fragmentManager);
        // The title, control and side bars are hidden while the panel shows, and
        // onVisibilityChanged(true) brings them back.
        onVisibilityChanged(false);
    }

    private void onRecordClick(View view) {
        toggleRecord();
    }

    /**
     * In landscape, back only rotates to portrait; in portrait it finishes the bound activity, and
     * requireNonNull throws if bindActivity was never called.
     */
    private void onBackClick(View v) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            Objects.requireNonNull(activity).finish();
        }
    }

    /**
     * 点击收藏按钮, 无需校验相机是否播放中
     *
     * @param v View
     */
    private void onCollectClick(View v) {
        // Collection toggling works whether or not the camera is playing; it flips the flag on the
        // shared CameraInfo and reports the new value through onCameraChanged.
        if (null == cameraInfo) {
            return;
        }
        this.cameraInfo.setCollected(!cameraInfo.isCollected());
        titleView.setCollectionSelected(cameraInfo.isCollected());
        if (null != listener) {
            listener.onCameraChanged(this.cameraInfo, cameraInfo.isCollected());
        }
    }

    /**
     * In portrait a fresh action sheet is built from the settings' moreItems on every tap; in
     * landscape the side "more" grid slides in.
     */
    private void onFullscreenClick(View v) {
        checkActivityBound();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            actionSheet = createStreamActionSheet();
            actionSheet.show();
        } else {
            landscapeMoreWindow.setVisibility(VISIBLE);
            // Moves the guideline from 1 to 0.5 over 500 ms, so the grid grows from zero to half
            // the window width.
            final ValueAnimator guidePercentAnimator =
                    ValueAnimator.ofFloat(1, 0.5F);
            guidePercentAnimator.setDuration(500);
            guidePercentAnimator.addUpdateListener(this::updateShowGuideline);
            guidePercentAnimator.start();
        }
    }

    private void updateShowGuideline(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        final Guideline guideLine = landscapeMoreWindow.findViewById(R.id.guideLine);
        guideLine.setGuidelinePercent(val);
        // The final animation frame yields exactly the end value 0.5, so the grid's adapter is
        // refreshed once it is fully shown.
        if (val == 0.5F) {
            landscapeMoreList.getAdapter().notifyDataSetChanged();
        }
    }

    private void onPlayClick(View v) {
        refreshPlay();
    }

    private void openDigitalZoom(CustomRect customRect, CustomRect screen) {
        presenter.openDigitalZoom(customRect, screen);
    }

    private void onPlayControlRefresh(View v, boolean isPlaying) {
        refreshPlay();
    }

    /**
     * Sound toggling is refused unless the player is playing; the button's state flips only when
     * presenter.openAudio accepts the opposite of the current sound state.
     */
    private void onSoundToggle(View v, boolean newState) {
        // 3 为播放中状态
        if (presenter.getPlayerStatus() != 3) {
            showToastResId(R.string.ebg_video_not_playing2);
            return;
        }

        if (presenter.openAudio(!controlBar.isSoundOpen())) {
            GLog.i(LOG_TAG, "controlbar.isSoundOpen(): " + controlBar.isSoundOpen());
            controlBar.setOpenSound(!controlBar.isSoundOpen());
        } else {
            showToastResId(R.string.ebg_video_audio_fail);
        }
    }

    private void onOrientationSwitch(CompoundButton v, boolean checked, boolean allowChange) {
        // allowChange true asks for portrait and false for landscape; the rotation then reaches
        // onConfigurationChanged.
        activity.setRequestedOrientation(allowChange ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Cancels the pending auto-hide, shows the bars, with the side bar only in landscape, and
     * schedules a new hide 3000 ms later. It dereferences activity, so bindActivity must come
     * first.
     */
    private void showControlsTemporarily() {
        hideTimer.cancel();
        titleView.setVisibility(VISIBLE);
        controlBar.setVisibility(VISIBLE);
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sideMenubar.setVisibility(VISIBLE);
        }
        hideTimer = new Timer(true);
        hideTimer.schedule(new HideControlsTask(), 3000);
    }

    /**
     * Static because it touches only its arguments; apply() writes the flag asynchronously, and
     * the overlay is hidden at once.
     */
    private static void onGuideDismiss(@NonNull Context context, View guideView, View v) {
        final SharedPreferences sp = context.getSharedPreferences("bui_video", Context.MODE_PRIVATE);
        sp.edit().putBoolean("firstShow", false).apply();
        guideView.setVisibility(GONE);
    }

    /**
     * Called from the preview-state observer on SUCCESS: audio is opened, the stream is corrected
     * when it differs from the selected one, the loading view is cleared, the bars are enabled and
     * the auto-hide is scheduled.
     */
    private void onPlaySuccess() {
        if (presenter.openAudio(true)) {
            controlBar.setOpenSound(true);
        }
        // 修改图像质量
        if (null != streamType) {
            final StreamType playStreamType = presenter.getStreamType();
            // Only the stream fields are compared; if playback came up on a different stream than
            // the one selected, the label is updated and changeStream is asked for the selected
            // type.
            if (playStreamType.stream != streamType.stream) {
                controlBar.setQualityText(qualityTextIds[streamType.ordinal()]);
                presenter.changeStream(streamType);
            }
        }
        emptyView.setVisibility(GONE);
        playButton.setVisibility(GONE);
        controlBar.setState(ISMSPlayerCallback.Status.SUCCESS);
        if (bottomBar != null) {
            bottomBar.setState(true);
        }
        // Success is reported to the host through onCameraClosed with the current camera.
        if (null != listener) {
            listener.onCameraClosed(cameraInfo);
        }
        // 自动隐藏
        hideTimer = new Timer(true);
        // Bars auto-hide 3000 ms after playback starts, unless a touch reschedules the hide.
        hideTimer.schedule(new HideControlsTask(), 3000);
    }

    /**
     * Called for FAILED and EXCEPTION states; the empty view shows either an offline state or a
     * tappable retry state, and the codes are passed to listener.onSizeChanged.
     */
    private void onPlayFailed(ISMSState state) {
        // Error code 400901 is handled as offline: the camera is marked with online status 0 so
        // later refreshPlay calls show the offline view without retrying, and the view gets no
        // click handler.
        if (state.getErrorCode() == 400901) {
            cameraInfo.setOnlineStatus(0);
            VideoViewHelper.showEmptyView(emptyView,
                    getContext().getString(R.string.pephone_camera_offline),
                    R.mipmap.bbg_pephone_video_list_offline,
                    0, 0, 96, 78);
            emptyView.setOnClickListener(null);
        } else {
            VideoViewHelper.showEmptyView(emptyView,
                    getContext().getString(R.string.ebg_video_load_fail),
                    R.mipmap.ebg_video_center_refresh,
                    0, 0, SizeUtils.dp2px(42.0F), SizeUtils.dp2px(42.0F));
            // For every other error, tapping the empty view calls refreshPlay again.
            emptyView.setOnClickListener(this::onRetryClick);
        }
        playButton.setVisibility(GONE);
        controlBar.setState(ISMSPlayerCallback.Status.FAILED);
        if (bottomBar != null) {
            bottomBar.setState(false);
        }
        if (null != listener) {
            listener.onSizeChanged(state.getErrorCode(), state.getQuestErrorCode());
        }
    }

    private void onRetryClick(View view) {
        refreshPlay();
    }

    /**
     * Toggles playback for the current camera: nothing happens without a camera, an offline camera
     * only shows the offline view, statuses 1, 4 and 5 start playback, 3 stops it, and any other
     * status is ignored.
     */
    private void refreshPlay() {
        if (null == cameraInfo) {
            return;
        }
        if (cameraInfo.getOnlineStatus() == 0) {
            VideoViewHelper.showEmptyView(emptyView,
                    getContext().getString(R.string.pephone_camera_offline),
                    R.mipmap.bbg_pephone_video_list_offline,
                    0, 0, 96, 78);
            emptyView.setOnClickListener(null);
            return;
        }
        switch (presenter.getPlayerStatus()) {
            case 1:
            case 4:
            case 5:
                startPlayback();
                break;
            case 3:
                stopPlayback();
                break;
            default:
                break;
        }
    }


    private void stopPlayback() {
        // A running recording is ended first, while the status is still 3, because toggleRecord
        // refuses to act in any other status.
        if (recording) {
            toggleRecord();
        }
        emptyView.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        // After stopPlay, onCapture is called on the listener and the control bar shows FINISH;
        // the play button is left visible to restart.
        presenter.stopPlay();
        if (null != listener) {
            listener.onCapture();
        }
        controlBar.setState(ISMSPlayerCallback.Status.FINISH);
    }

    /**
     * Starts playback only after the network check and the VideoAppDelegate.CTGT_VALIDE flag pass.
     * It shows the loading view, updates the title and notifies onCameraSelected, then hands the
     * presenter a play condition built from the settings and the selected stream type. The result
     * arrives later through onPreviewStateChanged.
     */
    private void startPlayback() {
        if (!checkNetworkBeforePlay()) {
            return;
        }
        if (!VideoAppDelegate.CTGT_VALIDE) {
            showToast(getContext().getString(R.string.ebg_video_identity_info_overtime));
            return;
        }
        if (bottomBar != null) {
            bottomBar.setState(false);
        }
        // The loading state uses the app icon sized 42 dp and clears any retry click handler left
        // by an earlier failure.
        VideoViewHelper.showEmptyView(emptyView,
                getContext().getString(R.string.ebg_video_loading),
                AppUtils.getAppIconId(),
                0, 0, SizeUtils.dp2px(42.0F), SizeUtils.dp2px(42.0F));
        emptyView.setOnClickListener(null);
        playButton.setVisibility(GONE);

        titleView.setTitle(cameraInfo.getCameraName());
        titleView.setCollectionSelected(cameraInfo.isCollected());
        if (null != listener) {
            listener.onCameraSelected(cameraInfo);
        }
        controlBar.setState(ISMSPlayerCallback.Status.SUCCESS);

        //noinspection ConstantConditions
        GLog.i(LOG_TAG, "playStop().startPlay: " +
                cameraInfo.getIndexCode() + "|" + cameraInfo.getDecodeTag() + "|" +
                cameraInfo.getTransType() + "|" +
                streamType);
        // 开始播放直播
        ResourceBean resourceBean = VideoViewHelper.toResourceBean(cameraInfo);
        // realplaySettings must be set before this point, because its showControls value is needed
        // to build the play condition.
        CameraPlayCondition condition = new CameraPlayCondition(realplaySettings.showControls);
        condition.ezvizDirectPreview = true;
        condition.streamType = streamType;
        presenter.setCameraPlayCondition(condition);

        presenter.startPlay(resourceBean);
    }

    /**
     * Returns false only when settings exist, the division is 1, VideoFlags.enabled is false and
     * the device is on mobile data; in that case a confirmation overlay is shown and playback
     * resumes from its button. Division 2, Wi-Fi or any other network returns true.
     */
    private boolean checkNetworkBeforePlay() {
        if (null == realplaySettings) {
            return true;
        }
        if (realplaySettings.getDivision() == 2) {
            return true;
        }
        if (!VideoFlags.enabled) {
            if (realplaySettings.getDivision() == 1) {
                if (NetworkUtils.isWifiConnected()) {
                    // On Wi-Fi with division 1 the high main stream is forced, and the label is
                    // updated before playback starts.
                    streamType = StreamType.MAIN_STREAM_HIGH;
                    controlBar.setQualityText(qualityTextIds[streamType.ordinal()]);
                    return true;
                } else if (NetworkUtils.isMobileData()) {
                    // 非WiFi网络, 提示用户确认后再播放
                    final View rlNoWifi = findViewById(R.id.rlNoWifi);
                    rlNoWifi.setVisibility(VISIBLE);
                    rlNoWifi.findViewById(R.id.tvContinueToPlay).setOnClickListener(v -> onContinuePlayConfirmed(rlNoWifi, v));
                    // The standard sub stream is preselected, so a confirmed mobile-data playback
                    // starts with it.
                    streamType = StreamType.SUB_STREAM_STANDARD;
                    return false;
                }
            }
        }
        return true;
    }

    private void onContinuePlayConfirmed(View noWifiView, View v) {
        noWifiView.setVisibility(GONE);
        // Setting the shared flag skips the mobile-data prompt on later plays for as long as the
        // flag stays true.
        VideoFlags.enabled = true;
        startPlayback();
    }

    /**
     * Opens or closes the quality popup; each popup is created once and its listener is
     * switchStreamType. Full screen anchors a horizontal popup at the end edge, 15 dp up;
     * otherwise a vertical popup is shown above the button.
     */
    private void showStreamPopup(View anchor, boolean isFullScreen) {
        if (isFullScreen) {
            if (null == rightStreamPopup) {
                rightStreamPopup = new HorizontalQualityPopup(getContext(), this::switchStreamType);
            }
            if (rightStreamPopup.isShowing()) {
                rightStreamPopup.dismiss();
            } else {
                rightStreamPopup.setAvailableQualities(streamTypes);
                rightStreamPopup.setQuality(streamType);
                rightStreamPopup.showAtLocation(this, Gravity.END, 0, -SizeUtils.dp2px(15.0F));
            }
        } else {
            if (null == bottomStreamPopup) {
                bottomStreamPopup = new VerticalQualityPopup(getContext(), this::switchStreamType);
            }
            if (bottomStreamPopup.isShowing()) {
                bottomStreamPopup.dismiss();
            } else {
                bottomStreamPopup.setAvailableQualities(streamTypes);
                bottomStreamPopup.setQuality(streamType);
                // Centres the 66 dp popup over the anchor: x = anchor width / 2 - 33 dp; at 3x
                // density with a 120 px anchor that is 60 - 99 = -39 px, and the popup sits 10 dp
                // above.
                bottomStreamPopup.showAbove(
                        anchor,
                        -SizeUtils.dp2px(66.0F) / 2 + (anchor.getWidth() / 2),
                        -SizeUtils.dp2px(10.0F)
                );
            }
        }
    }

    /**
     * The new type is stored before changeStream so that later restarts and the success check in
     * onPlaySuccess use it.
     */
    private void switchStreamType(StreamType type) {
        streamType = type;
        showToast(getContext().getString(R.string.ebg_video_stream_type_switch, getContext().getString(qualityTextIds[streamType.ordinal()])));

        controlBar.setQualityText(qualityTextIds[streamType.ordinal()]);
        presenter.changeStream(streamType);
    }

    /**
     * Works only while playing. Stopping saves the file, calls onPtzStart, clears the record
     * indicators and shows the thumbnail, or a failure message when no file comes back. Starting
     * sets recording only when presenter.startRecord succeeds.
     */
    private void toggleRecord() {
        if (presenter.getPlayerStatus() != 3) {
            showToastResId(R.string.ebg_video_not_playing2);
            return;
        }
        if (recording) {
            HiMediaFile recordFile = presenter.stopRecord();
            if (null != listener) {
                listener.onPtzStart();
            }
            recording = false;
            if (null != bottomBar) {
                bottomBar.setRecordSelected(false);
            }
            recordView.stopRecording();
            if (recordFile != null) {
                showToastResId(R.string.ebg_video_record_save_success);
                showCaptureThumbnail(
                        recordFile.getThumbnailFilePath(),
                        this::onRecordThumbClick);
            } else {
                showToastResId(R.string.ebg_video_record_save_fail);
            }
        } else {
            // On failure the framework's last error is logged and recording stays false, so the
            // next tap tries again.
            if (presenter.startRecord(getContext())) {
                if (null != listener) {
                    listener.onRecordStart();
                }
                recording = true;
                if (null != bottomBar) {
                    bottomBar.setRecordSelected(true);
                }
                recordView.setVisibility(VISIBLE);
                recordView.startRecording(null);
            } else {
                GLog.i(LOG_TAG, "record: " + HiErrorManager.getLastError());
                showToastResId(R.string.ebg_video_start_record_fail);
            }
        }
    }

    /**
     * Opens the file-manager module when the module manager can provide an IFileManagerEntry;
     * otherwise the tap does nothing.
     */
    private void onRecordThumbClick(View v) {
        // 录像
        IFileManagerEntry iFmEntry = HiModuleManager
                .getInstance()
                .getNewObjectWithInterface(IFileManagerEntry.class);
        if (null != iFmEntry) {
            iFmEntry.enterModule(getContext());
        }
    }


    /**
     * UI-facing capture: refused unless playing; a null file shows a failure message and calls
     * onPtzStop, and a saved file pops up its thumbnail.
     */
    private void takeSnapshot() {
        if (presenter.getPlayerStatus() != 3) {
            showToastResId(R.string.ebg_video_not_playing2);
            return;
        }
        HiMediaFile captureFile = presenter.capture(activity);
        if (captureFile == null) {
            showToastResId(R.string.ebg_video_capture_fail);
            if (null != listener) {
                listener.onPtzStop();
            }
        } else {
            GLog.i(LOG_TAG, "capture: " + captureFile.getMediaFilePath());
            showCaptureThumbnail(
                    captureFile.getThumbnailFilePath(),
                    this::onCaptureThumbClick);
        }
    }

    private void onCaptureThumbClick(View view) {
        // 截图
        IFileManagerEntry iFmEntry = HiModuleManager
                .getInstance()
                .getNewObjectWithInterface(IFileManagerEntry.class);
        if (null != iFmEntry) {
            iFmEntry.enterModule(getContext());
        }
    }

    /**
     * Resets the thumbnail to an invisible, unclickable state; it is posted 1500 ms after each
     * thumbnail appears.
     */
    private Runnable clearThumbnailTask = new Runnable() {
        @Override
        public void run() {
            captureThumb.setImageBitmap(null);
            captureThumb.setVisibility(INVISIBLE);
            captureThumb.setOnClickListener(null);
        }
    };

    /**
     * The same thumbnail view serves captures and recordings, and the caller's handler decides
     * where a tap leads. Removing the pending clear first means a second capture within 1.5 s
     * restarts the full 1500 ms window.
     */
    private void showCaptureThumbnail(String imagePath, OnClickListener clickListener) {
        captureThumb.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        captureThumb.setTag(imagePath);
        // The tap is wrapped so the handler can run only once per thumbnail.
        captureThumb.setOnClickListener(v -> onThumbnailClick(clickListener, v));
        AnimationHelper.playScaleIn(captureThumb);
        handler.removeCallbacks(clearThumbnailTask);
        handler.postDelayed(clearThumbnailTask, 1500);
    }

    private void onThumbnailClick(OnClickListener clickListener, View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        // The click handler is removed after the first tap, so the thumbnail stays visible but
        // cannot reopen the file manager before it is cleared.
        captureThumb.setOnClickListener(null);
    }

    private void showToast(String msg) {
        MessageDialogHelper
                .with(getContext())
                .setMessage(msg)
                .show();
    }

    private void showToastResId(@StringRes int resId) {
        MessageDialogHelper
                .with(getContext())
                .setMessage(getContext().getResources().getString(resId))
                .show();
    }

    /**
     * Runs on the Timer's background thread and posts the hiding to the view's thread, since views
     * may be touched only from the thread that created them.
     */
    class HideControlsTask extends TimerTask {
        @Override
        public void run() {
            BuiRealplayWindow.this.post(this::hideControls);
        }

        private void hideControls() {
            titleView.setVisibility(GONE);
            controlBar.setVisibility(GONE);
            sideMenubar.setVisibility(GONE);
        }
    }

    private ActionSheet createStreamActionSheet() {
        final ActionSheet actionSheet = ActionSheet.create(activity);
        // Each CustomMenu from the settings is wrapped as a MoreMenuBean; without moreItems the
        // sheet is created with no data.
        if (null != realplaySettings && null != realplaySettings.moreItems) {
            final ArrayList<MoreMenuBean> menuBeans = new ArrayList<>();
            for (CustomMenu c : realplaySettings.moreItems
            ) {
                menuBeans.add(new MoreMenuBean(c));
            }
            actionSheet.setData(menuBeans);
        }
        actionSheet.setOnItemChooseListener(BuiRealplayWindow::onMenuItemSelected);
        return actionSheet;
    }

    /**
     * Runs the chosen menu's own click listener, passing a null View.
     */
    private static void onMenuItemSelected(HUIActionSheetDataEntry entry) {
        if (entry instanceof MoreMenuBean) {
            ((MoreMenuBean) entry).customMenu.clickListener.onClick(null);
        }
    }

    /**
     * Guards the entry points that need the activity; it throws unless bindActivity was called
     * first.
     */
    private void checkActivityBound() {
        if (activity == null) {
            throw new RuntimeException("请先调用bind(FragmentActivity activity)");
        }
    }

    /**
     * Pushes the current settings into the views. Parts that depend on the bottom bar or landscape
     * list are skipped when those are absent, so bindBottomBar should come before
     * setRealplaySettings.
     */
    private void applySettings() {
        if (null == realplaySettings) {
            return;
        }
        // The collection button's visibility takes realplaySettings.muted as given.
        if (null != titleView) titleView.setCollectionVisible(realplaySettings.muted);
        if (null != titleView) titleView.setVisibility(realplaySettings.showToolbar ? VISIBLE : GONE);
        if (null != titleView) titleView.setMoreVisibility(realplaySettings.fullScreen ? VISIBLE : GONE);
        // 默认分辨率
        try {
            // The default division is used as an index into StreamType.values(); an out-of-range
            // index throws and falls back to SUB_STREAM_STANDARD.
            streamType = StreamType.values()[realplaySettings.getDefaultDivision()];
        } catch (Exception e) {
            e.printStackTrace();
            streamType = StreamType.SUB_STREAM_STANDARD;
        }
        if (null != realplaySettings.splitModes && null != bottomBar) {
            bottomBar.setMenuList(realplaySettings.splitModes);
        }
        // The top items are added to the bottom bar only when the list is non-empty.
        if (null != realplaySettings.topItems && null != bottomBar && !realplaySettings.topItems.isEmpty()) {
            bottomBar.addMenuItems(realplaySettings.topItems);
        }
        if (null != realplaySettings.moreItems && null != titleView) {
            actionSheet = createStreamActionSheet();
        }
        if (null != realplaySettings.menuAdapter && null != landscapeMoreList) {
            landscapeMoreList.setAdapter(realplaySettings.menuAdapter);
        }
        if (null != realplaySettings.listener) {
            listener = realplaySettings.listener;
        }
        // All control-bar controls are hidden first, then only the ones whose ids are listed in
        // windowSizes are shown again.
        if (null != realplaySettings.windowSizes && null != controlBar) {
            controlBar.hideControls();
            for (int size : realplaySettings.windowSizes) {
                controlBar.showView(size);
            }
        }
    }

    /**
     * Reverses the show animation, moving the guideline from 0.5 to 1 over 500 ms, and marks the
     * grid GONE once it is fully collapsed.
     */
    public void hideLandscapeMore() {
        if (null == landscapeMoreWindow) {
            return;
        }
        final ValueAnimator guidePercentAnimator =
                ValueAnimator.ofFloat(0.5F, 1);
        guidePercentAnimator.setDuration(500);
        guidePercentAnimator.addUpdateListener(this::updateHideGuideline);
        guidePercentAnimator.start();
    }

    private void updateHideGuideline(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        final Guideline guideLine = landscapeMoreWindow.findViewById(R.id.guideLine);
        guideLine.setGuidelinePercent(val);
        // The last frame reports exactly 1, so the window is hidden only once the slide-out ends.
        if (val == 1) {
            landscapeMoreWindow.setVisibility(GONE);
        }
    }

    // 底部操作栏
    public BuiRealplayWindow bindBottomBar(@NonNull RealPlayBottomBar bottomBar) {
        // The bar starts disabled; onPlaySuccess enables it, and startPlayback and onPlayFailed
        // disable it again.
        this.bottomBar = bottomBar;
        this.bottomBar.setState(false);
        this.bottomBar.setCaptureClickListener(this::onBottomBarCaptureClick)
                .setPlaybackClickListener(this::onBottomBarMoreClick)
                .setRecordClickListener(this::onBottomBarRecordClick)
                .setPtzClickListener(this::onBottomBarPtzClick);
        return this;
    }

    private void onBottomBarCaptureClick(View view) {
        takeSnapshot();
    }

    private void onBottomBarMoreClick(View view) {
        if (null != listener) {
            listener.onStop();
        }
    }

    private void onBottomBarRecordClick(View view) {
        toggleRecord();
    }

    /**
     * The portrait PTZ panel is created once with the shared arrow, zoom and animator views, and
     * its camera and controller are refreshed on every tap. A container id of 0 means
     * setPtzContainerId was never called, so a message is shown in place of the panel.
     */
    private void onBottomBarPtzClick(View view) {
        if (null == verticalPtzPanel) {
            verticalPtzPanel = new PtzControlPanel();
            verticalPtzPanel.setArrowView(arrowView);
            verticalPtzPanel.setSelZoomView(selZoomView);
            verticalPtzPanel.setViewSwitcher(viewAnimator);
        }
        verticalPtzPanel.setCameraInfo(cameraInfo);
        verticalPtzPanel.setPtzOperator(ptzController);
        if (0 == ptzContainerId) {
            showToastResId(R.string.ebg_video_vertical_ptz_container_not_set);
        } else {
            verticalPtzPanel.showInContainer(fragmentManager, ptzContainerId);
        }
    }

    /**
     * Required before any play result can be shown: the preview state is observed with the
     * activity as lifecycle owner, and several handlers dereference the activity.
     */
    public BuiRealplayWindow bindActivity(FragmentActivity activity) {
        this.activity = activity;
        this.presenter.getPreviewState().observe(this.activity, this::onPreviewStateChanged);
        return this;
    }

    private void onPreviewStateChanged(ISMSState state) {
        // A missing state or status is ignored; FINISH is only logged.
        if (null == state || null == state.getStatus()) {
            return;
        }
        switch (state.getStatus()) {
            case SUCCESS:// 播放成功
                GLog.i(LOG_TAG, "realplay success!");
                onPlaySuccess();
                break;
            case FAILED: // 播放失败
            case EXCEPTION:
                GLog.e(LOG_TAG, "realplay fail, errorCode=" + state.getErrorCode() + ",questErrorCode=" + state.getQuestErrorCode() + ",extraCode=" + state.getExtraCode());
                onPlayFailed(state);
                break;
            case FINISH:
                GLog.i(LOG_TAG, "previewStateObserver: preview finished");
                break;
            default:
                break;
        }
    }

    // 设置容器资源id
    public BuiRealplayWindow setPtzContainerId(int resId) {
        // Layout id that hosts the portrait PTZ panel; until it is set, the default of 0 blocks
        // that panel.
        ptzContainerId = resId;
        return this;
    }

    public BuiRealplayWindow setFragmentManager(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }
    
    /**
     * Applies the settings right away, and they may replace the listener.
     */
    public void setRealplaySettings(RealPlaySettings settings) {
        realplaySettings = settings;
        applySettings();
    }

    /**
     * Capture for the host without UI feedback; returns null when not playing or when
     * presenter.capture yields nothing.
     */
    @Nullable
    public HiMediaFile captureSnapshot() {
        //noinspection ConstantConditions
        if (presenter.getPlayerStatus() != 3) {
            return null;
        }
        return presenter.capture(this.getContext());
    }

    // 获取相机信息
    public CameraInfo getCurrentCameraInfo() {
        return cameraInfo;
    }

    public RealPlayBottomBar getBottomBar() {
        return bottomBar;
    }

    public PlayControlBar getWindowBottomBar() {
        return controlBar;
    }

    public View getSideMenubar() {
        return sideMenubar;
    }

    public RecordView getRecordView() {
        return recordView;
    }

    /**
     * Stores the camera and reacts to the current player status. Statuses 1, 4 and 5 go through
     * refreshPlay. While playing, any recording is ended, the current stream is stopped with
     * onCapture reported, and refreshPlay then starts the new camera if the status reported after
     * stopPlay allows it. Other statuses only store the camera, and playback can start later when
     * the surface becomes available.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        Log.i(LOG_TAG, "updateCameraInfo: " + NetworkUtils.getNetworkType());
        this.cameraInfo = cameraInfo;
        if (null == presenter) {
            return;
        }
        int status = presenter.getPlayerStatus();
        GLog.i(LOG_TAG, "updateCameraInfo mRealPlayPresenter.getPlayerStatus(): " + status);
        switch (status) {
            case 1:
            case 4:
            case 5:
                refreshPlay();
                break;
            case 3:
                if (recording) {
                    //停止录像
                    toggleRecord();
                }
                presenter.stopPlay();
                if (null != listener) {
                    listener.onCapture();
                }
                refreshPlay();
                break;
            default:
                break;
        }
    }


    /**
     * Called by the landscape PTZ fragment: showing it hides all three bars, and hiding it
     * restores them.
     */
    @Override
    public void onVisibilityChanged(boolean isShowing) {
        if (isShowing) {
            titleView.setVisibility(VISIBLE);
            controlBar.setVisibility(VISIBLE);
            sideMenubar.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
            controlBar.setVisibility(GONE);
            sideMenubar.setVisibility(GONE);
        }
    }

    /**
     * Relayouts the window on rotation. The listener hears the new orientation first, then the
     * video area takes the full screen height in landscape or the dimen height in portrait. The
     * PTZ panel of the other orientation is hidden and the activity's fullscreen flags are
     * switched to match.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != listener) {
            listener.onOrientationChanged(newConfig.orientation);
        }
        final boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        controlBar.setFullScreen(landscape);
        ViewGroup.LayoutParams layoutParams = videoArea.getLayoutParams();
        if (landscape) {
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            if (null != verticalPtzPanel) {
                verticalPtzPanel.hidePanel();
            }
            sideMenubar.setVisibility(VISIBLE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            if (null != landscapePtzPanel) {
                landscapePtzPanel.hidePanel();
            }
            layoutParams.height = (int) getResources().getDimension(R.dimen.ebg_video_window_height);
            sideMenubar.setVisibility(GONE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Leaving landscape collapses the "more" grid, since it is shown only in landscape.
            if (landscapeMoreWindow.isShown()) {
                hideLandscapeMore();
            }
        }
        videoArea.setLayoutParams(layoutParams);
        // The child views are asked to relayout so they follow the video area's new height.
        textureView.requestLayout();
        recordView.requestLayout();
        captureThumb.requestLayout();
    }

    private void initPlaySurface(Context context) {
        textureView = findViewById(R.id.sv_realplay);
        textureView.setFocusableInTouchMode(true);
        // Pinch zoom on the surface is passed to presenter.openDigitalZoom with the selected
        // region and the screen rect.
        textureView.setOnZoomListener(this::openDigitalZoom);
        textureView.setGestureDetector(new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // A tap re-shows the bars and restarts the 3000 ms auto-hide, and in landscape it also
            // collapses an open "more" grid.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                hideTimer.cancel();
                // A new Timer is needed because the cancelled one can no longer schedule tasks.
                hideTimer = new Timer(true);
                titleView.setVisibility(VISIBLE);
                controlBar.setVisibility(VISIBLE);
                if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sideMenubar.setVisibility(VISIBLE);
                }
                hideTimer.schedule(new HideControlsTask(), 3000);
                checkActivityBound();
                if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if(landscapeMoreWindow.isShown()) {
                        hideLandscapeMore();
                    }
                }
                return true;
            }

            // Only logs the scroll events and keeps the default result.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.i(LOG_TAG, "onScroll: e1="+e1);
                Log.i(LOG_TAG, "onScroll: e2="+e2);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }));
        //noinspection ConstantConditions
        textureView.setSurfaceTextureListener(new EmptySurfaceTextureListener() {
            // Playback can begin only once a surface exists, so the camera set earlier is started
            // here; with no camera yet, nothing happens.
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                GLog.i(LOG_TAG, "onSurfaceTextureAvailable: ");
                if (null == cameraInfo) {
                    GLog.i(LOG_TAG, "onSurfaceTextureAvailable: mCameraInfo == null");
                    return;
                }
                refreshPlay();
            }
        });
        playButton = findViewById(R.id.iv_play_area_play);
        playButton.setOnClickListener(this::onPlayClick);
    }

    /**
     * The presenter reads these two methods to decide whether it can render and which surface to
     * render onto.
     */
    @Override
    public boolean isActive() {
        return textureView.isAvailable();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    /**
     * Meant for the host's pause callback: only a playing stream is stopped, which also ends any
     * recording.
     */
    public void onPause() {
        if (null == presenter) {
            return;
        }
        GLog.i(LOG_TAG, "onPause.status: " + presenter.getPlayerStatus());
        if (presenter.getPlayerStatus() == 3) {
            stopPlayback();
        }
    }

    /**
     * Meant for the host's resume callback: playback restarts only when the presenter reports
     * status 5.
     */
    public void onResume() {
        if (null == presenter) {
            return;
        }
        GLog.i(LOG_TAG, "mRealPlayPresenter.getPlayerStatus(): " + presenter.getPlayerStatus());
        if (presenter.getPlayerStatus() == 5) {
            startPlayback();
        }
    }

    /**
     * Final teardown: pending thumbnail tasks are dropped, playback and recording are stopped, the
     * presenter is released, and listener.onFullScreen is called last.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        presenter.stopPlay();
        presenter.stopRecord();
        presenter.release();
        if (listener != null) listener.onFullScreen();
    }

    @Override
    public void setPresenter(PreviewWindowContract.Presenter presenter) {}

}

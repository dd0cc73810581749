/*
 * Portrait toolbar under a preview window, with buttons for capture, record, talk, fisheye, PTZ,
 * playback and the one- or four-window layout. setCurrentItemView binds the PreviewWindowView that
 * the buttons act on and hooks its talk and stop callbacks, so it must come before any click.
 * setWindowGroupHelper and setAutoHideControlView supply the window-group adapter and auto-hide
 * view that some actions use. Button states follow the window's player status, and only status 3
 * enables capture, record, talk, PTZ and fisheye. Clicks go through onClick to private handlers
 * that check status and permissions again, change the window and adapter, and report to the
 * OnActionButtonClickListener.
 */
package hik.bussiness.isms.vmsphone.preview;

import com.blankj.utilcode.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.playback.PlaybackFragment2;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.corewrapper.util.CommonUtils;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

public class PreviewPortraitControlView extends LinearLayout implements View.OnClickListener {
    /**
     * Null until setCurrentItemView; nearly every method uses it without a null check.
     */
    private PreviewWindowView previewWindow;
    /**
     * Optional; every use below checks it for null first.
     */
    private WindowGroupAdapter windowGroupAdapter;
    private TextView recordView;
    private TextView talkView;
    private TextView playbackView;
    private TextView ptzView;
    private TextView modelOneView;
    private TextView captureView;
    private TextView modelFourView;
    /**
     * Created on first use in toggleTalk, the first time RECORD_AUDIO is missing.
     */
    private PermissionRequester permissionRequester;
    private OnActionButtonClickListener actionButtonClickListener;
    /**
     * toggleTalk uses this without a null check, so setAutoHideControlView must be called before
     * talk can be used.
     */
    private PreviewAutoHideControlView autoHideControlView;
    private TextView fishEyeView;

    public PreviewPortraitControlView(Context context) {
        super(context);
        initViews();
    }

    public PreviewPortraitControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PreviewPortraitControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setCurrentItemView(WindowItemView view) {
        this.previewWindow = (PreviewWindowView) view;
        // Mirrors the outcome of each talk toggle on the talk button.
        previewWindow.setVoiceTalkOpenListener(new PreviewWindowView.VoiceTalkListener() {
            @Override
            public void onVoiceTalkChanged(boolean success) {
                if (success) {
                    talkView.setSelected(true);
                } else {
                    talkView.setSelected(false);
                }
            }
        });
        // When playback stops, disableAllActions ends any talk or recording and greys out the
        // buttons.
        previewWindow.setSurfaceCallback(new PreviewWindowView.SurfaceCallback() {
            @Override
            public void onPlayStopped() {
                disableAllActions();
            }
        });
        // Syncs the buttons to the new window's current status right away.
        setAllActionButtonStatus();
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
    }

    public void setOnActionBtnClickListener(OnActionButtonClickListener listener) {
        actionButtonClickListener = listener;
    }

    /**
     * Shows the button for the other mode: mode 1 shows the four-window button and mode 2 the
     * one-window button. Any other value changes nothing.
     */
    public void setWindowModeButton(int windowMode) {
        switch (windowMode) {
            case 1:
                modelOneView.setVisibility(GONE);
                modelFourView.setVisibility(VISIBLE);
                break;
            case 2:
                modelOneView.setVisibility(VISIBLE);
                modelFourView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Ends an active talk (status 1) and any recording before disabling. Unlike
     * setAllActionButtonStatus, it also disables playback without asking canPlayback.
     */
    public void disableAllActions() {
        if (previewWindow.getVoiceTalkStatus() == 1) {
            previewWindow.toggleVoiceTalk();
        }

        if (previewWindow.isRecording()) {
            previewWindow.toggleRecord();
        }

        recordView.setEnabled(false);
        talkView.setEnabled(false);
        captureView.setEnabled(false);
        ptzView.setEnabled(false);
        fishEyeView.setEnabled(false);
        playbackView.setEnabled(false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only in portrait are the button states recomputed, since this bar serves the portrait
        // layout.
        if (ScreenUtils.isPortrait()) {
            setAllActionButtonStatus();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.isms_video_preview_capture_view) {
            capture();
        } else if (id == R.id.isms_video_preview_record_view) {
            toggleRecordAction();
        } else if (id == R.id.isms_video_preview_talk_view) {
            toggleTalk();
        } else if (id == R.id.isms_video_preview_fish_eye_view) {
            toggleFishEye(v);
        } else if (id == R.id.isms_video_preview_ptz_view) {
            togglePtz(v);
        } else if (id == R.id.isms_video_preview_model_one_view) {
            switchModel(modelOneView, modelFourView, 1);
        } else if (id == R.id.isms_video_preview_model_four_view) {
            switchModel(modelFourView, modelOneView, 2);
        } else if (id == R.id.isms_video_preview_goto_playback) {
            openPlayback();
        }
    }

    /**
     * Inflates the control layout into this vertical LinearLayout and routes every button's click
     * to onClick.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.vmsphone_layout_preview_window_control_view, this);
        captureView = findViewById(R.id.isms_video_preview_capture_view);
        recordView = findViewById(R.id.isms_video_preview_record_view);
        talkView = findViewById(R.id.isms_video_preview_talk_view);
        fishEyeView = findViewById(R.id.isms_video_preview_fish_eye_view);
        ptzView = findViewById(R.id.isms_video_preview_ptz_view);
        playbackView = findViewById(R.id.isms_video_preview_goto_playback);
        modelOneView = findViewById(R.id.isms_video_preview_model_one_view);
        modelFourView = findViewById(R.id.isms_video_preview_model_four_view);
        captureView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        talkView.setOnClickListener(this);
        fishEyeView.setOnClickListener(this);
        ptzView.setOnClickListener(this);
        playbackView.setOnClickListener(this);
        modelOneView.setOnClickListener(this);
        modelFourView.setOnClickListener(this);
    }

    /**
     * With status 3, talk, playback and fisheye are further gated by the checks below, and the
     * selected states of record and talk follow the window. Those selected states are synced only
     * in this branch.
     */
    public void setAllActionButtonStatus() {
        if (previewWindow.getPlayerStatus() == 3) {
            recordView.setEnabled(true);
            talkView.setEnabled(canTalk());
            captureView.setEnabled(true);
            ptzView.setEnabled(true);
            playbackView.setEnabled(canPlayback());
            fishEyeView.setEnabled(isNotEzvizStream());
            recordView.setSelected(previewWindow.isRecording());
            talkView.setSelected(previewWindow.getVoiceTalkStatus() == 1);
        } else {
            recordView.setEnabled(false);
            talkView.setEnabled(false);
            captureView.setEnabled(false);
            ptzView.setEnabled(false);
            fishEyeView.setEnabled(false);
            // Playback can stay enabled while not playing, because canPlayback also accepts
            // statuses 2 and 4.
            playbackView.setEnabled(canPlayback());
        }
    }

    /**
     * A null resource allows talk, and a cascaded resource (flag 1) never does. The ezviz_net tag
     * is refused unless direct preview is enabled in the settings. The dahua and onvif_net tags
     * are always refused. Example: tag ezviz_net with direct preview on passes the first test and
     * then returns true.
     */
    private boolean canTalk() {
        ResourceBean resourceBean = previewWindow.getResourceBean();

        if (resourceBean == null) {
            return true;
        }

        if (resourceBean.getIsCascade() == 1) {
            return false;
        }

        String tag = resourceBean.getDecodeTag();
        //萤石云英文名
        if (!VmsPhoneSettings.getInstance().isEzvizDirectPreview()
                && TextUtils.equals("ezviz_net", tag)) {
            return false;
        }

        return !TextUtils.equals("dahua", tag)
                && !TextUtils.equals("onvif_net", tag);
    }

    /**
     * Only the ezviz_net decode tag turns fisheye off; a null resource leaves it on.
     */
    private boolean isNotEzvizStream() {
        ResourceBean resourceBean = previewWindow.getResourceBean();
        if (resourceBean == null) {
            return true;
        }

        String tag = resourceBean.getDecodeTag();

        return !TextUtils.equals("ezviz_net", tag);
    }

    private boolean canPlayback() {
        // The vmsphone_replay menu key is checked first, so without it playback stays disabled
        // whatever the player status.
        if (!CommonUtils.hasMenuKey("vmsphone_replay")) {
            return false;
        }
        return previewWindow.getPlayerStatus() == 3
                || previewWindow.getPlayerStatus() == 4
                || previewWindow.getPlayerStatus() == 2;
    }

    private void capture() {
        if (previewWindow.getPlayerStatus() != 3) {
            return;
        }

        previewWindow.capturePicture();
    }

    private void toggleRecordAction() {
        if (previewWindow.getPlayerStatus() != 3) {
            return;
        }

        previewWindow.toggleRecord();
        // The selected state is read back after toggling, so the button shows the window's real
        // recording state.
        recordView.setSelected(previewWindow.isRecording());
    }

    /**
     * This only ever opens the PTZ panel; in this class it is hidden only by hidePtz, which
     * toggleFishEye calls.
     */
    private void togglePtz(View v) {
        if (previewWindow.getPlayerStatus() != 3) {
            return;
        }

        if (!previewWindow.hasControl("ptzControl")) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }

        // Digital zoom is turned off before PTZ opens.
        if (previewWindow.isDigitalZoomOn()) {
            //电子放大开启状态需要关闭
            stopAllActionsForPtz();
        }

        previewWindow.setPtzVisible(true);
        // The window's own gestures are turned off. The group is forced to a single window with
        // scrolling locked, so the PTZ target cannot move away.
        previewWindow.setGestureAllowTouch(false);
        if (windowGroupAdapter != null) {
            if (windowGroupAdapter.getWindowMode() != 1) {
                windowGroupAdapter.setWindowMode(1);
            }
            windowGroupAdapter.setScrollEnabled(false);
        }
        previewWindow.updatePtzVisibility();

        if (actionButtonClickListener != null) {
            actionButtonClickListener.onActionClick(v, previewWindow.isPtzVisible());
        }
    }

    /**
     * toggleDigitalZoom flips the state, so callers invoke this only when zoom is on. Touch is
     * then enabled again on every window in the group.
     */
    private void stopAllActionsForPtz() {
        //停止电子放大
        previewWindow.toggleDigitalZoom();
        //让所有窗口可以手势操作
        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowsTouchEnabled(true);
        }
    }

    private void toggleFishEye(View v) {
        if (previewWindow.getPlayerStatus() != 3) {
            return;
        }
        // Fetch stream type 2 does not support fisheye, so a toast is shown and nothing changes.
        if (previewWindow.getFetchStreamType() == 2) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_device_not_support_fish_eye_tip);
            return;
        }

        if (previewWindow.isDigitalZoomOn()) {
            stopAllActionsForPtz();
        }

        // PTZ and fisheye are not shown together, so PTZ is hidden first.
        if (previewWindow.isPtzVisible()) {
            hidePtz();
        }

        // Flips fisheye. Opening forces a single window and locks scrolling, as PTZ does; closing
        // goes through hideFishEye.
        if (!previewWindow.isFishEyeVisible()) {
            previewWindow.setFishEyeVisible(true);
            if (windowGroupAdapter != null) {
                if (windowGroupAdapter.getWindowMode() != 1) {
                    windowGroupAdapter.setWindowMode(1);
                }
                windowGroupAdapter.setScrollEnabled(false);
            }
        } else {
            hideFishEye();
        }

        if (actionButtonClickListener != null) {
            actionButtonClickListener.onActionClick(v, previewWindow.isFishEyeVisible());
        }
    }

    private void hideFishEye() {
        previewWindow.setFishEyeVisible(false);
        // The fisheye mode is closed only if it was actually opened, not merely shown.
        if (previewWindow.isFishEyeOpened()) {
            previewWindow.closeFishEyeMode();
        }
        if (windowGroupAdapter != null) {
            windowGroupAdapter.setScrollEnabled(true);
        }
    }

    /**
     * Clears PTZ visibility if it was set, and unlocks scrolling in either case.
     */
    private void hidePtz() {
        if (previewWindow.isPtzVisible()) {
            previewWindow.setPtzVisible(false);
            previewWindow.updatePtzVisibility();
        }
        if (windowGroupAdapter != null) {
            windowGroupAdapter.setScrollEnabled(true);
        }
    }

    /**
     * Allows one talk and one audio stream at a time. Every other window has its talk stopped
     * (status 1 by toggle, status 4 by stopVoiceTalk) and its audio muted. Then this window's own
     * audio is muted before talk is toggled.
     */
    private void toggleTalk() {
        if (previewWindow.getPlayerStatus() != 3) {
            return;
        }

        if (windowGroupAdapter != null) {
            for (WindowItemView view : windowGroupAdapter.getAllWindowViews()) {
                PreviewWindowView windowView =
                        (PreviewWindowView) view;
                //关闭其他的对讲
                if (!windowView.equals(previewWindow)) {
                    if (windowView.getVoiceTalkStatus() == 1) {
                        windowView.toggleVoiceTalk();
                    }
                    if (windowView.getVoiceTalkStatus() == 4) {
                        windowView.stopVoiceTalk();
                    }
                }
                //关闭其他的声音
                if (!windowView.equals(previewWindow)) {
                    //关闭其他窗口的声音
                    if (windowView.isAudioOpen()) {
                        windowView.toggleAudio();
                    }
                }
            }
        }

        if (previewWindow.isAudioOpen()) {
            previewWindow.toggleAudio();
            // Keeps the auto-hide bar's voice button in line with the audio just closed.
            autoHideControlView.setVoiceControlViewSelected(false);
        }

        if (AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
            if (actionButtonClickListener != null) {
                // The listener is told the state before the toggle, so true here means talk is
                // about to stop.
                actionButtonClickListener.onActionClick(talkView,
                        previewWindow.getVoiceTalkStatus() == 1);
            }

            // The selection is cleared when stopping; when starting, the VoiceTalkListener sets it
            // from the result.
            if (previewWindow.getVoiceTalkStatus() == 1) {
                talkView.setSelected(false);
            }
            autoHideControlView.hideTalkFailLayout();
            // Any earlier talk-failure layout is hidden before the new attempt.
            previewWindow.toggleVoiceTalk();
        } else {
            if (permissionRequester == null) {
                // Built with the activity that hosts this view and the callback below.
                permissionRequester = new PermissionRequester(
                        ISMSUtils.getActivity(this), permissionCallback);
            }
            permissionRequester.requestPermission(Manifest.permission.RECORD_AUDIO,
                    R.string.vmsphone_no_voice_permission_tip);
        }
    }

    /**
     * On grant, toggles talk and sets the button from the resulting status. On denial, asks again,
     * so the prompt repeats until the user grants it or denies it for good.
     */
    private final PermissionRequester.PermissionCallback permissionCallback =
            new PermissionRequester.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    previewWindow.toggleVoiceTalk();

                    if (previewWindow.getVoiceTalkStatus() == 1) {
                        talkView.setSelected(true);
                    } else {
                        talkView.setSelected(false);
                    }
                }

                @Override
                public void onPermissionDenied() {
                    permissionRequester.requestPermission(Manifest.permission.RECORD_AUDIO,
                            R.string.vmsphone_no_voice_permission_tip);
                }
            };

    /**
     * Needs the playback control right, otherwise a toast is shown. Posts a FragmentVisibleEvent,
     * then adds PlaybackFragment2 for this window's resource over the activity's content view with
     * slide animations, and logs a statistics event. The transaction is not added to the back
     * stack here.
     */
    private void openPlayback() {
        //检查相关权限
        if (!previewWindow.hasControl("playback")) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }

        EventBus.getDefault().post(new FragmentVisibleEvent(false, 4103));

        PlaybackFragment2 fragment
                = PlaybackFragment2.newInstance(previewWindow.getResourceBean());
        FragmentActivity activity =
                (FragmentActivity) ISMSUtils.getActivity(this);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit);

        ft.add(android.R.id.content, fragment, "error_fragment_preview");
        ft.commit();

        HiDataStatistics.getInstance().logEvent(getContext(), "VmsphonePreviewReplay");
    }

    /**
     * mode 1 is the single-window layout and mode 2 the four-window layout. If the pressed button
     * is already selected, nothing happens. Otherwise the adapter switches mode, the pressed
     * button is hidden and the other one is shown.
     */
    private void switchModel(View selectedView, View unSelectedView, int mode) {
        //切换的模式是原来的模式，不做任何操作
        if (selectedView.isSelected()) {
            return;
        }

        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowMode(mode);
        }

        selectedView.setVisibility(GONE);
        unSelectedView.setVisibility(VISIBLE);
    }

    /**
     * Lets outside code sync the talk button with talk state that changes elsewhere.
     */
    public void setTalkViewSelected(boolean selected) {
        this.talkView.setSelected(selected);
    }

    public interface OnActionButtonClickListener {
        void onActionClick(View view, boolean isSelected);
    }

    public void setAutoHideControlView(PreviewAutoHideControlView autoHideControlView) {
        this.autoHideControlView = autoHideControlView;
    }
}

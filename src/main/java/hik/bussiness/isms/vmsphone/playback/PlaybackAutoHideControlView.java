/*
 * Drives the title bar and action bar laid over a multi-window playback screen, acting on one
 * PlaybackWindowView chosen through setCurrentItemView. Every control click goes through onClick,
 * which routes it to a handler and then restarts a 10-second timer that hides both bars. Capture,
 * record, sound and pause act only when the window's player status is 3, and other statuses
 * disable those buttons. The layout switches between a compact portrait form and a landscape form
 * with capture, record and mode buttons, and it is rebuilt on attach and on each configuration
 * change. setCurrentItemView must run before show, any click or a landscape layout pass, since
 * they all read windowView.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ViewAnimations;
import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.hui.dialog.HuiDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * 多屏回放 分屏/全屏的工具栏布局
 * 包含 返回 / 暂停 / 停止 / 单画面 / 四画面 / 抓拍 / 录像 / 声音 / 收藏 / 播放页码
 */
public class PlaybackAutoHideControlView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout titleLayout;
    /**
     * The action bar. Its visibility alone is what isShowing reports.
     */
    private RelativeLayout actionControlLayout;
    private TextView cameraNameText;
    private TextView currentTimeText;
    private TextView pageText;
    private View actionDivider;
    private ImageButton backButton;
    private ImageButton landBackButton;
    private ImageButton switchScreenButton;
    private ImageButton collectButton;
    private ImageButton soundButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private ImageButton landCaptureButton;
    private ImageButton landEditingButton;
    private ImageButton landOneViewButton;
    private ImageButton landFourViewButton;
    private ImageView landDeleteImageView;
    /**
     * Null until setWindowGroupHelper runs. Sound, mode and layout code skips its group-wide work
     * while it is null.
     */
    private WindowGroupAdapter windowGroupAdapter;
    /**
     * The window every action applies to. It is set only by setCurrentItemView and read without a
     * null check, so it must be set first.
     */
    private PlaybackWindowView windowView;
    // 暂停/关闭按钮点击监听
    private CloseWindowListener closeWindowListener;

    /**
     * Posted with a 10-second delay by show and onClick and removed by hide and on detach, so a
     * new click pushes the hide back instead of stacking a second one.
     */
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PlaybackAutoHideControlView(Context context) {
        this(context, null);
    }

    public PlaybackAutoHideControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated and the listeners are bound
     * once per instance.
     */
    public PlaybackAutoHideControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The ids bound here must match the ones onClick tests. The delete image, title, time and page
     * views get no click listener.
     */
    private void initView() {
        inflate(getContext(), R.layout.vmsphone_view_playback_auto_hide_control, this);
        landDeleteImageView = findViewById(R.id.land_delete_image);
        landBackButton = findViewById(R.id.land_back_image_button);

        titleLayout = findViewById(R.id.playback_auto_title_layout);
        backButton = findViewById(R.id.back_image_button);
        cameraNameText = findViewById(R.id.playback_camera_name_text);
        currentTimeText = findViewById(R.id.playback_current_time_text);

        actionControlLayout = findViewById(R.id.playback_auto_hide_action_control_layout);

        landCaptureButton = findViewById(R.id.land_action_capture_button);
        landEditingButton = findViewById(R.id.land_action_editing_button);
        landOneViewButton = findViewById(R.id.land_action_model_one_view);
        landFourViewButton = findViewById(R.id.land_action_model_four_view);
        pauseButton = findViewById(R.id.action_pause_button);
        switchScreenButton = findViewById(R.id.action_switch_screen);
        collectButton = findViewById(R.id.action_collect);
        soundButton = findViewById(R.id.action_sound);
        pageText = findViewById(R.id.window_page_text);
        actionDivider = findViewById(R.id.action_divider);
        stopButton = findViewById(R.id.action_stop_button);

        landCaptureButton.setOnClickListener(this);
        landEditingButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        switchScreenButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        landOneViewButton.setOnClickListener(this);
        landFourViewButton.setOnClickListener(this);
        landBackButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.land_action_capture_button) {
            capture();
        } else if (id == R.id.land_action_editing_button) {
            toggleEditing();
        } else if (id == R.id.action_switch_screen || id == R.id.land_back_image_button) {
            switchScreenOrientation();
        } else if (id == R.id.action_collect) {
            collect();
        } else if (id == R.id.action_sound) {
            toggleSound();
        } else if (id == R.id.action_stop_button) {
            // Stop is handed entirely to the listener, and nothing happens if none is set.
            if (null != closeWindowListener) {
                closeWindowListener.onStopClick(windowView);
            }
        } else if (id == R.id.land_action_model_one_view) {
            // The one-view button asks for mode 1 and the four-view button for mode 2.
            // updateWindowMode then shows only the button for the mode not in use.
            setDivisionMode(1);
        } else if (id == R.id.land_action_model_four_view) {
            setDivisionMode(2);
        } else if (id == R.id.back_image_button) {
            // In portrait this does nothing, because the title back button only returns from
            // landscape.
            if (ScreenUtils.isLandscape()) {
                restorePortrait();
            }
        } else if (id == R.id.action_pause_button) {
            // The listener is called as soon as togglePause returns. If the recording confirm
            // dialog is open, the pause has not happened yet at that point.
            togglePause();
            if (null != closeWindowListener) {
                closeWindowListener.onActionClick(v);
            }
        }

        // Any click, handled or not, restarts the 10-second auto-hide countdown. Removing the
        // runnable first keeps only one hide pending.
        removeCallbacks(hideControlsRunnable);
        postDelayed(hideControlsRunnable, 10000);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same view stays alive across rotation, so the layout must be redone because portrait
        // and landscape use different sizes and buttons.
        adjustLayoutForOrientation();
    }

    /**
     * Portrait uses a 24dp title, 10dp padding and hides the capture, record, mode and back
     * buttons. Landscape uses a 40dp title, 12dp padding, shows capture, record and the title back
     * button, then refreshes button states and mode buttons from the window and the adapter.
     */
    private void adjustLayoutForOrientation() {
        ViewGroup.LayoutParams titleParams = titleLayout.getLayoutParams();
        if (ScreenUtils.isPortrait()) {
            titleParams.height = SizeUtils.dp2px(24f);
            final int padding = SizeUtils.dp2px(10f);
            // 竖屏 设置title bar暂停/停止按钮左右间距
            pauseButton.setPadding(padding, 0, padding, 0);
            stopButton.setPadding(padding, 0, padding, 0);

            // 竖屏隐藏抓拍&录像按钮
            landCaptureButton.setVisibility(GONE);
            landEditingButton.setVisibility(GONE);
            // 切换到全屏按钮
            switchScreenButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_full);

            landOneViewButton.setVisibility(GONE);
            landFourViewButton.setVisibility(GONE);
            // In landscape only setAllActionButtonStatus shows this button again, and only for
            // status 5 or 1.
            landBackButton.setVisibility(GONE);
            backButton.setVisibility(GONE);
        } else if (ScreenUtils.isLandscape()) {
            titleParams.height = SizeUtils.dp2px(40f);
            final int padding = SizeUtils.dp2px(12f);
            pauseButton.setPadding(padding, 0, padding, 0);
            stopButton.setPadding(padding, 0, padding, 0);
            // 控制抓拍和录像按钮显示
            landCaptureButton.setVisibility(VISIBLE);
            landEditingButton.setVisibility(VISIBLE);
            // 横屏则切换到半屏按钮
            switchScreenButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_half);

            backButton.setVisibility(VISIBLE);
            // This reads windowView, so the current window must already be set when a landscape
            // layout pass runs.
            setAllActionButtonStatus();
            if (windowGroupAdapter != null) {
                updateWindowMode(windowGroupAdapter.getWindowMode());// 控制模式按钮
            }
        }
        // Assigning the params again makes the new height take effect.
        titleLayout.setLayoutParams(titleParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applies the layout for whatever orientation the screen has when the view is attached.
        adjustLayoutForOrientation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops a pending hide so the runnable does not run after the view is detached.
        removeCallbacks(hideControlsRunnable);
    }

    /**
     * Updates the name, time and button states for the new window. It also registers a surface
     * callback that disables the action buttons whenever that window's surface changes. The cast
     * throws ClassCastException for any WindowItemView that is not a PlaybackWindowView.
     */
    public void setCurrentItemView(WindowItemView windowItemView) {
        windowView = (PlaybackWindowView) windowItemView;
        cameraNameText.setText(windowView.getPlayCameraName());
        setCurrentTime(windowView.getSystemTime());
        setAllActionButtonStatus();
        windowView.setSurfaceCallback(new PlaybackWindowView.SurfaceCallback() {
            @Override
            public void onSurfaceChanged() {
                disableActionButtons();
            }
        });
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        this.windowGroupAdapter = windowGroup.getWindowGroupAdapter();
    }

    /**
     * Only pause is also dimmed to 0.2 alpha. Stop, collect and the screen switch stay usable.
     */
    public void disableActionButtons() {
        landEditingButton.setEnabled(false);
        landCaptureButton.setEnabled(false);
        soundButton.setEnabled(false);
        pauseButton.setEnabled(false);

        pauseButton.setAlpha(0.2f);

        landCaptureButton.setSelected(false);
        landEditingButton.setSelected(false);
        soundButton.setSelected(false);
        pauseButton.setSelected(false);
    }

    /**
     * The time shows only when the status is 3 and playTime is positive. For example, 0, a
     * negative value or status 5 all hide the label. playTime is taken as epoch milliseconds by
     * java.sql.Time.
     */
    public void setCurrentTime(long playTime) {
        if (windowView.getPlayerStatus() == 3 && playTime > 0L) {
            currentTimeText.setVisibility(VISIBLE);
            String formatTime = TimeUtils2.formatTime(new Time(playTime));
            currentTimeText.setText(formatTime);
        } else {
            currentTimeText.setVisibility(GONE);
        }
    }

    /**
     * Showing the page text also shows the divider before it, and hideWindowPageText hides both,
     * so the two stay in step.
     */
    public void setWindowPageText(String page) {
        actionDivider.setVisibility(VISIBLE);
        pageText.setVisibility(VISIBLE);
        pageText.setText(page);
    }

    public void hideWindowPageText() {
        actionDivider.setVisibility(GONE);
        pageText.setVisibility(GONE);
    }

    /**
     * With status 3, the buttons mirror the window: record and sound are selected from its state,
     * pause is enabled and selected when paused, and capture, record and sound are disabled while
     * paused. Any other status disables them all. Separately, statuses 5 and 1 show the back
     * button in landscape, and every other status hides it.
     */
    public void setAllActionButtonStatus() {
        if (windowView.getPlayerStatus() == 3) {
            landEditingButton.setSelected(windowView.isLocalRecording());
            soundButton.setSelected(windowView.isAudioOn());

            pauseButton.setEnabled(true);
            pauseButton.setSelected(windowView.isPaused());
            pauseButton.setAlpha(1.0f);

            landCaptureButton.setEnabled(!windowView.isPaused());
            landEditingButton.setEnabled(!windowView.isPaused());

            soundButton.setEnabled(!windowView.isPaused());
        } else {
            disableActionButtons();
        }

        if (windowView.getPlayerStatus() == 5
                || windowView.getPlayerStatus() == 1) {
            if (ScreenUtils.isLandscape()) {
                landBackButton.setVisibility(VISIBLE);
            }
        } else {
            if (landBackButton.getVisibility() == VISIBLE) {
                landBackButton.setVisibility(GONE);
            }
        }
    }

    /**
     * 暂停
     */
    @SuppressLint("CheckResult")
    private void togglePause() {
        // Pause is ignored unless the status is 3.
        if (windowView.getPlayerStatus() != 3) {
            return;
        }

        // The pause toggles only after confirmStopRecord emits true. That happens at once when the
        // window is not recording, otherwise only after the user picks continue in the dialog.
        confirmStopRecord().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean confirm) throws Exception {
                if (!confirm) {
                    return;
                }
                windowView.togglePause();
                if (windowView.isPaused()) {
                    pauseButton.setSelected(true);
                    landCaptureButton.setEnabled(false);
                    landEditingButton.setEnabled(false);
                    soundButton.setEnabled(false);

                    soundButton.setSelected(false);
                } else {
                    pauseButton.setSelected(false);
                    landCaptureButton.setEnabled(true);
                    landEditingButton.setEnabled(true);
                    soundButton.setEnabled(true);

                    // Recording is already off here, because a recording window must pass the
                    // dialog, and its continue button stops recording before the pause toggles.
                    landEditingButton.setSelected(false);
                    soundButton.setSelected(false);
                }
            }
        });
    }


    /**
     * 录像中时弹框确认是否停止录像，未录像时直接继续
     */
    private Single<Boolean> confirmStopRecord() {
        // With no scheduler, the Single runs on the subscribing thread, here the click's UI
        // thread. It emits true at once when the window is not recording, otherwise it waits for a
        // dialog button.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                if (!windowView.isLocalRecording()) {
                    emitter.onSuccess(true);
                    return;
                }
                // Back and outside touches are turned off on the dialog, leaving its two buttons
                // as the way to answer.
                final HuiDialog dialog = new HuiDialog.HuiDialogBuilder(getContext())
                        .setMessage(getResources().getString(R.string.vmsphone_playback_stop_record_tip))
                        .setButtons(getContext().getString(R.string.vmsphone_cancel), getContext().getString(R.string.vmsphone_continue))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false).build();
                dialog.show();
                dialog.setButtonListeners(new OnClickListener() {
                    // Cancel emits false, so togglePause leaves both playback and recording as
                    // they were.
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        emitter.onSuccess(false);
                    }
                }, new OnClickListener() {
                    // Continue runs while the window is still recording, so toggleEditing turns
                    // recording off and unselects the record button before true is emitted and the
                    // pause toggles.
                    @Override
                    public void onClick(View v) {
                        // 暂停后仍然继续录像时，需要自动停止录像
                        toggleEditing();
                        dialog.dismiss();
                        emitter.onSuccess(true);
                        // On this path the listener hears twice: once here for continue, and once
                        // from onClick for the pause button.
                        if (null != closeWindowListener) {
                            closeWindowListener.onActionClick(v);
                        }
                    }
                });
            }
        });
    }

    /**
     * 截图
     */
    private void capture() {
        // Capture is ignored unless the status is 3.
        if (windowView.getPlayerStatus() != 3) {
            return;
        }
        windowView.capture();
    }

    /**
     * 回放本地录像
     */
    private void toggleEditing() {
        if (windowView.getPlayerStatus() != 3) {
            return;
        }
        // The selected state is read back from the window after the toggle, not flipped locally.
        windowView.toggleLocalRecording();
        landEditingButton.setSelected(windowView.isLocalRecording());
    }

    /**
     * 音频
     */
    private void toggleSound() {
        if (windowView.getPlayerStatus() != 3) {
            return;
        }
        // Audio needs the window's audioRecv control. Without it a short toast appears and nothing
        // changes.
        if (!windowView.hasControl("audioRecv")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }

        // Only one window plays audio at a time. Example: window B has audio on and A is current,
        // so tapping sound turns B off and then turns A on.
        if (windowGroupAdapter != null) {
            List<WindowItemView> windowItemViewList = windowGroupAdapter.getAllWindowViews();
            for (WindowItemView i : windowItemViewList) {
                PlaybackWindowView ipv = (PlaybackWindowView) i;
                if (!ipv.equals(windowView) && ipv.isAudioOn()) {
                    ipv.toggleAudio();
                }
            }
        }

        // This toggles the current window itself, so a second tap on the same window turns its
        // audio off.
        windowView.toggleAudio();

        soundButton.setSelected(windowView.isAudioOn());
    }

    /**
     * 全屏
     */
    private void switchScreenOrientation() {
        // Portrait requests landscape on the hosting activity, and landscape goes back through
        // restorePortrait.
        if (ScreenUtils.isPortrait()) {
            ISMSUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ScreenUtils.isLandscape()) {
            restorePortrait();
        }
    }

    /**
     * Returns true only when it asked for portrait from landscape. Otherwise it changes nothing
     * and returns false.
     */
    protected boolean restorePortrait() {
        if (ScreenUtils.isLandscape()) {
            ISMSUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /**
     * 收藏
     */
    private void collect() {
        // Collecting is blocked only for status 1, unlike the other actions, which need status 3.
        if (windowView.getPlayerStatus() == 1) {
            return;
        }

        // Posts a ShowCollectEvent on the default EventBus with id 4099, type playback and local
        // collection off. It carries the current window's resource as a one-item list, and the
        // subscribers do the collecting.
        final ShowCollectEvent event = new ShowCollectEvent();
        event.setEventId(4099);
        event.setResourceType("playback");
        event.setCollectLocal(false);
        final List<ResourceBean> list = new ArrayList<>();
        list.add(windowView.getResourceBean());
        event.setResourceList(list);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }


    /**
     * Only forwards the mode to the adapter, and does nothing until setWindowGroupHelper has been
     * called.
     */
    public void setDivisionMode(int model) {
        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowMode(model);
        }
    }

    /**
     * In landscape, mode 1 shows only the four-view button and mode 2 only the one-view button.
     * Other modes, and portrait, leave the buttons as they are.
     */
    public void updateWindowMode(int model) {
        if (ScreenUtils.isLandscape()) {
            switch (model) {
                case 1:
                    landOneViewButton.setVisibility(GONE);
                    landFourViewButton.setVisibility(VISIBLE);
                    break;
                case 2:
                    landOneViewButton.setVisibility(VISIBLE);
                    landFourViewButton.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Acts only in landscape, and pins the delete image to its parent's top before showing it.
     */
    public void setDeleteViewVisible(boolean visible) {
        if (ScreenUtils.isLandscape()) {
            if (visible) {
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) landDeleteImageView.getLayoutParams();
                mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                landDeleteImageView.setVisibility(VISIBLE);
            } else {
                landDeleteImageView.setVisibility(GONE);
            }
        }
    }

    /**
     * visible is used as a background resource id and delete as a drawable id. The image is made
     * visible whatever their values.
     */
    public void setDeleteImage(int visible, int delete) {
        landDeleteImageView.setVisibility(VISIBLE);
        landDeleteImageView.setImageDrawable(getResources().getDrawable(delete));
        landDeleteImageView.setBackgroundResource(visible);
    }

    /**
     * Does nothing when already hidden. Otherwise both bars slide out and the pending auto-hide is
     * cancelled.
     */
    public void hide() {
        if (isShowing()) {
            titleLayout.setVisibility(GONE);
            actionControlLayout.setVisibility(GONE);

            actionControlLayout.setAnimation(ViewAnimations.bottomOutAnimation());
            titleLayout.setAnimation(ViewAnimations.topOutAnimation());

            removeCallbacks(hideControlsRunnable);
        }
    }

    /**
     * Refuses to show for status 1. Otherwise, if hidden, both bars slide in and the auto-hide is
     * scheduled for 10 seconds later.
     */
    public void show() {
        if (windowView.getPlayerStatus() == 1) {
            return;
        }
        if (!isShowing()) {
            titleLayout.setVisibility(VISIBLE);
            actionControlLayout.setVisibility(VISIBLE);

            actionControlLayout.setAnimation(ViewAnimations.bottomInAnimation());
            titleLayout.setAnimation(ViewAnimations.topInAnimation());

            postDelayed(hideControlsRunnable, 10000);
        }
    }

    /**
     * Only the action bar is checked, since hide and show always change both bars together.
     */
    public boolean isShowing() {
        return actionControlLayout.getVisibility() == VISIBLE;
    }


    /**
     * 标题栏中，关闭当前屏幕回调
     *
     * @param listener 回调
     */
    public void setCloseWindowClick(CloseWindowListener listener) {
        // One listener is kept, so a new call replaces the old one, and null turns the callbacks
        // off.
        this.closeWindowListener = listener;
    }


    /**
     * 关闭画面和暂停画面 监听回调接口
     */
    interface CloseWindowListener {
        /**
         * 暂停
         *
         * @param view 被点击的视图
         */
        void onActionClick(View view);

        /**
         * 关闭
         *
         * @param windowView 当前单个回放画面
         */
        void onStopClick(PlaybackWindowView windowView);
    }
}

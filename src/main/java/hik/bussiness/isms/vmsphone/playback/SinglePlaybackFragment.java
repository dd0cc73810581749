/*
 * Hosts playback of one camera resource in a single-window layout, with a fixed control bar and an
 * auto-hiding overlay bar that mirror each other's button states. onCreateView reads the resource
 * and the entry orientation from the arguments, builds the single window, wires the listeners,
 * then lays out for the current orientation. Playback starts from onResume or a visibility change
 * and stops through the window's visibility hint on stop. Back presses and the title-bar back
 * button close any error fragment and return the screen to the orientation it had when the
 * fragment was created.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.FragmentBackPressInterface;
import hik.common.isms.basic.base.LazyBaseFragment;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.util.TimeFormatUtil;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.sql.Time;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class SinglePlaybackFragment extends LazyBaseFragment implements FragmentBackPressInterface {
    private View rootView;
    private IsmsCommonTitleBar titleBar;
    private ImageView trashImage;
    /**
     * True when the screen was landscape at the time newInstance ran; restoreOrientation uses it
     * to turn the screen back.
     */
    private boolean enterLandscape = false;
    private SinglePlaybackAutoHideView autoHideView;
    private PlaybackControlView controlView;
    private WindowGroup windowGroup;
    private WindowGroupAdapter windowGroupAdapter;
    private PlaybackWindowView playbackWindow;
    /**
     * Tracks whether the error notes are shown, so repeated callbacks with the same state are
     * ignored.
     */
    private boolean errorNotesShowing;
    /**
     * Cleared in onDetach, so playResource does nothing once the fragment is detached.
     */
    private ResourceBean resource;
    private TextView timeText;

    /**
     * Records the orientation at creation time rather than at view creation, so rotating before
     * the view exists does not change what restoreOrientation returns to.
     */
    public static SinglePlaybackFragment newInstance(ResourceBean resourceBean) {
        SinglePlaybackFragment singlePlaybackFragment = new SinglePlaybackFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("args_activity_single_playback_resource", resourceBean);
        bundle.putBoolean("args_activity_single_playback_enter_land", ScreenUtils.isLandscape());
        singlePlaybackFragment.setArguments(bundle);
        return singlePlaybackFragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.resource = arguments.getParcelable("args_activity_single_playback_resource");
            this.enterLandscape = arguments.getBoolean("args_activity_single_playback_enter_land", false);
        }

        this.rootView = inflater.inflate(R.layout.vmsphone_activity_single_playback, container, false);
        this.windowGroup = this.rootView.findViewById(R.id.window_group);
        this.controlView = this.rootView.findViewById(R.id.playback_control_view);
        this.autoHideView = this.rootView.findViewById(R.id.playback_auto_hide_view);
        this.timeText = this.rootView.findViewById(R.id.playback_time_text);

        // Must run before updateLayoutForOrientation, which reads titleBar and, in landscape,
        // trashImage; calling it later would throw a NullPointerException.
        this.resetState();

        // initListeners reads windowGroupAdapter, which initWindowGroup sets, so this order is
        // required.
        this.initWindowGroup();
        this.initListeners();

        this.updateLayoutForOrientation();

        this.autoHideView.setEnterFormLand(this.enterLandscape);
        return this.rootView;
    }

    private void resetState() {
        this.titleBar = this.rootView.findViewById(R.id.title_bar_layout);
        // The back button first closes a visible preview error fragment, then rotates the screen
        // back to the entry orientation if it has changed.
        this.titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SinglePlaybackFragment.this.dismissPreviewErrorFragment();
                SinglePlaybackFragment.this.restoreOrientation();
            }
        });
        this.trashImage = this.rootView.findViewById(R.id.title_trash_image);
    }

    /**
     * Both control views get the same current item view and window group, so their actions apply
     * to the one playback window.
     */
    private void initWindowGroup() {
        // 初始化成单分屏
        this.windowGroup.initSingleWindow();

        this.windowGroupAdapter = this.windowGroup.getWindowGroupAdapter();
        this.windowGroupAdapter.setDragEnabled(false);
        this.windowGroupAdapter.setPageScrollEnabled(false);
        this.windowGroupAdapter.setSingleMode(true);

        // 将分屏传递给 控制View
        this.controlView.setCurrentItemView(this.windowGroupAdapter.getCurrentItemView());
        this.controlView.setWindowGroupHelper(this.windowGroup);
        this.autoHideView.setCurrentItemView(this.windowGroupAdapter.getCurrentItemView());
        this.autoHideView.setWindowGroupHelper(this.windowGroup);
    }

    private void initListeners() {
        // 底部控制互斥
        this.autoHideView.setCloseWindowClick(new SinglePlaybackAutoHideView.OnAutoHideControlViewListener() {
            @Override
            public void onViewClick(@NotNull final View view) {
                // Both handled buttons trigger the same sync of the fixed control bar; clicks on
                // any other id are ignored.
                final int id = view.getId();
                if (id == R.id.action_pause_button) {
                    // 播放暂停按钮, 联动全局按钮状态
                    SinglePlaybackFragment.this.controlView.setAllActionButtonStatus();
                } else if (id == R.id.hui_dialog_layout2_button2) {
                    // 关闭按钮, 联动全局按钮状态
                    SinglePlaybackFragment.this.controlView.setAllActionButtonStatus();
                }
            }
        });

        this.controlView.setOnPlaybackControlListener(new PlaybackControlView.OnPlaybackControlListener() {
            @Override
            public void onViewClick(final View view) {
                final int id = view.getId();
                if (id == R.id.hui_dialog_layout2_button2) {
                    // 关闭按钮, 联动全局按钮状态
                    SinglePlaybackFragment.this.autoHideView.setAllActionButtonStatus();
                }
            }

            // The time label is visible only while dragging; each drag update formats the
            // millisecond value through java.sql.Time before showing it.
            @Override
            public void onTimeBarDrag(final boolean isDrag, final long time) {
                SinglePlaybackFragment.this.timeText.setVisibility(isDrag ? View.VISIBLE : View.GONE);
                if (isDrag) {
                    final String streamTimeStr = TimeFormatUtil.formatTime(new Time(time));
                    SinglePlaybackFragment.this.timeText.setText(streamTimeStr);
                }
            }

            @Override
            public void onTimeBarCurrentTime(final long currentTime) {
                // Forwards the time bar position so the overlay bar shows the same time as the
                // fixed bar.
                SinglePlaybackFragment.this.autoHideView.setCurrentTime(currentTime);
            }
        });

        final WindowItemView itemView = this.windowGroupAdapter.getCurrentItemView();
        itemView.setWindowSelectedColor(this.getResources().getColor(R.color.vmsphone_skin_portrait_video_window_bg));

        // The cast assumes the single window's item view is a PlaybackWindowView; any other type
        // would throw a ClassCastException here.
        this.playbackWindow = (PlaybackWindowView) itemView;

        this.playbackWindow.initWindowView();

        this.playbackWindow.setOnErrorNotesShowListener(new PlaybackWindowView.OnErrorNotesShowListener() {
            @Override
            public void onErrorNotesShow(final boolean isError) {

                // If the requested state matches the current flag, nothing is done, so the error
                // fragment is not shown twice.
                if (SinglePlaybackFragment.this.errorNotesShowing == isError) {
                    return;
                }
                if (isError) {
                    SinglePlaybackFragment.this.errorNotesShowing = true;
                    SinglePlaybackFragment.this.playbackWindow.showErrorNotesFragment();
                } else {
                    // dismissPlaybackErrorFragment also resets errorNotesShowing to false, even
                    // when no fragment manager is available.
                    SinglePlaybackFragment.this.dismissPlaybackErrorFragment();
                }
            }

        });

        // 设置中间的控制栏 播放状态更新
        this.playbackWindow.setOnPlayStatusChangeListener(new PlaybackWindowView.OnPlayStatusChangeListener() {
            @Override
            public void onPlayStatusChange(final int playStatus) {
                // Both bars are refreshed on every status change so their play and pause buttons
                // stay in step.
                SinglePlaybackFragment.this.controlView.setAllActionButtonStatus();
                SinglePlaybackFragment.this.autoHideView.setAllActionButtonStatus();

                if (playStatus == 4) {
                    // 状态为4时, 关闭控制栏
                    SinglePlaybackFragment.this.autoHideView.hideControlBar();
                }
            }
        });

        itemView.setOnOpenDigitalZoomListener(new WindowItemView.OnOpenDigitalZoomListener() {
            @Override
            public void onOpenDigitalZoom() {

                // Digital zoom opens only when the player status is 3 and zoom is not already
                // open; the control bar is hidden first so it does not cover the zoom view.
                if (SinglePlaybackFragment.this.playbackWindow.getPlayerStatus() != 3) {
                    return;
                }

                if (!SinglePlaybackFragment.this.playbackWindow.isDigitalZoomOpened()) {
                    SinglePlaybackFragment.this.autoHideView.hideControlBar();
                    SinglePlaybackFragment.this.playbackWindow.openDigitalZoom();
                }
            }
        });
        // 设置分屏被点击监听
        itemView.setOnSingleClickListener(new WindowItemView.OnSingleClickListener() {
            @Override
            public void onSingleClick(final int windowIndex, final int playState) {
                // Status 1 (loading) always hides the bar. Status 4 hides it only for one specific
                // error code; any other error falls through to the toggle below.
                if (SinglePlaybackFragment.this.playbackWindow.getPlayerStatus() == 1) {
                    // 加载时, 关闭控制栏
                    SinglePlaybackFragment.this.autoHideView.hideControlBar();
                    return;
                } else if (SinglePlaybackFragment.this.playbackWindow.getPlayerStatus() == 4) {
                    // 出现错误, 关闭控制栏
                    if (SinglePlaybackFragment.this.playbackWindow.getErrorCode() == 63963155) {
                        SinglePlaybackFragment.this.autoHideView.hideControlBar();
                        return;
                    }
                }
                // The bar is toggled only when the window index equals the play state argument; in
                // every other case the click is ignored.
                if (windowIndex != playState) {
                    return;
                }

                // 播放视频 被点击 控制栏显示消失
                if (SinglePlaybackFragment.this.autoHideView.isControlBarShowing()) {
                    // 控制条 展示中, 需要关闭
                    SinglePlaybackFragment.this.autoHideView.hideControlBar();
                } else {
                    // 控制条 关闭中, 需要展示
                    SinglePlaybackFragment.this.autoHideView.showControlBar();
                }
            }
        });
    }

    private void updateLayoutForOrientation() {
        // requireNonNull throws if the fragment is not attached. If the screen is neither portrait
        // nor landscape, no branch runs and the layout stays as it was.
        final View decorView = Objects.requireNonNull(this.getActivity()).getWindow().getDecorView();
        if (ScreenUtils.isPortrait()) {
            this.showSystemUi(decorView);
            this.titleBar.setVisibility(View.VISIBLE);
            this.postPortalEvent(true);
            this.windowGroup.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(this.getContext()), R.color.vmsphone_skin_portrait_windowgroup_bg));
        } else if (ScreenUtils.isLandscape()) {
            // In landscape the trash icon and title bar are hidden and the window goes fullscreen;
            // portrait reverses this and posts the portal event.
            this.setTrashVisible(false);
            this.titleBar.setVisibility(View.GONE);
            this.hideSystemUi(decorView);
            this.windowGroup.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(this.getContext()), R.color.vmsphone_skin_land_windowgroup_bg));
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 更新界面
        this.updateLayoutForOrientation();
    }

    /**
     * Skips restarting while the player status is 1 (loading), so resuming does not begin a second
     * playback; otherwise, when visible to the user, it starts playback and posts a visibility
     * event with false.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this.playbackWindow.getPlayerStatus() == 1) {
            return;
        }
        if (this.isUserVisible()) {
            this.updatePlayback(true);
            EventBus.getDefault().post(new FragmentVisibleEvent(false, 4103));
        }
    }

    @Override
    protected void onUserVisibleChanged(final boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        this.updatePlayback(this.isUserVisible());
    }

    /**
     * Stopping is done by setting the window's visibility hint to false; starting replays the
     * stored resource.
     */
    private void updatePlayback(final boolean visible) {
        if (!visible) {
            this.playbackWindow.setUserVisibleHint(false);
        } else {
            this.playResource();
        }
    }

    private void playResource() {
        if (this.resource != null) {
            this.playbackWindow.startPlayback(this.resource);
            this.autoHideView.setCameraName(this.resource.getName());
        }
    }

    /**
     * Stops playback each time the fragment stops; onResume starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.updatePlayback(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.resource = null;
    }

    /**
     * Both branches set the same portal flag as the argument; event type 4096 is posted on the
     * default EventBus.
     */
    private void postPortalEvent(final boolean portal) {
        final WindowEvent cameraListEvent = new WindowEvent(4096);
        if (portal) {
            cameraListEvent.setPortal(true);
        } else {
            cameraListEvent.setPortal(false);
        }
        EventBus.getDefault().post(cameraListEvent);
    }

    /**
     * Besides visibility, each call also resets the icon's background and image.
     */
    private void setTrashVisible(final boolean visible) {
        this.trashImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.trashImage.setBackgroundResource(R.color.hui_success);
        this.trashImage.setImageResource(R.drawable.vmsphone_ic_delete_white_nor_24);
    }

    /**
     * Setting the decor flags to 0 on API 16+ and clearing FLAG_FULLSCREEN reverses what
     * hideSystemUi sets.
     */
    private void showSystemUi(final View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(0);
        }
        Objects.requireNonNull(this.getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideSystemUi(final View decorView) {
        // On API 19+ immersive sticky mode keeps the status and navigation bars hidden after the
        // user swipes them in; below that only FLAG_FULLSCREEN is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN      //去掉状态栏
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
        }
        Objects.requireNonNull(this.getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns true only when a visible fragment tagged for playback errors was removed.
     * commitAllowingStateLoss lets removal go ahead after the state is saved, where a plain commit
     * would throw.
     */
    private boolean dismissPlaybackErrorFragment() {
        this.errorNotesShowing = false;
        final FragmentManager supportFragmentManager = this.getFragmentManager();
        if (supportFragmentManager == null) {
            return false;
        }
        final Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag("error_fragment_playback");
        if (findFragmentByTag != null && findFragmentByTag.isVisible()) {
            final FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
            beginTransaction.remove(findFragmentByTag);
            beginTransaction.commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Unlike the playback variant, this posts a visibility event with true before removing the
     * preview error fragment, and it leaves errorNotesShowing unchanged.
     */
    private boolean dismissPreviewErrorFragment() {
        final FragmentManager supportFragmentManager = this.getFragmentManager();
        if (supportFragmentManager == null) {
            return false;
        }
        final Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag("error_fragment_preview");
        if (findFragmentByTag != null && findFragmentByTag.isVisible()) {
            EventBus.getDefault().post(new FragmentVisibleEvent(true, 4103));
            final FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
            beginTransaction.remove(findFragmentByTag);
            beginTransaction.commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * The playback error fragment is checked first. Only closing a preview error also restores
     * orientation. Returning false lets the host handle the back press itself.
     */
    @Override
    public boolean handleBackPress() {
        if (this.dismissPlaybackErrorFragment()) {
            return true;
        }

        if (this.dismissPreviewErrorFragment()) {
            this.restoreOrientation();
            return true;
        }
        return false;
    }

    /**
     * Example: entered in landscape and now portrait, so landscape is requested; entered in
     * portrait and now landscape, so portrait is requested; if the orientation already matches,
     * nothing changes.
     */
    private void restoreOrientation() {
        if (this.enterLandscape && ScreenUtils.isPortrait()) {
            Objects.requireNonNull(this.getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (!this.enterLandscape && ScreenUtils.isLandscape()) {
            Objects.requireNonNull(this.getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}

/*
 * Hosts single-channel playback of one ResourceBean in a one-window WindowGroup, joining its
 * PlaybackWindowView to two control panels (PlaybackControlView and SinglePlaybackAutoHideView) so
 * both panels keep their action buttons in step. newInstance stores the resource and the
 * orientation at creation time in the arguments, and onCreateView reads them back before it builds
 * the views. Playback starts through startPlayback when the fragment resumes or becomes visible,
 * and onStop passes a false visibility hint to the window. Orientation changes rerun the layout
 * step, and the left title-bar button asks the activity to return to the entry orientation. Error
 * notes raised by the window are tracked in errorNotesShowing and removed as a tagged fragment.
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
import hik.common.isms.basic.base.BaseFragment2;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.sql.Time;
import java.util.Objects;

/**
 *@Description:单路回放
 */
public class PlaybackFragment2 extends BaseFragment2 {

    private IsmsCommonTitleBar titleBar;
    private PlaybackWindowView windowView;
    private ResourceBean resource;
    private WindowGroup windowGroup;
    private WindowGroupAdapter windowGroupAdapter;
    private TextView timeText;
    private ImageView trashImage;
    private PlaybackControlView controlView;
    private SinglePlaybackAutoHideView autoHideView;
    private View rootView;
    /**
     * Mirrors whether the window's error notes are shown, so that repeated callbacks with the same
     * value are dropped; hideErrorFragment resets it to false.
     */
    private boolean errorNotesShowing;
    /**
     * Orientation at creation time, read from the arguments; updateOrientation compares it with
     * the current orientation.
     */
    private boolean enterLand = false;

    /**
     * The orientation result from ScreenUtils.isLandscape() is captured when the fragment is created, not when it is
     * shown. updateOrientation later uses it to decide which orientation to return to.
     */
    public static PlaybackFragment2 newInstance(ResourceBean resourceBean) {
        PlaybackFragment2 playbackFragment2 = new PlaybackFragment2();
        Bundle args = new Bundle();
        args.putSerializable("args_activity_single_playback_resource", resourceBean);
        args.putBoolean("args_activity_single_playback_enter_land",ScreenUtils.isLandscape());
        playbackFragment2.setArguments(args);
        return playbackFragment2;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments, resource stays null, so startPlayback never plays anything, and
        // enterLand keeps false.
        if (args != null) {
            resource = (ResourceBean) args.getSerializable("args_activity_single_playback_resource");
            enterLand=args.getBoolean("args_activity_single_playback_enter_land",false);
        }
        rootView = inflater.inflate(R.layout.vmsphone_activity_single_playback, container,false);
        windowGroup = rootView.findViewById(R.id.window_group);
        controlView = rootView.findViewById(R.id.playback_control_view);
        autoHideView = rootView.findViewById(R.id.playback_auto_hide_view);
        timeText = rootView.findViewById(R.id.playback_time_text);
        // Order matters: initListeners reads windowGroupAdapter, which is set only in initWindows,
        // and updateOrientationLayout uses titleBar and trashImage, which are found in
        // initTitleBar.
        initTitleBar();
        initWindows();
        initListeners();
        updateOrientationLayout();
        autoHideView.setEnterFormLand(enterLand);
        return rootView;
    }

    private void initTitleBar() {
        titleBar = rootView.findViewById(R.id.title_bar_layout);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes any visible preview error fragment first; if the activity is already in
                // the entry orientation, updateOrientation requests nothing.
                hidePreviewErrorFragment();
                updateOrientation();
            }
        });
        trashImage = rootView.findViewById(R.id.title_trash_image);
    }

    private void initWindows() {
        windowGroup.initWindows();
        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
        windowGroupAdapter.setDragEnabled(false);
        windowGroupAdapter.setScrollEnabled(false);
        windowGroupAdapter.setWindowMode(1);
        // Both panels get the same current window view and group helper, so their actions target
        // the single playing window.
        controlView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        controlView.setWindowGroupHelper(windowGroup);
        autoHideView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        autoHideView.setWindowGroupHelper(windowGroup);
    }

    private void initListeners() {

        autoHideView.setCloseWindowClick(new SinglePlaybackAutoHideView.OnCloseWindowListener() {
            @Override
            public void onClose(View v) {
                int id = v.getId();
                // The pause button and the dialog button of the auto-hide panel both refresh
                // controlView's buttons; clicks with any other id are ignored.
                if (id == R.id.action_pause_button) {
                    controlView.setAllActionButtonStatus();
                } else if (id == R.id.hui_dialog_layout2_button2) {
                    controlView.setAllActionButtonStatus();
                }
            }
        });

        controlView.setOnPlaybackControlListener(new PlaybackControlView.PlaybackControlListener() {
            @Override
            public void onToolClick(View view) {
                // Only the dialog button click is mirrored into the auto-hide panel.
                if (view.getId() == R.id.hui_dialog_layout2_button2) {
                    autoHideView.setAllActionButtonStatus();
                }
            }

            @Override
            public void onSeekStateChanged(boolean tracking,long timeMs) {
                // The time label is visible only while the seek bar is being dragged, and its text
                // changes only then; timeMs is wrapped in java.sql.Time, a java.util.Date
                // subclass, for formatting.
                timeText.setVisibility(tracking? View.VISIBLE:View.GONE);
                if (tracking) {
                    String formatTime = TimeUtils2.formatTime(new Time(timeMs));
                    timeText.setText(formatTime);
                }
            }

            @Override
            public void onTimeSelected(long timeMs) {
                autoHideView.setCurrentTime(timeMs);
            }
        });


        WindowItemView windowItemView = windowGroupAdapter.getCurrentWindowView();

        windowItemView.setWindowSelectedColor(getResources().getColor(R.color.vmsphone_skin_portrait_video_window_bg));

        // The cast assumes the adapter's current window is a PlaybackWindowView; any other type
        // throws ClassCastException here.
        windowView = (PlaybackWindowView)windowItemView;
        windowView.hideAddChannel();
        windowView.setOnErrorNotesShowListener(new PlaybackWindowView.ErrorNotesListener() {
            @Override
            public void onErrorNotesAction(boolean show) {
                // Drops duplicate notifications: two show=true calls in a row open the error view
                // only once.
                if (errorNotesShowing == show) {
                    return;
                }
                if (show) {
                    errorNotesShowing = true;
                    windowView.showErrorFragment();
                } else {
                    // Showing goes through the window, but hiding is done here by removing the
                    // fragment tagged "error_fragment_playback", which also clears the flag.
                    hideErrorFragment();
                }
            }
        });
        windowView.setOnPlayStatusChangeListener(new PlaybackWindowView.OnPlayStatusChangeListener() {
            @Override
            public void onStatusChanged(int newStatus) {
                // Every status change refreshes both panels; status 4 also hides the auto-hide
                // controls.
                controlView.setAllActionButtonStatus();
                autoHideView.setAllActionButtonStatus();
                if (newStatus == 4) {
                    autoHideView.hideControls();
                }
            }
        });
        windowItemView.setOnOpenDigitalZoomListener(new WindowItemView.DigitalZoomListener() {
            @Override
            public void onOpenDigitalZoom() {
                // Digital zoom opens only at player status 3 and only when it is off, so a second
                // request never toggles it back off; controls are hidden first.
                if (windowView.getPlayerStatus() != 3) {
                    return;
                }
                if (!windowView.isDigitalZoomOn()) {
                    autoHideView.hideControls();
                    windowView.toggleDigitalZoom();
                }
            }
        });
        windowItemView.setOnSingleClickListener(new WindowItemView.SingleClickListener() {
            @Override
            public void onSingleClick(int windowIndex, int currentIndex) {
                // Status 1, or status 4 with the given error code, hides the controls and ends
                // here; otherwise a tap toggles the controls only when the tapped window is the
                // current one.
                if (windowView.getPlayerStatus() == 1) {
                    autoHideView.hideControls();
                    return;
                }
                if ((windowView.getPlayerStatus() == 4) && (windowView.getErrorCode() == 63963155)) {
                    autoHideView.hideControls();
                    return;
                }
                if (windowIndex == currentIndex) {
                    if (autoHideView.isControlsVisible()) {
                        autoHideView.hideControls();
                    } else {
                        autoHideView.showControls();
                    }
                }
            }
        });
    }

    /**
     * The status bar, title bar, window event and background are chosen from the branch ScreenUtils.isPortrait() or
     * ScreenUtils.isLandscape() takes. If neither holds, nothing changes.
     */
    private void updateOrientationLayout() {
        // requireNonNull throws if the fragment is not attached to an activity.
        View decorView = Objects.requireNonNull(getActivity()).getWindow().getDecorView();
        if (ScreenUtils.isPortrait()) {
            showStatusBar(decorView);
            titleBar.setVisibility(View.VISIBLE);
            // Only the portrait branch posts a WindowEvent; the landscape branch posts none.
            postWindowEvent(true);
            windowGroup.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.vmsphone_skin_portrait_windowgroup_bg));
        } else if(ScreenUtils.isLandscape()) {
            // The trash icon is hidden in landscape; the portrait branch leaves its visibility as
            // it was.
            updateTrashVisibility(false);
            titleBar.setVisibility(View.GONE);
            hideStatusBar(decorView);
            windowGroup.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.vmsphone_skin_land_windowgroup_bg));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reruns the layout step, since ScreenUtils reads the orientation at call time.
        updateOrientationLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // At player status 1 the method returns early, with no restart and no event.
        if (windowView.getPlayerStatus() == 1) {
            return;
        }
        if(isFragmentVisible()) {
            updatePlayback(true);
            // Posts FragmentVisibleEvent(false, 4103); hidePreviewErrorFragment posts the same
            // event with true.
            org.greenrobot.eventbus.EventBus.getDefault().post(new FragmentVisibleEvent(false, 4103));
        }

    }

    @Override
    protected void onFragmentVisibleChange(boolean isChangeSelectFragment) {
        super.onFragmentVisibleChange(isChangeSelectFragment);
        // Starts playback when the fragment becomes visible, or gives the window a false
        // visibility hint when it is hidden.
        updatePlayback(isFragmentVisible());

    }

    /**
     * Shared by onResume, onFragmentVisibleChange and onStop: true replays the resource through
     * startPlayback, false only sets the window's user visibility hint to false.
     */
    private void updatePlayback(boolean isShow){
        if(!isShow) {
            windowView.setUserVisibleHint(false);
        } else {
            startPlayback();
        }
    }

    private void startPlayback() {
        // resource is cleared in onDetach, so a call after detach does nothing.
        if (resource != null) {
            windowView.playByIndexCode(resource);
            autoHideView.setCameraName(resource.getName());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        updatePlayback(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resource = null;
    }

    private void postWindowEvent(boolean isPortrait) {
        // The if/else amounts to setPortal(isPortrait); in the code shown it is only called with
        // true.
        WindowEvent windowEvent = new WindowEvent(4096);
        if (isPortrait) {
            windowEvent.setPortal(true);
        } else {
            windowEvent.setPortal(false);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(windowEvent);
    }

    private void updateTrashVisibility(boolean show) {
        trashImage.setVisibility(show ? View.VISIBLE : View.GONE);
        // Background and icon are reset on every call, whatever the value of show.
        trashImage.setBackgroundResource(R.color.hui_success);
        trashImage.setImageResource(R.drawable.vmsphone_ic_delete_white_nor_24);
    }

    private void showStatusBar(View rootView) {
        // System UI flags are reset only on API 16 and above, but FLAG_FULLSCREEN is cleared on
        // every version.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // FLAG_FULLSCREEN is cleared here and added in hideStatusBar. The two calls must stay paired or
        // the window keeps the wrong mode.
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideStatusBar(View rootView) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky full screen with hidden navigation applies from API 19;
            // FLAG_FULLSCREEN is added on every version.
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        Objects.requireNonNull(getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns true only when a visible playback error fragment was removed; the flag is reset even
     * when none is found. commitAllowingStateLoss lets the removal run after the state is saved.
     */
    private boolean hideErrorFragment() {
        errorNotesShowing = false;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("error_fragment_playback");
            if ((fragment != null) && fragment.isVisible()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    /**
     * Like hideErrorFragment, but for the preview tag; it posts FragmentVisibleEvent(true, 4103)
     * before the removal and leaves errorNotesShowing untouched.
     */
    private boolean hidePreviewErrorFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("error_fragment_preview");
            if ((fragment != null) && fragment.isVisible()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new FragmentVisibleEvent(true, 4103));
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }
    /**
     * Example: created in landscape and now portrait requests landscape; created in portrait and
     * now landscape requests portrait; if the orientation matches, nothing is requested.
     */
    private void updateOrientation() {
        if (enterLand&&ScreenUtils.isPortrait()) {
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if( (!enterLand&&ScreenUtils.isLandscape())) {
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}

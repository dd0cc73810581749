/*
 * Runs the playback screen: a group of playback windows driven by two control views, with region,
 * collect, search and licence-limit panels layered over it. Lifecycle and visibility callbacks
 * feed into setPlaybackActive, which either pauses the showing windows or re-checks the licence
 * and refreshes their play status. Play requests arrive as EventBus events and are routed to
 * playResource or playResources. Those methods keep windowResources, a map from resource index
 * code to the window holding it, in step with what the windows show. Panel and drag-to-delete
 * state goes back out over EventBus as WindowEvent posts, whose portal flag depends on
 * regionPanelOpen and the collect sheet.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;

import hik.bussiness.isms.vmsphone.NavigationBarUtils;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.SelectedResourceCache;
import hik.bussiness.isms.vmsphone.data.DataSourceFactory;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.event.ResourceViewEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.collect.CollectFragment;
import hik.bussiness.isms.vmsphone.resource.collect.CollectPresenter2;
import hik.bussiness.isms.vmsphone.resource.collect.CollectResourceView;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectView;
import hik.bussiness.isms.vmsphone.resource.recent.RecentListView;
import hik.bussiness.isms.vmsphone.resource.regionres.RegionResCardPagerView;
import hik.bussiness.isms.vmsphone.search.SearchView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.isms.basic.base.BaseFragment2;
import hik.common.isms.basic.event.ScreenRotateEvent;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.utils.FragmentUtils;
import hik.common.isms.basic.utils.ToastUtils;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;
import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.sql.Time;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackFragment extends BaseFragment2 {
    private WindowGroup windowGroup;
    private WindowGroupAdapter windowGroupAdapter;
    private PlaybackControlView playbackControlView;
    private PlaybackAutoHideControlView playbackAutoHideControlView;
    private RegionResCardPagerView regionResourceView;
    private CollectResourceView collectResourceView;
    /**
     * Tracks whether the region panel is open. It decides the portal flag in
     * updateLayoutForOrientation and sendDragDeleteEvent, and it lowers the portrait delete
     * threshold in updateDragDeleteHint.
     */
    private boolean regionPanelOpen = false;
    private CollectSelectView collectSelectView;
    private TextView timeText;

    private ViewStub collectSelectViewStub;
    /**
     * Lets onErrorNotesAction ignore repeated requests with the same show value. It is set when a
     * window shows its error fragment and cleared by dismissErrorFragment.
     */
    private boolean errorNotesShown;
    private VideoDataSource dataManager;
    /**
     * Maps a resource index code to the window playing it. It is created with capacity 4 in
     * setupViews, is updated wherever a window is stopped or started, and is used by playResource
     * to pull a resource out of another window before reusing it.
     */
    private HashMap<String, PlaybackWindowView> windowResources;
    /**
     * Written by updateDragDeleteHint on each drag move and read by onDragEnd, so its value always
     * reflects the last reported drag position.
     */
    private boolean inDeleteArea;

    private ViewStub licenceLimitStub;
    /**
     * Null until showLicenceLimit first inflates licenceLimitStub. hideLicenceLimit does nothing
     * while it is null.
     */
    private View licenceLimitView;
    private SearchView searchView;

    public static PlaybackFragment newInstance() {
        PlaybackFragment fragment = new PlaybackFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data source is fetched here, in onCreate, so it exists before the event handlers and
        // visibility callbacks that call it.
        dataManager = DataSourceFactory.getDataSource();
        // Paired with the unregister in onDestroy. Every @Subscribe handler below uses
        // ThreadMode.MAIN, so they run on the UI thread and can touch views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes and immersive mode is applied only when the fragment is shown to the
        // user. A hidden fragment is started later through onFragmentVisibleChange.
        if (isFragmentVisible()) {
            // Passing true for isVisibleHint skips the statistics start event, which is logged
            // only on visibility changes.
            setPlaybackActive(true, true);
            enterImmersiveMode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFragmentVisible()) {
            // Logs the pause to statistics only while the fragment is visible to the user.
            HiDataStatistics.getInstance().logEvent(getActivity(), "onPause");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Deactivates on every stop, whether or not the fragment is visible. Passing true means no
        // statistics end event is logged from here.
        setPlaybackActive(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The playback entries in the shared selection cache are cleared together with the
        // fragment, because windowResources, which mirrors them, is gone after this.
        SelectedResourceCache.getInstance().clearPlayback();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Runs once, on first visibility, with the playback resource type.
        dataManager.removeSearchKeywordIfAbsent("playback");
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        // Passing false makes setPlaybackActive log the statistics start or end for this
        // visibility change.
        setPlaybackActive(isFragmentVisible(), false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawable(null);
        View root = inflater.inflate(R.layout.vmsphone_fragment_multi_playback, container, false);
        windowGroup = root.findViewById(R.id.window_group);
        playbackControlView = root.findViewById(R.id.playback_control_view);
        playbackAutoHideControlView = root.findViewById(R.id.playback_auto_hide_view);
        regionResourceView = root.findViewById(R.id.playback_region_resource_view);
        collectResourceView = root.findViewById(R.id.playback_collect_view);
        timeText = root.findViewById(R.id.playback_time_text);
        searchView = root.findViewById(R.id.playback_search_view);
        collectSelectViewStub = root.findViewById(R.id.collect_select_view_stub);
        licenceLimitStub = root.findViewById(R.id.licence_limit_stub);
        // setupViews must run before setupListeners, because it obtains windowGroupAdapter and
        // creates windowResources, both of which the listeners use. The layout is then set for the
        // current orientation.
        setupViews();
        setupListeners();
        updateLayoutForOrientation();
        return root;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the orientation-specific layout, the immersive flags and the panel hand-over
        // after each rotation.
        updateLayoutForOrientation();
    }

    private void setupViews() {
        // initWindows must come before getWindowGroupAdapter, so the adapter already has windows
        // for the control views to target.
        windowGroup.initWindows();
        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
        windowGroupAdapter.setLoopEnabled(false);
        playbackControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        playbackControlView.setWindowGroupHelper(windowGroup);
        playbackAutoHideControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        playbackAutoHideControlView.setWindowGroupHelper(windowGroup);
        // The collect and search sheets get their bottom-sheet behaviors from the layout. Both are
        // tagged with the "playback" resource type, so their events can be filtered by type.
        ViewPagerBottomSheetBehavior collectBehavior = ViewPagerBottomSheetBehavior.from(collectResourceView);
        collectResourceView.setBehavior(collectBehavior);
        collectResourceView.setResourceType("playback");
        timeText.setVisibility(View.GONE);
        LockableBottomSheetBehavior searchBehavior = (LockableBottomSheetBehavior) LockableBottomSheetBehavior.from(searchView);
        searchView.setBehavior(searchBehavior);
        searchView.setResourceType("playback");
        windowResources = new HashMap<>(4);
    }

    private void setupListeners() {
        windowGroupAdapter.setOnCurrentSelectedWindowListener(new WindowGroupAdapter.CurrentWindowListener() {
            @Override
            public void onCurrentWindowSelected(WindowItemView curWindowView) {
                // Clears the record-info and surface callbacks on every window, then points both
                // control views at the newly selected window.
                List<WindowItemView> itemViews = windowGroupAdapter.getAllWindowViews();
                for (WindowItemView itemView : itemViews) {
                    PlaybackWindowView playbackWindowView = (PlaybackWindowView) itemView;
                    playbackWindowView.setOnShowQueryRecordInfo(null);
                    playbackWindowView.setSurfaceCallback(null);
                }
                playbackControlView.setCurrentItemView(curWindowView);
                playbackAutoHideControlView.setCurrentItemView(curWindowView);
            }
        });

        windowGroupAdapter.setOnChangeWindowScreenModeListener(new WindowGroupAdapter.ScreenModeListener() {
            @Override
            public void onScreenModeChanged(int visibleStartPosition, int windowGroupCurrentPosition, int oldScreenMode, int currWindowScreenMode) {
                // A screen-mode change is passed to both control views, to the page label and to
                // every window, not just the showing ones.
                playbackControlView.updateWindowMode(currWindowScreenMode);
                playbackAutoHideControlView.updateWindowMode(currWindowScreenMode);
                updatePageText(windowGroupCurrentPosition, currWindowScreenMode);
                List<WindowItemView> itemViews = windowGroupAdapter.getAllWindowViews();
                for (WindowItemView windowItemView : itemViews) {
                    PlaybackWindowView playbackWindowView = (PlaybackWindowView) windowItemView;
                    playbackWindowView.updateWindowMode(currWindowScreenMode);
                }
            }
        });
        windowGroupAdapter.setOnPageChangeListener(new WindowGroupAdapter.PageChangeListener() {
            @Override
            public void onPageChanged(int curPage, int mode, int totalPage) {
                updatePageText(curPage, mode);
            }
        });
        windowGroupAdapter.setOnWindowGroupTouchEventListener(new WindowGroupAdapter.TouchEventListener() {

            @Override
            public void onDragStart(WindowItemView dragWindowView) {
                // Paging is turned off for the length of the drag so the group does not scroll
                // underneath it. onDragEnd turns it back on.
                windowGroupAdapter.setScrollEnabled(false);
                playbackAutoHideControlView.hide();
            }

            @Override
            public void onDragEnd(int fromItemPosition, WindowItemView fromItem, WindowItemView toItem) {
                windowGroupAdapter.setScrollEnabled(true);
                PlaybackWindowView curWindowView = (PlaybackWindowView) fromItem;
                // A dragged window with player status 1 gets no delete zone and is never released
                // by dropping it.
                if (curWindowView.getPlayerStatus() != 1) {
                    if (ScreenUtils.isPortrait()) {
                        setDragDeleteVisible(false);
                    } else if (ScreenUtils.isLandscape()) {
                        playbackAutoHideControlView.setDeleteViewVisible(false);
                    }
                    // inDeleteArea holds the result of the last onDragMove, so the window is
                    // released only if it was last reported inside the delete zone.
                    if (inDeleteArea) {
                        releaseWindow(curWindowView);
                    }
                }
            }

            @Override
            public void onDragMove(int toItemPosition, WindowItemView fromItem, WindowItemView toItem) {
                PlaybackWindowView curWindowView = (PlaybackWindowView) fromItem;
                if (curWindowView.getPlayerStatus() != 1) {
                    // In portrait the delete zone is shown through a posted WindowEvent. In
                    // landscape the auto-hide control view shows its own delete view. Either way,
                    // updateDragDeleteHint then decides the zone state.
                    if (ScreenUtils.isPortrait()) {
                        setDragDeleteVisible(true);
                        updateDragDeleteHint(fromItem);
                    } else if (ScreenUtils.isLandscape()) {
                        playbackAutoHideControlView.setDeleteViewVisible(true);
                        updateDragDeleteHint(fromItem);
                    }
                }
            }

            @Override
            public void onWindowSwapped(int groupStart, int curWindowPosition, WindowItemView fromItem, int visibleStartPosition, int windowGroupCurrentPosition) {
            }

            @Override
            public void onWindowMoved(int position, WindowItemView item, int visibleStartPosition, int windowGroupCurrentPosition) {
            }
        });
        playbackAutoHideControlView.setCloseWindowClick(new PlaybackAutoHideControlView.CloseWindowListener() {
            @Override
            public void onStopClick(PlaybackWindowView playbackWindowView) {
                // Uses the same status-1 guard as drag-to-delete: such a window is never released
                // from the close button.
                if (playbackWindowView.getPlayerStatus() != 1) {
                    releaseWindow(playbackWindowView);
                    playbackAutoHideControlView.hide();
                }
            }

            @Override
            public void onActionClick(View view) {
                int id = view.getId();
                // Both button ids trigger the same thing, a refresh of the other control view's
                // action buttons, so the two button rows stay in step.
                if (id == R.id.action_pause_button) {
                    playbackControlView.setAllActionButtonStatus();
                    return;
                }
                if (id == R.id.hui_dialog_layout2_button2) {
                    playbackControlView.setAllActionButtonStatus();
                    return;
                }
            }
        });


        regionResourceView.setOnVisibilityChangeListener(new RegionResCardPagerView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Showing the region panel always leaves portal mode. When it goes GONE, portal
                // mode comes back only in portrait, but regionPanelOpen is cleared in both
                // orientations.
                if (visibility == View.VISIBLE) {
                    setPortalMode(false);
                    regionPanelOpen = true;
                } else if (visibility == View.GONE) {
                    if (ScreenUtils.isPortrait()) {
                        setPortalMode(true);
                    }
                    regionPanelOpen = false;
                }
            }
        });
        regionResourceView.setOnSearchClickListener(new RegionResCardPagerView.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                // Opening search from the region panel shows the history sheet and leaves portal
                // mode.
                searchView.showHistorySheet();
                setPortalMode(false);
            }
        });
        playbackControlView.setOnResourceChangeListener(new RecentListView.OnResourceChangeListener() {
            @Override
            public void onResourceChanged(List<ResourceBean> curRecent, boolean isAutoRegionClick) {
                // The recent list is hidden when the list is null or empty. The showing windows
                // are reconciled with the list only when isAutoRegionClick is true.
                if (curRecent == null || curRecent.isEmpty()) {
                    playbackControlView.setRecentViewVisibility(View.GONE);
                } else {
                    playbackControlView.setRecentViewVisibility(View.VISIBLE);
                }
                if (isAutoRegionClick) {
                    refreshWindows(curRecent);
                }
            }
        });
        playbackControlView.setOnPlaybackControlListener(new PlaybackControlView.PlaybackControlListener() {
            @Override
            public void onToolClick(View view) {
                int id = view.getId();
                // The collect tool only refreshes the collect view through hideCollectResource,
                // then leaves portal mode.
                if (id == R.id.isms_video_collect_layout) {
                    hideCollectResource();
                    setPortalMode(false);
                } else if (id == R.id.isms_video_organization_layout) {
                    showRegionResources(false);
                } else if (id == R.id.hui_dialog_layout2_button2) {
                    playbackAutoHideControlView.setAllActionButtonStatus();
                }
            }

            @Override
            public void onSeekStateChanged(boolean isSeeking, long seekTime) {
                // seekTime is treated as epoch milliseconds. The time label is visible only while
                // seeking.
                timeText.setVisibility(isSeeking ? View.VISIBLE : View.GONE);
                if (isSeeking) {
                    Time time = new Time(seekTime);
                    String timeStr = TimeUtils2.formatTime(time);
                    timeText.setText(timeStr);
                }
            }

            @Override
            public void onTimeSelected(long selectedTimeMills) {
                // A time picked in the main control view is mirrored to the auto-hide control
                // view.
                playbackAutoHideControlView.setCurrentTime(selectedTimeMills);
            }
        });
        collectResourceView.setOnHideListener(new CollectResourceView.OnHideListener() {
            @Override
            public void onHide() {
                setPortalMode(true);
            }
        });
        searchView.setOnSearchResultListener(new SearchView.SearchResultListener() {
            @Override
            public void onResultChanged(boolean hasResult) {
                // state 5: search sheet hidden
                if (hasResult && searchView.getCurState() != 5 && regionResourceView.isFullyOpened()) {
                    regionResourceView.collapse();
                }
            }
        });

        // Per-window listeners are attached to every window that initWindows created in
        // setupViews. Each listener keeps a reference to its own window.
        List<WindowItemView> windowItemViews = windowGroupAdapter.getAllWindowViews();
        for (WindowItemView windowItemView : windowItemViews) {
            windowItemView.setOnWindowSelectedListener(new WindowItemView.WindowSelectedListener() {
                @Override
                public void onWindowSelected(WindowItemView v, boolean isSelected) {
                    PlaybackWindowView curWindowView = (PlaybackWindowView) v;
                    // Selecting a window switches off its digital zoom if zoom is on.
                    if (curWindowView.isDigitalZoomOn()) {
                        curWindowView.toggleDigitalZoom();
                    }
                }
            });
            // Captured as final so each anonymous listener below acts on its own window, not the
            // current one.
            final PlaybackWindowView playbackWindowView = (PlaybackWindowView) windowItemView;
            playbackWindowView.setPlayerViewOnClickListener(new PlaybackWindowView.PlayerViewClickListener() {
                @Override
                public void onPlayerViewClick(View view) {
                    // A click on a window with status 5 or 1 hides the auto-hide controls.
                    if (playbackWindowView.getPlayerStatus() == 5
                            || playbackWindowView.getPlayerStatus() == 1) {
                        playbackAutoHideControlView.hide();
                    }
                    // If any collect UI is open, it is closed first and the region panel appears
                    // after 200 ms. Otherwise the region panel is posted with no delay.
                    boolean needWait = collectResourceView.isExpanded() || isCollectSelectVisible() || isCollectFragmentVisible();
                    if (needWait) {
                        collectResourceView.collapse();
                        hideCollectFragment();
                        hideCollectSelect();
                    }
                    regionResourceView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRegionResources(false);
                        }
                    }, needWait ? 200 : 0);
                }
            });
            playbackWindowView.setOnPlaySuccessCaptureListener(new PlaybackWindowView.ThumbnailCaptureListener() {
                @Override
                public void onCaptureSuccess(HashMap<String, String> map) {
                    // The thumbnail view is refreshed even for a null or empty map. Only after
                    // that is the collect data source updated, using the path stored under this
                    // window's index code.
                    playbackControlView.refreshThumbnail(map);
                    if (map == null || map.isEmpty()) {
                        return;
                    }
                    String indexCode = playbackWindowView.getStringData(1);
                    String thumbnailPath = map.get(indexCode);
                    dataManager.removeCollectResource(indexCode, thumbnailPath, "playback");
                }
            });
            playbackWindowView.setOnErrorNotesShowListener(new PlaybackWindowView.ErrorNotesListener() {
                @Override
                public void onErrorNotesAction(boolean show) {
                    // Duplicate requests are ignored. Show sets the flag and lets the window
                    // display its error fragment. Hide goes through dismissErrorFragment, which
                    // clears the flag and removes the fragment tagged "error_fragment_playback".
                    if (errorNotesShown == show) {
                        return;
                    }
                    if (show) {
                        errorNotesShown = true;
                        playbackWindowView.showErrorFragment();
                    } else {
                        dismissErrorFragment();
                    }
                }
            });
            playbackWindowView.setOnPlayStatusChangeListener(new PlaybackWindowView.OnPlayStatusChangeListener() {
                @Override
                public void onStatusChanged(int status) {
                    // Both button rows are refreshed on any status change. Status 2 refreshes the
                    // recent list with this window's resource. Any other status rebuilds the
                    // recent view from windowResources.
                    playbackControlView.setAllActionButtonStatus();
                    playbackAutoHideControlView.setAllActionButtonStatus();
                    if (status == 2) {
                        ResourceBean resourceBean = playbackWindowView.getResourceBean();
                        playbackControlView.refreshRecentResource(windowResources, resourceBean);
                    } else {
                        playbackControlView.refreshRecentView(windowResources, false);
                    }
                }
            });
            windowItemView.setOnOpenDigitalZoomListener(new WindowItemView.DigitalZoomListener() {
                @Override
                public void onOpenDigitalZoom() {
                    // Digital zoom opens only at player status 3 and only when it is off. The
                    // auto-hide controls are hidden before zoom is toggled.
                    if (playbackWindowView.getPlayerStatus() != 3) {
                        return;
                    }
                    if (playbackWindowView.isDigitalZoomOn()) {
                        return;
                    }
                    playbackAutoHideControlView.hide();
                    playbackWindowView.toggleDigitalZoom();
                }
            });
            windowItemView.setOnSingleClickListener(new WindowItemView.SingleClickListener() {
                @Override
                public void onSingleClick(int visibleStartPosition, int windowGroupCurrentPosition) {
                    // Status 1 hides the controls and ends the click. A click is also ignored
                    // while visibleStartPosition differs from windowGroupCurrentPosition.
                    // Otherwise each click toggles the auto-hide controls.
                    if (playbackWindowView.getPlayerStatus() == 1) {
                        playbackAutoHideControlView.hide();
                        return;
                    }
                    if (visibleStartPosition != windowGroupCurrentPosition) {
                        return;
                    }
                    if (playbackAutoHideControlView.isShowing()) {
                        playbackAutoHideControlView.hide();
                    } else {
                        playbackAutoHideControlView.show();
                    }
                }
            });
        }
    }

    /**
     * Reconciles the showing windows with a recent list. For a null or empty list, every window
     * not at status 1 is stopped and idled. Otherwise only windows whose index code is not in the
     * list are stopped and dropped from the map and cache. For example, with list {A, B} and
     * windows showing A and C, C's window goes idle and A's window, if user-visible, refreshes the
     * recent view.
     */
    private void refreshWindows(List<ResourceBean> resourceBeans) {
        List<WindowItemView> list = windowGroupAdapter.getShowingWindowViews();
        for (int i = 0; i < list.size(); ++i) {
            PlaybackWindowView currentWindowView = (PlaybackWindowView) list.get(i);
            if (currentWindowView != null) {
                if (resourceBeans == null || resourceBeans.isEmpty()) {
                    // Only the first window in the loop clears anything, because the map is empty
                    // afterwards and the check skips the clear from then on.
                    if (!windowResources.isEmpty()) {
                        windowResources.clear();
                        SelectedResourceCache.getInstance().clearPlayback();
                    }
                    if (currentWindowView.getPlayerStatus() != 1) {
                        currentWindowView.stopPlay();
                        currentWindowView.release();
                        currentWindowView.showIdle();
                    }
                } else {
                    String indexCode = currentWindowView.getStringData(1);
                    boolean contains = false;
                    for (ResourceBean resourceBean : resourceBeans) {
                        if (TextUtils.equals(resourceBean.getIndexCode(), indexCode)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        // Windows at status 1 are left alone, so their index code stays in
                        // windowResources and the cache.
                        if (currentWindowView.getPlayerStatus() != 1) {
                            windowResources.remove(indexCode);
                            SelectedResourceCache.getInstance().removeResource("playback", indexCode);
                            currentWindowView.stopPlay();
                            currentWindowView.release();
                            currentWindowView.showIdle();
                        }
                    } else {
                        if (currentWindowView.getUserVisibleHint()) {
                            playbackControlView.refreshRecentResource(windowResources, currentWindowView.getResourceBean());
                        }
                    }
                }
            }
        }
    }

    private boolean isCollectSelectVisible() {
        return collectSelectView != null && collectSelectView.getVisibility() == View.VISIBLE;
    }

    /**
     * Deactivating posts a rotate event, clears the visible hint on showing windows, and logs the
     * statistics end only for visibility changes. Activating re-checks the licence through
     * releasePlayback, posts the event, refreshes the play status of showing windows from the
     * visible start and mode, reloads recent resources and may log a start.
     */
    private void setPlaybackActive(boolean active, boolean isVisibleHint) {
        if (!active) {
            sendScreenRotateEvent(false, false);
            List<WindowItemView> windowItemViews = windowGroupAdapter.getShowingWindowViews();
            for (WindowItemView windowItemView : windowItemViews) {
                if (windowItemView.getUserVisibleHint()) {
                    windowItemView.setUserVisibleHint(false);
                }
            }
            if (!isVisibleHint) {
                HiDataStatistics.getInstance().onEventEnd(getActivity(), "vmsphone_replay", null);
            }
        } else {
            releasePlayback();
            sendScreenRotateEvent(false, false);
            windowGroupAdapter.updateShowingWindowsPlayStatus(windowGroupAdapter.getVisibleStartPosition(), windowGroupAdapter.getWindowMode());
            playbackControlView.getRecentResource();
            if (!isVisibleHint) {
                HiDataStatistics.getInstance().onEventStart(getActivity(), "vmsphone_replay", null, false);
            }
        }
    }

    private void sendScreenRotateEvent(boolean isStart, boolean isLandscape) {
        // Posts a ScreenRotateEvent with id 4097 and the given flags. Both calls in this fragment
        // pass false, false.
        ScreenRotateEvent screenRotateEvent = new ScreenRotateEvent(4097);
        screenRotateEvent.setStart(isStart);
        screenRotateEvent.setLandscape(isLandscape);
        EventBus.getDefault().post(screenRotateEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtraViewClick(ResourceViewEvent event) {
        // Reacts only to event id 8196 with the "vmsphone_replay" menu key, and opens the region
        // panel with silent set to true.
        if (8196 == event.getEventId() && TextUtils.equals(event.getMenuKey(), "vmsphone_replay")) {
            showRegionResources(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowCollectEvent(ShowCollectEvent event) {
        // Only event id 4099 for the "playback" type passes. The list that matches the local flag
        // must be non-empty: locals when local, beans otherwise. In landscape the side panel is
        // used; in portrait, the fragment.
        if (event.getEventId() != 4099) return;
        if (!TextUtils.equals(event.getResourceType(), "playback")) {
            return;
        }
        boolean local = event.isCollectLocal();
        List<ResourceBean> beans = event.getResourceList();
        List<LocalResource> locals = event.getLocalResourceList();
        if (!local) {
            if (beans == null || beans.isEmpty()) {
                return;
            }
        }
        if (local) {
            if (locals == null || locals.isEmpty()) {
                return;
            }
        }
        if (ScreenUtils.isLandscape()) {
            showCollectSelect(local, beans, locals);
        } else {
            showCollectFragment(local, beans, locals);
        }
    }

    private void showCollectSelect(boolean local, List<ResourceBean> resourceList, List<LocalResource> locals) {
        // The first call inflates the stub and anchors the panel to the end edge at half the
        // available width. It also attaches a CollectPresenter2 in playback mode and applies the
        // landscape title style.
        if (collectSelectView == null) {
            collectSelectView = (CollectSelectView) collectSelectViewStub.inflate();
            CoordinatorLayout.LayoutParams lp =
                    new CoordinatorLayout.LayoutParams(NavigationBarUtils.getAvailableWidth(getContext()) / 2, CoordinatorLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.END;
            collectSelectView.setLayoutParams(lp);
            new CollectPresenter2(collectSelectView).setMode("playback");
            collectSelectView.updateTitleBarStyle(true);
            Animation inAnim = AnimationUtils.makeInAnimation(getContext(), false);
            collectSelectView.startAnimation(inAnim);
        }
        // reset runs before every new list, so entries from an earlier event do not linger.
        collectSelectView.reset();
        if (local) {
            collectSelectView.setLocalResourceList(locals);
        } else {
            collectSelectView.setResourceList(resourceList);
        }
        // The slide-in animation replays only when the panel was not already visible.
        if (collectSelectView.getVisibility() != View.VISIBLE) {
            collectSelectView.setVisibility(View.VISIBLE);
            Animation inAnim = AnimationUtils.makeInAnimation(getContext(), false);
            collectSelectView.startAnimation(inAnim);
        }
    }

    private void showCollectFragment(boolean local, List<ResourceBean> resourceList, List<LocalResource> locals) {
        // An existing fragment tagged "fragment_playback" is reused: it gets the new list and is
        // shown. Otherwise a new one is created and added over android.R.id.content under the same
        // tag.
        CollectFragment collectFragment = (CollectFragment) getFragmentManager().findFragmentByTag("fragment_playback");
        if (collectFragment != null) {
            collectFragment.setResourceType("playback");
            if (local) {
                collectFragment.setLocalResources(locals);
            } else {
                collectFragment.setRemoteResources(resourceList);
            }
            FragmentUtils.showFragment(getFragmentManager(), "fragment_playback");
            return;
        }
        collectFragment = CollectFragment.newInstance("playback");
        if (local) {
            collectFragment.setLocalResources(locals);
        } else {
            collectFragment.setRemoteResources(resourceList);
        }
        FragmentUtils.addFragment(getFragmentManager(), collectFragment, android.R.id.content, "fragment_playback");
    }

    private void enterImmersiveMode() {
        // Immersive mode applies only in landscape. The null check covers a fragment that is no
        // longer attached to an activity.
        if (ScreenUtils.isLandscape()) {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            View decorView = activity.getWindow().getDecorView();
            setImmersiveUi(decorView);
        }
    }

    private void hideCollectFragment() {
        FragmentUtils.hideFragment(getFragmentManager(), "fragment_playback");
    }

    /**
     * Returns true only when the panel was actually visible and has now been hidden with the
     * slide-out animation.
     */
    private boolean hideCollectSelect() {
        if (collectSelectView == null) {
            return false;
        }
        int visibility = collectSelectView.getVisibility();
        if (visibility != View.VISIBLE) {
            return false;
        }
        collectSelectView.setVisibility(View.GONE);
        Animation outAnim = AnimationUtils.makeOutAnimation(getContext(), true);
        collectSelectView.startAnimation(outAnim);
        return true;
    }

    private boolean isCollectFragmentVisible() {
        FragmentManager fm = getFragmentManager();
        // Returns false when there is no fragment manager, so the click handler never treats a
        // missing manager as an open collect fragment.
        if (fm == null) return false;
        Fragment fragment = fm.findFragmentByTag("fragment_playback");
        return fragment != null && fragment.isVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlaybackEvent(VideoPlayEvent event) {
        // Preview events are ignored. Event id 8193 carries one resource and 8194 a list. In both
        // cases the recent resources are updated before playback starts.
        if (TextUtils.equals(event.getResourceType(), "preview")) {
            return;
        }
        if (event.getEventId() == 8193) {
            if (event.getResource() != null) {
                dataManager.updateRecentResources(Arrays.asList(event.getResource()), "playback");
                playResource(event.getResource());
            }
        } else if (event.getEventId() == 8194) {
            if (event.getResources() != null) {
                dataManager.updateRecentResources(event.getResources(), "playback");
                playResources(event.getResources());
            }
        }
    }

    /**
     * Plays into the current window. If that window is not at status 1 and already shows this code
     * at status 3 or 2, nothing happens. Otherwise its old resource is stopped and unmapped. For
     * example, if the current window shows A and another shows B, playing B idles both windows,
     * removes A, and leaves B mapped to the current window.
     */
    public void playResource(ResourceBean resource) {
        String resIndexCode = resource.getIndexCode();
        refreshRegionLayout();
        PlaybackWindowView playbackWindowView = (PlaybackWindowView) windowGroupAdapter.getCurrentWindowView();
        if (playbackWindowView.getPlayerStatus() != 1) {
            String currentShowResId = playbackWindowView.getStringData(1);
            if (resIndexCode.equals(currentShowResId) && (playbackWindowView.getPlayerStatus() == 3 || playbackWindowView.getPlayerStatus() == 2)) {
                return;
            }
            playbackWindowView.stopPlay();
            playbackWindowView.release();
            playbackWindowView.showIdle();
            windowResources.remove(currentShowResId);
        }
        // If another window already holds this resource, it is stopped and idled, so afterwards
        // the resource is mapped only to the current window.
        if (windowResources.containsKey(resIndexCode)) {
            PlaybackWindowView existWindow = windowResources.get(resource.getIndexCode());
            existWindow.stopPlay();
            existWindow.release();
            existWindow.showIdle();
            windowResources.remove(resIndexCode);
        }
        windowResources.put(resIndexCode, playbackWindowView);
        playbackWindowView.playCamera(resource);
        // Both control views are retargeted, because the played window becomes the one they
        // operate on.
        playbackAutoHideControlView.setCurrentItemView(playbackWindowView);
        playbackControlView.setCurrentItemView(playbackWindowView);
    }

    /**
     * Switches to window mode 2, re-initialises the windows, then gives resource i to showing
     * window i. A status-1 window simply starts playing. Other windows restart only when their
     * index code differs. Showing windows beyond the list size are stopped. For example, with 3
     * resources and 4 showing windows, the fourth goes idle.
     */
    public void playResources(List<ResourceBean> resources) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        hideRegionResources();
        windowGroup.getWindowGroupAdapter().setWindowMode(2);
        windowGroup.initWindows();
        int realSplitScreen = resources.size();
        List<WindowItemView> windowList = windowGroupAdapter.getShowingWindowViews();
        for (int i = 0; i < windowList.size(); ++i) {
            PlaybackWindowView tPlaybackWindowView = (PlaybackWindowView) windowList.get(i);
            // The loop stops at the first null window, so any later windows are not updated.
            if (tPlaybackWindowView == null) break;
            String currentShowResId = tPlaybackWindowView.getStringData(1);
            if (i < realSplitScreen) {
                if (tPlaybackWindowView.getPlayerStatus() == 1) {
                    windowResources.put(resources.get(i).getIndexCode(), tPlaybackWindowView);
                    tPlaybackWindowView.playCamera(resources.get(i));
                } else {
                    //更新当前window的数据
                    if (!TextUtils.equals(currentShowResId, resources.get(i).getIndexCode())) {
                        tPlaybackWindowView.stopPlay();
                        tPlaybackWindowView.release();
                        tPlaybackWindowView.showIdle();
                        windowResources.remove(currentShowResId);
                        windowResources.put(resources.get(i).getIndexCode(), tPlaybackWindowView);
                        tPlaybackWindowView.playCamera(resources.get(i));
                    }
                }
            } else {
                if (tPlaybackWindowView.getPlayerStatus() != 1) {
                    tPlaybackWindowView.stopPlay();
                    tPlaybackWindowView.release();
                    tPlaybackWindowView.showIdle();
                    windowResources.remove(currentShowResId);
                }
            }
        }

        playbackControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        playbackAutoHideControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
    }

    /**
     * Unmaps the window's index code and detaches its callbacks before stopping it. It then
     * releases the main control view and disables the auto-hide action buttons, so no control
     * keeps acting on the cleared window.
     */
    private void releaseWindow(final PlaybackWindowView curWindowView) {
        //删除窗口
        final String indexCode = curWindowView.getStringData(1);
        windowResources.remove(indexCode);
        curWindowView.setOnShowQueryRecordInfo(null);
        curWindowView.setSurfaceCallback(null);
        curWindowView.stopPlay();
        curWindowView.release();
        curWindowView.showIdle();
        playbackControlView.release();
        playbackAutoHideControlView.disableActionButtons();
    }

    public void setPortalMode(boolean portalMode) {
        // Nothing is posted while the fragment is hidden, so panel changes made in the background
        // do not change the shared portal state.
        if (!isFragmentVisible()) return;
        WindowEvent windowEvent = new WindowEvent(4096);
        if (portalMode) {
            windowEvent.setPortal(true);
        } else {
            windowEvent.setPortal(false);
        }
        EventBus.getDefault().post(windowEvent);
    }

    private void hideCollectResource() {
        collectResourceView.refresh();
    }

    private void showRegionResources(boolean silent) {
        // showRegion is called only when the panel is GONE, but regionPanelOpen is set to true
        // either way.
        if (regionResourceView.getVisibility() == View.GONE) {
            regionResourceView.showRegion("playback", silent);
        }
        regionPanelOpen = true;
    }

    private void refreshRegionLayout() {
        // Before a single resource plays, the region panel is fully hidden in landscape and only
        // collapsed in portrait.
        if (ScreenUtils.isLandscape()) {
            hideRegionResources();
        } else if (ScreenUtils.isPortrait()) {
            regionResourceView.collapse();
        }
    }

    private void hideRegionResources() {
        // hide is called only on a visible panel. The flag is cleared regardless.
        if (regionResourceView.getVisibility() == View.VISIBLE) {
            regionResourceView.hide();
        }
        regionPanelOpen = false;
    }

    /**
     * 更新竖着横着样式
     */
    private void updateLayoutForOrientation() {
        // Portrait moves a visible collect side panel into the fragment form. Its local flag is
        // taken as true when the panel's remote list is empty. Portrait then leaves immersive mode
        // and enters portal mode only if neither the region panel nor the collect sheet is open.
        // Landscape hides the drag-delete zone and goes immersive.
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        View decorView = activity.getWindow().getDecorView();
        if (ScreenUtils.isPortrait()) {
            if (collectSelectView != null && collectSelectView.getVisibility() == View.VISIBLE) {
                collectSelectView.setVisibility(View.GONE);
                showCollectFragment(collectSelectView.getResourceList().isEmpty(), collectSelectView.getResourceList(), collectSelectView.getLocalResourceList());
            }
            clearImmersiveUi(decorView);
            setPortalMode(!regionPanelOpen && !collectResourceView.isExpanded());
            windowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_portrait_windowgroup_bg));
        } else if (ScreenUtils.isLandscape()) {
            setDragDeleteVisible(false);
            setImmersiveUi(decorView);
            windowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_land_windowgroup_bg));
        }
    }


    /**
     * The delete zone is reached when the dragged window's vertical centre is above a threshold.
     * In portrait the threshold is 44dp plus the status bar, minus 44dp when the collect sheet or
     * region panel is open. For example, at 3x density with a 72px status bar it is 204px, so a
     * window with top 100 and height 200 (centre 200) counts as inside.
     */
    private void updateDragDeleteHint(WindowItemView drain) {
        inDeleteArea = false;
        if (ScreenUtils.isPortrait()) {
            int[] location = new int[2];
            drain.getLocationOnScreen(location);
            int y = SizeUtils.dp2px(44.0F) + BarUtils.getStatusBarHeight();
            if (collectResourceView.isExpanded() || regionPanelOpen) {
                y -= SizeUtils.dp2px(44.0F);
            }
            if ((location[1] + drain.getHeight() / 2) < y) {
                //删除
                inDeleteArea = true;
                sendDragDeleteEvent(true, "hui_urgent", "vmsphone_ic_delete_done_white_nor_24");
            } else {
                inDeleteArea = false;
                //释放
                sendDragDeleteEvent(true, "hui_success", "vmsphone_ic_delete_white_nor_24");
            }
        } else if (ScreenUtils.isLandscape()) {
            int[] location = new int[2];
            drain.getLocationOnScreen(location);
            // Landscape takes the threshold from the vmsphone_close_player_height dimension and
            // updates the auto-hide view's delete image instead of posting an event.
            int y = (int) getResources().getDimension(R.dimen.vmsphone_close_player_height);
            if ((location[1] + drain.getHeight() / 2) < y) {
                //删除
                inDeleteArea = true;
                playbackAutoHideControlView.setDeleteImage(R.color.hui_urgent, R.drawable.vmsphone_ic_delete_done_white_nor_24);
            } else {
                //释放
                inDeleteArea = false;
                playbackAutoHideControlView.setDeleteImage(R.color.hui_success, R.drawable.vmsphone_ic_delete_white_nor_24);
            }
        }
    }

    public void setDragDeleteVisible(boolean visible) {
        // Shows or hides the drag-delete zone using its neutral color and icon.
        sendDragDeleteEvent(visible, "isms_video_drag_delete_color", "vmsphone_ic_delete_white_nor_24");
    }

    public void sendDragDeleteEvent(boolean visible, String color, String image) {
        WindowEvent windowEvent = new WindowEvent(4096);
        // The portal flag is recomputed from the current panel state on every drag event, so
        // delete-zone posts do not override an open panel.
        windowEvent.setPortal(!collectResourceView.isExpanded() && !regionPanelOpen);
        windowEvent.setVisibility(visible);
        windowEvent.setColorName(color);
        windowEvent.setImageName(image);
        EventBus.getDefault().post(windowEvent);
    }

    public void updatePageText(int curPage, int mode) {
        // curPage is zero-based and shown one higher. In mode 2 the count is divided by 4 with
        // integer division before Math.ceil. For example, 16 windows on the first page give "1/4".
        // The label is hidden only when showing page 1 of 1.
        int finalSeek = curPage + 1;
        int max = windowGroupAdapter.getWindowCount();
        switch (mode) {
            case 2: {
                max = (int) Math.ceil(max / 4);
                break;
            }
            default:
                break;
        }
        if (finalSeek == 1 && max == 1) {
            playbackAutoHideControlView.hideWindowPageText();
        } else {
            playbackAutoHideControlView.setWindowPageText(MessageFormat.format("{0}/{1}", finalSeek, max));
        }
    }

    private void setImmersiveUi(View decorView) {
        // The immersive system UI flags are applied only on KitKat and later. The FLAG_FULLSCREEN
        // window flag is added on every version.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //全屏组合
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
            decorView.setSystemUiVisibility(uiOptions);
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void clearImmersiveUi(View decorView) {
        // The system UI flags are reset only on Jelly Bean and later. The FLAG_FULLSCREEN window
        // flag is cleared on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private boolean dismissErrorFragment() {
        // The flag is reset before anything else, so a later show request is accepted even if no
        // fragment is removed. The method returns true only when a visible error fragment was
        // removed with the slide-right animators.
        errorNotesShown = false;
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment errorFragment = fragmentManager.findFragmentByTag("error_fragment_playback");
            if (errorFragment != null && errorFragment.isVisible()) {
                FragmentUtils.removeFragment(fragmentManager, "error_fragment_playback", R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowLicenceLimitEvent(LicenceLimitEvent event) {
        // Only event id 4102 is handled, and any pending toast is cancelled first. Showing the
        // limit closes the region panel and the collect sheet and enters portal mode before the
        // overlay appears.
        if (event.getEventId() != 4102) return;
        ToastUtils.cancel();
        if (event.isShow()) {
            hideRegionResources();
            collectResourceView.collapse();
            setPortalMode(true);
            showLicenceLimit();
        } else {
            hideLicenceLimit();
        }
    }

    private void hideLicenceLimit() {
        if (licenceLimitView == null) {
            return;
        }
        licenceLimitView.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showLicenceLimit() {
        // The overlay is inflated once. Its refresh button shows a toast and runs the playback
        // licence check again.
        if (licenceLimitView == null) {
            licenceLimitView = licenceLimitStub.inflate();
            View viewById = licenceLimitView.findViewById(R.id.limit_refresh_view);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.show(getActivity(), R.string.vmsphone_search_refresh);
                    releasePlayback();
                }
            });
        }
        licenceLimitView.setVisibility(View.VISIBLE);
    }

    private void releasePlayback() {
        // The only action taken is a licence check for the "playback" type.
        dataManager.checkLicence("playback");
    }


}

/*
 * Runs the multi-window video playback screen: a WindowGroup of PlaybackWindowView panes, two
 * control views (a fixed one and an auto-hiding overlay) bound to the selected pane, and side
 * panels for region resources, collections, search, collection multi-select and a licence-limit
 * overlay. onCreateView wires the views in a fixed order (setupWindows, then setupListeners, then
 * applyOrientationLayout). After that, pane callbacks, EventBus subscriber methods and lifecycle
 * hooks funnel resource choices into playResource and playResources. windowViewMap links each
 * index code to the pane playing it and is updated wherever a pane is started, stopped or reset.
 * Lifecycle and visibility changes go through setPlaybackActive, while portal and drag-delete
 * state leave the fragment as posted WindowEvent objects.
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
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.h;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.PreviewResourceHolder;
import hik.bussiness.isms.vmsphone.LayoutUtils;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.data.VideoDataSourceProvider;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.event.ResourceViewEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.collect.CollectResourceView;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectFragment;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectPresenter;
import hik.bussiness.isms.vmsphone.resource.collect.CollectSelectView;
import hik.bussiness.isms.vmsphone.resource.recent.RecentListView;
import hik.bussiness.isms.vmsphone.resource.regionres.RegionResCardPagerView;
import hik.bussiness.isms.vmsphone.search.SearchView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.isms.basic.FragmentBackPressInterface;
import hik.common.isms.basic.base.LazyBaseFragment;
import hik.common.isms.basic.event.ScreenRotateEvent;
import hik.common.isms.basic.event.WindowEvent;
import hik.common.isms.basic.utils.FragmentUtils;
import hik.common.isms.basic.utils.LoadingUtils;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;
import hik.common.isms.corewrapper.utils.TimeFormatUtils;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.sql.Time;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频回放模块主页面
 */
public class MultiPlaybackFragment extends LazyBaseFragment implements FragmentBackPressInterface {
    /**
     * Container of the playback panes; playResources calls initWindows on it again after forcing
     * window mode 2.
     */
    private WindowGroup windowGroup;
    /**
     * Taken from windowGroup once in setupWindows; every later read of panes, mode, page and
     * selection goes through this adapter.
     */
    private WindowGroupAdapter windowGroupAdapter;

    //回放控制视图
    private PlaybackControlView playbackControlView;
    /**
     * Overlay toggled by single clicks on the current pane; in the h.c() branch it also hosts the
     * drag-to-delete target that updateDragTarget styles.
     */
    private PlaybackAutoHideControlView autoHideControlView;
    //区域资源选择界面
    private RegionResCardPagerView regionResView;
    //收藏视图
    private CollectResourceView collectView;
    //时间
    private TextView timeText;
    //收藏多选页面
    private CollectSelectView collectSelectView;
    //回放搜索视图
    private SearchView searchView;
    //媒体视图数据Map
    private HashMap<String, PlaybackWindowView> windowViewMap;

    /**
     * Fetched in onCreate, before any view exists, because onLazyLoad, the subscriber methods and
     * the pane callbacks all call into it.
     */
    private VideoDataSource dataSource;

    /**
     * Lets onErrorNotesShow act only when the requested state differs from the last one;
     * dismissErrorFragment always resets it to false, including on every back press.
     */
    private boolean errorNotesShowing;
    /**
     * Inflated lazily by the first showCollectSelectView call, so collectSelectView stays null
     * until then and every reader checks for null.
     */
    private ViewStub collectSelectStub;
    private ViewStub licenceLimitStub;
    /**
     * Stays null until showLicenceLimit first inflates licenceLimitStub; hideLicenceLimit does
     * nothing while it is null.
     */
    private View licenceLimitView;

    /**
     * Set by updateDragTarget when the dragged pane's centre lies above the delete threshold;
     * onLongPressEnd reads it to decide whether to release the pane, and each new long press
     * clears it.
     */
    private boolean deleteArmed;

    /**
     * Factory that takes no arguments and returns a fresh instance with default field values.
     */
    public static MultiPlaybackFragment resetState() {
        return new MultiPlaybackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data source must be ready before onLazyLoad runs, because onLazyLoad calls
        // updateOldCollectForV1 on it.
        dataSource = VideoDataSourceProvider.getVideoDataSource();
        EventBus.a().a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both activation and the immersive mode of enterFullscreen are skipped when the fragment
        // is not user-visible, for example when a hidden tab resumes with its activity.
        if (isUserVisible()) {
            setPlaybackActive(true, true);
            enterFullscreen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isUserVisible()) {
            // Logs a statistics event only for the visible fragment, so a hidden tab pausing
            // records nothing.
            HiDataStatistics.getInstance().logEvent(getActivity(), "onPause");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes hideDelete true, so stopping deactivates the panes without recording the end of
        // the replay statistic; only onUserVisibleChanged records start and end.
        setPlaybackActive(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消eventBus订阅
        EventBus.a().c(this);
        //清空资源缓存
        PreviewResourceHolder.getInstance().clear();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawable(null);
        View rootView = inflater.inflate(R.layout.vmsphone_fragment_multi_playback, container, false);
        windowGroup = rootView.findViewById(R.id.window_group);
        playbackControlView = rootView.findViewById(R.id.playback_control_view);
        autoHideControlView = rootView.findViewById(R.id.playback_auto_hide_view);
        regionResView = rootView.findViewById(R.id.playback_region_resource_view);
        collectView = rootView.findViewById(R.id.playback_collect_view);
        timeText = rootView.findViewById(R.id.playback_time_text);
        searchView = rootView.findViewById(R.id.playback_search_view);
        collectSelectStub = rootView.findViewById(R.id.collect_select_view_stub);
        licenceLimitStub = rootView.findViewById(R.id.licence_limit_stub);
        // setupWindows must run first because it assigns windowGroupAdapter and windowViewMap,
        // which setupListeners and its callbacks use; applyOrientationLayout runs last because it
        // reads collectView and windowGroup.
        setupWindows();
        setupListeners();
        applyOrientationLayout();
        return rootView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the same orientation layout that onCreateView applies, so immersive mode, portal
        // state and background colour follow each configuration change.
        applyOrientationLayout();
    }

    private void setupWindows() {
        windowGroup.initWindows();
        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
        // Window-mode switching is turned off for the user; playResources is the only place in
        // this class that changes the mode, setting it to 2.
        windowGroupAdapter.setModeSwitchEnabled(false);
        // Both controllers start on the adapter's current pane; they are rebound by the selection
        // listener, playResource and playResources.
        playbackControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindow());
        playbackControlView.setWindowGroupHelper(windowGroup);
        autoHideControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindow());
        autoHideControlView.setWindowGroupHelper(windowGroup);
        //初始化收藏资源视图
        ViewPagerBottomSheetBehavior collectBehavior = ViewPagerBottomSheetBehavior.from(collectView);
        collectView.setBehavior(collectBehavior);
        collectView.setResourceType("playback");
        //初始化回放时间显示器
        timeText.setVisibility(View.GONE);
        //初始化Behavior属性
        LockableBottomSheetBehavior searchBehavior = (LockableBottomSheetBehavior) LockableBottomSheetBehavior.from(searchView);
        searchView.setBehavior(searchBehavior);
        //初始化搜索区域
        searchView.setResourceType("playback");
        // Created here so the map exists before any pane callback or play event can read or write
        // it.
        windowViewMap = new HashMap<>(4);
    }

    private void setupListeners() {
        //当前选中窗格变化时，控制器重新绑定选中窗格
        windowGroupAdapter.setOnCurrentSelectedWindowListener(new WindowGroupAdapter.OnSingleClickListener() {
            @Override
            public void onWindowSingleClick(WindowItemView selectedWindow) {
                //清空所有窗格的回调
                List<WindowItemView> windowItemViews = windowGroupAdapter.getAllWindows();
                for (WindowItemView windowItemView : windowItemViews) {
                    PlaybackWindowView windowView = (PlaybackWindowView) windowItemView;
                    windowView.setOnShowQueryRecordInfo(null);
                    windowView.setSurfaceCallback(null);
                }
                //重新绑定被选中的窗格
                playbackControlView.setCurrentItemView(selectedWindow);
                autoHideControlView.setCurrentItemView(selectedWindow);
            }
        });
        //切换窗格模式
        windowGroupAdapter.setOnChangeWindowScreenModeListener(new WindowGroupAdapter.OnChangeWindowScreenModeListener() {
            @Override
            public void onChangeMode(int windowCount, int currentPagePosition, int startIndex, int currentPageMode) {
                // A mode change is pushed to both controllers, the page counter and every pane
                // from getAllWindows, so all panes share the mode, including panes not on the
                // current page.
                playbackControlView.setWindowMode(currentPageMode);
                autoHideControlView.setWindowMode(currentPageMode);
                updatePageText(currentPagePosition, currentPageMode);
                //将全部窗口设置为当前窗格模式
                List<WindowItemView> list = windowGroupAdapter.getAllWindows();
                for (WindowItemView itemView : list) {
                    PlaybackWindowView windowView = (PlaybackWindowView) itemView;
                    windowView.setWindowMode(currentPageMode);
                }
            }
        });
        windowGroupAdapter.setOnPageChangeListener(new WindowGroupAdapter.OnPageChangeListener() {
            @Override
            public void onPageChange(int currentPagePosition, int currentPageMode, int windowCount) {
                // Page swipes only change the page counter; pane bindings stay as they are.
                updatePageText(currentPagePosition, currentPageMode);
            }
        });
        windowGroupAdapter.setOnWindowGroupTouchEventListener(new WindowGroupAdapter.OnViewGroupTouchEventListener() {
            @Override
            public void onLongPress(WindowItemView currentView) {
                // A long press starts a drag. Clearing deleteArmed keeps an armed state from an
                // earlier drag from carrying over, and scrolling stays off until onLongPressEnd
                // turns it back on.
                deleteArmed = false;
                windowGroupAdapter.setScrollEnabled(false);
                autoHideControlView.hide();
            }

            @Override
            public void onReplaceWindowItem(int windowMode, WindowItemView current, WindowItemView next) {
                PlaybackWindowView playbackWindow = (PlaybackWindowView) current;
                // Panes with status 1 get no delete target. For other panes, the h.d() branch
                // shows the target through a posted WindowEvent and the h.c() branch through the
                // auto-hide view; updateDragTarget then re-evaluates deleteArmed on every move.
                if (playbackWindow.getPlayerStatus() != 1) {
                    if (h.d()) {
                        setDragDeleteVisible(true);
                        updateDragTarget(current);
                    } else if (h.c()) {
                        autoHideControlView.setDeleteViewVisible(true);
                        updateDragTarget(current);
                    }
                }
            }

            @Override
            public void onLongPressEnd(int windowMode, WindowItemView oldWindow, WindowItemView nowWindow) {
                // Scrolling is restored before the status check, so a drag of a status-1 pane
                // still re-enables paging.
                windowGroupAdapter.setScrollEnabled(true);
                PlaybackWindowView playbackWindow = (PlaybackWindowView) oldWindow;
                if (playbackWindow.getPlayerStatus() == 1) {
                    return;
                }
                if (h.d()) {
                    setDragDeleteVisible(false);
                } else if (h.c()) {
                    autoHideControlView.setDeleteViewVisible(false);
                }
                // Releases the pane only if the last updateDragTarget call armed deletion; a pane
                // dropped below the threshold keeps playing.
                if (deleteArmed) {
                    releaseWindow(playbackWindow);
                }
            }

            @Override
            public void onDoubleClick(int windowMode, WindowItemView oldWindow, int oldIndex, int nowIndex) {
            }

            @Override
            public void onSnapToScreenEnd(int oldMode, int nowMode, WindowItemView oldWindow, int oldIndex, int nowIndex) {
            }
        });
        //绑定自动隐藏控制器的关闭和按钮点击回调
        autoHideControlView.setCloseWindowClick(new PlaybackAutoHideControlView.OnAutoHideControlViewListener() {
            @Override
            public void onCloseClick(PlaybackWindowView playbackWindowView) {
                // Close clicks on a status-1 pane are ignored; otherwise the pane is fully
                // released and the overlay hidden.
                if (playbackWindowView.getPlayerStatus() == 1) {
                    return;
                }
                releaseWindow(playbackWindowView);
                autoHideControlView.hide();
            }

            @Override
            public void onViewClick(View view) {
                int viewId = view.getId();
                // Both button ids make the fixed controller refresh its action buttons, keeping it
                // in step with actions taken in the overlay.
                if (viewId == R.id.action_pause_button) {
                    playbackControlView.setAllActionButtonStatus();
                } else if (viewId == R.id.hui_dialog_layout2_button2) {
                    playbackControlView.setAllActionButtonStatus();
                }
            }
        });
        //响应区域资源面板显示隐藏事件：显示时关闭传送门
        regionResView.setOnVisibilityChangeListener(new RegionResCardPagerView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                //视图打开
                if (visibility == View.VISIBLE) {
                    setPortalMode(false);
                    regionResVisible = true;
                } else if (visibility == View.GONE) { //视图关闭
                    //竖屏时可打开传送门
                    if (h.d()) {
                        setPortalMode(true);
                    }
                    regionResVisible = false;
                }
            }
        });
        //区域资源页搜索回调
        regionResView.setOnSearchClickListener(new RegionResCardPagerView.OnSearchClickListener() {
            @Override
            public void onViewClick(View view) {
                // Showing search from the region panel also closes the portal; the portal is only
                // reopened by collectView hiding or by the region panel becoming GONE in the h.d()
                // branch.
                searchView.show();
                setPortalMode(false);
            }
        });
        //播放控制器上部分的最近资源回调
        playbackControlView.setOnResourceChangeListener(new RecentListView.OnResourceChangeListener() {
            @Override
            public void onResourceChange(List<ResourceBean> resourceBeans, boolean changed) {
                //播放控制视图最近资源面板是显示与隐藏
                if (resourceBeans == null || resourceBeans.isEmpty()) {
                    playbackControlView.setRecentViewVisibility(View.GONE);
                } else {
                    playbackControlView.setRecentViewVisibility(View.VISIBLE);
                }
                //资源列表变化时，修改回放窗格资源
                if (changed) {
                    updateWindowsForResources(resourceBeans);
                }
            }
        });
        //点击控制器中的区域资源、收藏页面
        playbackControlView.setOnPlaybackControlListener(new PlaybackControlView.OnPlaybackControlListener() {
            @Override
            public void onViewClick(View view) {
                int viewId = view.getId();
                // 点击显示收藏
                if (viewId == R.id.isms_video_collect_layout) {
                    // Opening collections closes the portal; collectView's hide listener reopens
                    // it.
                    showCollectView();
                    setPortalMode(false);
                }
                //点击区域资源页面
                else if (viewId == R.id.isms_video_organization_layout) {
                    // Passes false, unlike the external menu event, which passes true to
                    // showRegionRes.
                    showRegionRes(false);
                }
                else if (viewId == R.id.hui_dialog_layout2_button2) {
                    // The mirror of the overlay's handler: a click from the fixed controller
                    // refreshes the overlay's buttons.
                    autoHideControlView.setAllActionButtonStatus();
                }
            }

            @Override
            public void onTimeBarDrag(boolean isDragging, long time) {
                // The floating time label is visible only during a drag. The millisecond value is
                // wrapped in java.sql.Time and formatted by TimeFormatUtils.
                timeText.setVisibility(isDragging ? View.VISIBLE : View.GONE);
                if (isDragging) {
                    Time t = new Time(time);
                    String timeFormat = TimeFormatUtils.formatTime(t);
                    timeText.setText(timeFormat);
                }
            }

            @Override
            public void onTimeBarCurrentTime(long time) {
                // Keeps the overlay's time display equal to the fixed controller's time bar.
                autoHideControlView.setCurrentTime(time);
            }
        });
        collectView.setOnHideListener(new CollectResourceView.OnHideListener() {
            @Override
            public void onHide() {
                // Hiding the collection sheet always asks to reopen the portal; setPortalMode
                // drops the request when the fragment is not user-visible.
                setPortalMode(true);
            }
        });
        searchView.setOnSearchResultListener(new SearchView.OnSearchResultListener() {
            @Override
            public void onSearchResult(boolean isShow) {
                // When search results appear, an expanded region panel is collapsed so it does not
                // overlap them, except while the search view reports state 5.
                if (isShow && searchView.getCurState() != 5) {
                    if (regionResView.isExpanded()) {
                        regionResView.collapse();
                    }
                }
            }
        });
        // Per-pane listeners are attached once, here, to every pane returned by getAllWindows at
        // setup time.
        for (WindowItemView itemView : windowGroupAdapter.getAllWindows()) {
            //窗格选中变化时，如果数字放大已开启则切换数字放大状态
            itemView.setOnWindowSelectedListener(new WindowItemView.OnWindowSelectedListener() {
                @Override
                public void onWindowSelected(WindowItemView windowView, boolean isCurWindow) {
                    // isCurWindow is ignored, so any pane whose selection changes, whether it
                    // gains or loses selection, has its open digital zoom turned off.
                    PlaybackWindowView playbackWindowView = (PlaybackWindowView) windowView;
                    if (playbackWindowView.isDigitalZoomOpened()) {
                        playbackWindowView.toggleDigitalZoom();
                    }
                }
            });
            // The cast pane is captured by each listener below, so every callback acts on the pane
            // it was attached to, not on the current selection.
            PlaybackWindowView playbackWindowView = (PlaybackWindowView) itemView;
            //添加回放窗格的点击事件回调 (增加资源)
            playbackWindowView.setPlayerViewOnClickListener(new PlaybackWindowView.PlayerViewOnClickListener() {
                @Override
                public void onAddChannelClick(View leftButtonView) {
                    //窗格处于这些状态时，隐藏控制view
                    if (playbackWindowView.getPlayerStatus() == 5
                            || playbackWindowView.getPlayerStatus() == 1) {
                        autoHideControlView.hide();
                    }
                    //判断各个视图状态
                    boolean collectViewShowing = collectView.isShowing() || isCollectSelectShowing() || isCollectFragmentVisible();
                    if (collectViewShowing) {
                        //如果收藏视图打开了，隐藏收藏视图
                        collectView.hide();
                        dismissCollectFragment();
                        hideCollectSelectView();
                    }
                    //收藏视图关闭时延迟200毫秒显示区域资源
                    regionResView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRegionRes(false);
                        }
                    }, collectViewShowing ? 200 : 0);
                }
            });
            playbackWindowView.setOnPlaySuccessCaptureListener(new PlaybackWindowView.OnPlaySuccessCaptureListener() {
                @Override
                public void onPlaySuccessCapture(HashMap<String, String> hashMap) {
                    //抓取某个窗格的快照，刷新最近资源
                    playbackControlView.updateCaptures(hashMap);
                    if (hashMap == null) {
                        return;
                    }
                    if (hashMap.isEmpty()) {
                        return;
                    }
                    String firstIndexCode = playbackWindowView.getIndexCode(1);
                    String coverUrl = hashMap.get(firstIndexCode);
                    dataSource.updateRecentResource(firstIndexCode, coverUrl, "playback");
                }
            });
            playbackWindowView.setOnErrorNotesShowListener(new PlaybackWindowView.OnErrorNotesShowListener() {
                @Override
                public void onErrorNotesShow(boolean isShow) {
                    // Acts only on a state change. Showing sets the flag before the pane displays
                    // its notes; hiding goes through dismissErrorFragment, which also clears the
                    // flag.
                    if (errorNotesShowing == isShow) {
                        return;
                    }
                    if (isShow) {
                        errorNotesShowing = true;
                        playbackWindowView.showErrorNotes();
                    } else {
                        dismissErrorFragment();
                    }
                }
            });
            //回放窗格的播放状态改变回调,根据参数修改控件的全部状态
            playbackWindowView.setOnPlayStatusChangeListener(new PlaybackWindowView.OnPlayStatusChangeListener() {
                @Override
                public void onPlayStatusChange(int newState) {
                    // Any status change refreshes both controllers. Status 2 marks this pane's
                    // resource as playing; every other status refreshes the playing set from
                    // windowViewMap.
                    playbackControlView.setAllActionButtonStatus();
                    autoHideControlView.setAllActionButtonStatus();
                    if (newState == 2) {
                        ResourceBean unique = playbackWindowView.getResourceBean();
                        playbackControlView.setPlayingResource(windowViewMap, unique);
                    } else {
                        playbackControlView.refreshPlayingResources(windowViewMap, false);
                    }
                }
            });
            itemView.setOnOpenDigitalZoomListener(new WindowItemView.OnOpenDigitalZoomListener() {
                @Override
                public void onOpenDigitalZoom() {
                    // Digital zoom can be opened only at status 3 and only if it is closed;
                    // opening also hides the overlay.
                    if (playbackWindowView.getPlayerStatus() != 3) {
                        return;
                    }
                    //如果数字放大处于关闭状态，就隐藏控制器并打开数字放大
                    if (!playbackWindowView.isDigitalZoomOpened()) {
                        autoHideControlView.hide();
                        playbackWindowView.toggleDigitalZoom();
                    }
                }
            });
            //单击某回放窗格，切换显示自动隐藏控制视图
            itemView.setOnSingleClickListener(new WindowItemView.OnSingleClickListener() {
                @Override
                public void onSingleClick(int currentIndex, int windowIndex) {
                    // On a status-1 pane a single click just hides the overlay. A click on a pane
                    // other than the current one (currentIndex differs from windowIndex) is
                    // ignored. Otherwise the click toggles the overlay.
                    if (playbackWindowView.getPlayerStatus() == 1) {
                        autoHideControlView.hide();
                        return;
                    }
                    if (currentIndex != windowIndex) {
                        return;
                    }
                    if (autoHideControlView.isShowing()) {
                        autoHideControlView.hide();
                    } else {
                        autoHideControlView.show();
                    }
                }
            });
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        //清除旧版本收藏的数据
        dataSource.updateOldCollectForV1("playback");
    }

    @Override
    protected void onUserVisibleChanged(boolean isUserVisible) {
        super.onUserVisibleChanged(isUserVisible);
        // Passes the fragment's own isUserVisible() rather than the parameter, with hideDelete
        // false, so tab visibility changes also record start and end statistics.
        setPlaybackActive(isUserVisible(), false);
    }

    /**
     * Reconciles the visible panes with the recent list by index code. Example: list [A, B]; panes
     * on A, C and one with status 1. Pane A stays and refreshes the controller if user-visible,
     * pane C is stopped and dropped from the map and holder, and the status-1 pane is left alone.
     */
    private void updateWindowsForResources(List<ResourceBean> resourceBeans) {
        List<WindowItemView> itemViews = windowGroupAdapter.getWindows();
        for (int i = 0; i < itemViews.size(); i++) {
            PlaybackWindowView windowView = (PlaybackWindowView) itemViews.get(i);
            if (windowView == null) {
                continue;
            }
            // 资源集合为空时，取消当前回放窗格
            if (resourceBeans == null || resourceBeans.isEmpty()) {
                if (!windowViewMap.isEmpty()) {
                    windowViewMap.clear();
                    PreviewResourceHolder.getInstance().clear();
                }
                if (windowView.getPlayerStatus() != 1) {
                    windowView.stopPlay();
                    windowView.releasePlayer();
                    windowView.resetView();
                }
                continue;
            }
            String windowIndexCode = windowView.getIndexCode(1);
            boolean foundResource = false;
            for (ResourceBean resourceBean : resourceBeans) {
                if (TextUtils.equals(resourceBean.getIndexCode(), windowIndexCode)) {
                    foundResource = true;
                    break;
                }
            }
            //窗格中的资源已不在资源集合中时，关闭该窗格
            if (!foundResource && windowView.getPlayerStatus() != 1) {
                windowViewMap.remove(windowIndexCode);
                PreviewResourceHolder.getInstance().remove("playback", windowIndexCode);
                windowView.stopPlay();
                windowView.releasePlayer();
                windowView.resetView();
                continue;
            }
            // 资源集合中可以找到窗格中已有的资源时，刷新控制器数据
            if (foundResource && windowView.getUserVisibleHint()) {
                playbackControlView.setPlayingResource(windowViewMap, windowView.getResourceBean());
            }
        }

    }

    private boolean isCollectSelectShowing() {
        // False until the stub has been inflated.
        return collectSelectView != null && collectSelectView.getVisibility() == View.VISIBLE;
    }

    /**
     * isOnResume chooses activation or deactivation. hideDelete set to true skips the replay
     * statistics: onResume and onStop pass true, while visibility changes pass false.
     */
    private void setPlaybackActive(boolean isOnResume, boolean hideDelete) {
        if (!isOnResume) {
            //隐藏整个回放时，关闭窗格删除视图
            postScreenRotateEvent(false, false);
            List<WindowItemView> windowItemViews = windowGroupAdapter.getWindows();
            for (WindowItemView windowItemView : windowItemViews) {
                //主动使窗格隐藏
                if (windowItemView.getUserVisibleHint()) {
                    windowItemView.setUserVisibleHint(false);
                }
            }
            if (!hideDelete) {
                //回放结束统计
                HiDataStatistics.getInstance().onEventEnd(getActivity(), "vmsphone_replay", null);
            }
            return;
        }
        //检查授权限制
        checkLicenceLimit();
        //隐藏窗格删除视图
        postScreenRotateEvent(false, false);
        //刷新当前窗格
        windowGroupAdapter.refreshWindows(windowGroupAdapter.getWindowMode(), windowGroupAdapter.getCurrentIndex());
        playbackControlView.getRecentResource();
        if (!hideDelete) {
            //回放开始统计
            HiDataStatistics.getInstance().onEventStart(getActivity(), "vmsphone_replay", null, false);
        }
    }

    private void postScreenRotateEvent(boolean visible, boolean toLandscape) {
        // Always uses event id 4097; the two booleans fill the event's start and landscape fields.
        ScreenRotateEvent event = new ScreenRotateEvent(4097);
        event.setStart(visible);
        event.setLandscape(toLandscape);
        EventBus.a().d(event);
    }

    /**
     * 接受其他组件的视图点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtraViewClick(ResourceViewEvent event) {
        // Only event id 8196 carrying menu key "vmsphone_replay" opens the region panel, and it
        // asks for a refresh (true).
        if (8196 == event.getEventId()) {
            if (TextUtils.equals(event.getMenuKey(), "vmsphone_replay")) {
                showRegionRes(true);
            }
        }
    }

    /**
     * 接受ShowCollectEvent 只处理type回放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowCollectEvent(ShowCollectEvent event) {
        // Accepts only id 4099 with type "playback". The list matching isCollectLocal must be
        // non-empty. Example: a local event with an empty local list is dropped even if its
        // resource list has items.
        if (event.getEventId() != 4099) {
            return;
        }
        //只处理回放页面的事件
        if (!TextUtils.equals(event.getResourceType(), "playback")) {
            return;
        }
        boolean isCollectLocal = event.isCollectLocal();
        List<ResourceBean> resourceBeans = event.getResourceList();
        List<LocalResource> localResources = event.getLocalResourceList();
        if (!isCollectLocal && (resourceBeans == null || resourceBeans.isEmpty())) {
            return;
        }
        if (isCollectLocal && (localResources == null || localResources.isEmpty())) {
            return;
        }
        // The h.c() branch shows the side view; every other case, including when neither branch of
        // the h helpers applies, goes to the fragment.
        if (h.c()) {
            //横屏，展示在右侧
            showCollectSelectView(isCollectLocal, resourceBeans, localResources);
        } else {
            //竖屏 收藏集合所在的dialog页面
            showCollectFragment(isCollectLocal, resourceBeans, localResources);
        }
    }

    private void showCollectSelectView(boolean isLocal, List<ResourceBean> resourceBeans, List<LocalResource> localResources) {
        // The first call inflates the stub, sizes it to half the screen width at full height
        // anchored to END, attaches a presenter for "playback" and starts a slide-in animation.
        if (collectSelectView == null) {
            collectSelectView = (CollectSelectView) collectSelectStub.inflate();
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(LayoutUtils.getScreenWidth(getContext()) / 2, CoordinatorLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.END;
            collectSelectView.setLayoutParams(params);
            CollectSelectPresenter presenter = new CollectSelectPresenter(collectSelectView);
            presenter.setResourceType("playback");
            collectSelectView.setLandscapeMode(true);
            //首次展示动画为右边进入
            collectSelectView.startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
        // Earlier selections are cleared on every call before the list of the matching kind is
        // set.
        collectSelectView.clearSelection();
        if (isLocal) {
            collectSelectView.setLocalResourceList(localResources);
        } else {
            collectSelectView.setResourceList(resourceBeans);
        }
        // The slide-in runs again only when the view is hidden, so a repeated event on an already
        // visible view only swaps its data.
        if (collectSelectView.getVisibility() != View.VISIBLE) {
            collectSelectView.setVisibility(View.VISIBLE);
            collectSelectView.startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
    }

    private void showCollectFragment(boolean isLocal, List<ResourceBean> resourceBeans, List<LocalResource> localResources) {
        // Reuses the fragment tagged "fragment_playback" when one exists, refreshing its type and
        // list before showing it. Otherwise a new instance is added over android.R.id.content
        // under that tag.
        CollectSelectFragment collectSelectFragment = (CollectSelectFragment) getFragmentManager().findFragmentByTag("fragment_playback");
        if (collectSelectFragment != null) {
            collectSelectFragment.setResourceType("playback");
            if (isLocal) {
                collectSelectFragment.setLocalResourceList(localResources);
            } else {
                collectSelectFragment.setResourceList(resourceBeans);
            }
            FragmentUtils.showFragment(getFragmentManager(), "fragment_playback");
        } else {
            collectSelectFragment = CollectSelectFragment.newInstance("playback");
            if (isLocal) {
                collectSelectFragment.setLocalResourceList(localResources);
            } else {
                collectSelectFragment.setResourceList(resourceBeans);
            }
            FragmentUtils.addFragment(getFragmentManager(), collectSelectFragment, android.R.id.content, "fragment_playback");
        }
    }

    private void enterFullscreen() {
        // Immersive mode is applied only in the h.c() branch and only while an activity is
        // attached.
        if (!h.c()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        enterImmersive(decorView);
    }

    private void dismissCollectFragment() {
        // Hides rather than removes the tagged fragment, so showCollectFragment can later reuse
        // it.
        FragmentUtils.hideFragment(getFragmentManager(), "fragment_playback");
    }

    /**
     * Returns true only when it actually hid the view, which lets handleBackPress treat it as
     * consuming the back press.
     */
    private boolean hideCollectSelectView() {
        if (collectSelectView == null) {
            return false;
        }
        if (collectSelectView.getVisibility() != View.VISIBLE) {
            return false;
        }
        collectSelectView.setVisibility(View.GONE);
        collectSelectView.startAnimation(AnimationUtils.makeOutAnimation(getContext(), true));
        return true;
    }

    private boolean isCollectFragmentVisible() {
        // Returns false when the fragment manager is null, for example when the fragment is
        // detached.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("fragment_playback");
        return fragment != null && fragment.isVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlaybackEvent(VideoPlayEvent event) {
        // Events typed "preview" are ignored. Id 8193 plays one resource and 8194 a list; each
        // first saves the resources to the recent list for "playback".
        if (TextUtils.equals(event.getResourceType(), "preview")) {
            return;
        }
        if (event.getEventId() == 8193) {
            if (event.getResource() != null) {
                dataSource.saveRecentResource(Arrays.asList(event.getResource()), "playback");
                playResource(event.getResource());
            }
        } else if (event.getEventId() == 8194) {
            if (event.getResources() != null) {
                dataSource.saveRecentResource(event.getResources(), "playback");
                playResources(event.getResources());
            }
        }
    }

    /***
     * 播放单个资源信息。
     *
     * @param resourceBean 资源信息。
     */
    public void playResource(ResourceBean resourceBean) {
        // Targets the current pane. Example: the pane already plays code A at status 2 or 3 and A
        // is chosen again, so nothing happens. Choosing B stops the pane and drops A's map entry;
        // if another pane was mapped to B, that pane is stopped too, so B plays in one pane only.
        String indexCode = resourceBean.getIndexCode();
        // Region panel handling comes first: hidden in the h.c() branch, collapsed in the h.d()
        // branch.
        refreshRegionRes();
        PlaybackWindowView playbackWindowView = (PlaybackWindowView) windowGroupAdapter.getCurrentWindow();
        if (playbackWindowView.getPlayerStatus() != 1) {
            String windowCode = playbackWindowView.getIndexCode(1);
            if (indexCode.equals(windowCode) && (playbackWindowView.getPlayerStatus() == 3
                    || playbackWindowView.getPlayerStatus() == 2)) {
                //不重复播放相同的视频
                return;
            }
            playbackWindowView.stopPlay();
            playbackWindowView.releasePlayer();
            playbackWindowView.resetView();
            windowViewMap.remove(windowCode);
        }
        if (windowViewMap.containsKey(indexCode)) {
            PlaybackWindowView playingWindowView = windowViewMap.get(resourceBean.getIndexCode());
            playingWindowView.stopPlay();
            playingWindowView.releasePlayer();
            playingWindowView.resetView();
            windowViewMap.remove(indexCode);
        }
        // The map entry is written before startPlay, so status callbacks fired during start
        // already see this pane under the new code.
        windowViewMap.put(indexCode, playbackWindowView);
        playbackWindowView.startPlay(resourceBean);
        autoHideControlView.setCurrentItemView(playbackWindowView);
        playbackControlView.setCurrentItemView(playbackWindowView);
    }

    /***
     * 播放多个资源信息。
     *
     * @param resourceBeans 多选集合。
     */
    public void playResources(List<ResourceBean> resourceBeans) {
        // A null or empty list is ignored. Otherwise the region panel is hidden, mode 2 is forced
        // and the panes are re-initialised, and pane i receives resource i. Example: three
        // resources and four panes; panes 0 to 2 get items 0 to 2 and pane 3 is stopped if its
        // status is not 1. Resources beyond the pane count are not played.
        if (resourceBeans == null || resourceBeans.isEmpty()) {
            return;
        }
        hideRegionRes();
        windowGroup.getWindowGroupAdapter().setWindowMode(2);
        windowGroup.initWindows();
        int windowIndex;
        int listSize = resourceBeans.size();
        List<WindowItemView> itemViews = windowGroupAdapter.getWindows();
        for (int i = 0; i < itemViews.size(); i++) {
            PlaybackWindowView windowView = (PlaybackWindowView) itemViews.get(i);
            if (windowView == null) {
                // The loop stops at the first null pane, so no later pane is reconciled or
                // started.
                break;
            }
            windowIndex = i;
            String retainIndexCode = windowView.getIndexCode(1);
            if (windowIndex >= listSize) {
                //超出资源数量的窗格关闭播放
                if (windowView.getPlayerStatus() != 1) {
                    windowView.stopPlay();
                    windowView.releasePlayer();
                    windowView.resetView();
                    windowViewMap.remove(retainIndexCode);
                }
                continue;
            }
            if (windowView.getPlayerStatus() == 1) {
                // A status-1 pane is started directly, with no stop or reset first.
                windowViewMap.put(resourceBeans.get(windowIndex).getIndexCode(), windowView);
                windowView.startPlay(resourceBeans.get(windowIndex));
                continue;
            }
            //窗格已在播放相同资源时跳过
            if (TextUtils.equals(retainIndexCode, resourceBeans.get(windowIndex).getIndexCode())) {
                // A pane already on the same code keeps playing without a restart.
                continue;
            }
            windowView.stopPlay();
            windowView.releasePlayer();
            windowView.resetView();
            windowViewMap.remove(retainIndexCode);
            windowViewMap.put(resourceBeans.get(windowIndex).getIndexCode(), windowView);
            windowView.startPlay(resourceBeans.get(windowIndex));

        }
        // Controllers are rebound after the loop because the panes may have been re-initialised by
        // initWindows.
        playbackControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindow());
        autoHideControlView.setCurrentItemView(windowGroupAdapter
                .getCurrentWindow());
    }

    private void releaseWindow(PlaybackWindowView playbackWindowView) {
        // The code is read before resetView so its map entry can be removed. Callbacks are then
        // cleared, playback is stopped and released, and both controllers reset their status.
        String code=playbackWindowView.getIndexCode(1);
        windowViewMap.remove(code);
        playbackWindowView.setOnShowQueryRecordInfo(null);
        playbackWindowView.setSurfaceCallback(null);
        playbackWindowView.stopPlay();
        playbackWindowView.releasePlayer();
        playbackWindowView.resetView();
        playbackControlView.resetStatus();
        autoHideControlView.resetStatus();
    }

    /**
     * 设置门户。 显示传送门view。
     *
     * @param visible true 显示门户 false 关闭门户
     */
    public void setPortalMode(boolean visible) {
        // Ignored while the fragment is not user-visible. Otherwise it posts a WindowEvent with id
        // 4096 carrying only the portal flag.
        if (!isUserVisible()) {
            return;
        }
        WindowEvent windowEvent = new WindowEvent(4096);
        if (visible) {
            windowEvent.setPortal(true);
        } else {
            windowEvent.setPortal(false);
        }
        EventBus.a().d(windowEvent);
    }

    // 显示收藏列表视图
    private void showCollectView() {
        collectView.show();
    }

    // 显示区域资源选择视图
    private void showRegionRes(boolean refreshRegionRes) {
        // 初始化区域资源界面
        if (regionResView.getVisibility() == View.GONE) {
            regionResView.show("playback", refreshRegionRes);
        }
        regionResVisible = true;
    }

    // 刷新区域资源界面
    private void refreshRegionRes() {
        // In the h.c() branch the panel is hidden entirely; in the h.d() branch it is only
        // collapsed; when neither applies, nothing changes.
        if (h.c()) {
            //横屏直接关闭
            hideRegionRes();
        } else if (h.d()) {
            regionResView.collapse();
        }
    }

    /**
     * Set by the visibility listener, showRegionRes and hideRegionRes; read by
     * applyOrientationLayout, updateDragTarget and postWindowVisibility to decide portal state and
     * the delete threshold.
     */
    private boolean regionResVisible = false;

    // 关闭区域资源选择视图
    private void hideRegionRes() {
        if (regionResView.getVisibility() == View.VISIBLE) {
            regionResView.hide();
        }
        regionResVisible = false;
    }

    /**
     * 根据横竖屏刷新页面
     */
    private void applyOrientationLayout() {
        // Configuration can change while detached, in which case nothing is applied.
        if (getActivity() == null) {
            return;
        }
        View decorView = getActivity().getWindow().getDecorView();
        if (h.d()) {
            // A visible side view is hidden and its data moved to the fragment. isLocal is passed
            // as getResourceList().isEmpty(), so a view whose resource list is empty is sent as
            // local with its local list.
            if (collectSelectView != null && collectSelectView.getVisibility() == View.VISIBLE) {
                collectSelectView.setVisibility(View.GONE);
                showCollectFragment(collectSelectView.getResourceList().isEmpty(), collectSelectView.getResourceList(), collectSelectView.getLocalResourceList());
            }
            exitImmersive(decorView);
            // The portal is requested only when neither the region panel nor the collection sheet
            // is open.
            setPortalMode(!regionResVisible && !collectView.isShowing());
            windowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_portrait_windowgroup_bg));
        } else if (h.c()) {
            // The h.c() branch hides the drag-delete target via a WindowEvent before going
            // immersive and switching the background colour.
            setDragDeleteVisible(false);
            enterImmersive(decorView);
            windowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_land_windowgroup_bg));
        }
    }

    /**
     * 根据拖动窗格的位置更新删除控件的样式
     *
     * @param current WindowItemView
     */
    private void updateDragTarget(WindowItemView current) {
        // Arms deletion when the pane's vertical centre is above a threshold. In the h.d() branch
        // the threshold is c.a() plus SizeUtils.a(44), lowered by SizeUtils.a(44) when collections
        // or the region panel are open. Example: top 100, height 200, centre 200 below a threshold
        // of 250, so the pane is armed and the urgent style is used.
        deleteArmed = false;
        if (h.d()) {
            int[] location = new int[2];
            current.getLocationOnScreen(location);
            int maxHeight = com.blankj.utilcode.util.c.a() + SizeUtils.a(44);
            if (collectView.isShowing() || regionResVisible) {
                maxHeight -= SizeUtils.a(44);
            }
            String color;
            String image;
            if (location[1] + current.getHeight() / 2 < maxHeight) {
                color = "hui_urgent";
                image = "vmsphone_ic_delete_done_white_nor_24";
                deleteArmed = true;
            } else {
                color = "hui_success";
                image = "vmsphone_ic_delete_white_nor_24";
            }
            // In the h.d() branch the style is sent as names in a WindowEvent rather than applied
            // to a local view.
            postWindowVisibility(true, color, image);
        } else if (h.c()) {
            int[] location = new int[2];
            current.getLocationOnScreen(location);
            // In the h.c() branch the threshold is the vmsphone_close_player_height dimension, and
            // the style is applied directly to the overlay's delete view as resource ids.
            int maxHeight = (int) getResources().getDimension(R.dimen.vmsphone_close_player_height);
            int color;
            int image;
            if (location[1] + current.getHeight() / 2 < maxHeight) {
                color = R.color.hui_urgent;
                image = R.drawable.vmsphone_ic_delete_done_white_nor_24;
                deleteArmed = true;
            } else {
                color = R.color.hui_success;
                image = R.drawable.vmsphone_ic_delete_white_nor_24;
                deleteArmed = false;
            }
            autoHideControlView.setDeleteViewStyle(color, image);
        }
    }

    /**
     * 设置关闭回放窗格控件的显示
     *
     * @param visible boolean
     */
    public void setDragDeleteVisible(boolean visible) {
        // Always posts the same neutral colour and icon names; only visibility varies, and armed
        // styling comes from updateDragTarget.
        String color = "isms_video_drag_delete_color";
        String image = "vmsphone_ic_delete_white_nor_24";
        postWindowVisibility(visible, color, image);
    }

    /**
     * 统一发送WindowEvent
     *
     * @param visible    boolean 是否可见
     * @param colorName  String 颜色
     * @param imageName  String 图片
     */
    public void postWindowVisibility(boolean visible, String colorName, String imageName) {
        // Uses the same 4096 id as setPortalMode but skips its user-visible check. The portal flag
        // is derived from the panels rather than passed in.
        WindowEvent windowEvent = new WindowEvent(4096);
        windowEvent.setPortal(!collectView.isShowing() && !regionResVisible);
        windowEvent.setVisibility(visible);
        windowEvent.setColorName(colorName);
        windowEvent.setImageName(imageName);
        EventBus.a().d(windowEvent);
    }

    /**
     * 更新回放自动隐藏数字页数
     *
     * @param currentPosition int
     * @param windowMode      int
     */
    public void updatePageText(int currentPosition, int windowMode) {
        // Positions are zero-based. In mode 2 pages hold four panes, so 9 panes give ceil(9 / 4.0)
        // = 3 pages and position 0 shows "1/3". Any other mode counts one page per pane.
        int currentPageIndex = currentPosition + 1;
        //更新自动隐藏页数显示
        int totalPageIndex = windowGroupAdapter.getWindowCount();
        switch (windowMode) {
            case 2:
                totalPageIndex = (int) Math.ceil(totalPageIndex / 4.0);
                break;
            default:
                break;
        }
        //当前只有一页时隐藏页码显示
        if (currentPageIndex == 1 && totalPageIndex == 1) {
            // The counter is hidden only when the display would read "1/1".
            autoHideControlView.hideWindowPageText();
        } else {
            autoHideControlView.setWindowPageText(MessageFormat.format("{0}/{1}", currentPageIndex, totalPageIndex));
        }
    }

    //设置全屏
    private void enterImmersive(View view) {
        // System UI flags are set only from KitKat on; FLAG_FULLSCREEN is added on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitImmersive(View view) {
        // The system UI reset needs Jelly Bean or later, while FLAG_FULLSCREEN is cleared on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 返回消费处理
     * 1. 错误提示fragment
     * 2. 收藏选择视图
     * 3. 搜索视图
     * 4. 收藏列表
     * 5. 区域资源列表
     * 6. 自动隐藏控制器
     *
     * @return boolean
     */
    @Override
    public boolean handleBackPress() {
        // The first handler that returns true consumes the back press and later ones do not run.
        // dismissErrorFragment runs first on every press and clears errorNotesShowing even when it
        // finds nothing to dismiss.
        return dismissErrorFragment() || hideCollectSelectView() || searchView.handleBackPress() || collectView.handleBackPress()
                || regionResView.handleBackPress()  || autoHideControlView.handleBackPress();
    }

    private boolean dismissErrorFragment() {
        errorNotesShowing = false;
        if (getFragmentManager() != null) {
            // Only a visible fragment tagged "error_fragment_playback" is removed, with the
            // slide-right animations.
            Fragment errorFragment = getFragmentManager().findFragmentByTag("error_fragment_playback");
            if (errorFragment != null && errorFragment.isVisible()) {
                FragmentUtils.removeFragment(getFragmentManager(), "error_fragment_playback", R.animator.isms_isecure_fragment_slide_right_enter, R.animator
                        .isms_isecure_fragment_slide_right_exit);
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowLicenceLimitEvent(LicenceLimitEvent event) {
        // Only id 4102 is handled. The loading indicator shown by the refresh button is dismissed
        // on every such event, whether it shows or hides the limit.
        if (event.getEventId() != 4102) {
            return;
        }
        LoadingUtils.dismissLoading();
        if (event.isShow()) {
            //提示回放被限制时隐藏区域资源视图
            hideRegionRes();
            //提示回放被限制时隐藏收藏列表
            collectView.hide();
            // With both panels closed, the portal is reopened before the limit overlay appears.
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
        // Inflated once. Its refresh button shows a loading indicator and re-runs the licence
        // check; a later 4102 event dismisses that indicator.
        if (licenceLimitView == null) {
            licenceLimitView = licenceLimitStub.inflate();
            licenceLimitView.findViewById(R.id.limit_refresh_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingUtils.showLoading(getActivity(), R.string.vmsphone_search_refresh);
                    checkLicenceLimit();
                }
            });
        }
        licenceLimitView.setVisibility(View.VISIBLE);
    }

    /**
     * 检查授权限制
     */
    private void checkLicenceLimit() {
        // Called on each activation and from the limit overlay's refresh button, always for the
        // "playback" type.
        dataSource.checkLicenceLimit("playback");
    }
}

/*
 * Runs a multi-window live preview screen. It binds ResourceBean items to PreviewWindowView
 * windows inside a WindowGroup and keeps the PTZ, fish-eye, portrait and auto-hide control bars,
 * the recent list, the collect panels, the region card and the search sheet in step with the
 * selected window. Resources arrive through EventBus VideoPlayEvent posts, or from stored recent
 * resources on first visibility. Both paths go through handlePreviewEvent into playResource or
 * playResources, which keep previewWindowsByIndexCode and the "preview" entries of
 * SelectedResourceCache aligned. Window callbacks, drag-to-delete and recent-list deletions remove
 * entries from both stores. onCreateView must build the window group before listeners are bound,
 * and EventBus registration spans onCreate to onDestroy.
 */
package hik.bussiness.isms.vmsphone.preview;

import com.blankj.utilcode.util.SizeUtils;

import com.blankj.utilcode.util.ScreenUtils;

import com.blankj.utilcode.util.BarUtils;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.NavigationBarUtils;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.SelectedResourceCache;
import hik.bussiness.isms.vmsphone.data.DataSourceFactory;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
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
import hik.common.isms.basic.utils.ThemeUtils;
import hik.common.isms.basic.utils.ToastUtils;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MultiPreviewFragment extends BaseFragment2 implements WindowGroupAdapter.ScreenModeListener {
    /**
     * Tag of the CollectFragment added into android.R.id.content. showCollectFragment,
     * removeCollectFragment and isCollectFragmentVisible all look the fragment up by this tag, so
     * they must agree on it.
     */
    private static final String FRAGMENT_PREVIEW_TAG = "fragment_preview";
    /**
     * Only dismissErrorFragment reads this tag. It removes a visible fragment found under it, with
     * slide animations. This class adds nothing under the tag itself.
     */
    private static final String FRAGMENT_ERROR_TAG = "error_fragment_preview";


    private WindowGroup windowGroup;
    private RecentListView recentListView;
    private PreviewPortraitControlView portraitControlView;
    private PreviewAutoHideControlView autoHideControlView;
    private PTZActionBarView ptzActionBarView;
    private FishEyeActionBarView fishEyeActionBarView;
    private VideoDataSource dataSource;

    private WindowGroupAdapter windowGroupAdapter;
    private View recentContainerView, organizationLayout, collectLayout,licenceLimitView;

    private SearchView searchView;
    /**
     * Maps a resource index code to the window bound to it. playResource drops any older window
     * for the same code before adding a new entry, so a code has at most one window. Removals here
     * are paired with SelectedResourceCache removals in onStopPlay, updateWindowsWithResources,
     * playResource and releaseWindowAndResource.
     */
    private HashMap<String, PreviewWindowView> previewWindowsByIndexCode;
    private RegionResCardPagerView regionResCardView;
    private CollectResourceView collectResourceView;
    private ViewStub collectSelectStub, licenceLimitStub;
    private CollectSelectView collectSelectView;
    /**
     * Shared by every window's error-notes listener. Once any window shows its error dialog, later
     * show callbacks are ignored until dismissErrorFragment resets this to false.
     */
    private boolean errorNotesShown;
    /**
     * Set by showRegionCard and the card's visibility listener, and cleared by hideRegionCard. It
     * picks the portal flag in postWindowEvent and updateLayoutForOrientation, and it lowers the
     * portrait delete threshold in updateDeleteHighlight.
     */
    private boolean regionCardShown = false;
    /**
     * Written by updateDeleteHighlight on each drag move. onDragEnd reads the last value to decide
     * whether the dragged window is released.
     */
    private boolean deleteHighlighted;

    public static MultiPreviewFragment newInstance() {
        return new MultiPreviewFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        dataSource = DataSourceFactory.getDataSource();
        dataSource.setRecentCapacity(20);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getActivity()).getWindow().setBackgroundDrawable(null);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.vmsphone_fragment_multi_preview, container, false);
        windowGroup = rootView.findViewById(R.id.window_group);
        autoHideControlView = rootView.findViewById(R.id.preview_auto_hide_control_view);
        ptzActionBarView = rootView.findViewById(R.id.ptz_action_bar_view);
        fishEyeActionBarView = rootView.findViewById(R.id.fish_eye_action_bar_view);
        portraitControlView = rootView.findViewById(R.id.preview_portrait_control_view);

        int themeColor = ThemeUtils.getThemeColor();
        recentContainerView = rootView.findViewById(R.id.isms_video_recenter_video);
        TextView recentTitleTextView = recentContainerView.findViewById(R.id.isms_video_recent_title_tv);
        recentTitleTextView.setTextColor(themeColor);
        recentListView = recentContainerView.findViewById(R.id.isms_video_recent_list_view);
        collectLayout = rootView.findViewById(R.id.isms_video_collect_layout);
        TextView collectTitleTextView = collectLayout.findViewById(R.id.isms_video_collect_tv);
        collectTitleTextView.setTextColor(themeColor);
        organizationLayout = rootView.findViewById(R.id.isms_video_organization_layout);
        TextView organizationTitleTextView = organizationLayout.findViewById(R.id.isms_video_organization_tv);
        organizationTitleTextView.setTextColor(themeColor);
        regionResCardView = rootView.findViewById(R.id.preview_portrait_region_resource_view);
        collectResourceView = rootView.findViewById(R.id.preview_collect_view);
        searchView = rootView.findViewById(R.id.preview_search_view);
        collectSelectStub = rootView.findViewById(R.id.collect_select_view_stub);
        licenceLimitStub = rootView.findViewById(R.id.licence_limit_stub);

        initWindowGroup();
        initControlListeners();
        updateLayoutForOrientation();
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    @Override
    public void onResume() {
        super.onResume();
        GLog.d("MultiPreviewFragment", "The MultiPreviewFragment into foreground");
        // 用户已经可以看到Fragment
        if (isFragmentVisible()) {
            // Also posts a screen-rotate event, re-checks the licence, refreshes the play state of
            // the showing windows and reloads the recent list.
            setFragmentVisible(true, true);
            //Fragment重新从不可见变成可见时，如果处于横屏状态，需要重新进入沉浸式
            enterImmersiveIfLandscape();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFragmentVisible()) {
            HiDataStatistics.getInstance().logEvent(getActivity(), "onPause");
        }
    }

    @Override
    public void onStop() {
        //隐藏悬浮PTZ
        ptzActionBarView.hidePtz();
        //隐藏鱼眼PTZ
        fishEyeActionBarView.dismiss();
        //保存最近访问对象
        dataSource.saveRecentResources(SelectedResourceCache.getInstance().getSelectedResources(
                "preview"), "preview");
        GLog.e("MultiPreviewFragment", "The MultiPreviewFragment into background ,DataSource is saving MementoResources!");
        super.onStop();
        // Clears the user-visible hint on every window. The lifecycle flag suppresses the
        // statistics end event.
        setFragmentVisible(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //清除实况全程访问缓存
        SelectedResourceCache.getInstance().clearPreview();
        GLog.e("MultiPreviewFragment", "The MultiPreviewFragment destroyed!");
    }

    @Override
    public void onScreenModeChanged(int mode, int index, int oldMode, int screenMode) {
        portraitControlView.setWindowModeButton(screenMode);
        autoHideControlView.setWindowModeButton(screenMode);
        // The multi-window network speed view is shown for every screenMode other than 1.
        autoHideControlView.setMultiNetworkSpeedViewShow(screenMode != 1);
        autoHideControlView.updateQualityDescribeMargin();
        //窗口布局发生变化，重新分配窗口
        windowGroupAdapter.assignWindows(new ArrayList<>(previewWindowsByIndexCode.values()));
        //窗口布局由少变多时，对新增的窗口进行事件绑定
        if (oldMode < screenMode) {
            // bindWindowListeners sets listeners on every window the adapter now holds. It runs
            // only when oldMode is lower than screenMode.
            bindWindowListeners();
        }
        updatePageText(index, screenMode);
        for (WindowItemView itemView : windowGroupAdapter.getAllWindowViews()) {
            PreviewWindowView windowView = (PreviewWindowView) itemView;
            windowView.updateButtonLayout(screenMode);
        }
        if (screenMode == 1) {
            // Only in screenMode 1 is the recent list told which windows hold resources, with
            // false as its flag.
            recentListView.setWindowItems(previewWindowsByIndexCode, false);
        }
    }

    /**
     * Every control view starts pointed at the adapter's current window and at the same
     * WindowGroup helper. The portrait and auto-hide bars each keep a reference to the other. Both
     * bottom-sheet behaviors are read from the views' layout params, so the views must sit in a
     * CoordinatorLayout that declares those behaviors. The map is created last, and later
     * listeners read it.
     */
    private void initWindowGroup() {
        windowGroup.initWindows();
        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
        // With looping off, paging stops at the first and last page instead of wrapping.
        windowGroupAdapter.setLoopEnabled(false);
        autoHideControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        autoHideControlView.setWindowGroupHelper(windowGroup);
        autoHideControlView.setMultiNetworkSpeedViewShow(true);
        autoHideControlView.setWindowModeButton(WindowGroup.DEFAULT_WINDOW_MODE);
        autoHideControlView.setPortraitControlView(portraitControlView);
        portraitControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        portraitControlView.setWindowGroupHelper(windowGroup);
        portraitControlView.setWindowModeButton(WindowGroup.DEFAULT_WINDOW_MODE);
        portraitControlView.setAutoHideControlView(autoHideControlView);
        ptzActionBarView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        ptzActionBarView.setWindowGroupHelper(windowGroup);
        fishEyeActionBarView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        fishEyeActionBarView.setWindowGroupHelper(windowGroup);
        recentListView.setResourceType("preview");
        ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.fromView(collectResourceView);
        collectResourceView.setBehavior(behavior);
        collectResourceView.setResourceType("preview");
        LockableBottomSheetBehavior lockableBottomSheetBehavior = (LockableBottomSheetBehavior)LockableBottomSheetBehavior.from(searchView);
        searchView.setBehavior(lockableBottomSheetBehavior);
        searchView.setResourceType("preview");
        previewWindowsByIndexCode = new HashMap<>(16);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initControlListeners() {
        //预览操作栏各个操作按钮的监听
        portraitControlView.setOnActionBtnClickListener(new PreviewPortraitControlView.OnActionButtonClickListener() {
            @Override
            public void onActionClick(View view, boolean selected) {
                handleActionClick(view,selected);
            }
        });

        //自动隐藏的控制条上的操作按钮监听
        initAutoHideListeners();

        //云台控制
        ptzActionBarView.setOnVisibilityChangeListener(new PTZActionBarView.PtzVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (visibility == View.VISIBLE) {
                    autoHideControlView.hideControls();
                }
            }
        });

        //鱼眼控制
        fishEyeActionBarView.setOnVisibilityChangeListener(new FishEyeActionBarView.FishEyeVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (visibility == View.VISIBLE) {
                    autoHideControlView.hideControls();
                }
            }
        });

        //最近预览的监听
        recentListView.setOnResourceChangeListener(new RecentListView.OnResourceChangeListener() {
            @Override
            public void onResourceChanged(List<ResourceBean> resources, boolean isDelete) {
                // The recent section is visible only while the list is non-empty. Only a deletion
                // reconciles the windows, stopping those whose resource left the list.
                if (resources != null && !resources.isEmpty()) {
                    recentContainerView.setVisibility(View.VISIBLE);
                } else {
                    recentContainerView.setVisibility(View.GONE);
                }
                if (isDelete) {
                    updateWindowsWithResources(resources);
                }
            }
        });

        //收藏
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collect list is refreshed before the portal event marks the menu as
                // non-portal.
                collectResourceView.refresh();
                postPortalEvent(false);
            }
        });

        //资源
        organizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionCard(false);
            }
        });
        //地区资源卡片显示和隐藏回调
        regionResCardView.setOnVisibilityChangeListener(new RegionResCardPagerView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // VISIBLE and GONE are handled, and any other visibility value is ignored. On GONE
                // the portal event is posted only in portrait, and the card is refreshed so its
                // next opening starts from fresh data.
                if (visibility == View.VISIBLE) {
                    postPortalEvent(false);
                    regionCardShown = true;
                } else if (visibility == View.GONE) {
                    if (ScreenUtils.isPortrait()) {
                        postPortalEvent(true);
                    }
                    regionResCardView.refresh();
                    regionCardShown = false;
                }
            }
        });
        regionResCardView.setOnSearchClickListener(new RegionResCardPagerView.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                searchView.showHistorySheet();
            }
        });
        //隐藏收藏监控点卡片回调
        collectResourceView.setOnHideListener(new CollectResourceView.OnHideListener() {
            @Override
            public void onHide() {
                postPortalEvent(true);
            }
        });
        searchView.setOnSearchResultListener(new SearchView.SearchResultListener() {
            @Override
            public void onResultChanged(boolean hasResult) {
                // Empty results change nothing. A non-empty result collapses a fully opened region
                // card unless the search view's state is 5, which leaves the card as it is.
                if (!hasResult) {
                    return;
                }
                if (searchView.getCurState() != 5 && regionResCardView.isFullyOpened()) {
                    regionResCardView.collapse();
                }
            }
        });
        // Group-level listeners are set before per-window listeners. Both read windowGroupAdapter,
        // which initWindowGroup must already have set.
        bindGroupListeners();
        bindWindowListeners();
    }


    /**
     * Also runs on every initControlListeners call, replacing the auto-hide bar's callbacks each
     * time.
     */
    private void initAutoHideListeners() {
        //自动隐藏的控制条的显示和隐藏监听
        autoHideControlView.setVisibilityChangeListener(new PreviewAutoHideControlView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(boolean isControlVisible) {
                autoHideControlView.updateQualityDescribeMargin();
            }
        });
        //自动隐藏的控制条上的操作按钮监听
        autoHideControlView.setOnActionBtnClickListener(new PreviewAutoHideControlView.OnActionButtonClickListener() {
            @Override
            public void onActionClick(View view, boolean selected) {
                handleActionClick(view,selected);
            }
        });
        //停止播放监听
        autoHideControlView.setOnStopPlayListener(new PreviewAutoHideControlView.OnStopPlayListener() {
            @Override
            public void onStopPlay(String indexCode) {
                // Removing the code from both the map and the selection cache keeps the saved
                // recent list from holding a stopped resource.
                previewWindowsByIndexCode.remove(indexCode);
                SelectedResourceCache.getInstance().removeResource("preview", indexCode);
            }
        });
    }

    /**
     * Shared by the portrait and auto-hide bars, so the portrait and landscape ids of each button
     * lead to the same branch. PTZ and fish-eye act only when the button becomes selected. Talk
     * and landscape record act only when it becomes deselected. Any other id does nothing.
     */
    private void handleActionClick(View view, boolean selected) {
        int resId = view.getId();
        if (resId == R.id.isms_video_preview_ptz_view || resId == R.id.isms_video_land_preview_ptz_view) {
            if (selected) {
                autoHideControlView.hideControls();
                ptzActionBarView.showPtz();
                HiDataStatistics.getInstance().logEvent(getContext(), "VmsphonePtz");
            }
        } else if (resId == R.id.isms_video_preview_fish_eye_view || resId == R.id.isms_video_land_preview_fish_eye) {
            if (selected) {
                // The quality menu is closed as well, so no menu stays open over the fish-eye bar.
                autoHideControlView.hideQualityMenu();
                autoHideControlView.hideControls();
                fishEyeActionBarView.show();
                HiDataStatistics.getInstance().logEvent(getContext(), "VmsphoneFisheye");
            }
        } else if (view.getId() == R.id.isms_video_preview_talk_view || resId == R.id.isms_video_land_preview_talk_view) {
            if (!selected) {
                autoHideControlView.hideControls();
            }
        } else if (resId == R.id.isms_video_land_preview_record_view) {
            if (!selected) {
                portraitControlView.setAllActionButtonStatus();
            }
        }
    }

    /**
     * Receives the recent list left after a deletion. Windows are matched to it by
     * TextUtils.equals on index codes. Example: windows hold A, B and C, all with a status other
     * than 1, and the list is [A, C]. B is removed from the map and cache and stopped, while A and
     * C stay and are re-added to the recent list if their visible hint is set. Windows with status
     * 1 are never stopped here.
     */
    private void updateWindowsWithResources(List<ResourceBean> resources) {
        //更新窗口状态
        List<WindowItemView> windows = windowGroupAdapter.getAllWindowViews();
        for (int i = 0; i < windows.size(); i++) {
            PreviewWindowView window = (PreviewWindowView) windows.get(i);
            if (window == null) {
                continue;
            }
            if (resources == null || resources.isEmpty()) {
                // With a null or empty list, the map and cache are cleared once, on the first
                // non-null window. Every window whose status is not 1 is then stopped.
                if (!previewWindowsByIndexCode.isEmpty()) {
                    previewWindowsByIndexCode.clear();
                    SelectedResourceCache.getInstance().clearPreview();
                }
                if (window.getPlayerStatus() != 1) {
                    stopAndReleaseWindow(window);
                }
                continue;
            }
            String windowIndexCode = window.getStringData(1);
            boolean contain = false;
            for (ResourceBean resource : resources) {
                if (TextUtils.equals(resource.getIndexCode(), windowIndexCode)) {
                    contain = true;
                    break;
                }
            }
            if (contain || window.getPlayerStatus() == 1) {
                if(contain && window.getUserVisibleHint()){
                    //窗口可见时更新最近预览
                    recentListView.addResource(previewWindowsByIndexCode, window.getResourceBean());
                }
                continue;
            }
            //1. 停止原有分屏的播放，回收资源
            previewWindowsByIndexCode.remove(windowIndexCode);
            SelectedResourceCache.getInstance().removeResource("preview", windowIndexCode);
            stopAndReleaseWindow(window);
        }
    }

    /**
     * Stop, release, then the idle view. Windows stopped anywhere in this class go through this
     * one sequence.
     */
    private void stopAndReleaseWindow(@NonNull PreviewWindowView itemView) {
        itemView.stopPlay();
        itemView.release();
        itemView.showIdleState();
    }

    /**
     * Each listener captures its own previewWindow, so a callback always acts on the window it was
     * set on, not on the current selection.
     */
    private void bindWindowListeners() {
        for (WindowItemView itemView : windowGroupAdapter.getAllWindowViews()) {
            itemView.setOnWindowSelectedListener(new WindowItemView.WindowSelectedListener() {
                @Override
                public void onWindowSelected(WindowItemView view, boolean selected) {
                    //如果数字放大已开启，则退出数字放大
                    PreviewWindowView windowView = (PreviewWindowView) view;
                    if (windowView.isDigitalZoomOn()) {
                        windowView.toggleDigitalZoom();
                    }
                }
            });
            final PreviewWindowView previewWindow = (PreviewWindowView) itemView;
            previewWindow.setPlayerViewOnClickListener(new PreviewWindowView.PlayerViewClickListener() {
                @Override
                public void onPlayerViewClick(View v) {
                    // Status 5 or 1 hides the controls. Open collect panels are then closed and
                    // the region card is shown, 200 ms later if something was closed and
                    // immediately otherwise.
                    if (previewWindow.getPlayerStatus() == 5 || previewWindow.getPlayerStatus() == 1) {
                        autoHideControlView.hideControls();
                    }
                    boolean collapsed = false;
                    if (collectResourceView.isExpanded() || isCollectSelectVisible() || isCollectFragmentVisible()) {
                        collapsed = true;
                        collectResourceView.collapse();
                        removeCollectFragment();
                        hideCollectSelectView();
                    }
                    final boolean finalCollapsed = collapsed;
                    regionResCardView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRegionCard(false);
                        }
                    }, finalCollapsed? 200 : 0);
                }
            });

            previewWindow.setOnErrorNotesShowListener(new PreviewWindowView.ErrorNotesShowListener() {
                @Override
                public void onErrorNotesShow(boolean isShow) {
                    // Repeated callbacks with the same value are dropped. A hide request goes
                    // through dismissErrorFragment, which resets the flag.
                    if (errorNotesShown == isShow) {
                        return;
                    }
                    if (isShow) {
                        errorNotesShown = true;
                        previewWindow.showErrorDialog();
                    } else {
                        dismissErrorFragment();
                    }
                }
            });
            //播放成功之后抓取第一帧
            previewWindow.setOnPlaySuccessCaptureListener(new PreviewWindowView.CaptureThumbnailListener() {
                @Override
                public void onCaptureThumbnail(HashMap<String, String> thumbnails) {
                    // The recent list gets the thumbnails even when the map is null or empty. Only
                    // a non-empty map passes this window's own thumbnail, looked up by its index
                    // code, to removeCollectResource.
                    recentListView.updateStatus(thumbnails);
                    if (thumbnails == null || thumbnails.isEmpty()) {
                        return;
                    }
                    final String indexCode = previewWindow.getStringData(1);
                    final String thumbnail = thumbnails.get(indexCode);
                    dataSource.removeCollectResource(indexCode, thumbnail, "preview");
                }
            });
            previewWindow.setOnPlayStatusChangeListener(new PreviewWindowView.PlayStatusChangeListener() {
                @Override
                public void onPlayStatusChanged(int status) {
                    // Both bars refresh their buttons on every status change. Status 2 adds the
                    // resource to the recent list and returns early. Status 3 starts traffic
                    // monitoring. Any other status resets the traffic text only when no window is
                    // at status 3. Example: window 0 moves to status 4 while window 1 is at 3, so
                    // the text is kept.
                    portraitControlView.setAllActionButtonStatus();
                    autoHideControlView.setAllActionButtonStatus();
                    if (status == 2) {
                        ResourceBean resource = previewWindow.getResourceBean();
                        recentListView.addResource(previewWindowsByIndexCode, resource);
                    } else {
                        recentListView.setWindowItems(previewWindowsByIndexCode, false);
                    }
                    if (status == 3) {
                        autoHideControlView.startTrafficMonitor();
                    } else if (status == 2) {
                        return;
                    } else {
                        boolean noneVideoPlaying = true;
                        for (WindowItemView itemView : windowGroupAdapter.getAllWindowViews()) {
                            if (((PreviewWindowView) itemView).getPlayerStatus() == 3) {
                                noneVideoPlaying = false;
                                break;
                            }
                        }
                        if (noneVideoPlaying) {
                            autoHideControlView.resetTrafficText();
                        }
                    }
                }
            });
            itemView.setOnOpenDigitalZoomListener(new WindowItemView.DigitalZoomListener() {
                @Override
                public void onOpenDigitalZoom() {
                    // Digital zoom opens only at status 3 and only if it is off, so a second
                    // request cannot toggle it back off.
                    if (previewWindow.getPlayerStatus() != 3) {
                        return;
                    }
                    if (!previewWindow.isDigitalZoomOn()) {
                        autoHideControlView.hideControls();
                        previewWindow.toggleDigitalZoom();
                    }
                }
            });
            itemView.setOnSingleClickListener(new WindowItemView.SingleClickListener() {
                @Override
                public void onSingleClick(int selectedIndex, int index) {
                    // Status 5 or 1 hides the controls and stops there. Taps on a window that is
                    // not the selected one, or while PTZ is visible, are ignored. Otherwise each
                    // tap toggles the auto-hide controls.
                    if (previewWindow.getPlayerStatus() == 5 || previewWindow.getPlayerStatus() == 1) {
                        autoHideControlView.hideControls();
                        return;
                    }
                    if (selectedIndex != index) {
                        return;
                    }
                    if (previewWindow.isPtzVisible()) {
                        return;
                    }
                    //首次点击显示，再次点击隐藏
                    if (autoHideControlView.isControlsVisible()) {
                        autoHideControlView.hideControls();
                    } else {
                        autoHideControlView.showAutoHideControls();
                    }
                }
            });
        }
    }

    /**
     * Stays false until the view stub has been inflated by showCollectSelectView.
     */
    private boolean isCollectSelectVisible(){
        return collectSelectView != null && collectSelectView.getVisibility() == View.VISIBLE;
    }

    private void bindGroupListeners() {
        // Voice-talk and surface callbacks are cleared on every window before the four control
        // views move to the new window, so no earlier window keeps them.
        windowGroupAdapter.setOnCurrentSelectedWindowListener(new WindowGroupAdapter.CurrentWindowListener() {
            @Override
            public void onCurrentWindowSelected(WindowItemView currentWindowItemView) {
                for (WindowItemView itemView : windowGroupAdapter.getAllWindowViews()) {
                    PreviewWindowView previewWindow = (PreviewWindowView) itemView;
                    previewWindow.setVoiceTalkOpenListener(null);
                    previewWindow.setSurfaceCallback(null);
                }
                portraitControlView.setCurrentItemView(currentWindowItemView);
                autoHideControlView.setCurrentItemView(currentWindowItemView);
                ptzActionBarView.setCurrentItemView(currentWindowItemView);
                fishEyeActionBarView.setCurrentItemView(currentWindowItemView);
            }
        });
        // The fragment itself receives layout changes through onScreenModeChanged.
        windowGroupAdapter.setOnChangeWindowScreenModeListener(this);

        windowGroupAdapter.setOnPageChangeListener(new WindowGroupAdapter.PageChangeListener() {
            @Override
            public void onPageChanged(int index, int screenMode, int counter) {
                updatePageText(index, screenMode);
            }
        });

        windowGroupAdapter.setOnWindowGroupTouchEventListener(new WindowGroupAdapter.TouchEventListener() {
            @Override
            public void onDragStart(WindowItemView itemView) {
                // Paging is turned off for the length of a drag and turned back on in onDragEnd.
                windowGroupAdapter.setScrollEnabled(false);
                //滑动分屏时隐藏控制面板
                autoHideControlView.hideControls();
            }

            @Override
            public void onDragEnd(int dragIndex, WindowItemView itemView, WindowItemView toItem) {
                windowGroupAdapter.setScrollEnabled(true);
                PreviewWindowView previewWindow = (PreviewWindowView) itemView;
                // Windows at status 1 show no delete target and cannot be deleted by dragging.
                // Others hide the target for the current orientation and are released when the
                // last move ended over the delete area.
                if (previewWindow.getPlayerStatus() != 1) {
                    if (ScreenUtils.isPortrait()) {
                        postDragDeleteVisibility(false);
                    } else if (ScreenUtils.isLandscape()) {
                        autoHideControlView.setLandDeleteVisible(false);
                    }
                    if (deleteHighlighted) {
                        releaseWindowAndResource(previewWindow);
                    }
                }
            }

            @Override
            public void onDragMove(int startIndex, WindowItemView startItemView, WindowItemView endItemView) {
                PreviewWindowView previewWindow = (PreviewWindowView) startItemView;
                // Shows the delete target for the current orientation, then recomputes
                // deleteHighlighted from the dragged window's position on screen.
                if (previewWindow.getPlayerStatus() != 1) {
                    if (ScreenUtils.isPortrait()) {
                        postDragDeleteVisibility(true);
                    } else if (ScreenUtils.isLandscape()) {
                        autoHideControlView.setLandDeleteVisible(true);
                    }
                    updateDeleteHighlight(startItemView);
                }
            }

            @Override
            public void onWindowMoved(int actionIndex, WindowItemView actionItemView, int startIndex, int endIndex) {

            }

            @Override
            public void onWindowSwapped(int page, int width, WindowItemView startWindow, int pagerIndex, int insideWindowIndex) {

            }

        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (previewWindowsByIndexCode.isEmpty()) {
            loadPreviewResources();
        }
        dataSource.removeSearchKeywordIfAbsent("preview");
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        // The lifecycle flag is false here, so statistics start and end events are logged for
        // tab-like visibility changes.
        super.onFragmentVisibleChange(isVisibleToUser);
        //需要更新用户可见性
        setFragmentVisible(isFragmentVisible(), false);
    }

    /**
     * Every call posts a screen-rotate event. Hiding clears each window's visible hint. Showing
     * re-checks the licence, refreshes the play state of the windows on the visible page and
     * reloads the recent list. Statistics events are logged only when isVisibleLifeCircle is
     * false.
     */
    private void setFragmentVisible(boolean isVisibleToUser, boolean isVisibleLifeCircle) {
        postScreenRotateEvent();
        if (!isVisibleToUser) {
            for (WindowItemView childItemView : windowGroupAdapter.getAllWindowViews()) {
                if (childItemView.getUserVisibleHint()) {
                    childItemView.setUserVisibleHint(false);
                }
            }
            if (!isVisibleLifeCircle) {
                HiDataStatistics.getInstance().onEventEnd(getActivity(), "vmsphone_preview", null);
            }
        } else {
            stopAllPreview();
            windowGroupAdapter.updateShowingWindowsPlayStatus(windowGroupAdapter.getVisibleStartPosition(), windowGroupAdapter.getWindowMode());
            recentListView.requestLoad(false);
            if (!isVisibleLifeCircle) {
                HiDataStatistics.getInstance().onEventStart(getActivity(), "vmsphone_preview", null, false);
            }
        }
    }

    private void postScreenRotateEvent() {
        // Event id 4097 is posted with start and landscape set to false on each visibility change.
        ScreenRotateEvent event = new ScreenRotateEvent(4097);
        event.setStart(false);
        event.setLandscape(false);
        EventBus.getDefault().post(event);
    }

    @SuppressLint("CheckResult")
    //加载最近浏览资源
    private void loadPreviewResources() {
        dataSource.getRecentResourcesRx("preview")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResourceBean>>() {
                    @Override
                    public void accept(List<ResourceBean> resources) throws Exception {
                        if (resources == null || resources.isEmpty()) {
                            return;
                        }
                        VideoPlayEvent event = new VideoPlayEvent();
                        event.setResourceType("preview");
                        event.setEventId(8194);
                        event.setResources(resources);
                        handlePreviewEvent(event);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtraViewClick(ResourceViewEvent event) {
        // Only id 8195 carrying the "vmsphone_preview" menu key opens the region card, and it
        // opens with animation.
        if (event.getEventId() == 8195
                && TextUtils.equals(event.getMenuKey(), "vmsphone_preview")) {
            showRegionCard(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowCollectEvent(ShowCollectEvent event) {
        // Needs id 4099, the "preview" type, and a non-empty list of the kind selected by
        // isCollectLocal. Landscape uses the side panel and portrait uses the CollectFragment.
        if (event.getEventId() != 4099) {
            return;
        }
        if(!TextUtils.equals(event.getResourceType(), "preview")){
            return;
        }
        boolean isLocal = event.isCollectLocal();
        List<ResourceBean> resources = event.getResourceList();
        List<LocalResource> localResources = event.getLocalResourceList();
        if (!isLocal && (resources == null || resources.isEmpty())) {
            return;
        } else if (isLocal && (localResources == null || localResources.isEmpty())) {
            return;
        }
        if (ScreenUtils.isLandscape()) {
            showCollectSelectView(isLocal, resources, localResources);
        } else {
            showCollectFragment(isLocal, resources, localResources);
        }
    }

    /**
     * The stub is inflated once, as a panel half the available width aligned to the end. Example:
     * 1920 px available gives 960 px. A presenter in "preview" mode is attached. Each call resets
     * the panel and fills it with one list, and it animates in only when it was not already
     * visible.
     */
    private void showCollectSelectView(boolean isLocal, List<ResourceBean> resources, List<LocalResource> localResources) {
        if (collectSelectView == null) {
            collectSelectView = (CollectSelectView) collectSelectStub.inflate();
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(NavigationBarUtils.getAvailableWidth(getContext()) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.END;
            collectSelectView.setLayoutParams(layoutParams);
            new CollectPresenter2(collectSelectView).setMode("preview");
            collectSelectView.updateTitleBarStyle(true);
            collectSelectView.startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
        collectSelectView.reset();
        if (isLocal) {
            collectSelectView.setLocalResourceList(localResources);
        } else {
            collectSelectView.setResourceList(resources);
        }
        if (collectSelectView.getVisibility() != View.VISIBLE) {
            collectSelectView.setVisibility(View.VISIBLE);
            collectSelectView.startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
    }

    /**
     * Without a FragmentManager nothing happens. An existing fragment under the tag is refilled
     * and shown with commitAllowingStateLoss, which does not throw after state is saved. Otherwise
     * a new fragment is created, filled and added over android.R.id.content.
     */
    private void showCollectFragment(boolean isLocal, List<ResourceBean> resources, List<LocalResource> localResources) {
        if (getFragmentManager()==null){
            return;
        }
        CollectFragment fragment = (CollectFragment) getFragmentManager().findFragmentByTag(FRAGMENT_PREVIEW_TAG);
        //一键收藏组件弹出一键收藏列表时强制隐藏状态条（全屏）
        enterImmersiveIfLandscape();
        if (fragment != null) {
            fragment.setResourceType("preview");
            if (isLocal) {
                fragment.setLocalResources(localResources);
            } else {
                fragment.setRemoteResources(resources);
            }
            getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            fragment = CollectFragment.newInstance("preview");
            if (isLocal) {
                fragment.setLocalResources(localResources);
            } else {
                fragment.setRemoteResources(resources);
            }
            FragmentUtils.addFragment(getFragmentManager(), fragment, android.R.id.content, FRAGMENT_PREVIEW_TAG);
        }
    }

    /**
     * Acts only in landscape, and only while the fragment is attached to an activity.
     */
    private void enterImmersiveIfLandscape() {
        //横屏下
        if (ScreenUtils.isLandscape()) {
            //进入沉浸式之前检查Activity状态
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            enableImmersive(activity.getWindow().getDecorView());
        }
    }

    /**
     * Returns true only when it actually hid a visible panel, starting the slide-out animation.
     */
    private boolean hideCollectSelectView(){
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

    private void removeCollectFragment() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            FragmentUtils.removeFragment(manager, FRAGMENT_PREVIEW_TAG);
        }
    }

    private boolean isCollectFragmentVisible() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return false;
        }
        Fragment fragment = manager.findFragmentByTag(FRAGMENT_PREVIEW_TAG);
        return fragment != null && fragment.isVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePreviewEvent(VideoPlayEvent event) {
        if (TextUtils.equals(event.getResourceType(), "playback")) {
            return;
        }
        if (event.getEventId() == 8193) {
            if (event.getResource() == null) {
                return;
            }
            // 单个监控点打开，优先在选中的窗口播放
            // 缓存打开的资源
            SelectedResourceCache.getInstance().addResource("preview", event.getResource());
            // 更新最近访问缓存
            ResourceBean[] resources = new ResourceBean[1];
            resources[0] = event.getResource();
            dataSource.updateRecentResources(Arrays.asList(resources), "preview");
            playResource(event.getResource());
        } else if (event.getEventId() == 8194) {
            if (event.getResources() == null) {
                return;
            }
            //多个监控点打开，按照全局浏览缓存顺序依次加载。
            SelectedResourceCache.getInstance().getSelectedResources("preview").clear();
            SelectedResourceCache.getInstance().getSelectedResources("preview").addAll(event.getResources());
            // 更新最近访问缓存
            dataSource.updateRecentResources(event.getResources(), "preview");
            playResources(event.getResources());
        }
    }

    //更新删除的高亮状态
    private void updateDeleteHighlight(WindowItemView itemView) {
        deleteHighlighted = false;
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int y = location[1] + itemView.getHeight() / 2;
        if (ScreenUtils.isPortrait()) {
            int statusHeight = BarUtils.getStatusBarHeight();
            int actionBarHeight = SizeUtils.dp2px(44.0F);
            int menuHeight = actionBarHeight + statusHeight;
            //打开一键收藏界面后阈值需要减去功能菜单的栏高度
            if (collectResourceView.isExpanded() || regionCardShown) {
                menuHeight -= actionBarHeight;
            }
            String backgroundColor;
            String iconName;
            // Above the threshold, the "urgent" color and done icon are used and deletion is
            // armed. Below it, the "success" color is used and deletion is disarmed.
            if (y < menuHeight) {
                backgroundColor = "hui_urgent";
                iconName = "vmsphone_ic_delete_done_white_nor_24";
                deleteHighlighted = true;
            } else {
                backgroundColor = "hui_success";
                deleteHighlighted = false;
                iconName = "vmsphone_ic_delete_white_nor_24";
            }
            postWindowEvent(true, backgroundColor, iconName);
        } else if (ScreenUtils.isLandscape()) {
            int bgColor;
            int iconRes;
            if (y < (int) getResources().getDimension(R.dimen.vmsphone_close_player_height)) {
                bgColor = R.color.hui_urgent;
                iconRes = R.drawable.vmsphone_ic_delete_done_white_nor_24;
                deleteHighlighted = true;
            } else {
                bgColor = R.color.hui_success;
                iconRes = R.drawable.vmsphone_ic_delete_white_nor_24;
                deleteHighlighted = false;
            }
            autoHideControlView.showLandDeleteIcon(bgColor, iconRes);
        }
    }

    /**
     * Posts the window event with a fixed drag color and icon. isDelete only sets its visibility.
     */
    public void postDragDeleteVisibility(boolean isDelete) {
        postWindowEvent(isDelete, "isms_video_drag_delete_color", "vmsphone_ic_delete_white_nor_24");
    }

    /**
     * Posts WindowEvent 4096, with colors and icons passed by resource name. Portal is true only
     * when neither the collect sheet is expanded nor the region card is shown.
     */
    public void postWindowEvent(boolean isDelete, String backgroundColor, String iconName) {
        WindowEvent event = new WindowEvent(4096);
        boolean isPortral = !collectResourceView.isExpanded() && !regionCardShown;
        event.setPortal(isPortral);
        event.setVisibility(isDelete);
        event.setColorName(backgroundColor);
        event.setImageName(iconName);
        EventBus.getDefault().post(event);
    }


    /**
     * The resource's index code must be non-null, because equals is called on it. If the selected
     * window is not at status 1 and already holds the same code at status 3 or 2, nothing changes.
     * Otherwise its old code is dropped. Example: window 0 holds A, window 1 is selected with B,
     * and A is opened. Window 1 stops B, window 0 is stopped, and A maps to window 1.
     */
    public void playResource(ResourceBean newResource) {
        String newIndexCode = newResource.getIndexCode();
        updateRegionCard();
        PreviewWindowView selectedWindow = (PreviewWindowView) windowGroupAdapter.getCurrentWindowView();
        if (selectedWindow.getPlayerStatus() != 1) {
            String selectedIndexCode = selectedWindow.getStringData(1);
            if (newIndexCode.equals(selectedIndexCode)) {
                if (selectedWindow.getPlayerStatus() == 3
                        || selectedWindow.getPlayerStatus() == 2) {
                    //当前选中窗口打开相同资源，不更新窗口
                    return;
                }
            }
            stopAndReleaseWindow(selectedWindow);
            previewWindowsByIndexCode.remove(selectedIndexCode);
            SelectedResourceCache.getInstance().removeResource("preview", selectedIndexCode);
        }
        //保证窗口唯一性 如果缓存中有该indexCode，则解绑该组件，绑定选中的窗口上
        if (previewWindowsByIndexCode.containsKey(newIndexCode)) {
            PreviewWindowView existWindow = previewWindowsByIndexCode.get(newResource.getIndexCode());
            if (existWindow != null) {
                stopAndReleaseWindow(existWindow);
            }
            previewWindowsByIndexCode.remove(newIndexCode);
        }
        previewWindowsByIndexCode.put(newIndexCode, selectedWindow);
        selectedWindow.bindResource(newResource);
        ptzActionBarView.setCurrentItemView(selectedWindow);
        ptzActionBarView.hidePtz();
        fishEyeActionBarView.setCurrentItemView(selectedWindow);
        fishEyeActionBarView.dismiss();
        portraitControlView.setCurrentItemView(selectedWindow);
        autoHideControlView.setCurrentItemView(selectedWindow);
    }

    /**
     * Sets the window count to the list size, rebuilds the group, then walks the windows in order.
     * Example: if windows hold A, C and D and the list is [A, B], window 0 keeps playing A, window
     * 1 drops C for B, and window 2 is stopped. Windows at status 1 take their resource directly
     * and are never stopped. A null window ends the walk.
     */
    private void playResources(List<ResourceBean> newResources) {
        if (newResources == null || newResources.isEmpty()) {
            return;
        }
        updateRegionCard();
        int count = newResources.size();
        int layout = count;
        setWindowCount(layout);
        //遍历所有窗口，停止多余窗口的播放，在窗口中播放新的indexCode
        List<WindowItemView> windowItemViews = windowGroupAdapter.getAllWindowViews();
        Map<String, PreviewWindowView> newPreviewCaches = new HashMap<>();
        for (int i = 0; i < windowItemViews.size(); i++) {
            PreviewWindowView window = (PreviewWindowView) windowItemViews.get(i);
            if (window == null) {
                break;
            }
            String windowIndexCode = window.getStringData(1);
            if (i < count) {
                if (window.getPlayerStatus() == 1) {
                    newPreviewCaches.put(
                            newResources.get(i).getIndexCode(), window);
                    window.bindResource(newResources.get(i));
                } else {
                    // 如果之前播放的就是当前的indexCode，则继续播放；否则播放当前播放新的indexCode
                    if (!TextUtils.equals(windowIndexCode, newResources.get(i).getIndexCode())) {
                        stopAndReleaseWindow(window);
                        previewWindowsByIndexCode.remove(windowIndexCode);
                        newPreviewCaches.put(
                                newResources.get(i).getIndexCode(), window);
                        window.bindResource(newResources.get(i));
                    }
                }
            } else {
                if (window.getPlayerStatus() != 1) {
                    stopAndReleaseWindow(window);
                    previewWindowsByIndexCode.remove(windowIndexCode);
                }
            }
        }
        // New mappings are merged after the loop, so entries removed during the walk cannot remove
        // codes added in it.
        previewWindowsByIndexCode.putAll(newPreviewCaches);

        // All four control views move to the adapter's current window, and the PTZ and fish-eye
        // overlays are closed.
        ptzActionBarView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        ptzActionBarView.hidePtz();
        fishEyeActionBarView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        fishEyeActionBarView.dismiss();
        portraitControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
        autoHideControlView.setCurrentItemView(windowGroupAdapter.getCurrentWindowView());
    }

    /**
     * The order matters: change the count, reset the windows, return to page 0, rebuild the
     * windows, set every listener again on them, then refresh the page text from the adapter's
     * page and mode.
     */
    private void setWindowCount(int screenMode) {
        windowGroupAdapter.changeWindowCount(screenMode);
        windowGroupAdapter.resetWindows();
        windowGroup.scrollToPage(0);
        windowGroup.initWindows();
        initControlListeners();
        updatePageText(windowGroupAdapter.getCurrentPage(), windowGroupAdapter.getWindowMode());
    }

    /**
     * Runs when a drag ends over the delete area. The code is removed from the cache and the map,
     * and the window's surface, talk and PTZ callbacks are cleared before it is stopped. Then the
     * bars' actions are turned off.
     */
    private void releaseWindowAndResource(PreviewWindowView itemView) {
        // 1. 停止播放，并回收资源
        final String indexCode = itemView.getStringData(1);
        SelectedResourceCache.getInstance().removeResource("preview", indexCode);
        previewWindowsByIndexCode.remove(indexCode);
        itemView.setSurfaceCallback(null);
        itemView.setVoiceTalkOpenListener(null);
        itemView.setPtzAutoListener(null);
        stopAndReleaseWindow(itemView);
        // 2. 关闭控制栏上的操作
        portraitControlView.disableAllActions();
        autoHideControlView.stopAllActions();
    }

    /**
     * showRegion is called only when the card is GONE, but the flag is set in every case.
     */
    private void showRegionCard(boolean isAnimation) {
        if (regionResCardView.getVisibility() == View.GONE) {
            regionResCardView.showRegion("preview", isAnimation);
        }
        regionCardShown = true;
    }

    /**
     * Run before new resources play. Landscape hides the card entirely, and portrait only
     * collapses it.
     */
    private void updateRegionCard() {
        if (ScreenUtils.isLandscape()) {
            hideRegionCard();
        } else {
            regionResCardView.collapse();
        }
    }

    private void hideRegionCard() {
        if (regionResCardView.getVisibility() == View.VISIBLE) {
            regionResCardView.hide();
        }
        regionCardShown = false;
    }

    /**
     * Does nothing while detached. Turning to portrait moves a visible collect side panel into the
     * CollectFragment, passing whether the remote list is empty as the local flag. It then leaves
     * immersive mode, posts the portal state and anchors the fish-eye bar below the window group.
     * Landscape enters immersive mode and clears the ABOVE and BELOW rules with anchor 0.
     */
    private void updateLayoutForOrientation() {
        if (getActivity() == null) {
            return;
        }
        View decorView = getActivity().getWindow().getDecorView();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fishEyeActionBarView.getLayoutParams();
        if (ScreenUtils.isPortrait()) {
            //检查屏幕方向是否由横屏变成竖屏，以恢复收藏监控点列表
            if (collectSelectView != null && collectSelectView.getVisibility() == View.VISIBLE) {
                collectSelectView.setVisibility(View.GONE);
                showCollectFragment(collectSelectView.getResourceList().isEmpty(),
                        collectSelectView.getResourceList(), collectSelectView.getLocalResourceList());
            }
            disableImmersive(decorView);
            //由横屏变成竖屏之后恢复界面视图选中状态
            if (!regionCardShown && !collectResourceView.isExpanded()) {
                postPortalEvent(true);
            } else {
                postPortalEvent(false);
            }
            layoutParams.addRule(RelativeLayout.BELOW, R.id.window_group);
            windowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_portrait_windowgroup_bg));
        } else if (ScreenUtils.isLandscape()) {
            enableImmersive(decorView);
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            windowGroup.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.vmsphone_skin_land_windowgroup_bg));
        }
    }

    /**
     * Posts WindowEvent 4096 carrying only the portal flag, and only while the fragment is
     * visible.
     */
    private void postPortalEvent(boolean isPortal) {
        if (!isFragmentVisible()) {
            return;
        }
        WindowEvent event = new WindowEvent(4096);
        if (isPortal) {
            event.setPortal(true);
        } else {
            event.setPortal(false);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Turns the zero-based index into one-based. In screenMode 2 the page count is the window
     * count divided by 4, rounded up. Other modes use the window count itself. Example: 9 windows
     * in mode 2 give 3 pages, so index 1 shows "2/3". Index 0 with one page hides the text.
     */
    private void updatePageText(int index, int screenMode) {
        index = index+ 1;
        int totalSize = windowGroupAdapter.getWindowCount();
        switch (screenMode) {
            default:
                break;
            case 2:
                totalSize = (int) Math.ceil(totalSize / 4f);
                break;
        }
        //单页且一页，不展示分页状态
        if (index == 1 && totalSize == 1) {
            autoHideControlView.hideWindowPageText();
        } else {
            String message = MessageFormat.format("{0}/{1}", index, totalSize);
            autoHideControlView.setWindowPageText(message);
        }
    }

    /**
     * On KITKAT and above the decor view hides the navigation and status bars with sticky
     * immersive mode. The window fullscreen flag is added on every version. An attached activity
     * is required.
     */
    private void enableImmersive(View decorView) {
        //隐藏状态栏，标志位的适配性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Restores visible system UI and clears the fullscreen flag added by enableImmersive. An
     * attached activity is required.
     */
    private void disableImmersive(View decorView) {
        //取消状态栏，标志位的适配性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The flag is reset before the lookup, even when nothing is removed. Returns true only when a
     * visible error fragment was removed.
     */
    private boolean dismissErrorFragment() {
        errorNotesShown = false;
        if (getFragmentManager() != null) {
            Fragment fragment = getFragmentManager().findFragmentByTag(FRAGMENT_ERROR_TAG);
            if (fragment != null && fragment.isVisible()) {
                FragmentUtils.removeFragment(getFragmentManager(), FRAGMENT_ERROR_TAG, R.animator.isms_isecure_fragment_slide_right_enter,
                        R.animator.isms_isecure_fragment_slide_right_exit);
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowLicenceLimitEvent(LicenceLimitEvent event) {
        if (event.getEventId() != 4102) {
            return;
        }
        ToastUtils.cancel();
        if (event.isShow()) {
            hideRegionCard();
            collectResourceView.collapse();
            postPortalEvent(true);
            showLicenceLimit();
        } else {
            hideLicenceLimit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePreviewFragmentVisible(FragmentVisibleEvent event) {
        if (event.getEventId() != 4103) {
            return;
        }
        setFragmentVisible(event.isFragmentVisible(), true);
    }

    private void hideLicenceLimit() {
        if (licenceLimitView == null) {
            return;
        }
        licenceLimitView.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showLicenceLimit() {
        if (licenceLimitView == null) {
            licenceLimitView = licenceLimitStub.inflate();
            View refreshView = licenceLimitView.findViewById(R.id.limit_refresh_view);
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getActivity(), R.string.vmsphone_search_refresh);
                    stopAllPreview();
                }
            });

        }
        licenceLimitView.setVisibility(View.VISIBLE);
    }

    /**
     * The body is only a licence check for the "preview" type. Both setFragmentVisible and the
     * licence overlay's refresh button go through it.
     */
    private void stopAllPreview() {
        dataSource.checkLicence("preview");
    }

}

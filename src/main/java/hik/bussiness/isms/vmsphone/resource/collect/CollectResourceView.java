/*
 * Hosts the collected-resources panel inside a bottom sheet: a normal title bar, an edit bar, a
 * bottom action bar and a non-swipeable pager whose pages are CollectResourceListView instances,
 * one per folder level starting from a root list. The presenter loads and stores data and answers
 * through showResources, showResourcesOf and onLoadFailed. List callbacks (onMenuAction,
 * onItemClick, onSelectionChanged) drive navigation, editing and playback. Sheet state from the
 * ViewPagerBottomSheetBehavior decides title colours, spinner permission, peek height and the
 * offsets of the empty view and delete bar. Callers are expected to construct, call setBehavior,
 * call setResourceType, then call refresh to show and load the root; play and move requests leave
 * as EventBus events, and refresh requests arrive the same way.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.NavigationBarUtils;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.LocalResourceRepositoryImpl;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.RefreshCollectEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.basic.widget.NoScrollViewPager;
import hik.common.isms.basic.widget.bottomsheet.ViewPagerBottomSheetBehavior;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.hui.dialog.HuiDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 收藏列表
 */

public class CollectResourceView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener,
        CollectResourceListView.ResourceActionListener, CollectContract.View2 {

    // sheet状态
    private static final int STATE_EXPANDED = 3;
    /**
     * These values are passed to behavior.setState and compared with getState() and the callback's
     * newState, so they must equal the numbering ViewPagerBottomSheetBehavior uses.
     */
    private static final int STATE_COLLAPSED = 4;
    private static final int STATE_HIDDEN = 5;

    private Context context;
    /**
     * Pager pages in navigation order: index 0 is the root list and each later entry is one folder
     * deeper; onMenuAction appends and removeListsAfter trims.
     */
    private List<CollectResourceListView> listViews;
    private CollectPagerAdapter mAdapter;
    private NoScrollViewPager pager;

    private IsmsCommonTitleBar titleBar;
    private IsmsCommonTitleBar editTitleBar;
    private View collectDeleteView;
    private View gotoPlayView;
    /**
     * The list on the pager's current page; most actions and presenter results go through it, and
     * onPageSelected and onMenuAction keep it in step with the pager.
     */
    private CollectResourceListView currentListView;
    /**
     * Last state reported by the sheet callback; handleBack, playSelected and onItemClick read
     * this field instead of asking the behavior.
     */
    private int sheetState = STATE_HIDDEN;   // sheet状态默认隐藏
    /**
     * True between onAttachedToWindow and onDetachedFromWindow, and reported to the presenter
     * through isViewActive.
     */
    private boolean attached;
    private CollectContract.Presenter presenter;
    private ViewPagerBottomSheetBehavior<CollectResourceView> behavior;
    /**
     * The view's own copy of the current list's selection, refilled on each onSelectionChanged in
     * edit mode and emptied by clearSelection and deleteSelected.
     */
    private List<LocalResource> selectedResources = new ArrayList<>();
    private OnHideListener onHideListener;

    /**
     * Recomputes the peek height when the navigation bar setting changes. The observer is
     * registered in refresh() and unregistered when the sheet reaches HIDDEN or the view is detached.
     */
    private ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Recomputed without the 44dp deduction, the same value refresh() leaves in place
            // after it collapses the sheet.
            setPeekHeight(false);
            if (behavior.getState() == STATE_COLLAPSED) {
                // 收起时重新设置状态，使新的peekHeight生效
                behavior.setState(STATE_COLLAPSED);
            }
        }
    };


    public CollectResourceView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CollectResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CollectResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view, wires the three bottom action buttons to onClick,
     * disables swiping so pages change only in code, and creates the presenter.
     */
    private void initView(){
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        inflate(context , R.layout.vmsphone_dialog_collect_resource , this);

        initTitleBars();
        this.collectDeleteView = findViewById(R.id.collect_delete_view);
        this.gotoPlayView = findViewById(R.id.goto_play_view);
        this.gotoPlayView.setOnClickListener(this);
        findViewById(R.id.moveto_region_view).setOnClickListener(this);
        findViewById(R.id.delete_view).setOnClickListener(this);
        this.pager = findViewById(R.id.resource_pager);
        pager.setPagerEnabled(false);  // 禁用手势滑动
        // presenter通过setPresenter回传
        new CollectPresenter(this);

    }

    /**
     * Both bars show the same title. The normal bar's two right actions call createRegion and
     * refreshCurrent in that order, and the edit bar's left and right views act as select-all and
     * cancel.
     */
    private void initTitleBars(){
        titleBar = findViewById(R.id.toolbar_layout);
        editTitleBar = findViewById(R.id.edit_toolbar_layout);
        editTitleBar.setLeftTextStr(getResources().getString(R.string.vmsphone_collect_select_all));  //初始化设置为全选

        titleBar.setLeftViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        titleBar.setRightViewOnClickListener(new OnClickListener[]{new OnClickListener() {
            @Override
            public void onClick(View v) {
                createRegion();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCurrent();
            }
        }});

        editTitleBar.setLeftViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all acts only on the page currently shown.
                currentListView.selectAll();
            }
        });

        editTitleBar.setRightViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });
    }

    /**
     * Builds the pager from scratch with a single root page. The root's parent code is the fixed
     * string that refresh and handleRefreshEvent also load. Any earlier pages are discarded.
     */
    private void initRootList(String resourceType) {
        listViews = new ArrayList<>();
        CollectResourceListView root = new CollectResourceListView(getContext(), resourceType)
                .setListener(this);
        root.setParentIndexCode("root_collect_parent");
        root.setParentName(getResources().getString(R.string.vmsphone_resource_title_collected));
        listViews.add(root);
        mAdapter = new CollectPagerAdapter(listViews);
        pager.setAdapter(mAdapter);
        // ViewPager keeps two pages on each side of the current one instantiated.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(this);
        this.currentListView = root;
    }

    /**
     * Must run before refresh, configuration changes and other sheet-dependent calls, since they
     * read behavior. The sheet starts hidden, and the callback keeps title icons, spinner
     * permission and the settings observer in step with the state.
     */
    public void setBehavior(ViewPagerBottomSheetBehavior<CollectResourceView> behavior) {
        this.behavior = behavior;
        this.behavior.setSkipCollapsed(false);
        this.behavior.setState(STATE_HIDDEN);  //初始化隐藏

        this.behavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View rootView, int newState) {
                // 处理状态变化
                sheetState = newState;
                // Read before the switch, from the pager position and the edit mode of
                // currentListView.
                boolean rootPage = isRootPage(pager.getCurrentItem());
                switch (newState) {
                    case STATE_EXPANDED: {
                        titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24);
                        titleBar.setRightViewContents(R.drawable.isms_ic_add_white_24);
                        titleBar.setRightTextViewVisible(rootPage, !currentListView.isEditMode());
                        currentListView.setIsAllowShowSpinner(false);
                        break;
                    }
                    // HIDDEN has no body and falls through to default, so it gets the same black
                    // icons and spinner permission, plus the observer removal below.
                    case STATE_HIDDEN: {
                    }
                    default: {
                        // 其他状态恢复
                        titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
                        titleBar.setRightViewContents(R.drawable.isms_ic_add_black_24);
                        titleBar.setRightTextViewVisible(rootPage, false);
                        currentListView.setIsAllowShowSpinner(true);   // 更新spinner
                        if (newState == STATE_HIDDEN) {
                            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                GLog.d("CollectResourceView", "slideOffset is : " + slideOffset);
                // In landscape the peek height is the full screen height, so onSlide applies no
                // offset or colour change.
                if (ScreenUtils.isLandscape()) {
                    return;
                }
                // At slideOffset 1 the translation is 0. At 0 it is -0.5 * ScreenUtils.getScreenWidth() * 0.667, so the
                // empty view moves up by half of the offset the delete bar gets at line 239.
                currentListView.setEmptyViewTranslationY(0.5f * (slideOffset - 1) * ScreenUtils.getScreenWidth() * 0.667f);
                // Offsets below 0 pin both bars to the half-state background and dark text, with
                // no blending.
                if (slideOffset < 0) {
                    editTitleBar.setTitleTextColor(context.getResources().getColor(R.color.hui_neutral_90));
                    editTitleBar.setRightViewTextColor(context.getResources().getColor(R.color.hui_neutral_90));
                    editTitleBar.setLeftTextColor(context.getResources().getColor(R.color.hui_neutral_90));
                    editTitleBar.setBackgroundColor(context.getResources().getColor(R.color.vmsphone_collect_half_title_bg));
                    titleBar.setBackgroundColor(context.getResources().getColor(R.color.vmsphone_collect_half_title_bg));
                    return;
                }
                // From 0 to 1 each colour moves channel by channel from the half-state pair to the
                // skin title bar pair. At 0 the bars match the negative-offset look, and at 1 they
                // match the full-screen skin.
                int blendColor = blendColor(slideOffset , context.getResources().getColor(R.color.vmsphone_collect_half_title_bg),
                        context.getResources().getColor(R.color.isms_skin_titlebar_bg));
                int titleColor = blendColor(slideOffset , context.getResources().getColor(R.color.hui_neutral_90),
                        context.getResources().getColor(R.color.isms_skin_titlebar_text));

                editTitleBar.setTitleTextColor(titleColor);
                editTitleBar.setRightViewTextColor(titleColor);
                editTitleBar.setLeftTextColor(titleColor);
                editTitleBar.setBackgroundColor(blendColor);
                titleBar.setTitleTextColor(titleColor);
                titleBar.setBackgroundColor(blendColor);
                // The delete bar follows the sheet. At offset 0 it is lifted by 0.667 of the
                // screen width, about 720 px on a 1080 px wide screen, and at offset 1 it sits at
                // 0; showEditBar and onConfigurationChanged use the same collapsed lift.
                if (collectDeleteView.getVisibility() == VISIBLE) {
                    collectDeleteView.setTranslationY((slideOffset - 1) * ScreenUtils.getScreenWidth() * 0.667f);
                }
            }
        });
    }

    /**
     * Linear interpolation of each ARGB channel, truncated to int. For example, ratio 0.5 from red
     * 0 to red 200 gives 100; ratio 0 returns startColor and ratio 1 returns endColor.
     */
    private int blendColor(float ratio , int startColor , int endColor){
        int startColorRed = Color.red(startColor);
        int startColorBlue = Color.blue(startColor);
        int startColorGreen = Color.green(startColor);
        int startColorAlpha = Color.alpha(startColor);
        int endColorRed = Color.red(endColor);
        int endColorBlue = Color.blue(endColor);
        int endColorGreen = Color.green(endColor);
        int endColorAlpha = Color.alpha(endColor);
        int variationAlpha = (int) (startColorAlpha + ratio * (endColorAlpha - startColorAlpha));
        int variationRed = (int) (startColorRed + ratio * (endColorRed - startColorRed));
        int variationBlue = (int) (startColorBlue + ratio * (endColorBlue - startColorBlue));
        int variationGreen = (int) (startColorGreen + ratio * (endColorGreen - startColorGreen));
        return Color.argb(variationAlpha, variationRed, variationGreen, variationBlue);
    }

    /**
     * The presenter must already be set through setPresenter, because the mode goes to it before
     * the root list is built. Pages created later in onMenuAction read the mode back with
     * presenter.getMode().
     */
    public void setResourceType(String resourceType){
        presenter.setMode(resourceType);
        initRootList(resourceType);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, so handleRefreshEvent is delivered
        // only while the view is attached.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // The settings observer is also removed here, covering a detach that happens while the
        // sheet is still shown.
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        attached = false;
        releaseViews();   // 释放资源
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is adjusted until the view has layout params from a parent and a behavior has
        // been set.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null || behavior == null) {
            return;
        }
        // Portrait: the panel spans the full width, and a visible sheet returns to COLLAPSED. The
        // delete bar and empty view get the same lifts that onSlide gives at offset 0.
        if (ScreenUtils.isPortrait()) {
            behavior.setLandscapeMode(false);
            if (behavior.getState() != STATE_HIDDEN) {
                behavior.setState(STATE_COLLAPSED);
            }

            // A hidden sheet also has the extra 44dp taken off its peek height; a visible one does
            // not.
            setPeekHeight(behavior.getState() == STATE_HIDDEN);

            if (collectDeleteView.getVisibility() == VISIBLE) {   // 若处于编辑态
                collectDeleteView.setTranslationY(- ScreenUtils.getScreenWidth() * 0.667f);
            }
            currentListView.setEmptyViewTranslationY((- 0.5f) * ScreenUtils.getScreenWidth() * 0.667f);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        } else if (ScreenUtils.isLandscape()) {
            if (behavior.getState() != STATE_HIDDEN) {
                behavior.setPeekHeight(ScreenUtils.getScreenHeight());
                behavior.setLandscapeMode(true);
                behavior.setState(STATE_COLLAPSED);
            }
            if (collectDeleteView.getVisibility() == VISIBLE) {   // 若处于编辑态
                collectDeleteView.setTranslationY(0);
            }
            currentListView.setEmptyViewTranslationY(- behavior.getPeekHeight() + ScreenUtils.getScreenHeight());
            layoutParams.width = NavigationBarUtils.getAvailableWidth(getContext()) / 2;
        }
    }

    /**
     * Shows the root level. The peek height is first set with the 44dp deduction, the sheet is
     * made non-hideable and collapsed, and then the peek height is set again without the
     * deduction. The root's first page loads 200 ms later, posted on the pager. The navigation bar
     * observer is registered last.
     */
    public void refresh(){
        setPeekHeight(true);
        // handleBack and collapse set hideable back to true just before they move the sheet to
        // HIDDEN.
        behavior.setHideable(false);
        behavior.setState(STATE_COLLAPSED);
        setPeekHeight(false);

        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentListView.setRefreshing(true);
                // The list's page counter goes back to 0 to match the loadPage(0, ...) request.
                currentListView.setPage(0);
                presenter.loadPage(0, "root_collect_parent" , true);
            }
        } , 200);

        registerSettingsObserver();
    }

    /**
     * Peek height is ScreenUtils.getScreenHeight() minus the navigation bar size, ScreenUtils.getScreenWidth() * 0.667 and c.a(). When console is
     * true, it is reduced by a further SizeUtils.dp2px(44.0f).
     */
    private void setPeekHeight(boolean console){
        // Example: screen height 2000, navigation bar 100, screen width 1080 and status bar 60
        // give 2000 - 100 - 720.36 - 60 = 1119.64, truncated to 1119. The cast happens before the
        // 44dp deduction, so at density 3 the console value is 1119 - 132 = 987.
        int peekHeight = (int) (ScreenUtils.getScreenHeight()
                - NavigationBarUtils.getNavigationBarSize(ISMSUtils.getActivity(this), true)
                - ScreenUtils.getScreenWidth() * 0.667f
                - com.blankj.utilcode.util.BarUtils.getStatusBarHeight());
        if (console) {
            peekHeight -= SizeUtils.dp2px(44.0f);
        }
        GLog.i("CollectResourceView", "peekHeight is : " + peekHeight);
        behavior.setPeekHeight(peekHeight);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the bottom action bar buttons wired in initView; any other id is ignored.
        int id = view.getId();
        if (id == R.id.delete_view) {
            deleteSelected();
        } else if (id == R.id.moveto_region_view) {
            moveSelected();
        } else if (id == R.id.goto_play_view) {
            playSelected();
        }
    }

    private void createRegion(){
        // Caps the presenter's region count at 100. At the cap a toast is shown and no dialog
        // opens.
        if (presenter.getRegionCount() >= 100) {
            ToastUtils.showLong(R.string.vmsphone_collect_region_have_enough);
            return;
        }

        CollectNameDialog collectDialog = new CollectNameDialog(ISMSUtils.getActivity(this));
        collectDialog.showDialog();
        collectDialog.setOnPositiveClick(new CollectNameDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick(String regionName) {
                String collected = getResources().getString(R.string.vmsphone_resource_title_collected);
                // A name the presenter already contains, or one equal to the root page title, is
                // rejected with a toast, and the dialog stays open for another try.
                if (presenter.containsResource(regionName) || TextUtils.equals(collected, regionName)) {
                    ToastUtils.showLong(R.string.vmsphone_collect_already_have_one);
                    return;
                }
                // The new entry gets only a name. It is added to the current page and passed to
                // presenter.removeResource, and only then does the dialog close.
                LocalResource resource = new LocalResource();
                resource.setName(regionName);
                currentListView.addResource(resource);
                presenter.removeResource(resource);
                collectDialog.dismissDialog();
            }
        });
    }

    /**
     * Reloads the first page of the folder the current page shows, using that page's parent code.
     * showResourcesOf drops the reply if the user has moved to another page by then.
     */
    private void refreshCurrent(){
        currentListView.setRefreshing(true);
        currentListView.setPage(0);
        presenter.loadPage(0 , currentListView.getParentIndexCode() , true);
    }

    private void playSelected() {
        // With no selection this does nothing. Otherwise each selected entry becomes a
        // ResourceBean, and one event with id 8194 carries the whole list; onItemClick uses 8193
        // with a single resource.
        if (selectedResources == null || selectedResources.isEmpty()) {
            return;
        }
        List<ResourceBean> resources = new ArrayList<>();

        for (LocalResource resource : selectedResources) {
            resources.add(LocalResourceRepositoryImpl.toResourceBean(resource));
        }

        VideoPlayEvent videoPlayEvent = new VideoPlayEvent();
        videoPlayEvent.setResourceType(presenter.getMode());
        videoPlayEvent.setEventId(8194);
        videoPlayEvent.setResources(resources);
        org.greenrobot.eventbus.EventBus.getDefault().post(videoPlayEvent);
        if (sheetState == STATE_EXPANDED) {
            // 全屏时收起sheet
            behavior.setState(STATE_COLLAPSED);
        }
        // The selection is cleared after posting, which ends edit mode and restores the normal
        // title bar.
        clearSelection();
    }

    private void moveSelected(){
        // Sends the selected entries through a ShowCollectEvent with id 4099 and the local flag
        // set. The selection and edit mode are not changed here.
        ShowCollectEvent showCollectEvent = new ShowCollectEvent();
        showCollectEvent.setEventId(4099);
        showCollectEvent.setResourceType(presenter.getMode());
        showCollectEvent.setCollectLocal(true);
        showCollectEvent.setLocalResourceList(selectedResources);
        org.greenrobot.eventbus.EventBus.getDefault().post(showCollectEvent);

    }

    private void deleteSelected(){
        // An empty selection is a no-op. The presenter receives the current folder code and the
        // selected entries before the list removes them, and the selection is cleared last because
        // both calls read it.
        if (selectedResources.isEmpty()) {
            return;
        }
        // delete resource
        presenter.addResources(currentListView.getParentIndexCode() , selectedResources);
        currentListView.removeResources(selectedResources);
        selectedResources.clear();
    }

    private void clearSelection(){
        // Leaves edit mode, restores the normal bar, empties the selection and reapplies the
        // spinner rule. Called from the cancel button, handleBack, collapse, playSelected and
        // handleRefreshEvent.
        currentListView.setToNormalMode();
        showTitleBar();
        selectedResources.clear();
        updateSpinner();
    }

    /**
     * 处理返回事件
     * @return 是否已处理
     */
    public boolean handleBack(){
        // The checks run in order, so each back press undoes one level: edit mode first, then a
        // folder page returns to the root with animation, then a visible sheet is hidden and
        // onHideListener is told. Any other sheet state returns false.
        if (currentListView.isEditMode()) {
            // 处于编辑状态，恢复到默认状态
            clearSelection();
            return true;
        } else if (pager.getCurrentItem() != 0) {
            // 处于目录列表 && 不在根列表 ，退回到根列表
            pager.setCurrentItem(0 , true);
            return true;
        } else if (sheetState == STATE_COLLAPSED ||
                sheetState == STATE_EXPANDED) {
            behavior.setHideable(true);
            behavior.setState(STATE_HIDDEN);
            if (onHideListener != null) {
                onHideListener.onHide();
            }
            return true;
        }
        return false;   // 不做处理，让调用方回退
    }

    /**
     * 隐藏收藏面板
     */
    public void collapse(){
        // Unlike handleBack, this hides in one step from any visible state, leaves edit mode,
        // jumps to the root page without animation and does not call onHideListener.
        if (behavior != null && behavior.getState() != STATE_HIDDEN) {
            behavior.setHideable(true);
            behavior.setState(STATE_HIDDEN);
            if (currentListView.isEditMode()) {   // 若在编辑态
                clearSelection();
            }
            if (pager.getCurrentItem() != 0) {
                pager.setCurrentItem(0 , false);
            }
        }
    }

    public boolean isExpanded(){
        // Any state other than HIDDEN counts as expanded; this is false before setBehavior.
        return behavior != null && behavior.getState() != STATE_HIDDEN;
    }

    @Override
    public boolean isViewActive() {
        return attached;
    }

    @Override
    public void showResources(List<LocalResource> resources, boolean more) {
        // root
        listViews.get(0).setResources(resources , more);
    }

    @Override
    public void showResourcesOf(List<LocalResource> resources , String regionIndexCode, boolean more) {
        // Only the current page's parent code is compared, so replies for a folder the user has
        // left are dropped.
        if (!TextUtils.equals(regionIndexCode , currentListView.getParentIndexCode())) {
            // not current page
            return;
        }
        currentListView.setResources(resources , more);
    }

    @Override
    public void onLoadFailed(String parentIndexCode , boolean net) {
        // Same filter as showResourcesOf; the net flag is passed on so the list can choose its
        // empty view.
        if (!TextUtils.equals(parentIndexCode , currentListView.getParentIndexCode())) {
            // not current page
            return;
        }
        currentListView.showEmptyView(net);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshEvent(RefreshCollectEvent event){
        // Ignored while the sheet is hidden or before setBehavior; refresh() loads the root again
        // when the sheet is next shown.
        if (behavior == null || behavior.getState() == STATE_HIDDEN) {
            return;   // 当前界面未启用
        }
        // Only id 4101 acts. The current page reloads, and if the event targets the root while a
        // folder page is shown, the root reloads too. When the root is current, refreshCurrent has
        // already reloaded it.
        if (event.getEventId() == 4101 && presenter != null) {
            clearSelection();
            refreshCurrent();
            if (event.isRoot() && pager.getCurrentItem() != 0) {
                CollectResourceListView collectResourceListView = listViews.get(0);
                collectResourceListView.setRefreshing(true);
                collectResourceListView.setPage(0);
                presenter.loadPage(0 , "root_collect_parent" , true);
            }
        }
    }

    @Override
    public void setPresenter(CollectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void releaseViews(){
        // After detach the page list is emptied and the context and current list are dropped; only
        // setResourceType builds pages again.
        listViews.clear();
        context = null;
        currentListView = null;
    }

    private void removeListsAfter(int index){
        // Drops every page after index so that a new folder can be pushed next. For example, four
        // pages with index 1 remove pages 3 and 2, leaving two. Nothing happens when no page
        // follows index or index is negative, and the adapter is notified only after a removal.
        if (listViews.size() > index + 1 && index > -1) {
            for (int i = listViews.size() - 1 ; i > index ; i --) {
                listViews.remove(i);
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    private void showDeleteDialog(final LocalResource resource){
        // On confirm, the folder goes to presenter.addResource and is then removed from the
        // current list; cancel only dismisses.
        final HuiDialog dialog = new HuiDialog.HuiDialogBuilder(getContext())
                .setMessage(getResources().getString(R.string.vmsphone_collect_delete_region_tips))
                .setButtons(getContext().getString(R.string.vmsphone_cancel) , getContext().getString(R.string.vmsphone_confirm))
                .setCancelable(true)
                .build();
        dialog.show();
        dialog.setButtonListeners(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // Immersive mode is reapplied on both buttons before dismissing.
                         // applyImmersiveMode does nothing unless ScreenUtils.isLandscape() is true.
                         applyImmersiveMode();
                         dialog.dismiss();
                     }
                 },    // 取消
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.addResource(resource);
                        currentListView.deleteResource(resource);
                        applyImmersiveMode();
                        dialog.dismiss();
                    }
                }); // 确认
    }

    private void applyImmersiveMode() {
        // Hides the status and navigation bars with sticky immersive flags from API 19 on, and
        // adds FLAG_FULLSCREEN to the window at any API level.
        if (!ScreenUtils.isLandscape()) {
            return;
        }

        Window window = ISMSUtils.getActivity(this).getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showRenameDialog(final LocalResource resource){
        // The current name is prefilled. An unchanged name just closes the dialog, and a name the
        // presenter already has shows a toast and keeps the dialog open. Otherwise
        // presenter.addToRegion receives the new name and the resource before the list renames its
        // entry.
        final CollectNameDialog renameDialog = new CollectNameDialog(ISMSUtils.getActivity(CollectResourceView.this));
        renameDialog.setInputText(resource.getName());
        renameDialog.setTitle(getResources().getString(R.string.vmsphone_collect_rename_region));
        renameDialog.showDialog();

        renameDialog.setOnPositiveClick(new CollectNameDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick(String text) {
                if (TextUtils.equals(text , resource.getName())) {
                    renameDialog.dismissDialog();
                    return;
                }
                if (presenter.containsResource(text)) {
                    ToastUtils.showLong(R.string.vmsphone_collect_already_have_one);
                    return;
                }
                presenter.addToRegion(text , resource);
                currentListView.renameResource(text , resource);
                renameDialog.dismissDialog();
            }
        });
    }

    private void showTitleBar(){
        // This is a no-op if the normal bar is already showing. The right text is shown only on
        // the root page of an expanded sheet, and the padding and delete bar that showEditBar
        // reserved are removed.
        if (titleBar.getVisibility() == VISIBLE) {
            return;
        }
        titleBar.setVisibility(VISIBLE);
        editTitleBar.setVisibility(GONE);
        boolean rootPage = isRootPage(pager.getCurrentItem());
        if (behavior.getState() == STATE_EXPANDED) {
            titleBar.setRightTextViewVisible(rootPage, true);
        } else {
            titleBar.setRightTextViewVisible(rootPage, false);
        }
        updateTitle();   // 更新title
        pager.setPadding(0, 0, 0, 0);
        collectDeleteView.setVisibility(GONE);
    }

    private void updateTitle(){
        // Both bars get the same folder name, so switching between them keeps the title.
        String parentName = currentListView.getParentName();
        titleBar.setTitleTextStr(parentName);
        editTitleBar.setTitleTextStr(parentName);
    }

    private boolean isRootPage(int position){
        // Only position 0 outside edit mode counts as root. Edit mode is read from
        // currentListView, not from the list at position.
        if (position > 0) {
            return false;
        }
        return !currentListView.isEditMode();
    }

    private void showEditBar(){
        // Enters the edit layout once. The title shows a count of 0 until onSelectionChanged
        // writes the real count, and 56dp of bottom padding keeps the last rows clear of the
        // delete bar.
        if (editTitleBar.getVisibility() == VISIBLE) {
            return;
        }
        titleBar.setVisibility(GONE);
        editTitleBar.setVisibility(VISIBLE);
        String title = MessageFormat.format(getContext().getString(R.string.vmsphone_selected_resources), 0);
        editTitleBar.setTitleTextStr(title);

        pager.setPadding(0 , 0 , 0, SizeUtils.dp2px(56.0f));   // 底部删除view高度
        collectDeleteView.setVisibility(VISIBLE);
        // The play button is shown only when the presenter's mode is "preview".
        gotoPlayView.setVisibility(TextUtils.equals(presenter.getMode() , "preview") ? VISIBLE : GONE);

        // The delete bar is lifted only when collapsed with ScreenUtils.isPortrait() true. This matches the offset
        // onSlide gives at slideOffset 0.
        if (behavior.getState() == STATE_COLLAPSED && ScreenUtils.isPortrait()) {
            collectDeleteView.setTranslationY(-ScreenUtils.getScreenWidth() * 0.667f);
        } else {
            collectDeleteView.setTranslationY(0);
        }
    }


    private void updateSpinner() {
        // The spinner is allowed on the current page in every state except EXPANDED, the same rule
        // the sheet callback applies.
        if (behavior.getState() == STATE_EXPANDED) {
            currentListView.setIsAllowShowSpinner(false);
        } else {
            currentListView.setIsAllowShowSpinner(true);
        }
    }

    private void registerSettingsObserver() {
            // Watches the navigation bar setting under Settings.Global from API 17 and under
            // Settings.System below it, including descendant URIs. It is unregistered on HIDDEN
            // and on detach.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.getContext().getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor(NavigationBarUtils.getNavigationBarSettingKey()), true,
                        settingsObserver);
            } else {
                this.getContext().getContentResolver().registerContentObserver(
                        Settings.System.getUriFor(NavigationBarUtils.getNavigationBarSettingKey()), true,
                        settingsObserver);
            }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentListView must follow the pager first, because the spinner, title and empty-view
        // updates below all read it.
        this.currentListView = listViews.get(position);
        updateSpinner();
        updateTitle();
        this.titleBar.setRightTextViewVisible(isRootPage(position));

        // The empty view offset matches the sheet state: half the delete bar lift when collapsed
        // in portrait, based on the peek height in landscape, and none when expanded. Other states
        // leave it as it is.
        if (behavior.getState() == STATE_COLLAPSED) {
            if (ScreenUtils.isPortrait()) {
                currentListView.setEmptyViewTranslationY((- 0.5f) * ScreenUtils.getScreenWidth() * 0.667f);
            } else if (ScreenUtils.isLandscape()) {
                currentListView.setEmptyViewTranslationY(- behavior.getPeekHeight() + ScreenUtils.getScreenHeight());
            }
        }
        else if (behavior.getState() == STATE_EXPANDED) {
            currentListView.setEmptyViewTranslationY(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh() {
        refreshCurrent();
    }

    @Override
    public void onMenuAction(LocalResource item, int action) {

        if (action == 1) {   // 跳转下一级目录
            // Opening a folder discards any deeper pages, appends a page for the item's region
            // code, moves the pager to it and loads its first page.
            removeListsAfter(pager.getCurrentItem());
            // The new page takes the presenter's mode, which setResourceType set for the root.
            currentListView = new CollectResourceListView(getContext(), presenter.getMode())
                    .setListener(this);
            currentListView.setParentIndexCode(item.getRegionIndexCode());
            currentListView.setParentName(item.getName());
            listViews.add(currentListView);
            mAdapter.notifyDataSetChanged();
            pager.setCurrentItem(listViews.size() - 1);

            currentListView.setRefreshing(true);
            presenter.loadPage(0 , item.getRegionIndexCode() , true);

        } else if (action == 3) {

            // Action 3 asks for confirmation before deleting, and action 2 opens the rename
            // dialog; other actions do nothing.
            showDeleteDialog(item);
        } else if (action == 2) {
            showRenameDialog(item);
        }

    }

    @Override
    public void onItemClick(LocalResource resource , int action) {
        // Action 1 plays the single resource with event id 8193 and collapses an expanded sheet,
        // as playSelected does. Action 3 passes the parent and index codes to
        // presenter.addResourceByCode.
        if (action == 1) {

            VideoPlayEvent videoPlayEvent = new VideoPlayEvent();
            videoPlayEvent.setResourceType(presenter.getMode());
            videoPlayEvent.setEventId(8193);
            videoPlayEvent.setResource(LocalResourceRepositoryImpl.toResourceBean(resource));
            org.greenrobot.eventbus.EventBus.getDefault().post(videoPlayEvent);

            if (sheetState == STATE_EXPANDED) {
                // 全屏时收起sheet
                behavior.setState(STATE_COLLAPSED);
            }
        } else if (action == 3) {
            presenter.addResourceByCode(resource.getParentIndexCode() , resource.getIndexCode());
        }

    }

    @Override
    public void onSelectionChanged(boolean editMode, List<LocalResource> selectList) {
        if (!editMode) {
            // Leaving edit mode here only restores the bar and spinner and keeps
            // selectedResources; clearSelection is the path that empties it.
            showTitleBar();
            updateSpinner();
        } else {
            showEditBar();
            updateSpinner();  // update spinner

            String title = MessageFormat.format(getContext().getString(R.string.vmsphone_selected_resources), Integer.valueOf(selectList.size()));
            editTitleBar.setTitleTextStr(title);

            // Replaced as a whole on each change, so deleteSelected and playSelected act on the
            // latest selection.
            selectedResources.clear();
            selectedResources.addAll(selectList);
        }
    }

    /**
     * Called only by handleBack when it hides the sheet; collapse does not call it.
     */
    public interface OnHideListener{
        void onHide();
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }
}

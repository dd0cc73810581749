/*
 * Hosts a bottom sheet that browses a region tree as stacked card pages in a ViewPager, with one
 * RegionResListView per level and a path strip of titles that mirrors the pages. Opening a child
 * region trims the pages after the current one, appends a new page and asks the presenter for its
 * first page of data. Refresh and load-more requests from the lists go to the presenter. Its
 * callbacks route results back to a page by position, and drop any result whose parent index code
 * no longer matches that page. Scroll progress of the ScrollLayout drives title-bar colours,
 * icons, list translation and whether pull-to-refresh is enabled.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.gxlog.GLog;

import org.greenrobot.eventbus.EventBus;

import hik.bussiness.isms.vmsphone.NavigationBarUtils;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.SwipeHelperActivity;
import hik.bussiness.isms.vmsphone.widget.CardPageTransformer;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ViewAnimations;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.basic.widget.pathrecyclerview.PathRecyclerView;
import hik.common.isms.basic.widget.scroller.ViewPagerScroller;
import hik.common.isms.basic.widget.scrolllayout.ScrollLayout;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the two-argument and three-argument constructors exist, so this view is built from layout
 * XML or with explicit attributes.
 */
@SuppressLint("ViewConstructor")
public class RegionResCardPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener,
        RegionResListView.RegionListViewListener, RegionContract.View2, ScrollLayout.OnScrollChangedListener {

    /**
     * Share of the width-based offset that a list moves up; scaled by scroll progress in
     * onScrollProgress, and used whole in updateListTranslation and updateLayoutForOrientation.
     */
    private static final float K_MOVE_OFFSET = 0.5F;
    /**
     * Ratio of screen width used both for the list offset and for the space left above the sheet
     * in updateMaxOffset; for a 1080 px wide screen that space is about 720 px.
     */
    private static final float K_MAX_OFFSET_WATER_RATIO = 0.667F;

    private ScrollLayout scrollLayout;
    private PathRecyclerView regionNameRecycler;
    /**
     * One title per page, kept in step with regionListViews index by index; trimPages and reset
     * clear both lists together.
     */
    private List<String> pathTitles = new ArrayList<>();

    private ViewPager viewPager;
    /**
     * Page stack: index 0 is the root region tree and each later index is a child of the one
     * before it.
     */
    private List<RegionResListView> regionListViews = new ArrayList<>();

    private RegionResListView currentListView;
    private RegionPagerAdapter pagerAdapter;
    private CardPageTransformer pageTransformer;
    private IsmsCommonTitleBar titleBar;
    private int bottomPadding;
    /**
     * True when scroll progress reached 0, which this code treats as the sheet fully open.
     */
    private boolean fullyOpened;
    /**
     * Guards initRegionPager so showRegion builds the root page only once until reset clears it.
     */
    private boolean regionLoaded;
    /**
     * Applied in hide; showRegion clears it so showing again cancels a queued reset.
     */
    private boolean hasPendingReset;
    //上次加载的pageIndex
    private int lastPageIndex = 0;
    /**
     * Position from the last onPageSelected; handleSwipeHint reads it before it is overwritten to
     * tell the swipe direction.
     */
    private int currentPosition;
    private RegionContract.Presenter presenter;
    /**
     * Set on rotation and consumed on the next scroll progress callback, where the page transform
     * is reapplied.
     */
    private boolean needsLayoutUpdate;

    private OnVisibilityChangeListener visibilityListener;
    private OnSearchClickListener searchClickListener;
    /**
     * Tracks window attachment and is reported through isViewActive so the presenter can tell if
     * the view is still on screen.
     */
    private boolean attached;

    public RegionResCardPagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RegionResCardPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //设置硬件加速
        setLayerType(LAYER_TYPE_HARDWARE, null);
        inflate(getContext(), R.layout.vmsphone_view_video_resource, this);
        setBackground(null);

        // The instance is not kept in a local or field here; presenter is only assigned in
        // setPresenter, and initRegionPager and later calls dereference it.
        new RegionPresenter(this);

        scrollLayout = findViewById(R.id.region_res_scroll_layout);
        scrollLayout.setOnScrollChangedListener(this);

        viewPager = findViewById(R.id.resource_pager);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to five pages on each side of the current one alive, so the stacked cards
        // behind the current page stay laid out.
        viewPager.setOffscreenPageLimit(5);
        pageTransformer = getPageTransformer();
        viewPager.setPageTransformer(false, pageTransformer);

        titleBar = findViewById(R.id.isms_video_item_resource_region_title);
        //enter half status, re-set title bar style
        titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_resource_half_title_bg));

        bottomPadding = (int) getResources().getDimension(R.dimen.isms_size_40dp);//vmsphone bottom height

        //初始化未加载
        regionLoaded = false;

        //设置ViewPager滚动速度
        ViewPagerScroller fixedSpeedScroller = new ViewPagerScroller(getContext());
        // Duration in milliseconds for programmatic page changes such as setCurrentItem with
        // smooth scroll.
        fixedSpeedScroller.setScrollDuration(200);
        fixedSpeedScroller.attachTo(viewPager);

        initTitleBarListeners();

        initPathRecycler();
    }

    /**
     * 展示视频资源视图
     * @param resourceType
     * @param isMultiSelect
     */
    public void showRegion(String resourceType, boolean isMultiSelect) {
        // The root page and the first loadRegions call happen only on the first show or after a
        // reset.
        if (!regionLoaded) {
            initRegionPager(resourceType, isMultiSelect);
        }

        //重置Scroll Layout的高度
        updateMaxOffset();
        //如果有reset()调用，取消
        hasPendingReset = false;
        showContainer();
    }

    /**
     * Returns early when already gone, so the listener and the exit animation fire once per hide.
     */
    public void hide() {
        if (getVisibility() == View.GONE) {
            return;
        }
        scrollLayout.setEnable(false);
        setVisibility(View.GONE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(View.GONE);
        }

        // Portrait slides the view out at the bottom; landscape uses the platform slide-out
        // animation.
        if (ScreenUtils.isPortrait()) {
            startAnimation(ViewAnimations.bottomOutAnimation());
        } else {
            startAnimation(AnimationUtils.makeOutAnimation(getContext(), true));
        }
        if (hasPendingReset) {
            reset();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops all list pages and titles. regionLoaded is cleared, so showRegion will
        // rebuild the pager.
        reset();
        attached = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Must run before currentPosition is updated, because it compares the new position with
        // the previous one.
        handleSwipeHint(position);
        //update current list view
        currentPosition = position;
        // Re-applies the presenter's resource type and selection mode on the page that becomes
        // current.
        currentListView = regionListViews.get(viewPager.getCurrentItem());
        if (currentListView != null) {
            currentListView.setViewMode(presenter.getResourceType(), presenter.isMultiSelect());
        }

        // 蓝线跟随
        regionNameRecycler.smoothScrollToPosition(position);

        // The back arrow shows only off the root page; selectPreviousPage is its handler.
        titleBar.setLeftTextViewVisible(viewPager.getCurrentItem() != 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onScrollProgress(float progress) {
        GLog.i("RegionResCardPagerView", "scroll progress : " + progress);
        // Colours blend between the half-state and skin title colours; progress 1 gives the
        // half-state colours and 0 the skin colours, because blendColor returns its begin colour
        // at fraction 1.
        if (ScreenUtils.isPortrait()) {
            //按滑动进度混合背景色
            int newTitleBarBgColor = blendColor(R.color.vmsphone_resource_half_title_bg,
                    R.color.isms_skin_titlebar_bg,
                    progress);
            titleBar.setBackgroundColor(newTitleBarBgColor);
            int newTextColor = blendColor(R.color.vmsphone_resource_half_title_text,
                    R.color.isms_skin_titlebar_text,
                    progress);
            titleBar.setTitleTextColor(newTextColor);

            //列表随滑动进度上移
            if (null != currentListView) {
                // For a 1080 px wide screen at progress 1 this is -0.5 * 1080 * 0.667, about -360
                // px; at progress 0 the list sits at 0.
                currentListView.setTranslationMoveY(-progress * K_MOVE_OFFSET * ScreenUtils.getScreenWidth()
                        * K_MAX_OFFSET_WATER_RATIO);
            }
        }

        // Progress exactly 0 marks the fully open state; pull-to-refresh on the lists is then
        // switched off in portrait through updateRefreshUsed.
        if (progress == 0F) {
            if (ScreenUtils.isPortrait()) {
                //竖屏下title使用白色图标
                titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24);
                titleBar.setRightViewContents(R.drawable.isms_ic_refresh_white_24,
                        R.drawable.isms_ic_search_white_24);
            } else {
                //style half
                titleBar.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.vmsphone_resource_half_title_bg));
                titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
                titleBar.setRightViewContents(R.drawable.isms_ic_close_black_24,
                        R.drawable.isms_ic_search_black_24);
            }
            fullyOpened = true;
            updateRefreshUsed();
        } else {
            // Index 1 of the right views is the search button (its id is set in
            // initTitleBarListeners); icons are switched back to black only while it is visible.
            if (titleBar.getRightView(1).getVisibility()
                    == View.VISIBLE) {
                titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
                titleBar.setRightViewContents(R.drawable.isms_ic_close_black_24,
                        R.drawable.isms_ic_search_black_24);
            }
            fullyOpened = false;
        }

        //处理viewPager滑动
        if (needsLayoutUpdate) {
            updatePageTransform();
            needsLayoutUpdate = false;
        }
    }

    /**
     *
     * @param beginColor 初始颜色
     * @param endColor 最终颜色
     * @param fraction 比例,解析颜色到某个比例时的值
     */
    private int blendColor(int beginColor, int endColor, float fraction) {
        // Interpolates each ARGB channel as (start - end) * (fraction - 1) + start, so fraction 1
        // returns the begin colour and 0 the end colour; for alpha 255 to 0 at fraction 0.5 the
        // result is 127 after truncation.
        int end = ContextCompat.getColor(getContext(), endColor);
        int start = ContextCompat.getColor(getContext(), beginColor);
        int a2 = Color.alpha(end);
        int r2 = Color.red(end);
        int g2 = Color.green(end);
        int b2 = Color.blue(end);
        int a1 = Color.alpha(start);
        int r1 = Color.red(start);
        int g1 = Color.green(start);
        int b1 = Color.blue(start);
        int a = (int) ((a1 - a2) * (fraction - 1) + a1);
        int r = (int) ((r1 - r2) * (fraction - 1) + r1);
        int g = (int) ((g1 - g2) * (fraction - 1) + g1);
        int b = (int) ((b1 - b2) * (fraction - 1) + b1);
        return Color.argb(a, r, g, b);
    }

    @Override
    public void onScrollStatusChanged(ScrollLayout.Status status) {
        // Only the OPENED status is handled; it clears fullyOpened and re-enables pull-to-refresh
        // on every page in portrait.
        if (status != ScrollLayout.Status.OPENED) {
            return;
        }
        fullyOpened = false;
        updateRefreshUsed();
    }

    @Override
    public void onItemSelected(Object item) {
        // A region opens a new child page; a resource is posted as a play event; any other type is
        // ignored.
        if (item instanceof RegionBean) {
            openChildRegion((RegionBean) item);
        } else if (item instanceof ResourceBean) {
            postVideoPlay((ResourceBean) item);
        }
    }

    /**
     * 监听屏幕旋转
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    private void updateLayoutForOrientation() {
        needsLayoutUpdate = true;
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, kept for portrait; landscape narrows the view
        // to the current screen height.
        int width = -1;
        if (ScreenUtils.isLandscape()) { //横屏
            // In landscape the sheet is pinned at the top with scrolling disabled and the list
            // translation removed.
            scrollLayout.scrollTo(0, 0);
            scrollLayout.setAllowScrollTo(false);
            scrollLayout.setEnable(false);
            if (currentListView != null) {
                currentListView.setTranslationMoveY(0F);
            }
            width = ScreenUtils.getScreenHeight();
        } else { //竖屏
            //重置maxOffset
            updateMaxOffset();
            scrollLayout.setAllowScrollTo(true);
            scrollLayout.setEnable(true);
            scrollLayout.setToOpen();
            if (currentListView != null) {
                currentListView.setTranslationMoveY(-K_MOVE_OFFSET * ScreenUtils.getScreenWidth()
                        * K_MAX_OFFSET_WATER_RATIO);
            }
        }

        // 处理一下横竖屏切换的问题
        if (getLayoutParams() == null) {
            return;
        }
        getLayoutParams().width = width;
    }

    public void collapse() {
        scrollLayout.collapse();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefreshRequested() {
        // Remembered so the presenter's reply targets the page that was current when refresh
        // began.
        lastPageIndex = viewPager.getCurrentItem();
        // Refresh restarts both region and resource paging at page 1.
        currentListView.setPageIndexOfRegion(1);
        currentListView.setPageIndexOfResource(1);
        RegionBean parentRegion = currentListView.getParentRegion();

        //top-tree root. refresh region tree
        if (viewPager.getCurrentItem() == 0 && parentRegion == null) {
            presenter.loadRegions(/* isRefresh */true);
            return;
        }

        if (parentRegion != null) {
            presenter.loadRegionPage(parentRegion.getRegionIndexCode(),
                    currentListView.getPageIndexOfRegion(), /* isRefresh */true, lastPageIndex);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The root tree has no parent region and is not paged, so load-more does nothing there.
        RegionBean parentRegion = currentListView.getParentRegion();

        if (parentRegion == null) {
            //top-tree
            return;
        }
        // Regions are paged first; once they report no more data, load-more switches to resource
        // pages. The resource index is advanced after the request and the region index before it,
        // so the next region request after page 1 asks for page 2.
        if (currentListView.isNoMoreData()) {
            //all region loaded. load resource
            presenter.loadResourcePage(parentRegion.getRegionIndexCode(),
                    currentListView.getPageIndexOfResource(),
                    /* isRefresh */false,
                    currentPosition);
            //move to next pageIndex
            currentListView.setPageIndexOfResource(currentListView.getPageIndexOfResource() + 1);
        } else {
            currentListView.setPageIndexOfRegion(currentListView.getPageIndexOfRegion() + 1);
            presenter.loadRegionPage(parentRegion.getRegionIndexCode(),
                    currentListView.getPageIndexOfRegion(),
                    /* isRefresh */false, currentPosition);
        }
    }

    private void refreshPageState() {
        updatePageTransform();
        // Multi-select leaves bottomPadding (40dp) under the pager for the confirm area.
        if (presenter.isMultiSelect()) {
            //reserve place for bottom footer confirm button area
            viewPager.setPadding(0, 0, 0, bottomPadding);
        } else {
            viewPager.setPadding(0, 0, 0, 0);
        }
        if (currentListView != null) {
            currentListView.setViewMode(presenter.getResourceType(), presenter.isMultiSelect());
        }
    }

    @Override
    public boolean isViewActive() {
        return attached;
    }

    public void refresh() {
        refreshPageState();
    }

    @Override
    public void setPresenter(RegionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public boolean isFullyOpened() {
        return fullyOpened;
    }

    @Override
    public void showRegionTree(List<RegionBean> regionList, boolean force) {
        // The tree always goes to page 0; with force, any pages after the current item are dropped
        // first.
        RegionResListView listView = regionListViews.get(0);
        if (listView != null) {
            //region tree in root
            if (force) {
                trimPages(viewPager.getCurrentItem());
                updatePageTransform();
            }
            listView.setRegions(regionList);
        }
    }

    @Override
    public void showRegions(List<RegionBean> regionList, int pageIndex, boolean force, int currentPosition, String parentIndexCode) {
        // A position past the end of the page list yields no page, so the result is dropped.
        RegionResListView listView = currentPosition < regionListViews.size()
                ? regionListViews.get(currentPosition) : null;
        if (listView != null ) {
            if (force) {
                trimPages(viewPager.getCurrentItem());
                updatePageTransform();
            }
            //防止接口顺序返回,导致数据错乱
            if (listView.getParentRegion() == null ||
                    !TextUtils.equals(listView.getParentRegion().getRegionIndexCode(), parentIndexCode)) {
                return;
            }
            listView.appendRegions(regionList, pageIndex, force);
        }
    }

    @Override
    public void showResources(List<ResourceBean> resourceList, int pageIndex, boolean force, int currentPosition, String parentIndexCode) {
        // Same parent index code check as showRegions, applied to resource pages.
        RegionResListView listView = regionListViews.get(currentPosition);
        if (listView != null) {
            //防止接口顺序返回,导致数据错乱
            if (listView.getParentRegion() == null ||
                    !TextUtils.equals(listView.getParentRegion().getRegionIndexCode(), parentIndexCode)) {
                return;
            }
            listView.appendResources(resourceList, pageIndex, force);
        }
    }

    @Override
    public void setResourceIsNull(boolean isNull, int position) {
        RegionResListView listView = regionListViews.get(position);
        if (listView != null ) {
            listView.setResourceIsNull(isNull);
        }
    }

    @Override
    public void showEmpty() {
        // Empty state is only ever shown on the root page.
        RegionResListView listView = regionListViews.get(0);
        if (listView != null) {
            listView.showEmptyView();
        }
    }

    @Override
    public void showLoadError(boolean isLoadMore, int currentPosition, int errorCode) {
        RegionResListView listView = regionListViews.get(currentPosition);
        if (listView != null ) {
            listView.onDataLoadError(isLoadMore, errorCode);
        }
    }

    private void selectPreviousPage() {
        //viewPager last page
        int currentItem = viewPager.getCurrentItem();
        // No-op on the root page.
        if (currentItem <= 0) {
            return;
        }
        viewPager.setCurrentItem(currentItem - 1, true);
    }

    private void initTitleBarListeners() {
        titleBar.setLeftViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPreviousPage();
            }
        });

        titleBar.setRightViewOnClickListener(new OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // In portrait when fully open the first right button
                                                     // refreshes with a progress indicator; otherwise it
                                                     // hides the sheet.
                                                     if (fullyOpened && ScreenUtils.isPortrait()) {
                                                         //fully open
                                                         if(currentListView != null) {
                                                             currentListView.showProgress();
                                                         }
                                                         onRefreshRequested();
                                                     } else {
                                                         hide();
                                                     }
                                                 }
                                             },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifySearchClick(v);
                    }
                });
        // Gives the search button a fixed id so it can be found by that id elsewhere.
        titleBar.getRightView(1).setId(R.id.vmsphone_resource_search);
    }

    private void initRegionPager(String resourceType, boolean isMultiSelect) {
        // Starts from a single root page and a single path title.
        regionListViews.clear();
        regionListViews.add(new RegionResListView(getContext(), resourceType, isMultiSelect).setViewListener(this));
        pagerAdapter = new RegionPagerAdapter(regionListViews);
        viewPager.setAdapter(pagerAdapter);

        addPathTitle(getResources().getString(R.string.vmsphone_resource_title_resource));

        currentListView = regionListViews.get(viewPager.getCurrentItem());
        presenter.setResourceType(resourceType);
        presenter.setMultiSelect(isMultiSelect);
        // Requests the root tree after the resource type and selection mode are set on the
        // presenter.
        presenter.loadRegions(true);

        regionLoaded = true;
    }

    /**
     * Mirror of hide: returns when already visible, so the listener and animation fire once per
     * show.
     */
    private void showContainer() {
        //already showing, return
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(View.VISIBLE);
        }
        // Portrait opens the sheet with a bottom-in animation; landscape disables scrolling and
        // slides in from the side.
        if (ScreenUtils.isPortrait()) {
            scrollLayout.setEnable(true);
            scrollLayout.setToOpen();
            startAnimation(ViewAnimations.bottomInAnimation());
        } else {
            scrollLayout.setEnable(false);
            scrollLayout.scrollTo(0, 0);
            startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        }
    }

    /**
     * 删除region列表中选中的slideView
     * @param position
     */
    private void trimPages(int position) {
        // Removes every page and path title after position; for four pages and position 1, pages 2
        // and 3 and their titles go. Negative positions or positions at the end leave the lists
        // unchanged.
        if (regionListViews.size() > position + 1) {
            if (position > -1) {
                if (regionListViews.size() > position + 1) {
                    regionListViews.subList(position + 1, regionListViews.size()).clear();
                }
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }

        if (pathTitles.size() > position + 1) {
            if (position > -1) {
                if (pathTitles.size() > position + 1) {
                    pathTitles.subList(position + 1, pathTitles.size()).clear();
                }
                // The path strip reads pathTitles, so its adapter is notified after they are cut.
                if (regionNameRecycler.getAdapter() != null) {
                    regionNameRecycler.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * In portrait lists may pull to refresh only when the sheet is not fully open; in landscape
     * always.
     */
    private void updateRefreshUsed() {
        //更新ListView滑动开关
        for (View view : regionListViews) {
            if (!(view instanceof RegionResListView)) {
                continue;
            }
            if (ScreenUtils.isPortrait()) {
                ((RegionResListView) view).setViewRefreshUsed(!fullyOpened);
            } else {
                ((RegionResListView) view).setViewRefreshUsed(true);
            }
        }
    }

    /**
     * Guards against a current item that no longer has a page after trimming.
     */
    private void updatePageTransform() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= regionListViews.size()) {
            return;
        }
        View clickedView = regionListViews.get(currentItem); //偏移量
        // The current page is first transformed at a fixed small negative position, then again in
        // the loop.
        pageTransformer.transformPage(clickedView, -0.0009999259F);

        // Each page up to the current one gets position index - currentItem; with currentItem 2,
        // pages 0, 1 and 2 get -2, -1 and 0.
        for (int index = 0; index <= currentItem; index++) {
            pageTransformer.transformPage(regionListViews.get(index), -currentItem + index);
        }
    }

    /**
     * Builds the card transformer with 16dp vertical offset and 25dp scale delta between stacked
     * pages.
     */
    private CardPageTransformer getPageTransformer() {
        return CardPageTransformer.builder()
                .addEffects(new int[]{98})
                .addEffects(new int[]{97})
                .setTranslateY(SizeUtils.dp2px(16))
                .setScaleDelta(SizeUtils.dp2px(25))
                .build();
    }

    /**
     * Forward and backward swipes each open the helper activity once; the matching first-show flag
     * is cleared after launch.
     */
    private void handleSwipeHint(int position) {
        //check if need show swipe hint
        VmsPhoneSettings vmsPhoneSettings = VmsPhoneSettings.getInstance();
        if (position > currentPosition) {
            //swipe left to show right
            if (vmsPhoneSettings.isResourceRightFirstShow()) {
                Intent intent = new Intent(getContext(), SwipeHelperActivity.class);
                intent.putExtra("swipe_direction", true);
                getContext().startActivity(intent);
                vmsPhoneSettings.setResourceRightFirstShow(false);
            }
        } else {
            if (vmsPhoneSettings.isResourceLeftFirstShow()) {
                Intent intent = new Intent(getContext(), SwipeHelperActivity.class);
                intent.putExtra("swipe_direction", false);
                getContext().startActivity(intent);
                vmsPhoneSettings.setResourceLeftFirstShow(false);
            }
        }
    }

    /**
     * 发送播放Event播放视频
     * @param item
     */
    private void postVideoPlay(ResourceBean item) {
        // Carries the resource type, event id and chosen resource on the default EventBus.
        VideoPlayEvent extraInfo = new VideoPlayEvent();
        extraInfo.setResourceType(presenter.getResourceType());
        extraInfo.setEventId(8193);
        extraInfo.setResource(item);
        EventBus.getDefault().post(extraInfo);
    }

    /**
     * 打开子region
     * @param regionBean
     */
    private void openChildRegion(RegionBean regionBean) {
        //销毁之前的子项
        trimPages(viewPager.getCurrentItem());
        //添加新的viewPager与list
        currentListView = new RegionResListView(getContext(), presenter.getResourceType(), presenter.isMultiSelect())
                .setViewListener(this);
        // Ownership of the child page: it is current and last, and its parent region drives all
        // later page requests.
        currentListView.setParentRegion(regionBean);
        regionListViews.add(currentListView);

        // The adapter must see the new count before setCurrentItem moves to it.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        //adjust list view y again for region tree
        updateListTranslation();
        updateRefreshUsed();

        // Keeps pathTitles aligned with the page just added.
        addPathTitle(currentListView.getParentRegion().getName());
        viewPager.setCurrentItem(regionListViews.size() - 1);
        lastPageIndex = viewPager.getCurrentItem();
        // The child starts at region page 1 with isRefresh true, tagged with its own index.
        presenter.loadRegionPage(regionBean.getRegionIndexCode(), 1, true, lastPageIndex);
        // The page behind the new child is reset to position 0 in the transformer.
        if (viewPager.getCurrentItem() > 0) {
            View preListView = regionListViews.get(viewPager.getCurrentItem() - 1);
            pageTransformer.transformPage(preListView, 0F);
        }
    }

    /**
     * 为了修正region列表的偏移
     */
    private void updateListTranslation() {
        // Only portrait applies the list offset; landscape clears it in
        // updateLayoutForOrientation.
        if (!ScreenUtils.isPortrait()) {
            return;
        }
        if (fullyOpened) {
            currentListView.setTranslationMoveY(0F);
        } else {
            currentListView.setTranslationMoveY(-K_MOVE_OFFSET * ScreenUtils.getScreenWidth()
                    * K_MAX_OFFSET_WATER_RATIO);
        }
    }

    private void initPathRecycler() {
        regionNameRecycler = findViewById(R.id.region_name_bottom_recycler);
        regionNameRecycler.setRecyclerViewAdapterData(pathTitles);

        // Tapping a title in the path strip jumps the pager to that level.
        regionNameRecycler.setOnItemSelectedListener(new PathRecyclerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void addPathTitle(String title) {
        pathTitles.add(title);
        if (regionNameRecycler.getAdapter() != null) {
            regionNameRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    private void notifySearchClick(View v) {
        if (null != searchClickListener) {
            searchClickListener.onSearchClick(v);
        }
    }

    /**
     * 更新滑动的最大值
     */
    private void updateMaxOffset() {
        // Sheet travel equals screen height minus the width-based area and the status bar; for
        // 2000 by 1080 px with a 60 px bar this is 2000 - 720.36 - 60, truncated to 1219. Before
        // Android N the navigation bar height is subtracted as well.
        int maxScrollY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            maxScrollY = (int) (Utils.getApp().getResources().getDisplayMetrics().heightPixels
                    - ScreenUtils.getScreenWidth() * K_MAX_OFFSET_WATER_RATIO
                    - BarUtils.getStatusBarHeight());
        } else {
            maxScrollY = (int) (ScreenUtils.getScreenHeight()
                    - ScreenUtils.getScreenWidth() * K_MAX_OFFSET_WATER_RATIO
                    - BarUtils.getStatusBarHeight()) - NavigationBarUtils.getNavigationBarSize(ISMSUtils.getActivity(this), true);
        }
        scrollLayout.setMaxOffset(maxScrollY);
        // Exit offset equals max offset, so the sheet's full travel and its exit point coincide.
        scrollLayout.setExitOffset(maxScrollY);
    }

    /**
     * Empties pages and titles and clears regionLoaded, so the next showRegion rebuilds the root
     * page and reloads the tree.
     */
    private void reset() {
        regionListViews.clear();
        pathTitles.clear();
        currentListView = null;
        regionLoaded = false;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (regionNameRecycler.getAdapter() != null) {
            regionNameRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener visibilityChangeListener) {
        this.visibilityListener = visibilityChangeListener;
    }

    public void setOnSearchClickListener(OnSearchClickListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }

    /**
     * Receives View.VISIBLE or View.GONE from showContainer and hide.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Receives the search button when it is tapped in the title bar.
     */
    public interface OnSearchClickListener {
        void onSearchClick(View v);
    }

}

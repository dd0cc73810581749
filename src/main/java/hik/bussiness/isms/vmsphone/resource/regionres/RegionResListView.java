/*
 * Shows the contents of one region as a pull-to-refresh, load-more list, with child regions first
 * and camera resources after them. The owner is asked through RegionListViewListener to refresh or
 * load more, then feeds results back through appendRegions, appendResources, setResourceIsNull or
 * onDataLoadError. The noMoreData flag links the two phases: appendRegions sets it once the region
 * total is reached, and appendResources ignores input until then. The view also keeps page indexes
 * and the parent region for the owner and switches among progress, list, empty and error views.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源Recyclerview显示
 */
public class RegionResListView extends FrameLayout
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    private RegionResListAdapter adapter;
    private ScrollLayoutRecyclerView recyclerView;
    private ProgressBar progressBar;
    private ISMSEmptyView emptyView;
    /**
     * These lists count what has been appended and are compared with the server totals; setRegions
     * fills the adapter without touching them.
     */
    private List<RegionBean> regionList = new ArrayList<>();
    private List<ResourceBean> resourceList = new ArrayList<>();
    private RegionListViewListener listener;
    /**
     * Page counters start at 1 and are only read and written by the owner through the accessors;
     * this class never advances them.
     */
    private int pageIndexOfRegion = 1;
    private int pageIndexOfResource = 1;
    private RegionBean parentRegion;
    /**
     * True once all regions are loaded or a load came back empty; it gates appendResources.
     */
    private boolean noMoreData = false;
    private boolean showOnlineStatus = false;
    private String viewMode = "preview";

    public RegionResListView(Context context, String viewMode, boolean showOnlineStatus) {
        super(context);
        // The fields must be set before initView because the adapter is created there from them;
        // the XML constructors leave them at "preview" and false.
        this.showOnlineStatus = showOnlineStatus;
        this.viewMode = viewMode;
        initView();
    }

    public RegionResListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RegionResListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.vmsphone_layout_video_resource, this);
        setBackground(null);
        progressBar = findViewById(R.id.recycler_progress);
        emptyView = (findViewById(R.id.recycler_empty_view));
        // Tapping the error text hides the empty view, shows the progress bar and runs the same
        // path as a pull-to-refresh.
        emptyView.setErrorTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(GONE);
                showProgress();
                onRefresh();
            }
        });
        recyclerView = findViewById(R.id.resource_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(ISMSUtils.getActivity(this)));
        adapter = new RegionResListAdapter(ISMSUtils.getActivity(this), viewMode, showOnlineStatus);
        recyclerView.setRefreshListener(this);
        adapter.setMore(R.layout.isms_item_load_more, this);
        // Clicks hand the raw item, a RegionBean or a ResourceBean, to the listener.
        adapter.setOnMyItemClickListener(new RegionResListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Object bean = adapter.getItem(position);
                if(listener != null){
                    listener.onItemSelected(bean);
                }
            }
        });
        recyclerView.setRefreshingColorResources(R.color.hui_brand);
        recyclerView.setAdapterWithProgress(adapter);
        int lineHeightInPixel =
                getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        // A 0.5dp line in the neutral color with paddings of 48dp and 0, also drawn under the last
        // row.
        com.jude.easyrecyclerview.decoration.DividerDecoration lineDecoration =
                new com.jude.easyrecyclerview.decoration.DividerDecoration(
                        getResources().getColor(R.color.hui_neutral_12), lineHeightInPixel, SizeUtils.dp2px(48f), 0);
        lineDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(lineDecoration);
        // The progress bar stays visible until data or an empty or error state arrives.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        if(listener != null){
            listener.onRefreshRequested();
        }
    }

    @Override
    public void onMoreShow() {
        if(listener != null){
            listener.onLoadMoreRequested();
        }
    }

    @Override
    public void onMoreClick() {

    }

    /**
     * 更新view状态
     * @param viewMode viewMode
     * @param showOnlineStatus showOnlineStatus
     */
    public void setViewMode(String viewMode, boolean showOnlineStatus){
        this.showOnlineStatus = showOnlineStatus;
        this.viewMode = viewMode;
        // Re-links the inner list to the enclosing ScrollLayout before the rows are rebound for
        // the new mode.
        recyclerView.setAssociatedRecyclerView();
        if(adapter != null){
            adapter.updateViewMode(viewMode, showOnlineStatus);
        }
    }

    /**
     * 填充区域资源信息
     * @param regionBeans regionBeans
     */
    public void setRegions(List<RegionBean> regionBeans) {
        // Replaces the rows in one go and resets noMoreData; an empty input leaves the loading
        // views as they are.
        noMoreData = false;
        adapter.clear();
        adapter.addAll(regionBeans);
        if(!regionBeans.isEmpty()) {
            hideLoadingViews();
        }
    }

    /**
     * 追加区域资源
     * @param regionBeans regionBeans
     * @param totalCount totalCount
     * @param isRefresh isRefresh
     */
    public void appendRegions(List<RegionBean> regionBeans, int totalCount, boolean isRefresh){
        noMoreData = false;
        // A refresh drops both regions and resources so counting starts over.
        if(isRefresh){
            resourceList.clear();
            regionList.clear();
            adapter.clear();
        }
        regionList.addAll(regionBeans);
        adapter.addAll(regionBeans);
        if(!regionList.isEmpty()) {
            hideProgressBar();
            emptyView.setVisibility(GONE);
        }
        // Regions are finished once the total is reached, e.g. total 25 after pages of 20 and 5;
        // from then on resources are accepted.
        if(totalCount <= regionList.size()){
            GLog.w("RegionResListView", "WEB SERVER already don`t have data of organization!");
            noMoreData = true;
        }
        // With a total of zero no region page will come, so the listener is asked to load more
        // right away.
        if (totalCount == 0){
            onMoreShow();
        }
    }

    /**
     * 追加摄像机资源
     * @param resourceBeans resourceBeans
     * @param totalCount totalCount
     * @param isRefresh isRefresh
     */
    public void appendResources(List<ResourceBean> resourceBeans, int totalCount, boolean isRefresh){
        // Resources are ignored until noMoreData is set by appendRegions or setResourceIsNull.
        if(!noMoreData){
            return;
        }
        // The batch is added only while fewer resources are held than the total; e.g. with total
        // 30 and 30 held, the batch is dropped and the load-more footer stops.
        if(totalCount > resourceList.size()) {
            resourceList.addAll(resourceBeans);
            adapter.addAll(resourceBeans);
        } else {
            stopLoadingMore();
        }
        if (isRefresh) {
            stopRefreshing();
        }
        if(!resourceList.isEmpty()){
            hideProgressBar();
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * 获取到的数据为空
     * @param isRefresh isRefresh
     */
    public void setResourceIsNull(boolean isRefresh) {
        // An empty batch ends paging; with nothing shown the empty view appears, otherwise only
        // the load-more footer stops.
        noMoreData = true;
        if(isRefresh){
            stopRefreshing();
        }
        if(adapter.getAllData().isEmpty()){
            showEmptyView();
        } else {
            stopLoadingMore();
        }
    }

    /**
     * loading失败
     * @param isRefresh isRefresh
     * @param errCode errCode
     */
    public void onDataLoadError(boolean isRefresh, int errCode) {
        // A toast is shown for every error code except 467459.
        if(errCode != 467459){
            ToastUtils.showShort(R.string.vmsphone_load_data_failed);
        }
        // A failed refresh always switches to the error view, which clears the list; a failed
        // load-more does so only when nothing is shown, otherwise the rows stay and the loading
        // indicators stop.
        if(isRefresh) {
            showErrorView();
        } else if(adapter.getAllData().isEmpty()){
            showErrorView();
        } else {
            hideLoadingViews();
        }
    }

    /**
     * Stops the refresh spinner and load-more footer and hides the progress bar and empty view,
     * leaving the list visible.
     */
    private void hideLoadingViews(){
        if(recyclerView != null) {
            recyclerView.setRefreshing(false);
            adapter.stopMore();
            progressBar.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }
    }

    public void showEmptyView(){
        if(emptyView != null) {
            hideLoadingViews();
            adapter.clear();
            emptyView.setVisibility(VISIBLE);
            emptyView.showEmpty();
        }
    }

    private void showErrorView(){
        if(emptyView != null) {
            hideLoadingViews();
            adapter.clear();
            emptyView.setVisibility(VISIBLE);
            emptyView.showError();
        }
    }

    public void showProgress() {
        if(progressBar != null) {
            emptyView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        }
    }

    private void hideProgressBar() {
        if(progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    private void stopRefreshing(){
        if(recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
    }

    private void stopLoadingMore(){
        if(adapter != null){
            adapter.stopMore();
        }
    }

    /**
     * Shifts the empty and progress views vertically, leaving the list in place.
     */
    public void setTranslationMoveY(float translationMoveY) {
        emptyView.setTranslationY(translationMoveY);
        progressBar.setTranslationY(translationMoveY);
    }

    public void setPageIndexOfRegion(int pageIndexOfRegion) {
        this.pageIndexOfRegion = pageIndexOfRegion;
    }

    public int getPageIndexOfRegion(){
        return this.pageIndexOfRegion;
    }

    public int getPageIndexOfResource() {
        return pageIndexOfResource;
    }

    public void setPageIndexOfResource(int pageIndexOfResource) {
        this.pageIndexOfResource = pageIndexOfResource;
    }

    public void setParentRegion(RegionBean regionBean){
        this.parentRegion = regionBean;
    }


    public RegionBean getParentRegion() {
        return parentRegion;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }



    /**
     * Returns this so the call can be chained.
     */
    public RegionResListView setViewListener(RegionListViewListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Enables or disables pull-to-refresh; skipped if the swipe layout is absent.
     */
    public void setViewRefreshUsed(boolean refreshUsed){
        if(recyclerView != null && recyclerView.getSwipeToRefresh() != null){
            recyclerView.getSwipeToRefresh().setEnabled(refreshUsed);
        }
    }


    interface RegionListViewListener {
        void onItemSelected(Object object);

        void onRefreshRequested();

        void onLoadMoreRequested();
    }
}

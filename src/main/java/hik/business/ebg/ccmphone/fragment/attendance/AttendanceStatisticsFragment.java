/*
 * Shows a paged list of attendance statistics for one site, filtered by a date range and by an
 * organization node that is either a unit or a team. The site arrives as an EventBus event. That
 * event resets the organization filters, builds a tree of the site's organization in a child
 * container, and loads page 1. The date picker answers through onActivityResult, tree leaf clicks
 * change the unit or team filter, and pull-to-refresh reloads page 1; each of these sends the
 * shared fields siteUuid, startDate, endDate, mUnitUuid, mTeamUuid, workUuid and workerName to the
 * presenter. Load-more asks for pageNo + 1, and the presenter's success callback either replaces
 * or extends the adapter's rows.
 */
package hik.business.ebg.ccmphone.fragment.attendance;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.SelectTimeVerticalMonthActivity;
import hik.business.ebg.ccmphone.activity.attendance.AttendanceActivity;
import hik.business.ebg.ccmphone.activity.attendanceDetails.AttendanceDetailsActivity;
import hik.business.ebg.ccmphone.activity.pickgroup.orgTree.enter.TreeFragment;
import hik.business.ebg.ccmphone.activity.search.SearchAttendanceActivity;
import hik.business.ebg.ccmphone.adapter.AttendanceStatisticsAdapter;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.ConstructionUnitBean;
import hik.business.ebg.ccmphone.bean.response.NodeBean;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.util.TimeUtils;
import hik.common.ebg.custom.base.MvpFragment;

import java.util.List;
import java.util.Locale;

import org.simple.eventbus.ThreadMode;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AttendanceStatisticsFragment extends MvpFragment<AttendanceStatisticsContract.View, AttendanceStatisticsPresenter>
        implements View.OnClickListener, AttendanceStatisticsContract.View {
    /**
     * Made visible when a refresh returns no rows, when a load-more finds no rows at all, or when
     * any request fails; it is hidden again once rows arrive.
     */
    private FrameLayout mEmptyData;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private AttendanceStatisticsAdapter mAdapter;
    /**
     * The date range sent with every request and passed to the detail and search screens; it is
     * set in initView and replaced only by a valid time-picker result.
     */
    private String startDate, endDate;
    /**
     * 当前页
     */
    private int pageNo = 1;
    /**
     * 每页展示条数
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The site from the last EventBus event; while it is null, tapping the organization label
     * shows a toast instead of the tree.
     */
    private RegionListResponse.ListBean mSiteBean;
    /**
     * While this is empty, pull-to-refresh asks AttendanceActivity to request sites instead of
     * loading statistics.
     */
    private String siteUuid;
    public static final String START_DATE = "start_date";
    public static final String LIST_BEAN = "list_bean";
    public static final String END_DATE = "end_date";
    /**
     * 选择时间返回码
     */
    private static final int REQUEST_CODE_CHOOSE_TIME = 9;

    /**
     * Request code that onActivityResult matches for a returned organization node.
     */
    private static final int REQUEST_CODE_CHOOSE_ORG_TREE = 8;

    private TextView mOrganizationTv,mDaysTv;
    private TreeFragment treeFragment;
    private FrameLayout frameLayout;
    /**
     * Whether the tree container is currently visible, so that tapping tv_organization toggles it.
     */
    private boolean treeFragmentShow = false;
    /**
     * Filters sent with every request; the presenter leaves out any that are null or empty. Unit
     * and team are cleared whenever a site event arrives.
     */
    private String mUnitUuid, mTeamUuid, workUuid, workerName;
    private ConstructionUnitBean mSelectedUnitBean;
    /**
     * Units from the last non-empty construction-unit response; the first one becomes the selected
     * unit.
     */
    private List<ConstructionUnitBean> mUnits;

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_ccmphone_attendance_statistics_fragment;
    }

    @Override
    protected void initView(View view) {
        // Registration comes first so that site and refresh events can reach the subscriber
        // methods; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        startDate = TimeUtils.getLastMonthNow(TimeUtils.FORMAT1);
        endDate = TimeUtils.getNow(TimeUtils.FORMAT1);
        mOrganizationTv = view.findViewById(R.id.tv_organization);
        mDaysTv = view.findViewById(R.id.tv_days);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.rv_statistics);
        mEmptyData = view.findViewById(R.id.ebg_ccmphone_empty_data);
        frameLayout = view.findViewById(R.id.fragment_tree);

        mOrganizationTv.setOnClickListener(this);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        mDaysTv.setOnClickListener(this);
        mDaysTv.setText(StringUtils.getString(
                R.string.ebg_ccmphone_from_and_to_date, startDate, endDate));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Tapping a row opens the detail screen with that row and the current date range, so the
        // details cover the same period as the list.
        mAdapter = new AttendanceStatisticsAdapter(getActivity(), bean -> {
            Intent intent = new Intent(getActivity(), AttendanceDetailsActivity.class);
            intent.putExtra(LIST_BEAN, bean);
            intent.putExtra(START_DATE, startDate);
            intent.putExtra(END_DATE, endDate);
            startActivity(intent);
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // With no site id there is nothing to query, so a refresh asks the hosting
            // AttendanceActivity to request sites and returns without loading.
            if (StringUtils.isEmpty(siteUuid)) {
                if (mActivity instanceof AttendanceActivity) {
                    ((AttendanceActivity) mActivity).startRequestSite();
                }
                return;
            }
            // A refresh always starts again at page 1 and passes isRefresh=true, so the result
            // replaces the adapter's rows.
            pageNo = 1;
            mPresenter.getAttendanceStatistics(true, pageNo, PAGE_SIZE,siteUuid,startDate,endDate,mTeamUuid,mUnitUuid,workUuid,workerName);
        });

      //  listener
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested here; pageNo advances only once it loads, so a
                // failed page is requested again on the next load-more.
                mPresenter.getAttendanceStatistics(false, pageNo + 1,
                        PAGE_SIZE,siteUuid,startDate,endDate,mTeamUuid,mUnitUuid,workUuid,workerName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_organization) {
            // The tree container exists only after a site has been received, so without a site the
            // label just shows a toast.
            if (mSiteBean != null){
                if(treeFragmentShow){
                    treeFragmentShow = false;
                    frameLayout.setVisibility(View.INVISIBLE);
                }else{
                    treeFragmentShow = true;
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }else{
                ToastUtils.showShort("没有可选择的工地");
            }
        } else if (v.getId() == R.id.iv_search) {
            // The search screen gets the current date range and site, but not the unit, team or
            // worker filters.
            Intent intent = new Intent(mActivity, SearchAttendanceActivity.class);
            intent.putExtra("start_date",startDate);
            intent.putExtra("end_date",endDate);
            intent.putExtra("site_info",mSiteBean);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_days) {
            Intent intent = new Intent(mActivity, SelectTimeVerticalMonthActivity.class);
            // The chosen range comes back in onActivityResult under REQUEST_CODE_CHOOSE_TIME.
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_TIME);
        }
    }

    //创建tree
    private void createTreeFragment(RegionListResponse.ListBean mSiteBean) {
        // The site becomes the tree's root node, with its uuid and name, so the tree starts from
        // the whole site.
        NodeBean nodeBean = new NodeBean();
        nodeBean.setRootNode(true);
        nodeBean.setNodeId(mSiteBean.getUuid());
        nodeBean.setNodeName(mSiteBean.getName());
        treeFragment = TreeFragment.newInstance(nodeBean,false,false);
        FragmentManager fragmentManager = getChildFragmentManager();
        // replace swaps out any tree built for an earlier site; the container then stays hidden
        // until the label is tapped.
        fragmentManager.beginTransaction().replace(R.id.fragment_tree, treeFragment).commit();
        this.frameLayout.setVisibility(View.INVISIBLE);
        treeFragment.setOnLeafNodeItemClick(new TreeFragment.OnClickLeafNodeItem() {
            @Override
            public void onLeafNodeItemClick(NodeBean bean, int selectedPosition) {
                // Picking a node closes the tree and keeps the toggle flag in step with the
                // container.
                treeFragmentShow = false;
                frameLayout.setVisibility(View.INVISIBLE);

                if(bean != null){
                    // When the root is picked its node id is cleared, so the filter field it fills
                    // is null and the presenter leaves that filter out.
                    if(bean.isRootNode()){
                        bean.setNodeId(null);
                        bean.setNodeName("全部");
                    }

                    // A unit node filters by that unit alone and clears the team; any other node
                    // filters by its own id as the team and uses its root id as the unit.
                    if (bean.isUnit) {
                        mUnitUuid = bean.getNodeId();
                        mTeamUuid = null;
                    } else {
                        mTeamUuid = bean.getNodeId();
                        mUnitUuid = bean.getRootId();
                    }
                    mOrganizationTv.setText(bean.getNodeName());
                    pageNo = 1;
                    mPresenter.getAttendanceStatistics(true, pageNo, PAGE_SIZE,
                            siteUuid, startDate, endDate,
                            mTeamUuid, mUnitUuid, workUuid, workerName);
                }

            }
        });
    }


    @Subscriber(mode = ThreadMode.MAIN)
    public void getSitesResponse(RegionListResponse.ListBean siteBean) {
        // A new site first clears the unit and team filters and resets the label, because those
        // belonged to the previous site's tree.
        this.mSiteBean = siteBean;
        //如果选择了新的site
        mUnitUuid = null;
        mTeamUuid = null;
        mOrganizationTv.setText(getString(R.string.ebg_ccmphone_organization_unit));
        // A site with a uuid rebuilds the tree and loads page 1. Otherwise the site is dropped,
        // the refresh indicator is stopped and the failure path shows the empty view.
        if (mSiteBean != null && !StringUtils.isEmpty(mSiteBean.getUuid())) {
            siteUuid = mSiteBean.getUuid();
            mUnitUuid = null;
            mTeamUuid = null;
            mOrganizationTv.setText(getString(R.string.ebg_ccmphone_organization_unit));

            createTreeFragment(mSiteBean);

            if (!TextUtils.isEmpty(siteUuid)) {
                pageNo = 1;
                mPresenter.getAttendanceStatistics(true, pageNo, PAGE_SIZE,
                        siteUuid, startDate, endDate,
                        mTeamUuid, mUnitUuid, workUuid, workerName);
            }
        } else {
            mSiteBean = null;
            mRefreshLayout.finishRefresh();
            showFailAttendanceStatistics("暂无数据，请前往平台保安区域配置");
        }
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public void getMainEventBus(String event) {
        // Any String posted on the EventBus reaches this method; only notify_to_refresh reloads
        // page 1, and only once a site id is known.
        if (event.equals("notify_to_refresh") && !TextUtils.isEmpty(siteUuid)) {
            pageNo = 1;
            mPresenter.getAttendanceStatistics(true, pageNo, PAGE_SIZE,
                    siteUuid, startDate, endDate,
                    mTeamUuid, mUnitUuid, workUuid, workerName);
        }
    }

    public void requestDataFail(int code, String message) {
    }

    @Override
    public void showSuccessAttendanceStatistics(boolean isRefresh,AttendanceStatistics statistics) {
        // A restart_to_timer event is posted after every successful load, whether it was a refresh
        // or a load-more.
        EventBus.getDefault().post("restart_to_timer");
        //关闭
        if (isRefresh)
            mRefreshLayout.finishRefresh();
        else {
            mRefreshLayout.finishLoadMore();
            // Example: pages 1 and 2 are shown, so pageNo is 2; load-more asks for page 3, and
            // this line makes pageNo 3 only once page 3 has arrived.
            pageNo++;
        }

        // When there is no next page the footer shows no more data. Otherwise load-more is turned
        // on again, which a later refresh needs after the list was exhausted.
        if(!statistics.isHasNext()){
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }else{
            mRefreshLayout.setEnableLoadMore(true);
        }

        List<AttendanceStatistics.ListBean> beans = statistics.getList();
        List<AttendanceStatistics.ListBean> adapterData = mAdapter.getList();
        // An empty refresh clears the list and shows the empty view. An empty load-more shows the
        // empty view only if the adapter holds no rows yet.
        if (isRefresh) {
            if (beans == null || beans.isEmpty()) {
                mAdapter.clearDataSet();
                mEmptyData.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            if (beans == null || beans.isEmpty()) {
                if (adapterData.isEmpty()) {
                    mAdapter.clearDataSet();
                    mEmptyData.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        mEmptyData.setVisibility(View.GONE);

        // A refresh replaces the rows and a load-more appends the page after the rows already
        // shown.
        if (isRefresh) {
            mAdapter.setDataSet(beans);
        } else {
            mAdapter.addData(beans);
        }
    }

    @Override
    public void showFailAttendanceStatistics(String message) {
        // Both indicators are stopped because this callback serves refreshes and load-mores alike;
        // the message is not shown and the adapter's rows are left as they are.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        mEmptyData.setVisibility(View.VISIBLE);
    }

    public void showLoading(String tag) {

    }

    public void showLoadingHUI(String tag) {

    }

    public void cancelLoading() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE_TIME && resultCode == Activity.RESULT_OK) {
            String starttime = data.getStringExtra("starttime");
            String endtime = data.getStringExtra("endtime");
            // The range is applied only when both ends are present; otherwise the old range and
            // the current list stay in place.
            if (!(TextUtils.isEmpty(starttime) || TextUtils.isEmpty(endtime))) {
                String month = StringUtils.getString(R.string.ebg_ccmphone_from_and_to_date, starttime, endtime, Locale.CHINA);
                mDaysTv.setText(month);
                startDate = starttime;
                endDate = endtime;
                // A new range restarts paging at page 1 with the existing organization filters.
                pageNo = 1;
                //访问接口
                mPresenter.getAttendanceStatistics(true, pageNo, PAGE_SIZE,
                        siteUuid, startDate, endDate,
                        mTeamUuid, mUnitUuid, workUuid, workerName);
            }
        }
        if (requestCode == REQUEST_CODE_CHOOSE_ORG_TREE && resultCode == Activity.RESULT_OK) {

            // A node is applied the same way as a tree leaf click, except that the root id is not
            // cleared here.
            NodeBean nodeBean = data.getParcelableExtra("BUNDLE_LAST_SELECTED_NODE");

            if(nodeBean != null){

                if (nodeBean.isUnit) {
                    mUnitUuid = nodeBean.getNodeId();
                    mTeamUuid = null;
                } else {
                    mTeamUuid = nodeBean.getNodeId();
                    mUnitUuid = nodeBean.getRootId();
                }
                mOrganizationTv.setText(nodeBean.getNodeName());
                pageNo = 1;
                mPresenter.getAttendanceStatistics(true, pageNo, PAGE_SIZE,
                        siteUuid, startDate, endDate,
                        mTeamUuid, mUnitUuid, workUuid, workerName);
            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetConstructionUnitSuccess(boolean isRefresh, @NonNull List<ConstructionUnitBean> units) {
        // An empty list leaves the current unit filter and label unchanged.
        if (units.isEmpty()) {
            return;
        }
        mUnits = units;
        mSelectedUnitBean = mUnits.get(0);
        if (mSelectedUnitBean == null) {
            return;
        }
        String unitName = mSelectedUnitBean.getName();
        // The unit uuid becomes the filter for later requests; no statistics request is made here.
        mUnitUuid = mSelectedUnitBean.getUuid();
        mOrganizationTv.setText(unitName);
    }

    @Override
    public void onGetConstructionUnitFailure(boolean isRefresh, @NonNull String message) {

    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops EventBus callbacks from reaching this fragment after its views
        // are destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

/*
 * Screen listing the issues under the issue bean cached in InspectionSessionCache. ListPageHelper
 * drives paging through onDone and onProgress, both of which end in loadIssues. The presenter
 * answers through showCommunityItemList or showCommunityItemListError. Tapping a row opens the
 * detail screen chosen by PatrolGlobals.issueType; for an unaccepted issue, it first receives the
 * issue and opens the detail from showContent.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.common.utils.ListPageHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityItemListResponse;
import hik.business.ebg.patrolphone.moduel.issue.adaper.IssueCommunityItemAdapter;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueCommunityItemListContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueCommunityItemListPresenter;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表（非缓存流程）：一个首级巡检项下的问题，未受理的先受理再进入详情
 */
public class IssueCommunityItemActivity extends BaseActivity implements StatusView, ResultListener,
        IssueCommunityItemListContract.IssueCommunityItemListView {

    private TextView issueNumTextView;
    private ListPageHelper listLoader;
    private IssueCommunityItemAdapter issueAdapter;
    /**
     * issueAdapter is built on this same list, so the emptiness checks here see exactly what the
     * adapter shows. final keeps that shared reference fixed.
     */
    private final List<IssueCommunityItemListResponse.ListBean> issueList = new ArrayList<>();
    private String firstItemId;
    /**
     * Remembers the tapped row across the receive request, because showContent gets no position.
     */
    private int clickedPosition;

    @Override
    protected BasePresenter createPresenter() {
        return new IssueCommunityItemListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_issueitem;
    }

    @Override
    protected void initView() {
        showTitle(getIntent().getStringExtra("title"));
        View contentView = LayoutInflater.from(this).inflate(R.layout.patrolphone_chin_issueitem, null);
        setChinContent(contentView);
        issueNumTextView = contentView.findViewById(R.id.patrolphone_issueitem_num_tv);
        // The first item the issues hang under is the issue bean the list screen cached.
        firstItemId = InspectionSessionCache.getInstance().getIssueBean().getId();

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findView(R.id.patrolphone_issueitem_srl);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.patrolphone_issueitem_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        issueAdapter = new IssueCommunityItemAdapter(R.layout.patrolphone_item_issueitem, issueList);
        listLoader = new ListPageHelper();
        listLoader.bind(recyclerView, refreshLayout, issueAdapter);
        listLoader.setLoader(this);
        issueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                // 1 = not yet accepted: receive it first, the detail opens on success
                if (issueList.get(position).getIsAccept() == 1) {
                    receiveIssue(issueList.get(position).getRelativeId());
                } else {
                    openIssueDetail(position);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Always restarts from page 1. onActivityResult calls this to refresh after a detail
        // screen returns OK.
        loadIssues(1);
    }

    private void loadIssues(int page) {
        // Full-screen loading is shown only for an empty list, so refreshes and next-page loads
        // keep the existing rows visible.
        if (issueList.size() == 0) {
            statusViewHelper.showLoading();
        }
        ((IssueCommunityItemListPresenter) presenter).loadIssueCommunityItemList(page, listLoader.getPageSize(),
                firstItemId, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, because openIssueDetail is the only place this screen starts
        // an activity for result. setResult passes RESULT_OK on to this screen's caller as well.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            loadData();
        }
    }

    @Override
    public void showCommunityItemList(IssueCommunityItemListResponse response) {
        // total is the server's count, not the number of loaded rows. With 45 issues and a page
        // size of 20, the header shows 45 after the first page.
        issueNumTextView.setText(String.valueOf(response.getTotal()));
        listLoader.onDataLoaded(response.getList());
        // Shows content first and then the no-data tip if nothing is loaded. This way an empty
        // first page ends on the tip, not on an empty content view.
        statusViewHelper.showContent();
        if (issueList.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }
    }

    @Override
    public void showCommunityItemListError(String message) {
        // The network tip replaces the view only when no rows are loaded. Otherwise the existing
        // rows stay, and only the toast appears.
        listLoader.onLoadFailed();
        if (issueList.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        }
        ToastUtils.show(this, message);
    }

    @Override
    public void onDone() {
        // Refresh callback, which always reloads page 1. onProgress below loads whatever later
        // page the helper passes; for example, onProgress(3) requests page 3.
        loadIssues(1);
    }

    @Override
    public void onProgress(int page) {
        loadIssues(page);
    }

    /**
     * Passes this activity as the listener, and a successful receive arrives in showContent.
     */
    @ShowLoading
    private void receiveIssue(String relativeId) {
        ((IssueCommunityItemListPresenter) presenter).receiveIssue(relativeId, this);
    }

    @ShowLoading(enabled = false)
    @Override
    public void showContent() {
        // Marks the row as accepted (2) locally and redraws it, so a later tap opens the detail
        // directly instead of receiving the issue again.
        issueList.get(clickedPosition).setIsAccept(2);
        issueAdapter.notifyItemChanged(clickedPosition);
        openIssueDetail(clickedPosition);
    }

    @ShowLoading(enabled = false)
    @Override
    public void showTips(String msg) {
        // The clicked row is left unchanged, so it stays unaccepted and can be tapped again.
        ToastUtils.show(this, msg);
    }

    private void openIssueDetail(int position) {
        Intent intent = new Intent();
        intent.putExtra("transactionId", issueList.get(position).getTransactionId());
        intent.putExtra("patrolTaskItemId", issueList.get(position).getPatrolTaskItemId());
        // The target comes from the global PatrolGlobals.issueType rather than from the row, so
        // every row on this screen opens the same kind of detail screen.
        switch (PatrolGlobals.issueType) {
            case RECTIFY:
                intent.setClass(this, IssueRectifyDetailsActivity.class);
                break;
            case REVIEW:
                intent.setClass(this, IssueReviewDetailsActivity.class);
                break;
            case VERIFY:
                intent.setClass(this, IssueVerifyDetailsActivity.class);
                break;
        }
        startActivityForResult(intent, 0);
    }
}

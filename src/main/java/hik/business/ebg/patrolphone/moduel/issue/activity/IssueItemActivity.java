/*
 * Shows a paged, pull-to-refresh list of issues for the id held in the session's issue bean, with
 * a sort popup and a status and time filter popup. ListPageHelper drives paging through this
 * activity: onDone reloads page one and onProgress loads a given page, both through loadIssues,
 * and results come back in showIssueItemList or showIssueItemListError. Tapping an item whose
 * isAccept is 1 first sends a receive request, answered through showContent or showTips, before a
 * detail activity chosen by PatrolGlobals.issueType opens. A RESULT_OK from that activity is
 * passed on to this activity's caller and reloads the list.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.common.utils.ListPageHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueItemListContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueItemListPresenter;
import hik.business.ebg.patrolphone.moduel.issue.adaper.IssueItemAdapter;
import hik.business.ebg.patrolphone.widget.MorePopupWindow;
import hik.business.ebg.patrolphone.widget.PatrolphoneTimePopup;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IssueItemActivity extends BaseActivity implements StatusView, ResultListener, IssueItemListContract.IssueItemListView {

    private RelativeLayout headerLayout;
    private TextView issueNumTextView;
    private CheckBox filterTimeCheckBox;
    private CheckBox filterMoreCheckBox;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ListPageHelper listLoader;

    private IssueItemAdapter issueAdapter;

    private List<IssueItemListResponse.ListBean> issueList = new ArrayList<>();

    private MorePopupWindow morePopupWindow;
    private PatrolphoneTimePopup filterPopupWindow;

    /**
     * Sent to the presenter as a string. The sort popup overwrites it, and a value of 1 sets the
     * earliest-first label while any other value sets the newest-first label.
     */
    private int sortType = 2;//默认最新在前
    /**
     * Selection index from MorePopupWindow, 0 until the user picks one. It is sent as a string
     * with each request and passed back as the selected index whenever the popup opens.
     */
    private int timeFilter;
    private int statusFilter;

    /**
     * Read once in initView from the session cache's issue bean and sent with every list request.
     */
    private String userId;

    /**
     * This is set before a receive request starts, so showContent and showTips act on the row that
     * was tapped. It is only meaningful while issueList keeps the same order.
     */
    private int clickedPosition;

    @Override
    protected BasePresenter createPresenter() {
        return createIssuePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_issueitem;
    }

    /**
     * createPresenter delegates here so the returned type is IssueItemListPresenter, the type that
     * loadIssues and recieveIssue cast presenter to.
     */
    protected IssueItemListPresenter createIssuePresenter() {
        return new IssueItemListPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list as it is. On OK the result is also set on this
        // activity, so its own caller sees that something changed.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            loadData();
        }
    }

    @Override
    protected void initView() {

        showTitle(getIntent().getStringExtra("title"));

        // Inflated with no parent and handed to setChinContent. The header views are looked up in
        // contentView, while the refresh layout and recycler come from findView.
        View contentView = LayoutInflater.from(this).inflate(R.layout.patrolphone_chin_issueitem, null);
        setChinContent(contentView);

        // The session cache must already hold an issue bean when this screen opens, or this line
        // fails.
        userId = InspectionSessionCache.getInstance().getIssueBean().getId();

        headerLayout = contentView.findViewById(R.id.patrolphone_issueitem_header);
        issueNumTextView = contentView.findViewById(R.id.patrolphone_issueitem_num_tv);
        filterTimeCheckBox = contentView.findViewById(R.id.patrolphone_issueitem_filter_time_cb);
        filterMoreCheckBox = contentView.findViewById(R.id.patrolphone_issueitem_filter_more_cb);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.patrolphone_issueitem_srl);
        recyclerView = (RecyclerView) findView(R.id.patrolphone_issueitem_rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listLoader = new ListPageHelper();
        // The adapter is backed by issueList itself, so the removal in showTips and the size
        // checks elsewhere act on the same list the adapter shows.
        issueAdapter = new IssueItemAdapter(R.layout.patrolphone_item_issueitem, issueList);
        listLoader.bind(recyclerView,refreshLayout,issueAdapter);

        filterMoreCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The popup and its listeners are created once, on the first toggle, and reused
                // after that.
                if (morePopupWindow == null) {
                    morePopupWindow = new MorePopupWindow(IssueItemActivity.this);
                    morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Unchecking the box calls dismiss, which lands here. Because the box
                            // is already unchecked, setChecked(false) does not fire the listener
                            // again, so each dismissal refreshes only once, using the current
                            // filters.
                            filterMoreCheckBox.setChecked(false);
                            listLoader.refresh();
                        }
                    });

                    morePopupWindow.setCallBack(new MorePopupWindow.FilterCallBack() {
                        @Override
                        public void onStatusSelected(int selection) {
                            // Selections are only stored here. They take effect through the
                            // refresh that the dismissal triggers.
                            statusFilter = selection;
                        }

                        @Override
                        public void onTimeSelected(int selection) {
                            timeFilter = selection;
                        }
                    });
                }
                if (isChecked) {
                    morePopupWindow.show(headerLayout);

                    // The order of these strings fixes what each statusFilter index means. The
                    // list is rebuilt on every show, and the current index is passed so the popup
                    // shows the last choice.
                    ArrayList<String> statusList = new ArrayList<>();
                    statusList.add(getString(R.string.patrolphone_not_at_the));
                    statusList.add(getString(R.string.patrolphone_performing));
                    morePopupWindow.setStatusData(statusList, statusFilter);

                    // The same applies to timeFilter: index 0 is the first string added here, and
                    // so on down the list.
                    ArrayList<String> timeList = new ArrayList<>();
                    timeList.add(getString(R.string.patrolphone_over_1w));
                    timeList.add(getString(R.string.patrolphone_over_1d));
                    timeList.add(getString(R.string.patrolphone_over_12h));
                    timeList.add(getString(R.string.patrolphone_over_4h));
                    timeList.add(getString(R.string.patrolphone_over_2h));

                    morePopupWindow.setTimeData(timeList, timeFilter);
                } else {
                    morePopupWindow.dismiss();
                }
            }
        });

        filterTimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (filterPopupWindow == null) {
                    filterPopupWindow = new PatrolphoneTimePopup(IssueItemActivity.this);
                    filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            filterTimeCheckBox.setChecked(false);
                            listLoader.refresh();
                        }
                    });
                    filterPopupWindow.setListener(new PatrolphoneTimePopup.TimeSelectListener() {
                        @Override
                        public void onSelected(int selectType) {
                            sortType = selectType;
                            // For example, selectType 1 shows the earliest-first label, and 2, the
                            // default, shows newest first.
                            filterTimeCheckBox.setText(getString(selectType == 1 ? R.string.patrolphone_common_zuizaozaiqian : R.string.patrolphone_common_zuixinzaiqian));
                        }
                    });
                }
                if (isChecked) {
                    filterPopupWindow.show(headerLayout);
                } else {
                    filterPopupWindow.dismiss();
                }
            }
        });

        // Registers this activity as the paging callback target for onDone and onProgress.
        listLoader.setLoader(this);

        issueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Recorded before either branch, because showContent, showTips and openIssueDetail
                // all read this position.
                clickedPosition = position;
                // not yet accepted: receive it first, the detail page opens on success
                if (issueList.get(position).getIsAccept() == 1) {
                    recieveIssue(issueList.get(position).getRelativeId());
                } else {
                    openIssueDetail(clickedPosition);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load, and each reload after RESULT_OK, always starts from page one.
        loadIssues(1);
    }

    private void loadIssues(int page) {

        // The full-screen loading view appears only when there are no rows. Refreshing or loading
        // more pages keeps the existing rows visible.
        if (issueList.size() == 0) {
            statusViewHelper.showLoading();
        }
        ((IssueItemListPresenter) presenter).loadIssueItemList(page, listLoader.getPageSize(), userId, String.valueOf(statusFilter), String.valueOf(sortType), String.valueOf(timeFilter));
    }

    @Override
    public void showIssueItemList(IssueItemListResponse response) {
        // Shows the total reported by the server, not the number of rows loaded so far.
        issueNumTextView.setText(String.valueOf(response.getTotal()));
        listLoader.onDataLoaded(response.getList());
        statusViewHelper.showContent();
        // This check runs after the helper has taken in the page, so the no-data tip appears only
        // when nothing is left to display.
        if (issueList.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }
    }

    @Override
    public void showIssueItemListError(String errmsg) {
        listLoader.onLoadFailed();
        // When rows are already shown they stay on screen, and only the toast reports the error.
        if (issueList.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        }
        ToastUtils.show(this, errmsg);
    }

    @Override
    public void onDone() {
        // A pull-to-refresh or filter change lands here and restarts from page one.
        loadIssues(1);
    }

    @Override
    public void onProgress(int pageNum) {
        // The page number comes from ListPageHelper.
        loadIssues(pageNum);
    }

    /**
     * The presenter reports back to this activity as the ResultListener, calling showContent on
     * success or showTips with a message.
     */
    @ShowLoading
    private void recieveIssue(String relativeId) {
        ((IssueItemListPresenter) presenter).receiveIssue(relativeId, this);
    }

    @ShowLoading(enabled = false)
    @Override
    public void showContent() {
        // Marking the row as accepted (2) means a later tap on it opens the details directly
        // instead of sending another receive request.
        issueList.get(clickedPosition).setIsAccept(2);
        issueAdapter.notifyItemChanged(clickedPosition);
        openIssueDetail(clickedPosition);
    }

    @ShowLoading(enabled = false)
    @Override
    public void showTips(String msg) {
        ToastUtils.show(this, msg);
        // The message is matched by substring against the localized string. Any other failure
        // message is only shown as a toast.
        if (msg.contains(getString(R.string.patrolphone_has_recieved))) {
            // already received: drop the stale item from the list
            issueList.remove(clickedPosition);
            // A full refresh is used because every row after the removed one shifts up by one
            // position.
            issueAdapter.notifyDataSetChanged();
        }
    }


    private void openIssueDetail(int position) {
        Intent intent = new Intent();
        // Each detail activity receives the row's transaction id and task item id. Request code 0
        // is not checked in onActivityResult, which looks only at the result code.
        intent.putExtra("transactionId", issueList.get(position).getTransactionId());
        intent.putExtra("patrolTaskItemId", issueList.get(position).getPatrolTaskItemId());
        // The global issue type decides which detail screen handles the issue.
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

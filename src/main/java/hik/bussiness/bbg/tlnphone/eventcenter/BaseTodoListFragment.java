/*
 * Shows a paged list of to-do or done messages. Subclasses supply the status, the name, the dialog
 * and total-count texts, and the actual page request through initTodoData. Every refresh first
 * asks the presenter for the group list, and the list load starts only from that callback; the
 * result then arrives in getListSuccess or getListFailed. isLoadMore and mPageNo, both inherited,
 * decide which branch those methods take. The fragment also handles group-tag and date-range
 * filters and multi-select deletion, and it posts EventBus events so other screens can follow the
 * total count and the edit state.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.TlnphoneCache;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.BacklogListAdapter;
import hik.bussiness.bbg.tlnphone.adapter.IItemChoosedCallBack;
import hik.bussiness.bbg.tlnphone.presenter.TodoListPresenter;
import hik.bussiness.bbg.tlnphone.presenter.impl.TodoListPresenterImpl;
import hik.bussiness.bbg.tlnphone.utils.CalendarUtils;
import hik.business.bbg.tlnphone.push.uitls.ModuleCommunicateUtils;
import hik.bussiness.bbg.tlnphone.utils.TimeDiffSwitchUtils;
import hik.bussiness.bbg.tlnphone.view.IGetTodoGroupListView;
import hik.bussiness.bbg.tlnphone.widget.FilterPopupview;
import hik.bussiness.bbg.tlnphone.widget.LoadingDialog;
import hik.bussiness.bbg.tlnphone.widget.QueryView;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.componentapi.Func1;
import hik.hui.dialog.HuiDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:
 * 待办列表页
 */

public abstract class BaseTodoListFragment extends BaseListFragment<TodoListPresenterImpl, TodoListResponse.ListBean, TodoListResponse> implements BaseQuickAdapter.OnItemChildClickListener, IItemChoosedCallBack, TodoListPresenter.DeleteTodoCallBack, TimeDiffSwitchUtils.ITimeDidffSwitchCallBack, Func1<TlncVersion, String> {

    /**
     * Request code for the calendar picker; onActivityResult only handles results that carry this
     * code.
     */
    private static final int REQUEST_CALENDAR = 0x0065;

    private QueryView mQueryView;
    /**
     * Index 0 means the "all types" tag; any index n above 0 maps to groups.get(n - 1) and
     * groupModules.get(n - 1).
     */
    public int defaultChooseTagIndex;
    /**
     * Holds module names in the same order as groupModules, and both lists are rebuilt together on
     * each successful group load, so one index serves both.
     */
    public ArrayList<String> groups = new ArrayList<>();
    public List<TodoGroupResponse.DataBean> groupModules = new ArrayList<>();
    /**
     * Items picked for deletion: filled in deleteChoosedItem, cleared on cancel, and read by
     * deleteTodoSuccess to remove rows and lower the total.
     */
    private List<TodoListResponse.ListBean> deleteBeans = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    private FilterPopupview mFilterPopupView;
    /**
     * Rebuilt by refreshByDate with the start timestamp first and then the end timestamp, as
     * strings; it is empty when no range is set.
     */
    public List<String> mTimeInterval = new ArrayList<>();
    /**
     * Date texts returned by the calendar, passed back to it so it can preselect them; both are
     * null after a reset.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Set only in getListSuccess; while it is false, onLoadMoreRequested ends paging instead of
     * requesting another page.
     */
    private boolean hasMore = false;
    private int mTotalNum;
    private TextView mTvTotalNum;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mQueryView = view.findViewById(R.id.query_view);
        mQueryView.setOnQueryClickListener(new QueryView.OnQueryClickListener() {
            @Override
            public void onDateClick(String dateText) {
                // The picked range comes back through onActivityResult under REQUEST_CALENDAR.
                CalendarUtils.startCalendarSelect(BaseTodoListFragment.this, mStartDate, mEndDate, REQUEST_CALENDAR);
            }

            @Override
            public void onTypeClick(String dateText) {
                mFilterPopupView.setData(getGroups(), getDefaultChooseTagIndex());
                mFilterPopupView.show(mQueryView);
            }
        });

        mFilterPopupView = new FilterPopupview(getActivity());
        mFilterPopupView.setOnTagClickCallBack(new FilterPopupview.ITagClickCallBack() {
            @Override
            public void tabClick(int position) {
                // Tag positions are shifted by one because position 0 is "all types"; for example,
                // position 2 shows the name at groups.get(1).
                if (position > 0) {
                    mQueryView.setType(getGroups().get(position - 1));
                } else {
                    mQueryView.setType(getString(R.string.bbg_tlnphone_event_center_all_type));
                }
                refreshGroup(position);
            }
        });

        // The query bar appears only when the cached version check passes; otherwise neither the
        // date filter nor the type filter can be reached.
        if (TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0()) {
            mQueryView.setVisibility(View.VISIBLE);
        } else {
            mQueryView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new BacklogListAdapter(R.layout.bbg_tlnphone_event_center_item_todolist, datas, getActivity(), this);
    }

    @Override
    public void todo() {
        // Registers this fragment so timeDidffSwitchCallBack can redraw the rows when the time
        // display mode changes.
        TimeDiffSwitchUtils.getInstance().addCallback(this);

        mLoadingDialog = new LoadingDialog(getActivity());

        View headeView = LayoutInflater.from(getContext()).inflate(R.layout.bbg_tlnphone_event_center_todolist_header, null);
        mTvTotalNum = headeView.findViewById(R.id.bbg_tlnphone_event_center_normalmessage_header);
        // The header holds the total-count text that getListSuccess and deleteTodoSuccess update
        // through mTvTotalNum.
        mAdapter.addHeaderView(headeView);
        mAdapter.setOnItemChildClickListener(this);
        // Puts this fragment on the visibility stack that onResume checks before marking it
        // visible.
        fragmentIsShowUserHelper.pushStack(this);
        refresh();
    }

    public void closeChoose() {
        ((BacklogListAdapter) mAdapter).setIsChoose(false);
        // Leaving selection mode unchecks the select-all box, clears every row's choice through
        // onAllCheckedClick(false), hides the footer, tells listeners that editing ended, and
        // turns pull-to-refresh and load-more back on.
        mCbAll.setChecked(false);
        setAllChecked(false);
        mRlFooter.setVisibility(View.GONE);
        onAllCheckedClick(false);
        TlncMessageEvent tlncMessageEvent = new TlncMessageEvent();
        tlncMessageEvent.setType(TlncMessageEvent.EVENT_EXIT_EDIT);
        EventBus.getDefault().post(tlncMessageEvent);

        setRefreshAndLoadMore(true);
    }

    public void openChoose() {
        ((BacklogListAdapter) mAdapter).setIsChoose(true);
        mAdapter.notifyDataSetChanged();
        mRlFooter.setVisibility(View.VISIBLE);
        // Sets the select-all box and the delete-text colour from the current row choices.
        updateAllCheckedStatus();
        setRefreshAndLoadMore(false);
    }

    /**
     * 是否有多个分组
     */
    public boolean hasMoreOneGroup() {
        // True only with at least two groups; the type filter is hidden otherwise, because one
        // group offers no real choice.
        return !CollectionUtils.isEmpty(groups) && groups.size() > 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        setShowUser(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment visible only if it is on top of the stack, so a hidden tab that
        // resumes does not claim visibility.
        if (fragmentIsShowUserHelper.currentFragmentIsTop(this)) {
            setShowUser(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding removes the fragment from the stack and showing pushes it back, which keeps
            // currentFragmentIsTop in line with the tab that is showing.
            fragmentIsShowUserHelper.deleteFragment(this);
            setShowUser(false);
        } else {
            fragmentIsShowUserHelper.pushStack(this);
            setShowUser(true);
        }
    }

    @Override
    public void getListSuccess(TodoListResponse data) {
        if (isLoadMore) {
            // A load-more page is appended; if it is empty, loading is ended and mPageNo is
            // stepped back, so a request for page 3 that returns nothing leaves mPageNo at 2.
            ArrayList arrayList = new ArrayList(dataGetList(data));
            mAdapter.addData(arrayList);
            mAdapter.loadMoreComplete();
            if (dataGetList(data).size() == 0) {
                mAdapter.loadMoreEnd();
                mPageNo--;
            }
        } else {
            // A refresh replaces all rows, and jumps back to the first row when rows exist.
            RefreshLayout.refreshComplete(true);
            datas.clear();
            mAdapter.replaceData(dataGetList(data));
            mAdapter.loadMoreComplete();
            mAdapter.notifyDataSetChanged();

            if (datas.size() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        }
        if (datas.size() > 0) {
            mStatusViewHelper.showTargetView();
        } else if (this instanceof TodoListFragment) {  // 暂无待办
            mStatusViewHelper.showTipsView(getActivity().getString(R.string.bbg_tlnphone_event_center_notodolist), 0, R.mipmap.bbg_tlnphone_event_center_notask);
        } else if (this instanceof DoneListFragment) {  // 暂无已办
            mStatusViewHelper.showTipsView(getActivity().getString(R.string.bbg_tlnphone_event_center_nodonelist), 0, R.mipmap.bbg_tlnphone_event_center_notask);
        }
        // Compares the total number of loaded rows, not the size of the last page, with the page
        // size; with a page size of 20, a first page of 20 rows turns load-more on.
        if (datas.size() >= mPageSize) {
            hasMore = true;
            mAdapter.setEnableLoadMore(true);
        } else {
            hasMore = false;
            mAdapter.loadMoreEnd();
        }

        if (mNewMessageTipsHelper.mIsShow) {
            mNewMessageTipsHelper.dismiss();
        }

        clearNewMessageNum();

        // The server total, not the number of loaded rows, drives both the header text and the
        // broadcast count.
        mTotalNum = data.getTotal();
        mTvTotalNum.setText(getTotalNumText(mTotalNum));
        Log.i("BaseTodoListFragment", "totalNum:" + mTotalNum + ",name:" + getName());
        postToRefreshMsgNum(mTotalNum);
    }

    /**
     * 上报消息数量
     *
     * @param msgNum 消息数量
     */
    private void postToRefreshMsgNum(int msgNum) {
        TlncMessageEvent tlncMessageEvent = new TlncMessageEvent();
        tlncMessageEvent.setName(getName());
        if ("todo".equals(getName())) {
            tlncMessageEvent.setType(TlncMessageEvent.EVENT_REFRESH_MSG_NUM_TODO);
        } else if ("done".equals(getName())) {
            tlncMessageEvent.setType(TlncMessageEvent.EVENT_REFRESH_MSG_NUM_DONE);
        }
        tlncMessageEvent.setMsgNum(msgNum);
        // Posted as sticky, so a subscriber that registers later still receives the latest count.
        EventBus.getDefault().postSticky(tlncMessageEvent);
    }

    @Override
    public void getListFailed(String errorMsg) {
        if (isLoadMore) {
            // A failed load-more steps the page number back so that the retry asks for the same
            // page.
            mPageNo--;
            mAdapter.loadMoreFail();
        } else {
            RefreshLayout.refreshComplete(true);
        }
        // The network-error view replaces the list only when no rows are shown; rows already
        // loaded stay visible.
        if (datas.size() == 0) {
            mStatusViewHelper.showTipsView(getString(R.string.bbg_tlnphone_event_center_neterror), 1, R.mipmap.bbg_tlnphone_event_center_error);
        }
        if (datas.size() >= mPageSize) {
            mAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void refresh() {
        // The loading view is shown only on an empty list, so a pull-to-refresh does not hide the
        // current rows.
        if (datas.size() == 0) {
            mStatusViewHelper.showLoadingView();
        }
        isLoadMore = false;
        mPageNo = 1;
        // The list request itself is made from the group-list callbacks.
        getGroupList();
    }

    @Override
    public void onLoadMoreRequested() {
        if (hasMore) {
            isLoadMore = true;
            mPageNo++;
            // mPageNo is raised before the request and lowered again in getListSuccess or
            // getListFailed if that page turns out empty or fails.
            initTodoData(mPageSize, mPageNo);
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData(int pageSize, int pageNo) {

    }

    public abstract void initTodoData(int pageSize, int pageNo);

    private void getGroupList() {
        // The group list is requested for the current user and for this subclass's status.
        mPresenter.getTodoGroupList(UserInfo.getInstance().getUserIndexCode(), getStatus(), new IGetTodoGroupListView() {
            @Override
            public void getTodoGroupListSuccess(TodoGroupResponse todoGroupResponse) {
                groupModules.clear();
                groups.clear();
                // Null group data is treated as no groups, which hides the type filter.
                if (todoGroupResponse.getData() != null) {
                    groupModules.addAll(todoGroupResponse.getData());
                }

                for (int i = 0; i < groupModules.size(); i++) {
                    groups.add(groupModules.get(i).getModuleName());
                }
                mQueryView.setTypeVisibility(hasMoreOneGroup() ? View.VISIBLE : View.GONE);
                // After a refresh mPageNo is 1 here, so the first page is loaded once the groups
                // are known.
                initTodoData(mPageSize, mPageNo);

                TlncMessageEvent tlncMessageEvent = new TlncMessageEvent();
                tlncMessageEvent.setType(TlncMessageEvent.EVENT_REFRESH_GROUP);
                EventBus.getDefault().post(tlncMessageEvent);
            }

            @Override
            public void getTodoGroupListFailed(String errorMsg) {
                // 隐藏分组筛选标签
                mPageNo = 1;
                mQueryView.setTypeVisibility(View.GONE);
                initTodoData(mPageSize, mPageNo);

                TlncMessageEvent tlncMessageEvent = new TlncMessageEvent();
                tlncMessageEvent.setType(TlncMessageEvent.EVENT_REFRESH_GROUP);
                EventBus.getDefault().post(tlncMessageEvent);
            }
        });
    }

    @Override
    public String getKey() {
        return "/tlnphone/todo_version";
    }

    @Override
    public List<TodoListResponse.ListBean> dataGetList(TodoListResponse dataBean) {
        // Never returns null, so callers can call size() and copy the result without a check.
        if (dataBean == null) {
            return new ArrayList<>();
        }
        if (dataBean.getList() == null) {
            return new ArrayList<>();
        }
        return dataBean.getList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodoListResponse.ListBean listBean = ((BacklogListAdapter) adapter).getData().get(position);
        String comId = listBean.getComId();
        try {
            // The details screen opens only when sendMsg returns true; any throwable from the call
            // is logged and not rethrown.
            if (ModuleCommunicateUtils.sendMsg("tlnphone", comId, listBean)) {
                gotoDetails(listBean.getMsgId(), listBean.getMsgStatus());
            }
        } catch (Throwable throwable) {
            Logger.e(getClass().getSimpleName(), "点击待办条目异常 : " + throwable.getMessage());
        }
    }

    @Override
    void deleteChoosedItem() {
        super.deleteChoosedItem();
        // Rebuilds the selection from the rows currently checked; ids are joined with commas, so
        // ids a and b give "a,b,".
        deleteBeans.clear();
        StringBuilder messageIdSb = new StringBuilder();
        for (int i = 0; i < ((BacklogListAdapter) mAdapter).getData().size(); i++) {
            TodoListResponse.ListBean listBean = ((BacklogListAdapter) mAdapter).getData().get(i);
            if (listBean.isChoosed()) {
                messageIdSb.append(listBean.getMsgId()).append(",");
                deleteBeans.add(listBean);
            }
        }
        // With nothing checked, no dialog is shown and nothing is deleted.
        if (messageIdSb.length() <= 0) {
            return;
        }

        HuiDialog.HuiDialogBuilder build = new HuiDialog.HuiDialogBuilder(getActivity());
        final HuiDialog huiModalDialog = build.setMessage(getDelDialogText(deleteBeans.size()))
                .setButtons(getString(R.string.bbg_tlnphone_event_center_cancel), getString(R.string.bbg_tlnphone_event_center_ensure))
                .build();
        huiModalDialog.show();
        huiModalDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huiModalDialog.dismiss();
                deleteBeans.clear();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huiModalDialog.dismiss();
                // 去掉末尾的逗号
                messageIdSb.setLength(messageIdSb.length() - 1);
                mPresenter.deleteTodo(String.valueOf(messageIdSb), getStatus(), BaseTodoListFragment.this);
                // The loading dialog stays up until deleteTodoSuccess or deleteTodoFailed
                // dismisses it.
                mLoadingDialog.show();
            }
        });
    }

    public abstract String getStatus();

    public abstract String getName();

    public abstract String getDelDialogText(int count);

    @Override
    public void deleteTodoSuccess(boolean isAll) {
        ToastUtils.showShort(getResources().getString(R.string.bbg_tlnphone_event_center_deletesuccess));

        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        // A full delete clears the rows and reloads; a partial delete reloads only if no rows
        // remain, and otherwise lowers the total locally, so a total of 15 with 3 deleted shows
        // 12.
        if (isAll) {
            ((BacklogListAdapter) mAdapter).getData().clear();
            closeChoose();
            refresh();
        } else {
            ((BacklogListAdapter) mAdapter).getData().removeAll(deleteBeans);
            closeChoose();
            if (mAdapter.getData().size() == 0) {
                refresh();
            } else {
                mTotalNum = mTotalNum - deleteBeans.size();
                mTvTotalNum.setText(getTotalNumText(mTotalNum));
                deleteBeans.clear();
                postToRefreshMsgNum(mTotalNum);
            }
        }
    }

    @Override
    public void deleteTodoFailed(String errorMsg) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        UserInfo userInfo = UserInfo.getInstance();
        // A long press does anything only when the user's delete flag is set; the first long press
        // enters selection mode and checks the pressed row.
        if (userInfo.isTodoDeleteFlag()) {
            if (!((BacklogListAdapter) mAdapter).isChoose()) {
                ((BacklogListAdapter) mAdapter).setIsChoose(true);

                TlncMessageEvent tlncMessageEvent = new TlncMessageEvent();
                tlncMessageEvent.setType(TlncMessageEvent.EVENT_ENTRY_EDIT);
                EventBus.getDefault().post(tlncMessageEvent);

                setRefreshAndLoadMore(false);

                ((BacklogListAdapter) adapter).getData().get(position).setChoosed(true);
                mAdapter.notifyDataSetChanged();
                mRlFooter.setVisibility(View.VISIBLE);
            }
            updateAllCheckedStatus();
        }
        return super.onItemLongClick(adapter, view, position);
    }

    @Override
    public void onItemChecked(Object item, boolean isCheck) {
        updateAllCheckedStatus();
    }

    @Override
    void onAllCheckedClick(boolean isChecked) {
        super.onAllCheckedClick(isChecked);
        List<TodoListResponse.ListBean> data = ((BacklogListAdapter) mAdapter).getData();
        for (int i = 0; i < data.size(); i++) {
            TodoListResponse.ListBean listBean = data.get(i);
            // Only rows whose state differs are changed, and the adapter is then redrawn once for
            // all of them.
            if (listBean.isChoosed() != isChecked) {
                listBean.setChoosed(isChecked);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateAllCheckedStatus() {
        List<TodoListResponse.ListBean> data = ((BacklogListAdapter) mAdapter).getData();
        boolean hasUnCheck = false;
        boolean hasChecked = false;

        int i = 0;
        // An empty list leaves hasUnCheck false, so select-all shows as checked; the delete text
        // is shown in the darker colour only when at least one row is checked.
        for (; i < data.size(); i++) {  //有未选项 则全选选择false
            if (!data.get(i).isChoosed()) {
                hasUnCheck = true;
            } else {
                hasChecked = true;
            }
        }
        setAllChecked(!hasUnCheck);

        if (hasChecked) {
            mTvDelete.setTextColor(getResources().getColor(R.color.hui_neutral_70));
        } else {
            mTvDelete.setTextColor(getResources().getColor(R.color.hui_neutral_20));
        }
    }

    @Override
    protected TodoListPresenterImpl initPresenter() {
        return new TodoListPresenterImpl();
    }

    /************界面变化 用户是否可见 开始****************/
    public void setShowUser(boolean showUser) {
        isShowUser = showUser;
        Logger.d("BaseListFragment----" + this.getClass().getSimpleName(), "" + showUser);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BacklogListAdapter backlogListAdapter = (BacklogListAdapter) adapter;
        // Row index positions come straight from the adapter's data list.
        gotoDetails(backlogListAdapter.getData().get(position).getMsgId(), backlogListAdapter.getData().get(position).getMsgStatus());
    }

    private void gotoDetails(String messageId, String status) {
        Intent intent = new Intent();
        // The details activity receives the message id and status as the extras "messageId" and
        // "status".
        intent.setClass(getActivity(), DefaultTodoDetailsActivity.class);
        intent.putExtra("messageId", messageId);
        intent.putExtra("status", status);
        startActivity(intent);
    }


    @Override
    public String call(TlncVersion tlncVersion) {
        // V1 hides the menu, and other versions leave it as it is; the adapter is redrawn in every
        // case and null is always returned.
        switch (tlncVersion) {
            case V1:
                mRlMenu.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return null;
    }

    @Override
    public void timeDidffSwitchCallBack() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public abstract String getClearDialogText();

    public abstract String getTotalNumText(int totalNum);

    public void refreshGroup(int position) {
        // Choosing the current tag again only closes selection; tag 0 reloads the groups without
        // the loading view, and any other tag goes through refresh.
        if (defaultChooseTagIndex != position) {
            defaultChooseTagIndex = position;
            if (defaultChooseTagIndex == 0) {
                isLoadMore = false;
                mPageNo = 1;
                getGroupList();
            } else {// 刷新数据
                refresh();
            }
        }
        closeChoose();
    }

    public int getDefaultChooseTagIndex() {
        return defaultChooseTagIndex;
    }

    public ArrayList<String> getGroups() {
        return groups;
    }

    public void deleteGroup() {
        HuiDialog.HuiDialogBuilder builder = new HuiDialog.HuiDialogBuilder(getActivity());
        final HuiDialog huiModalDialog = builder.setMessage(getClearDialogText())
                .setButtons(getString(R.string.bbg_tlnphone_event_center_cancel), getString(R.string.bbg_tlnphone_event_center_ensure))
                .build();
        huiModalDialog.show();
        huiModalDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huiModalDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huiModalDialog.dismiss();
                mLoadingDialog.show();
                // A chosen group sends that module's comId and moduleId, using the index minus
                // one, so tag 2 uses groupModules.get(1); tag 0 or an empty group list sends
                // nulls.
                if (groupModules.size() > 0 && defaultChooseTagIndex != 0) {
                    mPresenter.deleteGroup(groupModules.get(defaultChooseTagIndex - 1).getComId(), groupModules.get(defaultChooseTagIndex - 1).getModuleId(),
                            getStatus(), BaseTodoListFragment.this);
                } else {
                    mPresenter.deleteGroup(null, null, getStatus(), BaseTodoListFragment.this);
                }
            }
        });
    }

    public void refreshByDate(Long startDate, Long endDate) {
        TlncMessageEvent tlncMessageEvent = new TlncMessageEvent();
        tlncMessageEvent.setType(TlncMessageEvent.EVENT_REFRESH_DATE);
        // Listeners are told of the date change before the interval is rebuilt and the list
        // reloads.
        EventBus.getDefault().post(tlncMessageEvent);

        mTimeInterval.clear();

        // Null bounds are skipped, so a reset leaves the interval empty.
        if (startDate != null) {
            mTimeInterval.add(String.valueOf(startDate));
        }
        if (endDate != null) {
            mTimeInterval.add(String.valueOf(endDate));
        }

        refresh();
        closeChoose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, and the current range stays.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null && requestCode == REQUEST_CALENDAR) {
            String start = data.getStringExtra("start_date");
            String end = data.getStringExtra("end_date");
            boolean isReset = data.getBooleanExtra("is_reset", false);
            if (isReset) {
                mStartDate = null;
                mEndDate = null;
                mQueryView.setDate(getString(R.string.bbg_tlnphone_event_center_all_time));
                refreshByDate(null, null);
            } else {
                mStartDate = start;
                mEndDate = end;

                // A single-day range shows one date; otherwise the label is "start-end".
                if (mStartDate.equals(mEndDate)) {
                    mQueryView.setDate(mStartDate);
                } else {
                    mQueryView.setDate(mStartDate + "-" + mEndDate);
                }

                // Widens the picked dates to whole days, from 00:00:00 on the start date to
                // 23:59:59 on the end date, before converting them to timestamps.
                start = mStartDate + " 00:00:00";
                end = mEndDate + " 23:59:59";

                Long startTime = CalendarUtils.dateTotimeStamp(start);
                Long endTime = CalendarUtils.dateTotimeStamp(end);
                refreshByDate(startTime, endTime);
            }
        }
    }
}

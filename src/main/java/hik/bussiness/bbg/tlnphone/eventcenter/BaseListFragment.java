/*
 * Shared base for the paged event-center lists. initView wires the swipe-refresh layout, the
 * RecyclerView with the adapter from initAdapter, the status views, the new-message tip and push
 * registration. Refresh, reload, tip clicks and load-more all end in the subclass's initData; the
 * presenter answers through getListSuccess or getListFailed, which append or replace rows by
 * isLoadMore, step mPageNo back on empty or failed pages, and pick the content, empty or error
 * view. Pushes are counted per list type and shown as a tip or notification; onDestroy unregisters
 * what initView added.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.base.BaseFragment;
import hik.bussiness.bbg.tlnphone.base.IBasePresenter;
import hik.bussiness.bbg.tlnphone.entity.NotificationEntity;
import hik.bussiness.bbg.tlnphone.helper.FragmentIsShowUserHelper;
import hik.bussiness.bbg.tlnphone.helper.IStatusReloadCallBack;
import hik.bussiness.bbg.tlnphone.helper.NewMessageTipsHelper;
import hik.bussiness.bbg.tlnphone.utils.TimeDiffSwitchUtils;
import hik.bussiness.bbg.tlnphone.presenter.impl.GetMessageNotReadAndTodoListPresenterImpl;
import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.business.bbg.tlnphone.push.uitls.NotificationUtils;
import hik.bussiness.bbg.tlnphone.view.IGetListView;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<P extends IBasePresenter, K, T> extends BaseFragment<P>
        implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        IStatusReloadCallBack,
        NewMessageTipsHelper.NewMessageFlushClick,
        ITlnphoneModuleCallBack<String>,
        IGetListView<T> {
    private static final String TAG = "BaseListFragment";

    public SwipeRefreshLayout RefreshLayout;

    BaseQuickAdapter mAdapter;

    public RecyclerView mRecyclerView;
    /**
     * Row list the subclass adapter is expected to wrap; the size checks below read it after
     * adapter updates, so they only see new rows when the adapter holds this same list.
     */
    List<K> datas = new ArrayList<>();
    /**
     * 1-based page number: it is increased before a load-more request and decreased again when
     * that page fails or comes back empty.
     */
    public int mPageNo = 1;
    public int mPageSize = 20;
    /**
     * True while the pending request is a load-more, false for a refresh; the result callbacks use
     * it to choose between appending and replacing.
     */
    boolean isLoadMore;
    /**
     * Set from outside, e.g. by AlarmMessageListFragment.setShowUser, and read in onPush to choose
     * between the tip and a system notification.
     */
    boolean isShowUser;

    public NewMessageTipsHelper mNewMessageTipsHelper;
    private ITlnphoneModuleProvide iTlnphoneModuleProvide;
    FragmentIsShowUserHelper fragmentIsShowUserHelper;

    RelativeLayout mRlFooter;
    CheckBox mCbAll;
    TextView mTvCbAll;
    TextView mTvDelete;

    /**
     * Pushes of this list's type received since the last successful load; it goes into the tip
     * text and is reset by getListSuccess.
     */
    private int mNewMessageNum;

    private GetMessageNotReadAndTodoListPresenterImpl getMessageNotReadAndTodoListPresenter;

    protected abstract void initData(int pageSize, int pageNo);

    protected abstract BaseQuickAdapter initAdapter();

    private String norificationMessage;

    @Override
    protected void initView(View view) {
        norificationMessage = getString(R.string.bbg_tlnphone_event_center_total_video_notificationmessage);

        // Registers this fragment in the static container under its simple class name. The visible
        // branch of onPush checks these keys before sending system notifications, and onDestroy
        // removes the entry.
        NewMessageTipsHelper.fragmentContainer.put(getClass().getSimpleName(), getClass().getName());

        getMessageNotReadAndTodoListPresenter = new GetMessageNotReadAndTodoListPresenterImpl();
        getMessageNotReadAndTodoListPresenter.onStart();

        fragmentIsShowUserHelper = FragmentIsShowUserHelper.getInstance();
        RefreshLayout = view.findViewById(R.id.bbg_tlnphone_event_center_messagelist_swiperefresh);
        RefreshLayout.setRefreshListener(new SwipeRefreshLayout.IRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayout swipelayout) {
                refresh();
            }
        });

        mRecyclerView = view.findViewById(R.id.bbg_tlnphone_event_center_messagelist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listeners below are attached to the returned adapter at once, so initAdapter must
        // not return null.
        mAdapter = initAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

        mNewMessageTipsHelper = new NewMessageTipsHelper(
                mStatusViewHelper.getContentLayout(),
                getActivity()
        );
        mNewMessageTipsHelper.setOnNewMessageFlushClick(this);

        // Reload taps on the status view call reloadClick, which refreshes.
        mStatusViewHelper.reLoad(this);

        // The presenter reports results back through this view's getListSuccess and getListFailed.
        mPresenter.setView(this);

        initPush();

        mRlFooter = view.findViewById(R.id.bbg_tlnphone_event_center_base_fragment_footer);
        mCbAll = view.findViewById(R.id.bbg_tlnphone_event_center_base_fragment_check);
        mTvCbAll = view.findViewById(R.id.bbg_tlnphone_event_center_base_fragment_checktxt);
        mTvDelete = view.findViewById(R.id.bbg_tlnphone_event_center_base_fragment_delete);
        // Select-all calls the subclass hook first, then sets the label and the delete color from
        // the checkbox's new state.
        mCbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAllCheckedClick(mCbAll.isChecked());
                mTvCbAll.setText(getResources().getString(mCbAll.isChecked() ? R.string.bbg_tlnphone_event_center_cancelchooseall : R.string.bbg_tlnphone_event_center_chooseall));
                mTvDelete.setTextColor(getResources().getColor(mCbAll.isChecked() ? R.color.hui_neutral_70 : R.color.hui_neutral_20));
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChoosedItem();
            }
        });

    }

    private void initPush() {
        // When no provider implements ITlnphoneModuleProvide, the fragment receives no pushes and
        // onDestroy has nothing to unregister.
        iTlnphoneModuleProvide = HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class);
        if (iTlnphoneModuleProvide != null) {
            iTlnphoneModuleProvide.registerModule("tlnphone", this);
        }
    }

    @Override
    public boolean receive(String module, String message) {
        onPush(module, message);
        // The message is handled synchronously, and false is returned in every case.
        return false;
    }

    private void onPush(String module, String message) {
        if ("tlnphone".equals(module)){
            Gson gsonDisableHtmlEscaping = new GsonBuilder().disableHtmlEscaping().create();
            NotificationEntity notificationEntity = gsonDisableHtmlEscaping.fromJson(message,NotificationEntity.class);

            if (this instanceof AlarmMessageListFragment && notificationEntity.getClients().contains("elsphone")){
                mNewMessageNum++;
            } else if (this instanceof TodoListFragment && "todo".equals(notificationEntity.getValues("type"))) {
                mNewMessageNum++;
            }else if (this instanceof NormalMessageListFragment && "message".equals(notificationEntity.getValues("type"))) {
                mNewMessageNum++;
            }

            if (isShowUser) {
                if (notificationEntity.getClients().contains("elsphone")){
                    if (!NewMessageTipsHelper.fragmentContainer.containsKey("AlarmMessageListFragment")) {
                        NotificationUtils.sendAlarmNotification(norificationMessage,message);
                        Logger.d(TAG,"列表可见-通知-告警消息");
                    }
                    if (this instanceof AlarmMessageListFragment) {
                        mNewMessageTipsHelper.show(getString(R.string.bbg_tlnphone_event_center_total_video_new_alarmmessage, mNewMessageNum));

                    }
                } else {
                    if ("todo".equals(notificationEntity.getValues("type"))) {
                        if (!NewMessageTipsHelper.fragmentContainer.containsKey("TodoListFragment")) {
                            NotificationUtils.sendNotification(norificationMessage,notificationEntity);
                            Logger.d(TAG,"列表可见-通知-待办消息");
                        }
                    }
                    if ("message".equals(notificationEntity.getValues("type"))) {
                        if (!NewMessageTipsHelper.fragmentContainer.containsKey("NormalMessageListFragment")) {
                            NotificationUtils.sendNotification(norificationMessage,notificationEntity);
                            Logger.d(TAG,"列表可见-通知-普通消息");
                        }
                    }

                    if ( this instanceof TodoListFragment && "todo".equals(notificationEntity.getValues("type"))) {
                        mNewMessageTipsHelper.show(getString(R.string.bbg_tlnphone_event_center_total_video_new_todo, mNewMessageNum));
                    }
                    if (this instanceof NormalMessageListFragment && "message".equals(notificationEntity.getValues("type"))) {
                        mNewMessageTipsHelper.show(getString(R.string.bbg_tlnphone_event_center_total_video_new_message, mNewMessageNum));
                    }
                }

            } else {
                //列表不可见
                if (this instanceof TodoListFragment && "todo".equals(notificationEntity.getValues("type"))) {
                    NotificationUtils.sendNotification(norificationMessage,notificationEntity);
                    Logger.d(TAG,"不可见-通知-待办消息");
                }else
                if (this instanceof AlarmMessageListFragment && notificationEntity.getClients().contains("elsphone")) {
                    NotificationUtils.sendAlarmNotification(norificationMessage,message);
                    Logger.d(TAG,"不可见-通知-告警消息");
                }else
                if (this instanceof NormalMessageListFragment && "message".equals(notificationEntity.getValues("type"))) {
                    NotificationUtils.sendNotification(norificationMessage,notificationEntity);
                    Logger.d(TAG,"不可见-通知-普通消息");
                }
            }
        } else {
            if (this instanceof TodoListFragment) {
                refresh();
            } else if (this instanceof DoneListFragment) {
                refresh();
            }
        }
    }

    public void clearNewMessageNum() {
        mNewMessageNum = 0;
    }

    @Override
    public void todo() {
        refresh();
    }


    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning false leaves long clicks unconsumed by default.
        return false;
    }

    /**
     * Empty hooks for the select-all checkbox and the delete text; subclasses with a selection
     * footer override them.
     */
    void onAllCheckedClick(boolean check) {
    }

    void deleteChoosedItem() {
    }

    @Override
    public int initLayout() {
        return R.layout.bbg_tlnphone_event_center_messagelist_fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after page 1 of 20 rows, this requests page 2 with isLoadMore set, so the
        // result is appended.
        isLoadMore = true;
        mPageNo++;
        initData(mPageSize, mPageNo);
    }

    public void refresh() {
        // The full-screen loading view appears only when no rows exist; otherwise the old rows
        // stay visible while the request runs.
        if (datas.size() == 0) {
            mStatusViewHelper.showLoadingView();
        }
        isLoadMore = false;
        // Load more is off during a refresh; the result callbacks turn it back on only when at
        // least a full page of rows is present.
        mAdapter.setEnableLoadMore(false);
        mPageNo = 1;
        initData(mPageSize, mPageNo);
    }

    void setRefreshAndLoadMore(boolean enabled) {
        RefreshLayout.setRefreshEnable(enabled);
        mAdapter.setEnableLoadMore(enabled);
    }

    @Override
    public void onFlush() {
        refresh();
    }

    @Override
    public void reloadClick() {
        refresh();
    }

    void setAllChecked(boolean check) {
        mCbAll.setChecked(check);
        mTvCbAll.setText(getResources().getString(check ? R.string.bbg_tlnphone_event_center_cancelchooseall : R.string.bbg_tlnphone_event_center_chooseall));
    }

    @Override
    public void getListSuccess(T t) {

        if (isLoadMore) {
            // An empty page still completes the load, then ends load more and undoes the
            // increment: page 3 returning nothing leaves mPageNo at 2.
            mAdapter.addData(dataGetList(t));
            mAdapter.loadMoreComplete();
            if (dataGetList(t).size() == 0) {
                mAdapter.loadMoreEnd();
                mPageNo--;
            }
        } else {
            RefreshLayout.refreshComplete(true);
            // A refresh replaces all rows and scrolls back to the top when any exist.
            mAdapter.replaceData(dataGetList(t));
            if (datas.size() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
        }
        if (datas.size() > 0) {
            mStatusViewHelper.showTargetView();
        } else {
            if (this instanceof BaseTodoListFragment) {
                if (this instanceof TodoListFragment) {
                    mStatusViewHelper.showTipsView(getActivity().getString(R.string.bbg_tlnphone_event_center_notodolist), 0, R.mipmap.bbg_tlnphone_event_center_notask);
                } else if (this instanceof DoneListFragment) {
                    mStatusViewHelper.showTipsView(getActivity().getString(R.string.bbg_tlnphone_event_center_nodonelist), 0, R.mipmap.bbg_tlnphone_event_center_notask);
                }
            } else {
                mStatusViewHelper.showTipsView(getActivity().getString(R.string.bbg_tlnphone_event_center_nodata), 0);
            }
        }

        // With 20 rows per page, a first load of 20 rows turns load more back on, while 12 rows
        // leave it off as refresh set it.
        if (datas.size() >= mPageSize) {
            mAdapter.setEnableLoadMore(true);
        }

        // A successful load already contains the announced messages, so the tip is dismissed and
        // the counter reset.
        if (mNewMessageTipsHelper.mIsShow) {
            mNewMessageTipsHelper.dismiss();
        }
        clearNewMessageNum();
    }

    @Override
    public void getListFailed(String result) {
        if (isLoadMore) {
            // A failed load-more rolls back its page increment, so the next attempt requests the
            // same page; existing rows stay, and the error view appears only when the list is
            // empty.
            mPageNo--;
            mAdapter.loadMoreFail();
        } else {
            RefreshLayout.refreshComplete(true);
        }
        if (datas.size() == 0) {
            mStatusViewHelper.showTipsView(getString(R.string.bbg_tlnphone_event_center_neterror), 1, R.mipmap.bbg_tlnphone_event_center_error);
        }
        if (datas.size() >= mPageSize) {
            mAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onDestroy() {
        if (iTlnphoneModuleProvide != null) {
            iTlnphoneModuleProvide.unRegisterModule("tlnphone");
        }
        NewMessageTipsHelper.fragmentContainer.remove(getClass().getSimpleName());
        if (this instanceof TimeDiffSwitchUtils.ITimeDidffSwitchCallBack) {
            TimeDiffSwitchUtils.getInstance().removeCallback((TimeDiffSwitchUtils.ITimeDidffSwitchCallBack) this);
        }
        super.onDestroy();
    }

    public abstract List<K> dataGetList(T t);


}

/*
 * Shows a list of agent records and decides what tapping the add button leads to. initView sets
 * the title and binds the views, and loadData shows the loading state, requests the list and
 * attaches the listeners. Each list request goes through the presenter, which answers through
 * showAgentList or showAgentListError to fill the adapter or show the error panel. The add button
 * asks the presenter for judge-agent info, and that callback either shows a toast, asks for the
 * submitter's user info, or opens the creation screen. judgeAgentInfo keeps the latest info so
 * checkSubmitter and showUserInfo can read the submitter id.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.JudgeAgentInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.judgeagent.adapter.AgentDetailAdapter;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.AgentListContract;
import hik.business.ebg.patrolphone.moduel.judgeagent.presenter.AgentListPresenter;
import hik.business.ebg.patrolphone.utils.PatrolUtils;
import hik.business.ebg.patrolphone.utils.StringResourceUtils;
import hik.common.bbg.refresh.SwipeRefreshLayout;

/**
 * @Description：请假列表页面
 */
public class LeaveAgentActivity extends BaseActivity implements AgentListContract.View2 {

    /**
     * Hidden until a list load succeeds, and hidden again when a load fails while the adapter
     * holds no items.
     */
    private FloatingActionButton fabAdd;
    private TextView tvTips;
    private TextView tvFlush;
    /**
     * Error panel, shown when a load returns no data or fails with nothing listed; tvTips carries
     * the empty-data text and tvFlush the retry action.
     */
    private LinearLayout llError;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AgentDetailAdapter adapter;

    /**
     * Set only in showJudgeAgentInfo; checkSubmitter and showUserInfo dereference it, so they must
     * run after that callback.
     */
    private JudgeAgentInfoBean judgeAgentInfo;

    @Override
    protected BasePresenter createPresenter() {
        // Later methods cast presenter to AgentListPresenter, so an override of
        // createLeavePresenter must keep returning that type.
        return createLeavePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_leave_agent;
    }

    protected AgentListPresenter createLeavePresenter() {
        return new AgentListPresenter(this);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void initView() {
        // The default title is set first so it stays when menuKey is absent or names no string
        // resource.
        showTitle(PatrolUtils.getTitle());

        /**以menuKey对应的字符串作为标题，如果没有则默认为PatrolUtils.getTitle()*/
        String menuKey = getIntent().getStringExtra("menuKey");
        if (menuKey != null) {
            int i = StringResourceUtils.getStringResId(R.string.class, menuKey);
            // A positive id means a string resource named menuKey was found; otherwise the default
            // title remains.
            if (i > 0) {
                String s = getString(i);
                showTitle(s);

            }
        }
        //获取控件
        fabAdd = findViewById(R.id.fab_add);
        tvTips = findViewById(R.id.tv_tips);
        tvFlush = findViewById(R.id.tv_flush);
        llError = findViewById(R.id.ll_error);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        fabAdd.setVisibility(View.GONE);

        recyclerView = findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AgentDetailAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Hidden again by whichever list callback arrives, success or error.
        statusViewHelper.showLoading();
        //获得请假列表并把相对应的控件设置监听
        loadAgentList();
        //每个item点击进入详细页面
        adapter.setOnItemClickListener(this::openAgentDetail);
        //添加按钮的点击事件
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClick();
            }
        });
        //list加载失败时点击重新加载
        tvFlush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAgentList();
            }
        });
        //下拉刷新事件处理
        swipeRefreshLayout.setRefreshListener(layout -> onRefresh(layout));
    }

    /**
     * 请假列表点击事件
     *
     * @param item
     */
    private void openAgentDetail(AgentDetailBean item) {
        Intent intent = new Intent(this, AgentDetailActivity.class);
        // Only the agent person id is passed, under the key "agent_person".
        intent.putExtra("agent_person", item.getAgentPersonId());
        startActivity(intent);
    }


    /**
     * 下拉刷新数据
     *
     * @param swipeRefreshLayout
     */
    private void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        loadAgentList();
    }

    @ShowLoading
    private void onAddClick() {
        ((AgentListPresenter) presenter).getJudgeAgentInfo();
    }

    /**
     * 请求请假列表数据
     */
    private void loadAgentList() {
        // Clears any earlier error panel before the request; only the list callbacks can show it
        // again.
        llError.setVisibility(View.GONE);
        ((AgentListPresenter) presenter).getAgentList();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void showAgentList(ListResponse<AgentDetailBean> response) {
        // True ends the pull-to-refresh on success; the error path passes false.
        swipeRefreshLayout.refreshComplete(true);
        statusViewHelper.hideLoading();
        // A null or empty list shows the empty-data text and hides retry, yet the list is still
        // handed to the adapter below.
        if (response.getList() == null || (response.getList() != null && response.getList().isEmpty())) {
            llError.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(getString(R.string.patrolphone_data_is_null));
            tvFlush.setVisibility(View.GONE);
        }
        adapter.setItems(response.getList());
        // The add button appears after every successful load, even an empty one.
        fabAdd.setVisibility(View.VISIBLE);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void showAgentListError(String msg) {
        swipeRefreshLayout.refreshComplete(false);
        statusViewHelper.hideLoading();
        // The error panel replaces the list only when nothing is shown; rows from an earlier load
        // stay and only the toast appears.
        if (adapter.getItems().size() == 0) {
            fabAdd.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
            tvFlush.setVisibility(View.VISIBLE);
        }
        showToast(msg);
    }

    @ShowLoading(enabled = false)
    @Override

    public void showJudgeAgentInfo(JudgeAgentInfoBean bean) {
        judgeAgentInfo = bean;
        //1代表已设置代理人
        if (bean.getHasSubmitAgent() == 1) {

            showToast(getString(R.string.patrolphone_has_agent_tips,
                    PatrolUtils.getTitle(), PatrolUtils.getTitle()));
            return;
        }
        //存在判断任务时，查询提交人
        if (bean.getHasJudgeTask() == 1) {
            checkSubmitter();
            return;
        }
        //没有判断任务也没有设置代理人，进入新建页面
        startActivity(new Intent(this, CreateAgentActivity.class));
    }

    @ShowLoading(enabled = false)
    @Override
    public void showJudgeAgentInfoError(String msg) {
        showToast(msg);
    }

    @ShowLoading
    private void checkSubmitter() {
        // A null or empty submitter id returns without a request, so the tap ends with no message.
        if (judgeAgentInfo.getWhoSubmitByYou() == null || judgeAgentInfo.getWhoSubmitByYou().equals("")) {
            return;
        }
        ((AgentListPresenter) presenter).getUserInfo(judgeAgentInfo.getWhoSubmitByYou());
    }

    @ShowLoading(enabled = false)
    @Override
    public void showUserInfo(GetUserInfoResponse response) {
        String menuName = PatrolUtils.getTitle();
        if (response != null && response.getList() != null) {
            StringBuilder name = new StringBuilder();
            // Names are joined with commas, the first without a leading one: persons A and B give
            // "A,B".
            for (int i = 0; i < response.getList().size(); i++) {
                if (i < 1) {
                    name.append(response.getList().get(i).getPersonName());
                } else {
                    name.append(",");
                    name.append(response.getList().get(i).getPersonName());
                }
            }
            // The message template depends on whether the menu title ends with the agent-name
            // string.
            if (menuName.endsWith(getString(R.string.patrolphone_agentname))) {
                showToast(getString(R.string.patrolphone_agent_submit_tips, name.toString(), menuName));
            } else {
                showToast(getString(R.string.patrolphone_hasagent_submit_tips, name.toString(), menuName));
            }
        } else {
            // Without a usable response, the raw submitter id stands in place of the names.
            if (menuName.endsWith(getString(R.string.patrolphone_agentname))) {
                showToast(getString(R.string.patrolphone_agent_submit_tips, judgeAgentInfo.getWhoSubmitByYou(), menuName));
            } else {
                showToast(getString(R.string.patrolphone_hasagent_submit_tips, judgeAgentInfo.getWhoSubmitByYou(), menuName));
            }
        }
    }


    @ShowLoading(enabled = false)
    @Override
    public void showUserInfoError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests the list each time the screen becomes visible, so returning from the detail or
        // creation screens reloads it.
        loadAgentList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

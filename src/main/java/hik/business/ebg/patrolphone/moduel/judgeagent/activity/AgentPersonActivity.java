/*
 * Lists candidate agents and returns the tapped one to the caller. loadData attaches the item
 * listener and the pull-to-refresh listener, then asks the presenter for the list. The presenter
 * answers through showAgentPersons or showAgentPersonsError. Tapping a row puts that
 * AgentPersonBean into the "agent_person" result extra with RESULT_OK and closes the screen.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentPersonBean;
import hik.business.ebg.patrolphone.moduel.judgeagent.adapter.AgentPersonAdapter;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.AgentPersonContract;
import hik.business.ebg.patrolphone.moduel.judgeagent.presenter.AgentPersonPresenter;
import hik.common.bbg.refresh.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择代理人
 */
public class AgentPersonActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, AgentPersonContract.View2 {

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    private AgentPersonAdapter adapter;

    /**
     * Backing list handed to the adapter when it is built; setNewData later replaces the adapter's
     * data.
     */
    private List<AgentPersonBean> personList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_agent_person;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createAgentPersonPresenter();
    }

    protected AgentPersonPresenter createAgentPersonPresenter() {
        return new AgentPersonPresenter(this);
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_select_agent_people));
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AgentPersonAdapter(R.layout.patrolphone_item_chooserelevantpeople_body, personList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        adapter.setOnItemClickListener(this);
        refreshLayout.setRefreshListener(swipeRefreshLayout -> onRefresh(swipeRefreshLayout));
        loadAgentPersons();
    }

    private void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        loadAgentPersons();
    }

    /**
     * The full-screen loading view appears only when no rows are shown yet. A pull-to-refresh over
     * existing rows therefore keeps them visible while the request runs.
     */
    private void loadAgentPersons() {
        if (adapter.getData().size() == 0) {
            statusViewHelper.showLoading();
        }
        ((AgentPersonPresenter) presenter).getAgentPersons();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The bean is read from the adapter's current data, so it matches what was on screen. It
        // travels as a Serializable extra.
        intent.putExtra("agent_person", (Serializable) this.adapter.getData().get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showAgentPersons(List<AgentPersonBean> list) {
        // Ends the refresh spinner as successful before showing content and replacing the rows.
        refreshLayout.refreshComplete(true);
        statusViewHelper.showContent();
        adapter.setNewData(list);
    }

    @Override
    public void showAgentPersonsError(String msg) {
        refreshLayout.refreshComplete(false);
        statusViewHelper.showContent();
        // The network error view only covers an empty list. After a failed refresh the existing
        // rows stay, and the message is still shown as a toast.
        if (adapter.getData().size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        }
        showToast(msg);
    }
}

/*
 * Shows the patrol objects returned by PatrolObjectPresenter and opens BindInfoActivity with the
 * tapped object's patrolObjId. Every query from this screen asks for page "1" with size "999" and
 * the current keyword, so the whole result comes as one large page. A new keyword comes back from
 * SearchInspectObjActivity through onActivityResult under request code 10001. Android runs
 * onActivityResult before onResume, so onResume then reloads with that keyword. Replies arrive in
 * showPatrolObject and failures in showTip, and both pass their state on to RefreshLoadMoreHelper,
 * which has this activity as its ResultListener.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.adapter.SearchInspectListAdapter;
import hik.business.ebg.patrolphone.moduel.bound.b.PatrolObjectContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.PatrolObjectPresenter;
import hik.business.ebg.patrolphone.utils.StringResourceUtils;
import hik.business.ebg.patrolphone.widget.NoDataLayout;
import hik.business.ebg.patrolphone.widget.NoSearchBar;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡更对象列表页
 */
public class InspectObjListActivity extends BaseActivity implements ResultListener, PatrolObjectContract.PatrolObjectView {
    /**
     * Same list instance the adapter renders, so item click positions index straight into it.
     */
    private List<GetPatrolObjectResponse.ListBean> patrolObjects = new ArrayList<>();
    /**
     * Starts empty rather than null and is sent as-is with every query; only onActivityResult and
     * the delete button change it.
     */
    private String keyword = "";//搜索参数
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RefreshLoadMoreHelper refreshHelper;
    private SearchInspectListAdapter adapter;
    private NoSearchBar searchBar;
    private NoDataLayout noDataLayout;

    @Override
    protected BasePresenter createPresenter() {
        return createPatrolObjectPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_inspect_obj_list;
    }

    /**
     * createPresenter delegates here; being protected, a subclass can return its own
     * PatrolObjectPresenter for the rest of the class to cast and use.
     */
    protected PatrolObjectPresenter createPatrolObjectPresenter() {
        return new PatrolObjectPresenter(this);
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_checking_object));
        // An optional "menuKey" extra names a string resource; when the lookup finds one (id above
        // 0) it replaces the default title, otherwise the default stays.
        String titleString = getIntent().getStringExtra("menuKey");
        if(titleString != null){
            int resoureId = StringResourceUtils.getStringResId(R.string.class,titleString);
            if(resoureId > 0){
                showTitle(getString(resoureId));
            }
        }

        searchBar = findViewById(R.id.search_bar);
        noDataLayout = findViewById(R.id.erc_no_data_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.rv_list);
        refreshHelper = new RefreshLoadMoreHelper();

        //实例化列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchInspectListAdapter(R.layout.patrolphone_item_bind_search, patrolObjects);
        recyclerView.setAdapter(adapter);
        refreshHelper.bind(recyclerView, refreshLayout, adapter);
        // Registers this activity as the helper's ResultListener, so onDone and onProgress below
        // are its callbacks.
        refreshHelper.setPresenter(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes patrolObjects, the adapter's own list.
                gotoBindInfo(patrolObjects.get(position).getPatrolObjId());
            }
        });

        searchBar.setHint(getString(R.string.patrolphone_search_checking_object));
    }

    @Override
    protected void loadData() {
        searchBar.setListener(new NoSearchBar.SearchBarListener() {
            @Override
            public void onContentClick() {
                // 需要跳转到搜索页
                Intent intent = new Intent(InspectObjListActivity.this, SearchInspectObjActivity.class);
                // 10001 must match the case in onActivityResult, or the returned keyword is
                // ignored.
                startActivityForResult(intent, 10001);
            }

            @Override
            public void onDeleteClick() {
                // Clears both the field and the visible text, then re-queries at once, because no
                // result callback follows a delete.
                keyword = "";
                searchBar.setConetnt(keyword);
                //本地搜索掉接口
                ((PatrolObjectPresenter) presenter).getPatrolObject("1", "999", keyword,null);
            }
        });
    }

    /**
     * 跳转绑定信息
     */
    private void gotoBindInfo(String patrolObjId) {
        Navigator.forActivity(this, BindInfoActivity.class)
                .withStringExtra("patrolObjId", patrolObjId)
                .start();
    }

    @Override
    public void showPatrolObject(GetPatrolObjectResponse response) {
        statusViewHelper.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
        // The helper gets the raw list, which may be null or empty, before the empty check below.
        refreshHelper.onDataLoaded(response.getList());
        refreshHelper.onLoadEnd();
        // Empty or null results show the empty-result tip over the list area instead of leaving it
        // blank.
        if (response.getList() == null || response.getList().size() ==0 ) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setTip(getString(R.string.patrolphone_result_is_empty), 0);
        } else {
            noDataLayout.setVisibility(View.GONE);
            // Closes loading more when every row is already covered, e.g. page 1 × size 20 = 20 ≥
            // total 15. The size is the helper's own page size, not the "999" sent to the server.
            if (refreshHelper.getPageNum() * refreshHelper.getPageSize() >= response.getTotal()) {
                refreshHelper.onLoadEnd();
            }
        }
    }

    @Override
    public void showTip(String tip) {
        statusViewHelper.showContent();
        // Lets the helper reset its refresh or load-more state so a retry is possible; the error
        // text is shown both as a toast and inside noDataLayout.
        refreshHelper.onLoadFailed();
        ToastUtils.show(this, tip);
        noDataLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        noDataLayout.setTip(tip, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, including from the search page. That is how a
        // keyword set in onActivityResult reaches the server.
        statusViewHelper.showLoading();
        ((PatrolObjectPresenter) presenter).getPatrolObject("1", "999", keyword, null);
    }

    /**
     * Reloads the same single 999-row page with the current keyword.
     */
    @Override
    public void onDone() {
        ((PatrolObjectPresenter) presenter).getPatrolObject("1", "999", keyword, null);
    }

    /**
     * Left empty, so the helper's load-more requests fetch nothing here.
     */
    @Override
    public void onProgress(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the search page leaves the keyword unchanged, and onResume reloads with the
        // old one.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10001:
                if(data == null){
                    return;
                }
                // The "search" extra is written by SearchInspectObjActivity on submit or on a
                // history tap; the reload happens in onResume, not here.
                keyword = data.getStringExtra("search");
                searchBar.setConetnt(keyword);
                break;
            default:
                break;
        }
    }
}

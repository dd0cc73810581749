/*
 * Shows the patrol objects that can be bound as a pull-to-refresh list, with a search bar that
 * opens a separate search screen. Every fetch goes through the presenter with page "1", size "999"
 * and the current search text, so one request returns the whole list and loadMore does nothing.
 * Results come back through getPatrolObjectSuccess or getPatrolObjectFailed, which feed the list
 * helper and switch the empty-state layout on or off. A term picked on the search screen is stored
 * in onActivityResult and fetched by the onResume that follows, and tapping a row opens the bind
 * page for that object.
 */
package hik.business.ebg.patrolphone.moduel.bound.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment;
import hik.business.ebg.patrolphone.common.base.IBasePresenter;
import hik.business.ebg.patrolphone.common.callBack.ILoadPageCallBack;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.activity.BindInfoActivity;
import hik.business.ebg.patrolphone.moduel.bound.activity.PatrolObjListHelper;
import hik.business.ebg.patrolphone.moduel.bound.activity.SearchInspectObjActivity;
import hik.business.ebg.patrolphone.moduel.bound.adapter.SearchInspectListAdapter;
import hik.business.ebg.patrolphone.moduel.bound.presenter.SearchInspectPresenter;
import hik.business.ebg.patrolphone.moduel.bound.presenter.impl.InspectObjListPresenter;
import hik.business.ebg.patrolphone.widget.NoDataLayout;
import hik.business.ebg.patrolphone.widget.NoSearchBar;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.hui.toast.HuiToast;

import java.util.ArrayList;
import java.util.List;

public class InspectObjListFragment extends BaseFragment implements ILoadPageCallBack, SearchInspectPresenter.ICheckPointView{

    private RecyclerView recyclerView;
    private NoDataLayout noDataLayout;
    private SwipeRefreshLayout refreshLayout;
    private SearchInspectListAdapter adapter;
    private List<GetPatrolObjectResponse.ListBean> patrolObjList = new ArrayList<>();
    private PatrolObjListHelper listHelper;
    private NoSearchBar searchBar;
    /**
     * Empty means no filter; this value is sent on every fetch and changes only through the search
     * screen result or the clear button.
     */
    private String searchText = "";

    @Override
    protected IBasePresenter createPresenter() {
        // The casts to InspectObjListPresenter elsewhere in this class rely on
        // createSearchPresenter returning that type.
        return createSearchPresenter();
    }

    public static InspectObjListFragment newInstance() {
        InspectObjListFragment fragment = new InspectObjListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected InspectObjListPresenter createSearchPresenter() {
        return new InspectObjListPresenter(this);
    }

    @Override
    protected void initContent(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.rv_list);
        listHelper = new PatrolObjListHelper();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchInspectListAdapter(R.layout.patrolphone_item_bind_search, patrolObjList);
        recyclerView.setAdapter(adapter);
        // The helper drives the list, the refresh layout and the adapter, and its refresh and
        // load-more events come back through this fragment's ILoadPageCallBack methods.
        listHelper.bind(recyclerView, refreshLayout, adapter);

        listHelper.setLoadPageCallBack(InspectObjListFragment.this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped row in the list handed to the adapter when it was built.
                navigateToBindInfo(patrolObjList.get(position).getPatrolObjId());
            }
        });

        searchBar = view.findViewById(R.id.search_bar);
        noDataLayout = view.findViewById(R.id.erc_no_data_layout);
        searchBar.setHint(getString(R.string.patrolphone_common_search));
    }

    @Override
    public int initLayout() {
        return R.layout.patrolphone_activity_inspect_obj_list;
    }

    @Override
    public void todo() {
        searchBar.setListener(new NoSearchBar.INoSearchBarListener() {
            @Override
            public void clickCallBack() {
                Intent searchIntent = new Intent(getActivity(), SearchInspectObjActivity.class);
                // The request code 10001 is matched in onActivityResult.
                startActivityForResult(searchIntent, 10001);
            }

            @Override
            public void deleteCallBack() {
                // Clearing the term reloads at once, unlike a new search term, which waits for
                // onResume.
                searchText = "";
                searchBar.setConetnt(searchText);
                ((InspectObjListPresenter) presenter).getPatrolObjectList("1", "999", searchText, null);
            }
        });


    }

    /**
     * 跳转绑定页面
     */
    private void navigateToBindInfo(String patrolObjId) {
        Navigator.from(this, BindInfoActivity.class)
                .putString("patrolObjId", patrolObjId)
                .start();
    }

    @Override
    public void refresh() {
        ((InspectObjListPresenter) presenter).getPatrolObjectList("1", "999", searchText, null);
    }

    @Override
    public void loadMore(int page) {

    }

    @Override
    public void getPatrolObjectSuccess(GetPatrolObjectResponse response) {
        statusViewHelper.hideLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        listHelper.setData(response.getList());
        listHelper.finishLoad();
        if (response.getList() == null || response.getList().size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setTip(getString(R.string.patrolphone_result_is_empty), 0);
        }
        else {
            noDataLayout.setVisibility(View.GONE);
            // Checks whether the loaded pages cover the total, e.g. page 1 with a page size of 20
            // against a total of 15 gives 20 >= 15, and if so finishes loading again.
            if (listHelper.getPage() * listHelper.getPageSize() >= response.getTotal()) {
                listHelper.finishLoad();
            }
        }


    }

    @Override
    public void getPatrolObjectFailed(String err) {
        statusViewHelper.hideLoading();
        // Marks the helper's load as failed and shows the error both as a toast and as the
        // empty-state tip.
        listHelper.loadFailed();
        HuiToast.showToast(getContext(),err);
        noDataLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        noDataLayout.setTip(err, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the fragment, including the return from the search screen, so a
        // new search term takes effect here.
        statusViewHelper.showLoading();
        //这里去获取巡检点列表
        ((InspectObjListPresenter) presenter).getPatrolObjectList("1", "999", searchText, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves the current term as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode){
            case 10001:
                if (data == null) {
                    return;
                }
                // If the "search" extra is absent this is null, and that null is stored as the
                // term and sent on the next fetch.
                String searchContent = data.getStringExtra("search");
                searchText = searchContent;
                searchBar.setConetnt(searchText);
                break;
        }
    }

}

/*
 * Searchable list of patrol objects; tapping an item opens BindInfoActivity for that object's id.
 * Each request asks the presenter for page "1" with size "999" and the current keyword. The
 * presenter answers through showPatrolObject or showTip. onResume requests again every time the
 * fragment resumes. The search activity returns a keyword under request 10001, and the onResume
 * that follows the result reloads with it. Clearing the search bar and onDone also reload.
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
import hik.business.ebg.patrolphone.common.base.BaseFragment2;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.activity.BindInfoActivity;
import hik.business.ebg.patrolphone.moduel.bound.activity.RefreshLoadMoreHelper;
import hik.business.ebg.patrolphone.moduel.bound.activity.SearchInspectObjActivity;
import hik.business.ebg.patrolphone.moduel.bound.adapter.SearchInspectListAdapter;
import hik.business.ebg.patrolphone.moduel.bound.b.PatrolObjectContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.PatrolObjectPresenter;
import hik.business.ebg.patrolphone.widget.NoDataLayout;
import hik.business.ebg.patrolphone.widget.NoSearchBar;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PatrolObjectListFragment extends BaseFragment2 implements ResultListener, PatrolObjectContract.PatrolObjectView {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NoSearchBar searchBar;
    private NoDataLayout noDataLayout;
    private SearchInspectListAdapter listAdapter;
    /**
     * The adapter is built on this same list, and item clicks read it by position, so it must stay
     * in step with what the adapter shows.
     */
    private List<GetPatrolObjectResponse.ListBean> patrolObjects = new ArrayList<>();
    private RefreshLoadMoreHelper listHelper;
    /**
     * An empty keyword means no filter. It changes only through a search result or by clearing the
     * search bar.
     */
    private String searchKeyword = "";


    @Override
    protected BasePresenter createPresenter() {
        return createListPresenter();
    }

    public static PatrolObjectListFragment newInstance() {
        PatrolObjectListFragment fragment = new PatrolObjectListFragment();
        // The arguments bundle is empty; the fragment reads nothing from it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected PatrolObjectPresenter createListPresenter() {
        return new PatrolObjectPresenter(this);
    }

    @Override
    protected void bindContentView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.rv_list);
        listHelper = new RefreshLoadMoreHelper();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new SearchInspectListAdapter(R.layout.patrolphone_item_bind_search, patrolObjects);
        recyclerView.setAdapter(listAdapter);
        listHelper.bind(recyclerView, refreshLayout, listAdapter);
        // Passes this fragment, which implements ResultListener, to the helper.
        listHelper.setPresenter(this);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the object's id is passed on to the bind screen.
                jumpToBindInfo(patrolObjects.get(position).getPatrolObjId());
            }
        });
        searchBar = view.findViewById(R.id.search_bar);
        noDataLayout = view.findViewById(R.id.erc_no_data_layout);
        searchBar.setHint(getString(R.string.patrolphone_common_search));
    }

    @Override
    public int getLayoutId() {
        return R.layout.patrolphone_activity_inspect_obj_list;
    }

    @Override
    public void loadData() {
        // The search listener is attached in loadData rather than while binding, so the bar does
        // nothing until loadData has run.
        searchBar.setListener(new NoSearchBar.SearchBarListener() {
            @Override
            public void onContentClick() {
                Intent intent = new Intent(getActivity(), SearchInspectObjActivity.class);
                // 10001 is the request code matched in onActivityResult.
                startActivityForResult(intent, 10001);
            }

            @Override
            public void onDeleteClick() {
                // Clears the keyword and reloads the first page without a filter.
                searchKeyword = "";
                searchBar.setConetnt(searchKeyword);
                ((PatrolObjectPresenter) presenter).getPatrolObject("1","999", searchKeyword, null);
            }
        });
    }

    /**
     * 跳转到绑定页
     */
    private void jumpToBindInfo(String patrolObjectId) {
        Navigator.forFragment(this, BindInfoActivity.class)
                .withStringExtra("patrolObjId", patrolObjectId)
                .start();
    }

    /**
     * Reloads the list with the current keyword.
     */
    @Override
    public void onDone() {
        ((PatrolObjectPresenter) presenter).getPatrolObject( "1","999", searchKeyword, null);
    }

    @Override
    public void onProgress(int status) {

    }

    @Override
    public void showPatrolObject(GetPatrolObjectResponse patrolObjectResponse) {
        // Success path: hides the loading state, makes the list visible and hands the rows to the
        // helper.
        statusViewHelper.hideLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        listHelper.onDataLoaded(patrolObjectResponse.getList());
        listHelper.onLoadEnd();
        // A null or empty list shows the empty-result tip instead of the rows.
        if (patrolObjectResponse.getList() == null || patrolObjectResponse.getList().size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setTip(getString(R.string.patrolphone_result_is_empty), 0);
        } else {
            noDataLayout.setVisibility(View.GONE);
            // Uses the helper's own page values. Page 1 of size 20 against a total of 50 gives 20
            // < 50, so load-more is not ended here, while a total of 15 would end it.
            if (listHelper.getPageNum() * listHelper.getPageSize() >= patrolObjectResponse.getTotal()) {
                listHelper.onLoadEnd();
            }
        }
    }

    @Override
    public void showTip(String message) {
        // Error path: marks the load as failed, shows a toast and repeats the message in the empty
        // view, which stays visible over the list.
        statusViewHelper.hideLoading();
        listHelper.onLoadFailed();
        ToastUtils.show(getContext(), message);

        noDataLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        noDataLayout.setTip(message, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the search and bind screens, so a keyword
        // set in onActivityResult is used here.
        statusViewHelper.showLoading();
        ((PatrolObjectPresenter) presenter).getPatrolObject("1","999", searchKeyword, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves the keyword unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10001:
                if (data == null) {
                    return;
                }
                // No request is made here; the onResume that follows the result reloads with this
                // keyword.
                searchKeyword = data.getStringExtra("search");
                searchBar.setConetnt(searchKeyword);
                break;
            default:
                break;
        }
    }
}

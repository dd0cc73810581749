/*
 * Lets the user choose a patrol object within a region and then an inspection item of it, and
 * returns both as the activity result. On start the presenter loads the region tree. showAsyncTree
 * takes its first row as the default region and loads that region's objects. Tapping the region
 * label opens ChoiceInspectPlaceActivity to switch region. Loaded objects are kept whole in
 * allPatrolObjectList, and filterObjects derives the displayed patrolObjectList from the search
 * bar text. Tapping an object opens ChoiceInspectItemActivity, whose result is forwarded to this
 * activity's caller.
 */
package hik.business.ebg.patrolphone.moduel.escalation.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.moduel.api.domain.AsyncPageResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.AsyncTreeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetObjectListResponse;
import hik.business.ebg.patrolphone.moduel.bound.activity.RefreshLoadMoreHelper;
import hik.business.ebg.patrolphone.moduel.escalation.adapter.ChoiceInspectObjAdapter;
import hik.business.ebg.patrolphone.moduel.escalation.report.ObjectListContract;
import hik.business.ebg.patrolphone.moduel.escalation.report.presenter.ObjectListPresenter;
import hik.business.ebg.patrolphone.widget.NoDataLayout;
import hik.business.ebg.patrolphone.widget.PatrolSearchBar;
import hik.business.ebg.patrolphone.widget.chooseinspectionitem.GetAllInspectionItemResponse;
import hik.common.bbg.refresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChoiceInspectObjActivity extends BaseActivity implements ResultListener, ObjectListContract.ObjectListView {

    private LinearLayout objLayout;
    private TextView objNameText;
    private PatrolSearchBar searchBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String regionId;
    private String regionPath;
    private RefreshLoadMoreHelper listHelper;
    private ChoiceInspectObjAdapter adapter;
    /**
     * Starts true and is cleared only by a region result whose status is not 1. It also gates
     * re-queries in onDone.
     */
    private boolean regionAuthorized = true;
    /**
     * Last unfiltered object list from the server. Search filters it locally instead of sending a
     * new query.
     */
    private List<GetObjectListResponse.ListBean> allPatrolObjectList = new ArrayList<>();
    /**
     * The list the adapter shows. Item clicks index into it, so it must stay in the displayed
     * order.
     */
    private List<GetObjectListResponse.ListBean> patrolObjectList = new ArrayList<>();
    private String searchKeyword;
    private NoDataLayout noDataLayout;

    @Override
    protected BasePresenter createPresenter() {
        return createObjectListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_choice_inspect_obj;
    }

    protected ObjectListPresenter createObjectListPresenter() {
        return new ObjectListPresenter(this);
    }

    @Override
    protected void loadData() {
        objLayout.setOnClickListener(v -> onRegionClick(v));

        searchBar.setSearchBarListener(new PatrolSearchBar.SearchBarListener() {
            @Override
            public void onSearchSubmit(String keyWord) {
                // Both submit and clear refilter the cached list locally; onSearch does nothing.
                filterObjects();
            }

            @Override
            public void onTextCleared() {
                filterObjects();
            }

            @Override
            public void onSearch(String keyWord) {

            }
        });

    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_select_checking_object));
        objLayout = findViewById(R.id.ll_obj);
        objNameText = findViewById(R.id.tv_obj_name);
        noDataLayout = findViewById(R.id.erc_no_data_layout);
        objNameText.setText(getString(R.string.patrolphone_all_areas));
        searchBar = findViewById(R.id.searchbar);
        searchBar.setRightViewVisible(false);
        searchBar.setCutLineVisible(View.GONE);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.rv_list);
        listHelper = new RefreshLoadMoreHelper();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceInspectObjAdapter(R.layout.patrolphone_item_choice_obj, patrolObjectList);
        recyclerView.setAdapter(adapter);
        // The helper drives pull-to-refresh and load-more. With this activity set as its
        // presenter, it calls back onDone, which re-queries the current region.
        listHelper.bind(this.recyclerView, this.refreshLayout, adapter);
        listHelper.setPresenter(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ChoiceInspectObjActivity.this, ChoiceInspectItemActivity.class);
                intent.putExtra("PATROLOBJNAME", patrolObjectList.get(position).getPatrolObjName());
                intent.putExtra("patrolObjId", patrolObjectList.get(position).getPatrolObjId());
                intent.putExtra("SELECTEDNODEPATH", regionPath);
                // Request code 10102 marks the item picker's result in onActivityResult, and 10101
                // marks the region picker's.
                startActivityForResult(intent, 10102);
            }
        });
        // The first load fetches the region tree rather than objects, because an object query
        // needs a region id.
        statusViewHelper.showLoading();
        ((ObjectListPresenter) presenter).loadAsyncTree();
    }

    private void onRegionClick(View v) {
        Intent selectPlaceIntent = new Intent(this, ChoiceInspectPlaceActivity.class);
        startActivityForResult(selectPlaceIntent, 10101);
        overridePendingTransition(R.anim.patrolphone_start_down, R.anim.patrolphone_silent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current region and list unchanged.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 10101) {
            if (data == null) {
                return;
            }
            // A missing "regionStatus" defaults to 1, so only an explicit other value marks the
            // region unauthorized.
            regionAuthorized = 1 == data.getIntExtra("regionStatus", 1) ? true : false;
            regionId = data.getStringExtra("regionId");
            regionPath = data.getStringExtra("regionPath");   //A/B/C/D
            // Only the last slash-separated segment is shown; a path with no slash is shown whole.
            String[] split = regionPath.split("/");
            objNameText.setText(split[split.length - 1]);   //D
            if (!regionAuthorized) {
                // An unauthorized region is shown as an error and an empty list instead of being
                // queried.
                showObjectListError("用户在当前区域暂无权限");
                return;
            }
            loadObjects();
        }

        if (requestCode == 10102) {
            if (data == null) {
                return;
            }
            // Forwards the item picker's result under the same keys, so this activity's caller
            // gets the object and the item in one result. Finishing here closes both pickers.
            Intent intent = new Intent();
            //设置result数据
            intent.putExtra("chooseInspectionItem", (GetAllInspectionItemResponse) data.getParcelableExtra("chooseInspectionItem"));
            intent.putExtra("patrolObjId", data.getStringExtra("patrolObjId"));
            intent.putExtra("patrolObjName", data.getStringExtra("patrolObjName"));
            intent.putExtra("regionPath", data.getStringExtra("regionPath"));
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
    }


    private void loadObjects() {
        ((ObjectListPresenter) presenter).loadObjectList(regionId, searchKeyword);
    }

    @Override
    public void showObjectList(GetObjectListResponse response) {
        // Switches the status view back to content so the list or the no-data layout can be seen.
        statusViewHelper.showContent();
        if (response != null && response.getList() != null) {
            // An empty list also empties allPatrolObjectList, so a later search finds nothing.
            if (response.getList().size() == 0) {
                allPatrolObjectList = new ArrayList<>();
                listHelper.onDataLoaded(null);
                noDataLayout.setVisibility(View.VISIBLE);
                listHelper.onLoadEnd();
                return;
            } else {
                // A non-empty list replaces the cache and is then filtered by whatever keyword is
                // still in the search bar.
                allPatrolObjectList = response.getList();
                noDataLayout.setVisibility(View.GONE);
                filterObjects();
            }
        } else {
            // A null response or null list shows the no-data state but keeps the cache, so a later
            // search still runs over the previous objects.
            listHelper.onDataLoaded(null);
            noDataLayout.setVisibility(View.VISIBLE);
            listHelper.onLoadEnd();
        }
    }

    @Override
    public void showObjectListError(String msg) {
        // Shows the message as a tip and empties the cache. Filtering the empty cache then clears
        // the displayed list.
        statusViewHelper.showContent();
        listHelper.onLoadEnd();
        statusViewHelper.showTips(msg, StatusViewHelper.TIPS_TYPE.NET_ERROR);
        allPatrolObjectList = new ArrayList<>();
        noDataLayout.setVisibility(View.GONE);
        filterObjects();
    }

    @Override
    public void showAsyncTree(AsyncPageResponse result) {
        statusViewHelper.showContent();
        if (result != null) {
            // With no rows there is no default region, so the error path runs and the no-data
            // layout is then forced visible.
            if (result.getRows() == null || result.getRows().size() <= 0) {
                showObjectListError("用户暂无区域权限");
                noDataLayout.setVisibility(View.VISIBLE);
                return;
            }
            // The first row becomes the default region. Its name is stored as the path, so the
            // label shows its last slash segment.
            regionId = ((AsyncTreeResponse) result.getRows().get(0)).getRegionId();
            regionPath = ((AsyncTreeResponse) result.getRows().get(0)).getRegionName();
            String[] split = regionPath.split("/");
            objNameText.setText(split[split.length - 1]);   //D
            loadObjects();
        } else {
            // A null result shows the "any areas" label and an empty list without an error. It
            // sets no regionId, so onDone later just ends loading.
            objNameText.setText(getString(R.string.patrolphone_any_areas));
            allPatrolObjectList = new ArrayList<>();
            noDataLayout.setVisibility(View.GONE);
            filterObjects();
        }
    }

    @Override
    public void showAsyncTreeError(String msg) {
        // The tip offers a reload that goes back to the loading state and retries the region tree.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setReloadListener(new StatusViewHelper.ReloadListener() {
            @Override
            public void reload() {
                reloadObjects();
            }
        });
    }

    @Override
    public void onProgress(int num) {

    }

    private void reloadObjects() {
        statusViewHelper.showLoading();
        ((ObjectListPresenter) presenter).loadAsyncTree();
    }

    @Override
    public void onDone() {
        // Refresh or load-more re-queries only when a region is known and authorized; otherwise the
        // loading state is just ended.
        if (regionId != null && regionAuthorized) {
            ((ObjectListPresenter) presenter).loadObjectList(regionId, searchKeyword);
        } else {
            listHelper.onDataLoaded(null);
            listHelper.onLoadEnd();
        }
    }

    private void filterObjects() {
        // The keyword is read from the search bar each time, not from the callback argument.
        // Matching is a case-sensitive substring test, e.g. "pump" keeps "Water pump 2" but not
        // "Pump room". Objects with empty names never match.
        String keyword = searchBar.getEt().getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {  //为空不用工作
            // An empty keyword shows a new copy of the whole cache, so a later clear() on the
            // displayed list leaves allPatrolObjectList intact.
            patrolObjectList = new ArrayList<>(allPatrolObjectList);
        } else {  //有新的关键词，进行搜索
            patrolObjectList.clear();

            for (GetObjectListResponse.ListBean bean : allPatrolObjectList) {
                if (!TextUtils.isEmpty(bean.getPatrolObjName()) && bean.getPatrolObjName().contains(keyword)) {
                    patrolObjectList.add(bean);
                }
            }
        }
        // The filtered list goes to the helper as the loaded data, and the loading state is ended.
        listHelper.onDataLoaded(patrolObjectList);
        listHelper.onLoadEnd();
        // The no-data layout follows the displayed count, which overrides the visibility callers
        // set just before.
        if (patrolObjectList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

}

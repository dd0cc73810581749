/*
 * Lets the user pick one patrol object that is not yet bound and bind it through
 * OnlineBindPresenter, using the nfcSign and patrolObjNfc extras. Pages are fetched by loadPage,
 * which runs from loadData and from the ResultListener callbacks onDone and onProgress. This
 * activity is registered with RefreshLoadMoreHelper via setPresenter, and keyword changes from the
 * search bar call the helper's onRefresh. Each response is filtered to unbound objects before the
 * helper sees it, and the first non-empty result preselects its first row. patrolObjId and
 * patrolObjName hold the current choice, set by that preselection or by a tap and read by the
 * confirm dialog and boundPatrolObject.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.bound.adapter.PatrolObjectListAdapter;
import hik.business.ebg.patrolphone.moduel.bound.b.PatrolInfoContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.OnlineBindPresenter;
import hik.business.ebg.patrolphone.widget.NoSearchBar;
import hik.business.ebg.patrolphone.widget.search.SearchHelper;
import hik.business.ebg.patrolphone.widget.search.SearchResultCallback;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.hui.button.widget.HUIPrimaryButton;
import hik.hui.dialog.HuiDialog;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡更对象列表页
 */
public class PatrolObjectListActivity extends BaseActivity implements StatusView, ResultListener, PatrolInfoContract.PatrolInfoView {
    /**
     * The adapter renders this exact list, and item clicks and the empty checks in loadPage,
     * showPatrolObject and showTip read it.
     */
    private List<GetPatrolObjectResponse.ListBean> patrolObjects = new ArrayList<>();
    /**
     * Starts as null, and the delete button resets it to null rather than an empty string; it is
     * sent as-is in every page request.
     */
    private String keyword;//搜索参数
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RefreshLoadMoreHelper refreshHelper;
    private PatrolObjectListAdapter adapter;
    private NoSearchBar searchBar;
    private HUIPrimaryButton confirmButton;
    /**
     * Selected object's id and name. They stay null until a row is preselected or tapped, and the
     * dialog text and bind request use whatever they hold.
     */
    private String patrolObjId;
    private String patrolObjName;
    /**
     * Both come from the launching Intent. nfcSign chooses the filter in showPatrolObject and is
     * passed, with patrolObjNfc, into the bind request.
     */
    private String nfcSign;
    private String patrolObjNfc;
    /**
     * Makes the automatic preselection happen at most once, so later pages or refreshes never
     * override the user's tap.
     */
    private boolean firstLoad  = true;

    @Override
    protected BasePresenter createPresenter() {
        return createOnlineBindPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_patrolobjectlist;
    }

    protected OnlineBindPresenter createOnlineBindPresenter() {
        return new OnlineBindPresenter(this);
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_binding_checking_object));
        // The search bar lives in this separately inflated chin view, so it is looked up on
        // chinView rather than on the activity layout.
        View chinView = LayoutInflater.from(this).inflate(R.layout.patrolphone_chin_patrolobjectlist, null);
        setChinContent(chinView);

        nfcSign = getIntent().getStringExtra("nfcSign");
        patrolObjNfc = getIntent().getStringExtra("patrolObjNfc");
        searchBar = chinView.findViewById(R.id.patrolphone_patrolobjctlist_searchbar);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.patrolphone_patrolobjctlist_srl);
        recyclerView = (RecyclerView) findView(R.id.patrolphone_patrolobjctlist_rv);
        confirmButton = (HUIPrimaryButton) findView(R.id.patrolphone_patrolobjctlist_ensure_btn);
        refreshHelper = new RefreshLoadMoreHelper();

        //实例化列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatrolObjectListAdapter(R.layout.patrolphone_item_patrolobjectlist, patrolObjects);
        recyclerView.setAdapter(adapter);
        refreshHelper.bind(recyclerView, refreshLayout, adapter);
        refreshHelper.setPresenter(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-choice selection: every row is unchecked first, so only the tapped one is
                // marked, and the full notify redraws all of them.
                for (int i = 0; i < patrolObjects.size(); i++) {
                    patrolObjects.get(i).setIsCheck(false);
                }
                patrolObjects.get(position).setIsCheck(true);
                patrolObjId = patrolObjects.get(position).getPatrolObjId();
                patrolObjName = patrolObjects.get(position).getPatrolObjName();
                PatrolObjectListActivity.this.adapter.notifyDataSetChanged();
            }
        });

        //绑定巡更对象
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message joins the binding prompt with the currently selected name, which may
                // still be null if nothing was chosen.
                HuiDialog dialog = new HuiDialog.HuiDialogBuilder(PatrolObjectListActivity.this).
                        setTitle(getString(R.string.patrolphone_tip)).
                        setMessage(getString(R.string.patrolphone_binding_checking) + patrolObjName).
                        setButtons(getString(R.string.patrolphone_common_cancel), getString(R.string.patrolphone_sure)).
                        build();
                dialog.show();
                dialog.setButtonListeners(view1 ->
                                dismiss(dialog, view1)
                        ,
                        view1 -> confirm(dialog, view1)
                );
                dialog.show();

            }

            // Bind goes through patrolObjId; the result comes back in showContent or showTips.
            private void confirm(HuiDialog dialog, View view) {
                boundPatrolObject();
                dialog.dismiss();
            }

            private void dismiss(HuiDialog dialog, View view) {
                dialog.dismiss();
            }
        });

        searchBar.setListener(new NoSearchBar.SearchBarListener() {
            @Override
            public void onContentClick() {
                // "PatrolObjectLis" is passed to SearchHelper as given; the chosen keyword returns
                // through the callback, not through onActivityResult.
                SearchHelper.launch(PatrolObjectListActivity.this, "PatrolObjectLis", new SearchResultCallback() {
                    @Override
                    public void onKeywordSelected(String keyword) {
                        PatrolObjectListActivity.this.keyword = keyword;
                        PatrolObjectListActivity.this.searchBar.setConetnt(keyword);
                        // Any new keyword restarts from page 1, in the helper too.
                        refreshHelper.onRefresh(refreshLayout);
                    }
                });
            }

            @Override
            public void onDeleteClick() {
                // Only the field is cleared here; the refresh then reloads from page 1 without a
                // keyword.
                PatrolObjectListActivity.this.keyword = null;
                refreshHelper.onRefresh(refreshLayout);
            }

        });
    }

    /**
     * pageNum is 1 for loadData and onDone, and the helper-supplied position for onProgress; the
     * page size always comes from the helper.
     */
    private void loadPage(int pageNum) {
        //loading
        if (patrolObjects.size() == 0) {
            // The full-screen loading state appears only while nothing is listed yet, so loading
            // more pages doesn't hide rows already shown.
            statusViewHelper.showLoading();
        }
        ((OnlineBindPresenter) presenter).getPatrolObject(String.valueOf(pageNum), String.valueOf(refreshHelper.getPageSize()), keyword, null,null);
    }

    @Override
    protected void loadData() {
        loadPage(1);
    }

    @Override
    public void onDone() {
        loadPage(1);
    }

    @Override
    public void onProgress(int position) {
        loadPage(position);
    }

    @Override
    public void showPatrolObject(GetPatrolObjectResponse response) {
        // Keeps only unbound objects. With nfcSign "1", it keeps rows whose patrolObjNfc is null;
        // for any other value, including null, it keeps rows whose patrolObjCode is null. Example:
        // with nfcSign "1", rows A (nfc null) and B (nfc set) leave only A.
        statusViewHelper.showContent();
        //过滤，只展示没有绑定的巡更点
        List<GetPatrolObjectResponse.ListBean> bindStatusList =new ArrayList<>();
        for(GetPatrolObjectResponse.ListBean ListBean:response.getList()){
            if(("1").equals(nfcSign)){
                if(ListBean.getPatrolObjNfc()==null){
                    bindStatusList.add(ListBean);
                }
            } else {
                if(ListBean.getPatrolObjCode()==null){
                    bindStatusList.add(ListBean);
                }
            }
        }
        if(bindStatusList.size()>0) {
            // firstLoad is cleared only when a page has at least one unbound row, so an all-bound
            // first page still lets a later page preselect.
            if (firstLoad) {
                firstLoad = false;
                bindStatusList.get(0).setIsCheck(true);
                patrolObjId = bindStatusList.get(0).getPatrolObjId();
                patrolObjName = bindStatusList.get(0).getPatrolObjName();
            }
        }
        refreshHelper.onDataLoaded(bindStatusList);
        // Compares against the unfiltered server total, e.g. page 2 × size 20 = 40 ≥ total 40 ends
        // loading more, even if filtering dropped rows.
        if (refreshHelper.getPageNum() * refreshHelper.getPageSize() >= response.getTotal()) {
            refreshHelper.onLoadEnd();
        }
        // Checked after the helper has taken the page; if no unbound rows are listed, the no-data
        // status is shown.
        if (patrolObjects.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }
    }

    @Override
    public void showTip(String tip) {
        // A failed page is reported to the helper so it can leave its loading state; the
        // network-error status appears only when nothing is listed yet.
        refreshHelper.onLoadFailed();
        ToastUtils.show(this, tip);
        if (patrolObjects.size() == 0) {
            statusViewHelper.showTips(getString(R.string.nodata), StatusViewHelper.TIPS_TYPE.NET_ERROR);
        }
    }

    @ShowLoading
    private void boundPatrolObject(){
        ((OnlineBindPresenter) presenter).bindPatrolObject(nfcSign, patrolObjNfc ,patrolObjId,this);
    }

    @Override
    @ShowLoading(enabled = false)
    public void showContent() {
        // Bind succeeded: the screen closes.
        finish();
    }

    @Override
    @ShowLoading(enabled = false)
    public void showTips(String msg) {
        // Bind failed: the screen stays open with the same selection, so confirm can be tried
        // again.
        ToastUtils.show(this, msg);
    }
}

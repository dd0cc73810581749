/*
 * Lists patrol objects page by page, optionally filtered by a keyword typed into the search box,
 * and opens the item-records page for a tapped object. initView wires the list, the adapter and
 * ListPageHelper, and makes this activity the helper's loader. loadData, a search action, a reload
 * from the status view, onDone and onProgress all lead to loadPage, which asks ObjRecordsPresenter
 * for one page. The view callbacks showObjRecords and showError hand the outcome to ListPageHelper
 * and switch the status view between content, a no-data tip and a network-error tip.
 */
package hik.business.ebg.patrolphone.moduel.objrecords.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.common.utils.ListPageHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjRecordsResponse;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.ObjRecordsContract;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.presenter.ObjRecordsPresenter;
import hik.business.ebg.patrolphone.utils.PatrolUtils;
import hik.business.ebg.patrolphone.utils.StringResourceUtils;
import hik.common.bbg.refresh.SwipeRefreshLayout;

/**
 * 巡检对象记录：按对象名称搜索巡检对象，点击进入该对象的检查项记录
 */
public class ObjRecordsActivity extends BaseActivity implements ResultListener, ObjRecordsContract.ObjRecordsView {

    private EditText searchEdit;
    private TextView numText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ListPageHelper listPageHelper;
    /**
     * Backing list handed to the adapter. Click positions index into it, and whether it is empty
     * after a load decides which tip, if any, is shown.
     */
    private final List<ObjRecordsResponse.ListBean> records = new ArrayList<>();
    /**
     * Last submitted search text, trimmed; null or empty means no name filter.
     */
    private String keyword;

    @Override
    protected BasePresenter createPresenter() {
        return new ObjRecordsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_objrecords;
    }

    @Override
    protected void initView() {
        showTitle(PatrolUtils.getTitle());
        // The caller may pass a menu key that names a string resource. When it resolves to an id
        // above 0, that text replaces the default title; otherwise the title from PatrolUtils
        // stays.
        String menuKey = getIntent().getStringExtra("menuKey");
        if (menuKey != null) {
            int id = StringResourceUtils.getStringResId(R.string.class, menuKey);
            if (id > 0) {
                showTitle(getString(id));
            }
        }
        searchEdit = findView(R.id.patrolphone_objrecords_search);
        numText = findView(R.id.patrolphone_objrecords_num);
        refreshLayout = findView(R.id.patrolphone_objrecords_srl);
        recyclerView = findView(R.id.patrolphone_objrecords_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ObjRecordsAdapter adapter = new ObjRecordsAdapter(records);
        adapter.setOnItemClickListener((a, view, position) -> openItemRecords(records.get(position)));
        listPageHelper = new ListPageHelper();
        // This activity serves as the helper's loader through ResultListener; onDone and
        // onProgress below turn its calls into page loads.
        listPageHelper.setLoader(this);
        listPageHelper.bind(recyclerView, refreshLayout, adapter);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Search, Done, or a hardware Enter key event all submit. The event is null for plain
            // IME actions, hence the null check. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                keyword = v.getText().toString().trim();
                statusViewHelper.showLoading();
                // A new keyword always restarts at page 1.
                loadPage(1);
                return true;
            }
            return false;
        });
        statusViewHelper.setReloadListener(() -> loadPage(1));
    }

    private void openItemRecords(ObjRecordsResponse.ListBean bean) {
        Intent intent = new Intent(this, ItemRecordsActivity.class);
        intent.putExtra("patrolObjId", bean.getPatrolObjId());
        intent.putExtra("objName", bean.getPatrolObjName());
        intent.putExtra("objTypeId", bean.getObjTypeId());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        statusViewHelper.showLoading();
        loadPage(1);
    }

    /**
     * An empty keyword becomes null, so no filter is sent; the second filter is always null. Page
     * and size are sent as strings, and any page above 1 is flagged as load-more: page 3 sends "3"
     * with true, page 1 sends "1" with false.
     */
    private void loadPage(int page) {
        ((ObjRecordsPresenter) presenter).loadObjRecords(TextUtils.isEmpty(keyword) ? null : keyword, null,
                String.valueOf(page), String.valueOf(listPageHelper.getPageSize()), page > 1);
    }

    @Override
    public void showObjRecords(ObjRecordsResponse response, boolean isLoadMore) {
        statusViewHelper.showContent();
        // A null response counts as 0 total and passes a null list to the helper.
        numText.setText(String.valueOf(response == null ? 0 : response.getTotal()));
        listPageHelper.onDataLoaded(response == null ? null : response.getList());
        // This check runs after onDataLoaded, so the no-data tip appears only when the list holds
        // nothing at all.
        if (records.isEmpty()) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }
    }

    @Override
    public void showError(String errorMsg, boolean isLoadMore) {
        statusViewHelper.showContent();
        listPageHelper.onLoadFailed();
        // After an error, rows already loaded stay visible; the error tip with the message
        // replaces only an empty list.
        if (records.isEmpty()) {
            statusViewHelper.showTips(errorMsg, StatusViewHelper.TIPS_TYPE.NET_ERROR);
        }
    }

    @Override
    public void onDone() {
        // Restarts from the first page.
        loadPage(1);
    }

    @Override
    public void onProgress(int page) {
        // Loads exactly the page number it is given.
        loadPage(page);
    }

    /**
     * 对象名称、所在区域
     */
    static class ObjRecordsAdapter extends BaseQuickAdapter<ObjRecordsResponse.ListBean, BaseViewHolder> {
        ObjRecordsAdapter(@Nullable List<ObjRecordsResponse.ListBean> data) {
            super(R.layout.patrolphone_item_objrecords, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ObjRecordsResponse.ListBean item) {
            helper.setText(R.id.patrolphone_item_objrecords_name, item.getPatrolObjName());
            helper.setText(R.id.patrolphone_item_objrecords_region, item.getRegionPathName());
        }
    }
}

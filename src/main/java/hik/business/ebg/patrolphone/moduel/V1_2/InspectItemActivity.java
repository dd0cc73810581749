/*
 * Lists the inspection items of one patrol object and either opens an item's result screen or, in
 * batch mode, submits every ticked item that has no result in a single call. initView reads the
 * task context from the intent, loadData asks the presenter, and showItemList or
 * showItemListFailure refill the items list that the adapter displays. When the network fails, a
 * cached copy of the downloaded task is searched for this object. Any successful change sets a
 * flag, so finish reports RESULT_OK to the caller.
 */
package hik.business.ebg.patrolphone.moduel.V1_2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ItemListContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.ItemListPresenter;

/**
 * 巡检对象下的检查项：点击进入检查项结果页；“批量”下可勾选未巡检的项一并按正常处理
 */
public class InspectItemActivity extends BaseActivity implements ItemListContract.ItemListView {

    protected String patrolObjId;
    protected String patrolTaskId;
    /**
     * Taken from the iscouldedit extra and true when absent; false hides batch mode and is passed
     * on to the result screen.
     */
    protected boolean couldEdit;
    protected boolean isOver;
    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled in place,
     * never replaced.
     */
    protected final List<InspectItemListBean> items = new ArrayList<>();
    private InspectItemAdapter adapter;
    private TextView batchView;
    private TextView submitView;
    private boolean selectMode;
    /**
     * Set after a batch submit or a saved item result, and read in finish.
     */
    private boolean changed;

    @Override
    protected BasePresenter createPresenter() {
        return new ItemListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_inspect_item;
    }

    @Override
    protected void initView() {
        patrolObjId = getIntent().getStringExtra("patrolObjId");
        patrolTaskId = getIntent().getStringExtra("patrolTaskId");
        couldEdit = getIntent().getBooleanExtra("iscouldedit", true);
        isOver = getIntent().getBooleanExtra("isOver", false);
        showTitle(getIntent().getStringExtra("title"));
        TextView pathView = findView(R.id.patrolphone_inspect_item_path);
        pathView.setText(getIntent().getStringExtra("path"));
        RecyclerView recyclerView = findView(R.id.patrolphone_inspect_item_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectItemAdapter(R.layout.patrolphone_item_inspect_item, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> onItemClick(items.get(position)));
        batchView = findView(R.id.patrolphone_inspect_item_batch);
        submitView = findView(R.id.patrolphone_inspect_item_submit);
        // Batch selection is offered only for editable tasks that are not over.
        batchView.setVisibility(isOver || !couldEdit ? View.GONE : View.VISIBLE);
        batchView.setOnClickListener(v -> setSelectMode(!selectMode));
        submitView.setOnClickListener(v -> submitChecked());
        statusViewHelper.setReloadListener(this::loadData);
    }

    /**
     * The submit button is shown only in select mode; tick flags stay on the items when the mode
     * is left.
     */
    private void setSelectMode(boolean select) {
        selectMode = select;
        adapter.setSelectMode(select);
        submitView.setVisibility(select ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(InspectItemListBean item) {
        if (selectMode) {
            // Items that already have a result cannot be ticked.
            if (item.getPatrolResult() == null) {
                item.setChecked(!item.isChecked());
                adapter.notifyDataSetChanged();
            }
            return;
        }
        Intent intent = new Intent(this, detailsActivity());
        intent.putExtra("patrolTaskItemId", item.getPatrolTaskItemId());
        intent.putExtra("patrolTaskId", patrolTaskId);
        intent.putExtra("patrolObjId", patrolObjId);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("path", getIntent().getStringExtra("path"));
        intent.putExtra("iscouldedit", couldEdit);
        intent.putExtra("isOver", isOver);
        // Request code 999 is matched in onActivityResult to reload the list after the result
        // screen saves.
        startActivityForResult(intent, 999);
    }

    /**
     * A subclass can override this to open a different result screen with the same extras.
     */
    protected Class<?> detailsActivity() {
        return InspectionItemDetailsActivity.class;
    }

    private void submitChecked() {
        List<String> ids = new ArrayList<>();
        for (InspectItemListBean item : items) {
            // Checks the result again, so an item ticked earlier but answered since is not sent.
            if (item.isChecked() && item.getPatrolResult() == null) {
                ids.add(item.getPatrolTaskItemId());
            }
        }
        // Nothing is sent when no eligible item is ticked; a toast asks for a choice instead.
        if (ids.isEmpty()) {
            showToast(getString(R.string.patrolphone_please_choose_inspection_item));
            return;
        }
        statusViewHelper.showLoading();
        ((ItemListPresenter) presenter).handleItem(patrolTaskId, patrolObjId, ids, new StatusView() {
            @Override
            public void showContent() {
                // On success, select mode is left and the list is reloaded from the presenter.
                changed = true;
                setSelectMode(false);
                loadData();
            }

            @Override
            public void showTips(String tips) {
                // On failure, the list and its ticks stay as they were.
                statusViewHelper.hideLoading();
                showToast(tips);
            }
        });
    }

    @Override
    protected void loadData() {
        statusViewHelper.showLoading();
        ((ItemListPresenter) presenter).loadItemList(patrolObjId, patrolTaskId);
    }

    @Override
    public void showItemList(ListResponse<InspectItemListBean> data) {
        // Content is shown before refilling, so an empty result can then switch to the no-data
        // tip.
        statusViewHelper.showContent();
        items.clear();
        // A null response or list leads to the empty state, not an error.
        if (data != null && data.getList() != null) {
            items.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }
    }

    @Override
    public void showItemListFailure(String error) {
        // offline: the object's items as the task was downloaded, with the results given since
        if (OfflineDataManager.getInstance().hasCache(patrolTaskId)) {
            // Walks the regions, then the objects in each region, and shows the first object whose
            // id equals patrolObjId. With no cache, or no match, the network error is shown.
            for (SearchInspectionDetailsResponse.ListBean region : OfflineDataManager.getInstance().loadInspectionDetails(patrolTaskId).getList()) {
                for (SearchInspectionDetailsResponse.ListBean.DataBean object : region.getData()) {
                    if (object.getPatrolObjId().equals(patrolObjId)) {
                        ListResponse<InspectItemListBean> cached = new ListResponse<>();
                        cached.setList(object.getPatrolItemList());
                        showItemList(cached);
                        return;
                    }
                }
            }
        }
        statusViewHelper.showTips(error, StatusViewHelper.TIPS_TYPE.NET_ERROR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved result (RESULT_OK) marks the list changed and reloads it.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            changed = true;
            loadData();
        }
    }

    @Override
    public void finish() {
        // Without a change, the caller gets the default canceled result and need not reload.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}

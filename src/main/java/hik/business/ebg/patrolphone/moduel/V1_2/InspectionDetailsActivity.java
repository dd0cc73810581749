/*
 * Shows one patrol task: a collapsible header with the time range, region path and plan name, and
 * a list of patrol objects grouped under region header rows. loadData asks the details presenter
 * for the task. searchInspectionDetailsSuccess fills the header and flattens the groups into
 * adapter rows, and on engine V1_2 or later it fetches extended task settings. Those settings
 * decide code confirmation, result editing, the commit button and the receive prompt. Opening an
 * object starts InspectItemActivity, and a RESULT_OK return reloads the page. The handlers share
 * isOver, extendInfo, regionId and the receivedObjIds list taken from the session cache.
 */
package hik.business.ebg.patrolphone.moduel.V1_2;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.SessionManager;
import hik.business.ebg.patrolphone.common.annotation.AopLoadView;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.ExtendInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.moduel.bound.activity.CheckPointActivity;
import hik.business.ebg.patrolphone.moduel.inspection.contract.DetailsContract;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ItemListContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.InspectionDetailsPresenter;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.ItemListPresenter;
import hik.business.ebg.patrolphone.utils.DateTimeUtils;
import hik.business.ebg.patrolphone.utils.TodoRefreshUtils;
import hik.business.ebg.patrolphone.widget.QrcodeNfcPop;
import hik.business.ebg.patrolphone.widget.RegionTreeFragment;
import hik.hui.dialog.HuiDialog;
import hik.hui.toast.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both view contracts. The item-list callbacks do nothing, while itemListPresenter is
 * started in initView and destroyed in onDestroy.
 */
public class InspectionDetailsActivity extends BaseActivity implements DetailsContract.DetailsView, ItemListContract.ItemListView {
    private RecyclerView recyclerView;
    private InspectionDetailsAdapter adapter;
    private SearchInspectionDetailsResponse detailsResponse;
    private CheckBox openMsgCheckBox;
    private LinearLayout msgLayout, filterLayout;
    /**
     * Full height of msgLayout in pixels, read on the first toggle. Zero means it has not been
     * measured yet, and both animations scale this value.
     */
    private int msgHeight;
    private TextView timeView, addressView, taskNameView;
    private CheckBox filterCheckBox;
    private RegionTreeFragment regionFilter;
    /**
     * Null until a region is picked in the filter. Every details load passes it, so the filter
     * stays in force across reloads.
     */
    private String regionId;
    private String patrolTaskId;
    /**
     * Set by openObject just before InspectItemActivity starts, and sent to it as an extra.
     */
    private String patrolObjId;
    private View coverView;
    private TextView commitView;
    private ItemListPresenter itemListPresenter;
    /**
     * Becomes true only when the loaded task has status 3, and no shown code sets it back. When
     * true, rows open without code confirmation and the commit button is hidden.
     */
    private boolean isOver;
    // 已扫码确认过的巡检对象，键为 任务ID + 对象ID
    private List<String> receivedObjIds;
    /**
     * Null until loadExtendInfo succeeds. Null is read as "no confirmation needed" and "results
     * not editable".
     */
    private ExtendInfoBean extendInfo;
    /**
     * Comes from the "intentTag" extra, defaulting to 0, and is set to 3 once the task is
     * received.
     */
    private int entryIndex;

    @Override
    protected BasePresenter createPresenter() {
        return createDetailsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_inspection_details;
    }

    protected InspectionDetailsPresenter createDetailsPresenter() {
        return new InspectionDetailsPresenter(this);
    }

    /**
     * Any request code counts, including 999 from startInspectItemActivity. Only a RESULT_OK
     * return reloads the details; other results leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void initView() {
        // Scan, NFC and row confirmations append keys to this list, so an object confirmed once
        // opens directly on later taps.
        receivedObjIds = InspectionSessionCache.getInstance().getPageNames();
        entryIndex = getIntent().getIntExtra("intentTag", 0);

        // This presenter is separate from the one made by createPresenter, so it is started here
        // by hand and must be destroyed in onDestroy.
        itemListPresenter = new ItemListPresenter(this);
        itemListPresenter.onStart();

        showTitle(getString(R.string.patrolphone_inspection_task_details));
        coverView = findView(R.id.patrolphone_inspection_details_cover_v);
        patrolTaskId = getIntent().getStringExtra("patrolTaskId");

        adapter = new InspectionDetailsAdapter(R.layout.patrolphone_item_inspectiondetails_body_locationv1_2, R.layout.patrolphone_item_inspectiondetails_head_location, new ArrayList<>());
        recyclerView = findView(R.id.patrolphone_inspection_details_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        openMsgCheckBox = findView(R.id.patrolphone_inspection_open_msg_cb);
        msgLayout = findView(R.id.patrolphone_inspection_details_msg_ll);
        filterLayout = findView(R.id.patrolphone_inspection_filter_ll);
        timeView = findView(R.id.patrolphone_inspection_details_time);
        addressView = findView(R.id.tv_place_address);
        taskNameView = findView(R.id.tv_task_name);
        filterCheckBox = findView(R.id.patrolphone_inspection_filter_cb);
        commitView = findView(R.id.patrolphone_inspection_details_commit);

        // The commit button shows only on engine V1_2 and later. A status-3 task or the extended
        // settings can still hide it afterwards.
        if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
            commitView.setVisibility(View.VISIBLE);
        } else {
            commitView.setVisibility(View.GONE);
        }

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // searchInspectionDetailsSuccess caches the task start time as this timestamp.
                // Committing before that moment is refused with a toast and no dialog.
                if (System.currentTimeMillis() < InspectionSessionCache.getInstance().getTimestamp()) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.patrolphone_time_task_cannot_begin);
                    return;
                }
                final HuiDialog dialog = new HuiDialog.HuiDialogBuilder(InspectionDetailsActivity.this)
                        .setMessage(getString(R.string.patrolphone_makesure_commit_task))
                        .setButtons(getString(R.string.patrolphone_cancel), getString(R.string.patrolphone_sure))
                        .build();
                dialog.show();
                // Listeners go by button order: the first (cancel) only closes the dialog, and the
                // second (sure) calls commit and then closes it.
                dialog.setButtonListeners(new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commit();
                                dialog.dismiss();
                            }
                        }
                });
            }
        });


        openMsgCheckBox.setOnCheckedChangeListener(this::onMsgToggle);
        // After 3 seconds the toggle is unchecked. If it was checked then, the change fires
        // onMsgToggle, which measures the layout and collapses it.
        new Handler().postDelayed(this::resetMsgToggle, 3000);

        QrcodeNfcPop pop = new QrcodeNfcPop(this);
        pop.setXoff(-100);
        addMenuView(pop);
        pop.setQrcodeNfcClickListener(new QrcodeNfcPop.QrcodeNfcListener() {
            @Override
            public void onScanClick() {
                // Scan mode: the returned object's key is recorded, then the first non-header row
                // with that object id opens. If no loaded row matches, for example under a region
                // filter, the key is still recorded but nothing opens.
                CheckPointActivity.launchForObject(InspectionDetailsActivity.this,
                        CheckPointActivity.modeScan, null, patrolTaskId, new CheckPointActivity.PatrolObjectListener() {
                            @Override
                            public void onPatrolObjectChosen(String patrolObjId, String checkPointNo, String municipalComponentCode) {
                                receivedObjIds.add(patrolTaskId + patrolObjId);
                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    SearchInspectionDetailsResponse.ListBean.DataBean bean = (SearchInspectionDetailsResponse.ListBean.DataBean) adapter.getData().get(i);
                                    if (!bean.isHeader && patrolObjId.equals(bean.getPatrolObjId())) {
                                        openObject(bean);
                                        break;
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onNfcClick() {
                // NFC mode follows the same flow as scanning: record the key, then open the first
                // matching non-header row if there is one.
                CheckPointActivity.launchForObject(InspectionDetailsActivity.this,
                        CheckPointActivity.modeNfc, null, patrolTaskId, new CheckPointActivity.PatrolObjectListener() {
                            @Override
                            public void onPatrolObjectChosen(String patrolObjId, String checkPointNo, String municipalComponentCode) {
                                receivedObjIds.add(patrolTaskId + patrolObjId);
                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    SearchInspectionDetailsResponse.ListBean.DataBean bean = (SearchInspectionDetailsResponse.ListBean.DataBean) adapter.getData().get(i);
                                    if (!bean.isHeader && patrolObjId.equals(bean.getPatrolObjId())) {
                                        openObject(bean);
                                        break;
                                    }
                                }
                            }
                        });
            }
        });

        filterCheckBox.setOnClickListener(this::onFilterClick);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchInspectionDetailsResponse.ListBean.DataBean bean = (SearchInspectionDetailsResponse.ListBean.DataBean) InspectionDetailsActivity.this.adapter.getData().get(position);
                // A row opens directly when any of these holds: the task is over, code
                // confirmation is not required, the object status is 2, or the object was already
                // confirmed in this session. extendInfo is set only by loadExtendInfo, which runs
                // for engine V1_2 and later. On older engines, or before that request answers,
                // extendInfo is null, and code confirmation is then treated as not required.
                if (isOver || extendInfo == null || extendInfo.getIsCmpelCode() == 0 || bean.getObjectStatus() == 2 || receivedObjIds.contains(patrolTaskId + bean.getPatrolObjId())) {
                    openObject(bean);
                } else {
                    // Mode 0 confirms this row's object. When confirmed, the returned id is
                    // recorded, but the clicked bean is opened, not a row looked up by that id.
                    CheckPointActivity.launchForObject(InspectionDetailsActivity.this,
                            0, bean.getPatrolObjId(), patrolTaskId, new CheckPointActivity.PatrolObjectListener() {
                                @Override
                                public void onPatrolObjectChosen(String patrolObjId, String checkPointNo, String municipalComponentCode) {
                                    receivedObjIds.add(patrolTaskId + patrolObjId);
                                    openObject(bean);
                                }
                            });
                }
            }
        });
    }

    /**
     * Used only when the response gives text times instead of timestamps. dateFormat parses the
     * full "yyyy-MM-dd HH:mm:ss" text, and timeFormat reprints it as "MM/dd HH:mm".
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static DateFormat timeFormat = new SimpleDateFormat("MM/dd HH:mm");

    /**
     * The height is read on the first toggle, so the layout has to be at full size then. Checked
     * expands the layout and unchecked collapses it.
     */
    private void onMsgToggle(CompoundButton buttonView, boolean isChecked) {
        if (msgHeight == 0) {
            msgHeight = msgLayout.getHeight();
        }
        if (isChecked) {
            showMsg();
        } else {
            hideMsg();
        }
    }

    private void resetMsgToggle() {
        openMsgCheckBox.setChecked(false);
    }

    /**
     * The region fragment is made once, on the first click, and attached into filter_container. By
     * the time the click arrives the checkbox has already toggled, so its checked state decides
     * whether to show or hide the tree.
     */
    private void onFilterClick(View v) {
        if (regionFilter == null) {
            regionFilter = new RegionTreeFragment();
            regionFilter.attachTo(getSupportFragmentManager(), R.id.filter_container);
            regionFilter.setListener(new RegionTreeFragment.RegionSelectListener() {
                @Override
                public void onDismiss() {
                    filterCheckBox.setChecked(false);
                }

                @Override
                public void onRegionSelected(RegionResponse.RowsBean rowsBean) {
                    // Picking a region puts its name on the checkbox, closes the tree, stores
                    // regionId and reloads the list for that region.
                    filterCheckBox.setText(rowsBean.getRegionName());
                    filterCheckBox.setChecked(false);
                    regionId = rowsBean.getRegionId();
                    refreshDataByRegionId();
                }
            });
        }

        if (filterCheckBox.isChecked()) {
            filterCheckBox.setChecked(true);
            regionFilter.show();
        } else {
            filterCheckBox.setChecked(false);
            regionFilter.hide();
        }
    }

    /**
     * Header rows hold only a region path name and no object, so tapping one, or a scan match on
     * one, is ignored.
     */
    private void openObject(SearchInspectionDetailsResponse.ListBean.DataBean dataBean) {
        if (dataBean.isHeader) {
            return;
        }
        patrolObjId = dataBean.getPatrolObjId();
        startInspectItemActivity(dataBean.getPatrolObjName(), dataBean.getRegionPathName());
    }

    private void startInspectItemActivity(String patrolObjName, String pathName) {
        Intent intent = new Intent();
        intent.setClass(this, InspectItemActivity.class);
        intent.putExtra("patrolObjId", patrolObjId);
        intent.putExtra("patrolTaskId", patrolTaskId);
        intent.putExtra("title", patrolObjName);
        intent.putExtra("path", pathName);
        // An editable value of 1 allows results to be edited. Any other value is read-only.
        // Without loaded extendInfo the results are read-only.
        intent.putExtra("iscouldedit", extendInfo != null && extendInfo.getTaskResultEditable() == 1 ? true : false);
        intent.putExtra("isOver", isOver);
        // Request code 999. A RESULT_OK return reloads the list through onActivityResult.
        startActivityForResult(intent, 999);
    }

    /**
     * Reloads with the current regionId. Unlike loadData, it does not call
     * statusViewHelper.showLoading itself.
     */
    @AopLoadView
    private void refreshDataByRegionId() {
        ((InspectionDetailsPresenter) presenter).loadInspectionDetails(patrolTaskId, regionId);
    }

    /**
     * Shows the loading state, then requests the task with the current regionId. It runs for the
     * first load, after a RESULT_OK return and after a successful commit.
     */
    @Override
    protected void loadData() {
        statusViewHelper.showLoading();
        ((InspectionDetailsPresenter) presenter).loadInspectionDetails(patrolTaskId, regionId);
    }

    /**
     * Asks the user to receive the task. The position is passed on to the presenter as its index.
     */
    public void confirmReceive(String taskId, int position) {
        final HuiDialog dialog = new HuiDialog.HuiDialogBuilder(this)
                .setTitle(getString(R.string.patrolphone_receive_tasks))
                .setMessage(getString(R.string.patrolphone_confirm_receive_the_task))
                .setButtons(getString(R.string.patrolphone_cancel), getString(R.string.patrolphone_sure))
                .build();
        dialog.show();
        dialog.setButtonListeners(new View.OnClickListener[]{
                view -> onCancelClick(dialog, view),
                view -> onConfirmReceive(taskId, position, dialog, view)
        });
        dialog.show();
    }

    /**
     * Cancelling does more than close the dialog: it closes the whole page, so an unreceived task
     * can't be browsed.
     */
    private void onCancelClick(HuiDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    private void onConfirmReceive(String taskId, int position, HuiDialog dialog, View view) {
        receiveTask(taskId, position);
        dialog.dismiss();
    }

    @AopLoadView
    private void receiveTask(String taskId, int index) {
        ((InspectionDetailsPresenter) presenter).receiveTask(taskId, index);
    }

    /**
     * Removes the cover that blocked the list during the prompt and refreshes the to-do list, so
     * the received task shows there.
     */
    @AopLoadView(enable = false)
    @Override
    public void addTaskReceiveSuccess(int index) {
        statusViewHelper.showContent();
        coverView.setVisibility(View.GONE);
        TodoRefreshUtils.refreshTodoList();
        entryIndex = 3;
    }

    /**
     * The page closes only when the message contains the "task already received" text. In either
     * case the status view then switches to the network-error tips.
     */
    @AopLoadView(enable = false)
    @Override
    public void addTaskReceiveFail(String msg) {
        coverView.setVisibility(View.GONE);
        ToastUtils.show(this, msg);
        if (msg.contains(getString(R.string.patrolphone_task_has_been_received))) {//只有任务已经领取的时候，关闭页面。
            finish();
        }
        searchInspectionDetailsFailed(msg, null);
    }

    @AopLoadView(enable = false)
    @Override
    public void searchInspectionDetailsSuccess(SearchInspectionDetailsResponse response, String regionId, boolean... isOffline) {
        detailsResponse = response;

        if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
            loadExtendInfo();
        } else {
            statusViewHelper.showContent();
        }
        // Status 3 marks the task as over: the commit button is hidden and rows open without
        // confirmation.
        if (response.getStatus() == 3) {
            isOver = true;
            commitView.setVisibility(View.GONE);
        }
        // Start and end are parsed in separate try blocks. If the start fails, the text begins
        // with "-end"; if the end fails, only the start shows. Normally the result is "start-end",
        // with both parts in "MM/dd HH:mm".
        StringBuilder sb = new StringBuilder();
        try {
            String start = null;
            // A millisecond timestamp string is used first. Otherwise the start time text is
            // parsed. In both cases the start is cached as the timestamp that gates commit.
            if (response.getStartTimeStamp() != null) {
                start = DateTimeUtils.formatDateTime(Long.parseLong(response.getStartTimeStamp()), "MM/dd HH:mm");
                InspectionSessionCache.getInstance().setTimestamp(Long.parseLong(response.getStartTimeStamp()));
            } else {
                start = timeFormat.format(dateFormat.parse(response.getStartTime()));
                try {
                    InspectionSessionCache.getInstance().setTimestamp(dateFormat.parse(response.getStartTime()).getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sb.append(start);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        try {
            String end = null;
            if (response.getEndTimeStamp() != null) {
                end = DateTimeUtils.formatDateTime(Long.parseLong(response.getEndTimeStamp()), "MM/dd HH:mm");
            } else {
                end = timeFormat.format(dateFormat.parse(response.getEndTime()));
            }
            sb.append("-");
            sb.append(end);
        } catch (Exception e) {
            e.printStackTrace();
        }

        timeView.setText(sb);
        addressView.setText(response.getRegionPathName());
        taskNameView.setText(response.getPatrolPlanName());

        // Each group with at least one item adds a header row carrying its region path, then its
        // items with isHeader cleared. Null or empty groups are skipped, so no header is left
        // without items. For example, groups of sizes 2, 0 and 1 give 5 rows: H, A, B, H, C.
        List<SearchInspectionDetailsResponse.ListBean.DataBean> dataList = new ArrayList<>();
        for (int i = 0; i < response.getList().size(); i++) {
            if (response.getList().get(i) == null || response.getList().get(i).getData() == null || response.getList().get(i).getData().size() == 0) {
                continue;
            }
            dataList.add(new SearchInspectionDetailsResponse.ListBean.DataBean(true,
                    response.getList().get(i).getRegionPathName()));  // 这里把header值置为true
            for (int j = 0; j < response.getList().get(i).getData().size(); j++) {
                SearchInspectionDetailsResponse.ListBean.DataBean dataBean = response.getList().get(i).getData().get(j);
                dataBean.isHeader = false;    // 这里把header置为false
                dataList.add(dataBean);
            }
        }
        adapter.setNewData(dataList);
    }

    /**
     * Any failure, including one forwarded from addTaskReceiveFail, shows the network-error tips.
     * The message and regionId are ignored.
     */
    @AopLoadView(enable = false)
    @Override
    public void searchInspectionDetailsFailed(String msg, String regionId) {
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
    }

    @Override
    public void showItemList(ListResponse<InspectItemListBean> response) {
    }

    @Override
    public void showItemListFailure(String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        itemListPresenter.onDestroy();
    }

    /**
     * Animates a fraction from 1 to 0 over 300 ms and sets the layout height to fraction ×
     * msgHeight. For example, with msgHeight 200 and a value of 0.5, the height becomes 100 px.
     */
    public void hideMsg() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(this::onHideAnimUpdate);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Each frame writes the height into the existing layout params and requests a layout, so the
     * change shows at once. The cast to int truncates the value.
     */
    private void onHideAnimUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        float h = value * msgHeight;
        msgLayout.getLayoutParams().height = (int) h;
        msgLayout.requestLayout();
    }

    /**
     * The reverse of hideMsg: the fraction goes from 0 to 1 over 300 ms, growing the layout back
     * to msgHeight.
     */
    public void showMsg() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(this::onShowAnimUpdate);
        animator.setDuration(300);
        animator.start();
    }

    private void onShowAnimUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        float h = value * msgHeight;
        msgLayout.getLayoutParams().height = (int) h;
        msgLayout.requestLayout();
    }

    /**
     * Asks the presenter to finish the task. Success calls loadData again so the new status shows,
     * and failure only shows a toast.
     */
    @AopLoadView
    private void commit() {
        ((InspectionDetailsPresenter) presenter).finishTask(patrolTaskId);
    }

    @AopLoadView(enable = false)
    @Override
    public void submitTaskSuccess() {
        loadData();//重新加载一下页面
    }

    @AopLoadView(enable = false)
    @Override
    public void submitTaskFail(String msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }

    /**
     * On success extendInfo is stored and the content shown. On failure extendInfo stays null and
     * the network-error tips show.
     */
    private void loadExtendInfo() {
        RxUtils.subscribe(PatrolphoneSource.getInstance().getExtendInfo(patrolTaskId), new BaseObserver<hik.business.ebg.patrolphone.common.base.ParentResponse<ExtendInfoBean>>() {
            @Override
            public void onSuccess(hik.business.ebg.patrolphone.common.base.ParentResponse<ExtendInfoBean> response) {
                extendInfo = response.getData();
                statusViewHelper.showContent();
                // With submit strategy 1, the commit button stays visible unless the person
                // strategy is nonzero and the current user is missing from submitPersonIds, or
                // that list is null.
                if (response.getData().getTaskSubmitStrategy() == 1) {
                    if (response.getData().getTaskPersonStrategy() != 0) {
                        if (response.getData().getSubmitPersonIds() == null || !response.getData().getSubmitPersonIds().contains(SessionManager.getInstance().getUserIndexCode())) {
                            commitView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With any other strategy the button is always hidden. A task with status 0 is
                    // then covered and the receive prompt is shown.
                    commitView.setVisibility(View.GONE);
                    if (detailsResponse.getStatus() == 0) {
                        coverView.setVisibility(View.VISIBLE);
                        confirmReceive(patrolTaskId, 0);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
            }
        });
    }
}

/*
 * Shows one patrol task: its time range, region path and plan name in a collapsible header bar,
 * and a list of patrol points grouped under region headers. Two presenters do the work: the
 * details presenter, reached through the inherited presenter field, loads the details, accepts a
 * pending task and finishes the task, while a separate ItemListPresenter loads the inspection
 * items of one point. Loading starts in loadData and results come back through the DetailsView and
 * ItemListView callbacks. When a row's begin action fires, the point id, name and region path are
 * stored in fields, and showItemList reads them later to open the item details screen. A region
 * filter reloads the details for one region, and the top-right menu opens CheckPointActivity in
 * scan or NFC mode to pick a point.
 */
package hik.business.ebg.patrolphone.moduel.inspection.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.moduel.bound.activity.CheckPointActivity;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.InspectionDetailsAdapter;
import hik.business.ebg.patrolphone.moduel.inspection.contract.DetailsContract;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ItemListContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.InspectionDetailsPresenter;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.ItemListPresenter;
import hik.business.ebg.patrolphone.utils.TodoRefreshUtils;
import hik.business.ebg.patrolphone.widget.RegionTreeFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for both presenters, so each request made here is answered by one of the
 * callback methods further down.
 */
public class InspectionDetailsActivity extends BaseActivity implements DetailsContract.DetailsView, ItemListContract.ItemListView {

    /**
     * Set from the intentTag extra, which gives 0 when the extra is absent, and set to 3 once the
     * task has been accepted.
     */
    private int entryTag;
    private View coverView;
    /**
     * Full height of the info bar in pixels, 0 until the check box is first toggled, and the scale
     * for both bar animations.
     */
    private int msgHeight;
    private TextView timeText;
    /**
     * Task id from the patrolTaskId extra, sent with every details, accept, finish and item-list
     * request.
     */
    private String taskId;
    /**
     * This field and patrolObjName and regionPathName are written when a point is chosen and read
     * in showItemList, which gets only the item list.
     */
    private String patrolObjId;
    private TextView addressText;
    private String patrolObjName;
    private TextView taskNameText;
    /**
     * A single popup is reused, and showSetPopup gives it a new content view each time the menu
     * opens.
     */
    private PopupWindow popupWindow;
    private CheckBox openMsgCheckBox;
    private InspectionDetailsAdapter inspectionAdapter;
    private ItemListPresenter itemListPresenter;
    private LinearLayout msgLayout;
    private RecyclerView recyclerView;
    private String regionPathName;
    private TextView firstMenuText;
    private TextView batchEditText;
    private ImageView scanImage;
    private LinearLayout filterLayout;
    private CheckBox filterCheckBox;
    private TextView commitText;
    /**
     * Null until a region is picked in the filter, so the first load asks for every region.
     */
    private String regionId;

    /**
     * Created on the first tap of the filter tab and kept for later taps.
     */
    private RegionTreeFragment filterDialog;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createDetailsPresenter, so a subclass can supply its own details presenter
        // by overriding that protected method.
        return createDetailsPresenter();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.patrolphone_activity_inspection_details;
    }

    protected InspectionDetailsPresenter createDetailsPresenter() {
        return new InspectionDetailsPresenter(this);
    }

    @Override
    protected void initView() {
        entryTag = getIntent().getIntExtra("intentTag", 0);
        // Started here and released in onDestroy; its results arrive in showItemList and
        // showItemListFailure.
        itemListPresenter = new ItemListPresenter(InspectionDetailsActivity.this);
        itemListPresenter.onStart();
        showTitle(getString(R.string.patrolphone_inspection_task_details));
        coverView = findView(R.id.patrolphone_inspection_details_cover_v);
        taskId = getIntent().getStringExtra("patrolTaskId");
        // Takes one layout for point rows and one for region headers, and starts empty until
        // searchInspectionDetailsSuccess fills it.
        inspectionAdapter = new InspectionDetailsAdapter(R.layout.patrolphone_item_inspectiondetails_body_location,
                R.layout.patrolphone_item_inspectiondetails_head_location, new ArrayList<SearchInspectionDetailsResponse.ListBean.DataBean>());
        recyclerView = (RecyclerView) findView(R.id.patrolphone_inspection_details_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(inspectionAdapter);

        openMsgCheckBox = (CheckBox) findView(R.id.patrolphone_inspection_open_msg_cb);
        msgLayout = (LinearLayout) findView(R.id.patrolphone_inspection_details_msg_ll);

        filterLayout = (LinearLayout) findView(R.id.patrolphone_inspection_filter_ll);
        timeText = (TextView) findView(R.id.patrolphone_inspection_details_time);
        addressText = (TextView) findView(R.id.tv_place_address);
        taskNameText = (TextView) findView(R.id.tv_task_name);
        filterCheckBox = (CheckBox) findView(R.id.patrolphone_inspection_filter_cb);
        commitText = (TextView) findView(R.id.patrolphone_inspection_details_commit);
        // The commit button is shown only when the engine version number is at least that of V1_2.
        if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
            // *提交任务，只有使用新接口的时候才进行显示
            commitText.setVisibility(View.VISIBLE);
        } else {
            commitText.setVisibility(View.GONE);
        }
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        popupWindow = new PopupWindow(this);
        // 展开/收起任务信息栏
        openMsgCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Before the layout pass the height reads 0, and after a hide it is 0 as well, so the
            // full height is captured once, on the first toggle, and both animations scale from
            // that value.
            if (msgHeight == 0) {
                msgHeight = msgLayout.getHeight();
            }
            if (isChecked) {
                showMsgAnimated();
            } else{
                hideMsgAnimated();
            }
        });
        // 延迟3秒隐藏
        new Handler().postDelayed(() -> openMsgCheckBox.setChecked(false), 3000);

        // 右上角menu按钮
        scanImage = new ImageView(this);
        scanImage.setImageResource(R.mipmap.patrolphone_inspection_details_scan);
        // The scan icon becomes the anchor of the menu popup in showSetPopup.
        addMenuView(scanImage);
        scanImage.setOnClickListener(v -> showSetPopup());

        // 筛选tab
        filterCheckBox.setOnClickListener(v -> {
            if (filterDialog == null) {
                filterDialog = new RegionTreeFragment();
                // The region tree is placed in the filter_container view of this layout.
                filterDialog.attachTo(getSupportFragmentManager(), R.id.filter_container);
                filterDialog.setListener(new RegionTreeFragment.RegionSelectListener() {

                    @Override
                    public void onDismiss() {
                        // Closing the tree without a choice only clears the tab's checked state,
                        // and the data is not reloaded.
                        filterCheckBox.setChecked(false);
                    }

                    @Override
                    public void onRegionSelected(RegionResponse.RowsBean rowsBean) {
                        // A choice relabels the tab with the region name, stores its id, and
                        // reloads the list for that region.
                        filterCheckBox.setText(rowsBean.getRegionName());
                        filterCheckBox.setChecked(false);
                        regionId = rowsBean.getRegionId();
                        refreshDataByRegionId();
                    }
                });
            }
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state: checked shows the tree and unchecked hides it.
            if (filterCheckBox.isChecked()) {
                filterCheckBox.setChecked(true);
                filterDialog.show();
            } else {
                filterCheckBox.setChecked(false);
                filterDialog.hide();
            }

        });
    }

    @ShowLoading
    private void refreshDataByRegionId() {
        ((InspectionDetailsPresenter) presenter).loadInspectionDetails(taskId, regionId);
    }

    @ShowLoading
    private void commit() {
        ((InspectionDetailsPresenter) presenter).finishTask(taskId);
    }

    /**
     * 右上角menu点击
     */
    private void showSetPopup() {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(InspectionDetailsActivity.this).inflate(
                R.layout.patrolphone_inspection_details_set_layout, null);

        // A new content view is inflated on every open, so the two menu entries are looked up
        // again below.
        popupWindow.setContentView(contentView);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets a tap outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Drops the popup below the scan icon, shifted 100 pixels to the left.
        popupWindow.showAsDropDown(scanImage, -100, 0);


        firstMenuText = popupWindow.getContentView().findViewById(R.id.tv_first);
        batchEditText = popupWindow.getContentView().findViewById(R.id.tv_batchedit);
        // The popup is dismissed before the scan picker opens, and the chosen point then opens
        // InspectItemActivity with its id, the task id, its title and its region path.
        firstMenuText.setOnClickListener(v -> {
            popupWindow.dismiss();
            CheckPointActivity.launchForMode(this, CheckPointActivity.modeScan, new CheckPointActivity.PatrolObjectListener() {
                @Override
                public void onPatrolObjectChosen(String objId, String title, String path) {
                    patrolObjId = objId;
                    Intent intent = new Intent();
                    intent.setClass(InspectionDetailsActivity.this, InspectItemActivity.class);
                    intent.putExtra("patrolObjId", patrolObjId);
                    intent.putExtra("patrolTaskId", taskId);
                    intent.putExtra("title", title);
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
            });

        });
        // Same flow as the first entry, but the picker runs in NFC mode.
        batchEditText.setOnClickListener(v -> {
            popupWindow.dismiss();
            CheckPointActivity.launchForMode(this, CheckPointActivity.modeNfc, new CheckPointActivity.PatrolObjectListener() {
                @Override
                public void onPatrolObjectChosen(String objId, String title, String path) {
                    patrolObjId = objId;
                    Intent intent = new Intent();
                    intent.setClass(InspectionDetailsActivity.this, InspectItemActivity.class);
                    intent.putExtra("patrolObjId", patrolObjId);
                    intent.putExtra("patrolTaskId", taskId);
                    intent.putExtra("title", title);
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
            });

        });

    }

    /**
     * Runs at start and again after a task is submitted, so each run reloads the details with the
     * current region filter and sets the row listener again.
     */
    @Override
    protected void loadData() {
        // 获取任务详情
        statusViewHelper.showLoading();
        ((InspectionDetailsPresenter) presenter).loadInspectionDetails(taskId, regionId);

        // 列表item点击
        inspectionAdapter.setListener(new InspectionDetailsAdapter.OnInspectionActionListener() {
            @Override
            public void onLookItems(SearchInspectionDetailsResponse.ListBean.DataBean dataBean) {
                // Opens InspectItemActivity for the tapped row's point and passes the row's name
                // and region path as title and path.
                patrolObjId = dataBean.getPatrolObjId();
                Intent intent = new Intent();
                intent.setClass(InspectionDetailsActivity.this, InspectItemActivity.class);
                intent.putExtra("patrolObjId", patrolObjId);
                intent.putExtra("patrolTaskId", taskId);
                intent.putExtra("title", dataBean.getPatrolObjName());
                intent.putExtra("path", dataBean.getRegionPathName());
                startActivity(intent);
            }

            @Override
            public void onBegin(SearchInspectionDetailsResponse.ListBean.DataBean dataBean) {
                patrolObjId = dataBean.getPatrolObjId();
                patrolObjName = dataBean.getPatrolObjName();
                regionPathName = dataBean.getRegionPathName();
                // Point details are saved in fields because showItemList receives only the
                // item list and still needs them for the next screen.
                getInspectionItem(patrolObjId, taskId);
            }
        });
    }

    /**
     * 对话框提示是否接受该任务
     */
    public void showReceiveTaskDialog(final String taskId, final int status) {

        hik.hui.dialog.HuiDialog.HuiDialogBuilder builder = new hik.hui.dialog.HuiDialog.HuiDialogBuilder(this);
        hik.hui.dialog.HuiDialog dialog = builder.setTitle(getString(R.string.patrolphone_receive_tasks))
                .setMessage(getString(R.string.patrolphone_confirm_receive_the_task))
                .setButtons(getString(R.string.patrolphone_common_cancel), getString(R.string.patrolphone_sure))
                .build();
        dialog.show();
        // The listeners follow the order given to setButtons: cancel dismisses and closes the
        // whole screen, because the task has not been accepted, and confirm sends the accept
        // request with the given status.
        dialog.setButtonListeners(new View.OnClickListener[]{

                v -> {
                    dialog.dismiss();
                    finish();
                },
                v -> {
                    receiveTask(taskId, status);
                    dialog.dismiss();
                },
        });

        dialog.show();


    }

    /**
     * 收起信息栏
     */
    public void hideMsgAnimated() {
        // Scales the bar height from msgHeight down to 0 over 300 ms and sets it every frame; with
        // msgHeight 240, a fraction of 0.5 gives 120 px.
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
        anim.addUpdateListener(animation -> {
            float h = (float) animation.getAnimatedValue() * msgHeight;
            msgLayout.getLayoutParams().height = (int) h;
            msgLayout.requestLayout();
        });
        anim.setDuration(300);
        anim.start();
    }

    public void showMsgAnimated() {
        // Mirror of hideMsgAnimated, growing from 0 back to the msgHeight captured on the first
        // toggle, with no new measurement.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.addUpdateListener(animation -> {
            float h = (float) animation.getAnimatedValue() * msgHeight;
            msgLayout.getLayoutParams().height = (int) h;
            msgLayout.requestLayout();
        });
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Parses the server's start and end time strings; a string in any other shape throws and is
     * caught by the caller.
     */
    public static DateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Short month/day hour:minute form used for the time range in the header.
     */
    public static DateFormat timeFormat = new SimpleDateFormat("MM/dd HH:mm");

    /**
     * The index parameter is passed on as the status value; the receive dialog passes 0.
     */
    @ShowLoading
    private void receiveTask(String taskId, int index) {
        ((InspectionDetailsPresenter) presenter).receiveTask(taskId, index);
    }

    @ShowLoading
    private void getInspectionItem(String patrolObjId, String patrolTaskId) {
        // The activity was given to this presenter as its view, so the result comes back through
        // showItemList or showItemListFailure.
        itemListPresenter.loadItemList(patrolObjId, patrolTaskId);
    }

    @ShowLoading(enabled = false)
    @Override
    public void searchInspectionDetailsSuccess(SearchInspectionDetailsResponse response, String regionId, boolean... isOffline) {
        statusViewHelper.showContent();
        // Status 0 marks a task still waiting to be accepted, so the cover view is shown over the
        // screen and the accept dialog opens.
        if (response.getStatus() == 0) {// 待领取的需要弹窗
            coverView.setVisibility(View.VISIBLE);
            showReceiveTaskDialog(taskId, 0);
        }
        // The two parses are separate: if the start fails the text is just "-" plus the end time,
        // and if the end fails only the start appears, with no dash.
        StringBuilder rangeTime = new StringBuilder();
        // 时间
        try {
            Date startTime = dateTimeFormat.parse(response.getStartTime());
            rangeTime.append(timeFormat.format(startTime));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        try {
            Date endTime = dateTimeFormat.parse(response.getEndTime());
            rangeTime.append("-");
            rangeTime.append(timeFormat.format(endTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeText.setText(rangeTime);
        addressText.setText(response.getRegionPathName());
        taskNameText.setText(response.getPatrolPlanName());
        // 列表
        List<SearchInspectionDetailsResponse.ListBean.DataBean> detailsDataBeanList = new ArrayList<>();
        // Flattens the groups into one adapter list: each group with at least one point adds a
        // header row with its region path, followed by its points with isHeader cleared. Null
        // groups, null data and empty groups are skipped, so no header stands alone; groups of 2
        // and 0 points give 3 rows.
        for (int i = 0; i < response.getList().size(); i++) {

            if (response.getList().get(i) != null && response.getList().get(i).getData() != null) {

                if (response.getList().get(i).getData().size() != 0) {
                    SearchInspectionDetailsResponse.ListBean.DataBean headerData = new SearchInspectionDetailsResponse.ListBean.DataBean(true,
                            response.getList().get(i).getRegionPathName());
                    detailsDataBeanList.add(headerData);

                    for (int j = 0; j < response.getList().get(i).getData().size(); j++) {
                        SearchInspectionDetailsResponse.ListBean.DataBean dataBean = response.getList().get(i).getData().get(j);
                        dataBean.isHeader = false;
                        detailsDataBeanList.add(dataBean);
                    }

                }
            }
        }
        // Replaces the whole adapter list, which drops rows from an earlier region filter.
        inspectionAdapter.setNewData(detailsDataBeanList);
    }

    @ShowLoading(enabled = false)
    @Override
    public void searchInspectionDetailsFailed(String msg, String regionId) {
        // Shows the network error tip whatever the message says.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
    }

    @ShowLoading(enabled = false)
    @Override
    public void addTaskReceiveSuccess(int index) {
        // 接受任务
        statusViewHelper.showContent();
        // Removes the cover, shows loading and reloads the task with a null region, which requests
        // every region; the stored regionId field is left as it was.
        coverView.setVisibility(View.GONE);
        statusViewHelper.showLoading();
        ((InspectionDetailsPresenter) presenter).loadInspectionDetails(taskId, null);
        TodoRefreshUtils.refreshTodoList();
        entryTag = 3;
    }

    @ShowLoading(enabled = false)
    @Override
    public void addTaskReceiveFail(String msg) {
        coverView.setVisibility(View.GONE);
        hik.hui.toast.ToastUtils.show(this, msg);
        // When the message contains the "already received" string, the screen closes; in every
        // case the network error tip is shown too.
        if (msg.contains(getString(R.string.patrolphone_task_has_been_received))) {

            finish();
        }
        searchInspectionDetailsFailed(msg, null);
    }

    // 获取单个点位巡检项返回的结果
    @ShowLoading(enabled = false)
    @Override
    public void showItemList(ListResponse<InspectItemListBean> response) {

        // 找到第一个还没有结果的巡查项
        int position = -1;
        // Finds the first item that has no result yet; for items [done, null, null] the position
        // is 1.
        for (int i = 0; i < response.getList().size(); i++) {
            if (response.getList().get(i).getPatrolResult() == null) {
                position = i;
                break;
            }
        }
        // When every item already has a result, a toast appears and no screen opens.
        if (position < 0) {
            // 所有巡查项都已有结果
            hik.hui.toast.ToastUtils.show(this, getString(R.string.patrolphone_all_inspection_items_have_been_completed));
            return;
        }

        // The item list and start index go into the session cache before the next screen starts.
        InspectionSessionCache.getInstance().setInspectItems(response.getList());// 缓存巡查项列表
        InspectionSessionCache.getInstance().setPosition(position);// 存储点击的巡查项的position

        Intent intent = new Intent();
        // Sends the chosen item's id together with the point id, name and path saved from the row
        // that started this request.
        intent.putExtra("patrolTaskItemId", response.getList().get(position).getPatrolTaskItemId());
        intent.putExtra("patrolTaskId", taskId);
        intent.putExtra("patrolObjId", patrolObjId);
        intent.putExtra("title", patrolObjName);
        intent.putExtra("path", regionPathName);
        intent.setClass(InspectionDetailsActivity.this, InspectionItemDetailsActivity.class);

        startActivity(intent);

    }

    // 当前的点位检查巡查项失败
    @ShowLoading(enabled = false)
    @Override
    public void showItemListFailure(String msg) {
        // Shows the failure message as a toast and leaves the screen as it is.
        hik.hui.toast.ToastUtils.show(this, msg);
    }

    // 提交任务
    @ShowLoading(enabled = false)
    @Override
    public void submitTaskSuccess() {
        // After a task is finished, the details are loaded again through loadData.
        loadData();
    }

    @ShowLoading(enabled = false)
    @Override
    public void submitTaskFail(String msg) {
        // Shows the failure message and keeps the screen as it is.
        ToastUtils.showShort(msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the item list presenter that initView created and started.
        itemListPresenter.onDestroy();
    }
}

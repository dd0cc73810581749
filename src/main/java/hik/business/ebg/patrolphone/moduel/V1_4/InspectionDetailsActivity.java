/*
 * Shows one patrol task's details and routes the inspector into its items. loadData asks
 * InspectionDetailsPresenter for the task, filtered by regionId. searchInspectionDetailsSuccess
 * turns the reply into header and item rows for the adapter, then applies or fetches extend info.
 * That info decides whether an item opens at once or first needs a region clock-in through
 * ClockInfoDialog and CheckPointActivity, and whether the commit button stays. Regions already
 * clocked are kept in receivedRegions as task id plus region id. When detailsHelper reports
 * offline data, the offline tips view is refreshed instead. Download, upload progress and upload
 * failures go through OfflineDataManager and the listener classes.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.bbg.hipublic.widget.dialog.TipDialogManager;
import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.SessionManager;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.V1_2.InspectItemActivity;
import hik.business.ebg.patrolphone.moduel.V1_4.InspectionDetailsAdapter.HeadSectionBean;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.ExtendInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.DetailsContract;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ItemListContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.InspectionDetailsPresenter;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.ItemListPresenter;
import hik.business.ebg.patrolphone.utils.DateTimeUtils;
import hik.business.ebg.patrolphone.utils.PermissionChecker;
import hik.business.ebg.patrolphone.utils.TodoRefreshUtils;
import hik.business.ebg.patrolphone.utils.networkstate.NetWorkState;
import hik.business.ebg.patrolphone.utils.networkstate.NetworkStateManager;
import hik.business.ebg.patrolphone.widget.ClockInfoDialog;
import hik.business.ebg.patrolphone.widget.OfflineTipsView;
import hik.business.ebg.patrolphone.widget.QrcodeNfcPop;
import hik.business.ebg.patrolphone.widget.RegionTreeFragment;
import hik.hui.dialog.HuiDialog;
import hik.hui.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both view contracts. The base presenter from createPresenter serves details, receive,
 * submit and download, while the ItemListPresenter kept in detailsPresenter only gets onStart and
 * onDestroy here, and its two callbacks are empty.
 */
public class InspectionDetailsActivity extends BaseActivity implements DetailsContract.DetailsView, ItemListContract.ItemListView {
    ImageView downloadButton;
    /**
     * Public so that PatrolPointPermissionCallback can hide it or limit it to QR code once the
     * permission check passes.
     */
    public QrcodeNfcPop qrcodeNfcPop;
    OfflineTipsView offlineTipsView;
    /**
     * Read from the "intentTag" extra, 0 when absent, and set to 3 after the task is received
     * successfully.
     */
    private int intentTag;
    private CheckBox msgCheckBox;
    private TextView timeView;
    private TextView addressView;
    private TextView taskNameView;
    private TextView taskNumView;
    private LinearLayout filterLayout;
    private PopupWindow popupWindow;
    /**
     * 标记是否结束。
     */
    private boolean taskOver;
    /**
     * Stays null until onExtendInfoLoaded runs. While it is null, item taps open the item directly
     * and InspectItemActivity is told the result is not editable.
     */
    private ExtendInfoBean extendInfo;
    private CheckBox filterCheckBox;
    private View coverView;
    /**
     * Public and read in several places. When true, the region filter is refused and scan or NFC
     * matches open items without a clock-in.
     */
    public boolean offline;
    /**
     * 进入过的区域
     */
    private List<String> receivedRegions;
    /**
     * 提交
     */
    private TextView commitView;
    /**
     * 发给列表的
     */
    private List<InspectionDetailsAdapter.HeadSectionBean> sectionBeans = new ArrayList<>();
    /**
     * Last details reply. onExtendInfoLoaded treats a null value here as a task that does not
     * exist.
     */
    private SearchInspectionDetailsResponse response;
    /**
     * 分段的多条rv
     */
    private RecyclerView recyclerView;
    private InspectionDetailsAdapter adapter;
    /**
     * Built lazily on the first filter click, then reused for show and hide.
     */
    private RegionTreeFragment regionFilter;
    /**
     * 筛选的区域id，选中根区域时为null
     */
    private String regionId;
    /**
     * Both formats are static and shared. They turn a "yyyy-MM-dd HH:mm:ss" start or end string
     * into the short "MM/dd HH:mm" label when the reply has no timestamp.
     */
    public static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd HH:mm");
    /**
     * Full height of msgLayout, used as the 100% value for the expand and collapse animations. It
     * stays 0 until the first checkbox toggle captures it.
     */
    private int contentHeight;
    /**
     * Id of the patrol object opened last, set in openInspectItem.
     */
    private String patrolObjId;
    /**
     * Package-visible because the upload listener and failure callback read it to address
     * OfflineDataManager.
     */
    String patrolTaskId;
    /**
     * 上传进度
     */
    ProgressListener uploadListener;
    /**
     * Shows the dialog offered when an offline upload fails. It is built at the end of
     * bindListeners.
     */
    UploadFailedHelper uploadFailedHelper;
    private LinearLayout msgLayout;
    /**
     * Despite its name, this is an ItemListPresenter, separate from the base presenter field used
     * for loading the details.
     */
    private ItemListPresenter detailsPresenter;
    /**
     * Applies cached extend info and offline data, and checks offline commits. It is created first
     * in initView because the listeners bound later call it.
     */
    private InspectionDetailsHelper detailsHelper;

    /**
     * The base class stores this as presenter. Every cast to InspectionDetailsPresenter in this
     * class relies on it, so an override of createDetailsPresenter must return that type.
     */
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

    @Override
    protected void onStart() {
        super.onStart();

        // Registered on every start and unregistered in onDestroy.
        NetworkStateManager.getInstance().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that returns RESULT_OK reloads the details, for example InspectItemActivity
        // started with request code 999. RESULT_OK is also passed on so the caller can refresh
        // too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadData();
        }

    }

    @Override
    protected void initView() {
        detailsHelper = new InspectionDetailsHelper(this);

        // Regions already clocked into, as strings of the task id joined to the region id. For
        // example, task "T1" and region "R5" give "T1R5".
        receivedRegions = InspectionSessionCache.getInstance().getPageNames();
        intentTag = getIntent().getIntExtra("intentTag", 0);
        detailsPresenter = new ItemListPresenter(this);
        // Starts the second presenter by hand; onDestroy stops it.
        detailsPresenter.onStart();

        showTitle(getString(R.string.patrolphone_inspection_task_details));
        coverView = findView(R.id.patrolphone_inspection_details_cover_v);

        patrolTaskId = getIntent().getStringExtra("patrolTaskId");
        // The offline tips view goes into the chin area hidden and is only refreshed once
        // tryShowOfflineTips finds offline data.
        offlineTipsView = new OfflineTipsView(this, patrolTaskId);
        setChinContent(offlineTipsView);
        offlineTipsView.setVisibility(View.GONE);

        // The adapter starts empty. searchInspectionDetailsSuccess later replaces its rows with
        // setNewData.
        adapter = new InspectionDetailsAdapter(
                this,
                patrolTaskId,
                R.layout.patrolphone_item_inspectiondetails_body_locationv1_2,
                R.layout.patrolphone_item_inspectiondetails_head_location_1_4,
                new ArrayList<>());

        recyclerView = findView(R.id.patrolphone_inspection_details_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        msgCheckBox = findView(R.id.patrolphone_inspection_open_msg_cb);
        msgLayout = findView(R.id.patrolphone_inspection_details_msg_ll);
        filterLayout = findView(R.id.patrolphone_inspection_filter_ll);
        timeView = findView(R.id.patrolphone_inspection_details_time);
        addressView = findView(R.id.tv_place_address);
        taskNameView = findView(R.id.tv_task_name);
        taskNumView = findView(R.id.tv_task_num);
        filterCheckBox = findView(R.id.patrolphone_inspection_filter_cb);
        commitView = findView(R.id.patrolphone_inspection_details_commit);

        // Commit only exists from engine V1_2 on. onExtendInfoLoaded may still hide it, depending
        // on the submit strategy and the user.
        if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
            commitView.setVisibility(View.VISIBLE);
        } else {
            commitView.setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(this);
        // Inflates the title-bar menu that holds the scan/NFC popup and the offline download
        // button, then attaches it with addMenuView.
        LinearLayout linearLayout = (LinearLayout) View.inflate(this, R.layout.patrolphone_widget_inspectiondetails_menu, null);
        qrcodeNfcPop = linearLayout.findViewById(R.id.patrolphone_widget_inspectiondetails_menu_scan);
        downloadButton = linearLayout.findViewById(R.id.patrolphone_widget_inspectiondetails_menu_download);
        addMenuView(linearLayout);

        bindListeners();
    }

    private void bindListeners() {
        // Toggling the checkbox animates the message panel open or closed. The delayed uncheck a
        // few lines below collapses it through this same listener.
        msgCheckBox.setOnCheckedChangeListener(this::onOpenMsgChanged);

        // 3秒后默认折叠消息盒子
        new Handler().postDelayed(this::uncheckMsgBox, 3000);

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Committing before the task's start time is refused. That timestamp is stored in
                // searchInspectionDetailsSuccess from the reply's start time.
                if (System.currentTimeMillis() < InspectionSessionCache.getInstance().getTimestamp()) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.patrolphone_time_task_cannot_begin);
                    return;
                }

                // The helper decides whether an offline commit is blocked. Only an unrestricted
                // result leads on to the confirmation dialog.
                detailsHelper.checkOfflineCommit(patrolTaskId, offline, new CommitCallback() {
                    @Override
                    public void onCommitResult(boolean restricted) {
                        if (restricted) {
                            return;
                        }

                        HuiDialog dialog = new HuiDialog.HuiDialogBuilder(InspectionDetailsActivity.this)
                                .setMessage(getString(R.string.patrolphone_makesure_commit_task))
                                .setButtons(getString(R.string.patrolphone_cancel), getString(R.string.patrolphone_sure))
                                .build();
                        dialog.show();
                        dialog.setButtonListeners(
                                v -> cancelDialog(dialog, v),
                                v -> confirmCommit(dialog, v));

                    }

                    private void cancelDialog(HuiDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    // Confirming dismisses the dialog, then runs commit, whose result arrives in
                    // submitTaskSuccess or submitTaskFail.
                    private void confirmCommit(HuiDialog dialog, View view) {
                        dialog.dismiss();
                        commit();
                    }
                });
            }
        });

        qrcodeNfcPop.setQrcodeNfcClickListener(new QrcodeNfcPop.QrcodeNfcListener() {
            @Override
            public void onScanClick() {
                // Scanning a code returns a patrol object id. The loop below looks for the
                // non-header row with that object id.
                CheckPointActivity.startFromObject(InspectionDetailsActivity.this, hik.business.ebg.patrolphone.moduel.bound.activity.CheckPointActivity.modeScan, null, patrolTaskId, new CheckPointActivity.SelectionListener() {
                    @Override
                    public void onRegionSelected(String regionId) {

                    }

                    @Override
                    public void onPatrolObjectSelected(String objectId, String objTypeId, String patrolObjName, String regionName) {
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            HeadSectionBean bean = adapter.getData().get(i);
                            if (bean.isHeader || !objectId.equals(bean.t.getPatrolObjId())) {
                                continue;
                            }

                            // The item opens directly if any of these hold: the task is over,
                            // there is no extend info, clock-in is not required (isCmpelCode 0),
                            // the object status is 2, the region was already clocked this session,
                            // or the task is offline. Otherwise the clock-in dialog is shown.
                            if (taskOver
                                    || extendInfo == null
                                    || extendInfo.getIsCmpelCode() == 0
                                    || bean.t.getObjectStatus() == 2
                                    || receivedRegions.contains(patrolTaskId + bean.t.getPatrolObjRegion())
                                    || offline) {
                                openInspectItem(bean);
                                return;
                            }

                            showClockInfo(bean);
                        }
                    }
                });
            }

            @Override
            public void onNfcClick() {
                // The NFC path uses the same matching and the same rules for opening directly
                // versus clocking in as the scan path above.
                CheckPointActivity.startFromObject(InspectionDetailsActivity.this, hik.business.ebg.patrolphone.moduel.bound.activity.CheckPointActivity.modeNfc, null, patrolTaskId, new CheckPointActivity.SelectionListener() {
                    @Override
                    public void onRegionSelected(String regionId) {

                    }

                    @Override
                    public void onPatrolObjectSelected(String objectId, String objTypeId, String patrolObjName, String regionName) {
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            HeadSectionBean bean = adapter.getData().get(i);
                            if (bean.isHeader || !objectId.equals(bean.t.getPatrolObjId())) {
                                continue;
                            }

                            if (taskOver
                                    || extendInfo == null
                                    || extendInfo.getIsCmpelCode() == 0
                                    || bean.t.getObjectStatus() == 2
                                    || receivedRegions.contains(patrolTaskId + bean.t.getPatrolObjRegion())
                                    || offline) {
                                openInspectItem(bean);
                                return;
                            }

                            showClockInfo(bean);
                        }

                    }
                });
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this task already has offline data cached, the button does nothing.
                if (OfflineDataManager.getInstance().hasCache(patrolTaskId)) {
                    //已经缓存
                    return;
                }

                HuiDialog dialog = new HuiDialog.HuiDialogBuilder(InspectionDetailsActivity.this)
                        .setTitle(getString(R.string.patrolphone_offline_downloaddata_to_local))
                        .setMessage(getString(R.string.patrolphone_offline_downloadover_tips))
                        .setButtons(getString(R.string.patrolphone_cancel), getString(R.string.patrolphone_offline_download_start))
                        .build();

                dialog.show();
                dialog.setButtonListeners(
                        view -> cancelDialog(dialog, view),
                        view -> startDownload(dialog, view));
                dialog.show();
            }

            private void cancelDialog(HuiDialog dialog, View view) {
                dialog.dismiss();
            }

            // Shows a loading tip and asks the presenter to download the task's data for offline
            // use. The confirmation dialog is dismissed at once, without waiting for the result.
            private void startDownload(HuiDialog dialog, View view) {
                TipDialogManager.getInstance().showEbgLoading(InspectionDetailsActivity.this, getString(R.string.patrolphone_offline_downloading));
                ((InspectionDetailsPresenter) presenter).downloadOfflineData(patrolTaskId, new InspectionDetailsHelper.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // RESULT_OK is set and the loading tip dismissed whether or not the
                        // download succeeded. Only a success shows the notice and reloads the
                        // list.
                        setResult(RESULT_OK);
                        TipDialogManager.getInstance().dismissCurrent();

                        if (!success) {
                            return;
                        }

                        HuiDialog dialog = new HuiDialog.HuiDialogBuilder(InspectionDetailsActivity.this)
                                .setTitle(getString(R.string.patrolphone_tip))
                                .setMessage(getString(R.string.patrolphone_offline_downloadsuccess_tips))
                                .setButtons(getString(R.string.patrolphone_ok))
                                .build();
                        dialog.show();
                        dialog.setButtonListeners(
                                v -> dismiss(dialog, v));
                        dialog.show();

                        loadData();
                    }

                    private void dismiss(HuiDialog dialog, View view) {
                        dialog.dismiss();
                    }
                });
                dialog.dismiss();
            }
        });
        filterCheckBox.setOnClickListener(this::onFilterClick);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // this.adapter is named in full because the callback's own adapter parameter
                // shadows the field.
                HeadSectionBean bean = InspectionDetailsActivity.this.adapter.getData().get(position);
                // A header tap only matters when its clock-in area is visible; a hidden area means
                // no clock-in is offered for that region.
                if (bean.isHeader) {
                    View viewById = view.findViewById(R.id.ll_head_clock);
                    if (viewById.getVisibility() == View.GONE) {
                        return;
                    }

                    // A header bean passed to openInspectItem opens nothing. So a header clock-in
                    // only records the region, clears the header's clock flag, and redraws the
                    // list.
                    CheckPointActivity.start(InspectionDetailsActivity.this, 0, offline, bean.t.getPatrolObjRegion(), patrolTaskId, new CheckPointActivity.SelectionListener() {
                        @Override
                        public void onRegionSelected(String regionId) {
                            receivedRegions.add(patrolTaskId + bean.t.getPatrolObjRegion());
                            openInspectItem(bean);
                            bean.t.setClockInfo(0);
                            InspectionDetailsActivity.this.adapter.setData(position, bean);
                            InspectionDetailsActivity.this.adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onPatrolObjectSelected(String objectId, String objTypeId, String patrolObjName, String regionName) {

                        }
                    });
                } else {
                    // Same rules as the scan path, except that offline only skips the clock-in on
                    // engines up to V1_4_1.
                    if (taskOver
                            || extendInfo == null
                            || extendInfo.getIsCmpelCode() == 0
                            || bean.t.getObjectStatus() == 2
                            || receivedRegions.contains(patrolTaskId + bean.t.getPatrolObjRegion())
                            || (PatrolGlobals.engineVersion.getVersion() <= PATROLENGINR_V.V1_4_1.getVersion() && offline)) {
                        openInspectItem(bean);
                    } else {
                        showClockInfo(bean);
                    }
                }

            }
        });

        // Registers this task's upload listener with OfflineDataManager so that progress and
        // results reach the tips view. OfflineUploadFailedCallback registers it again before a
        // reupload.
        uploadListener = new OfflineUploadListener(this);
        OfflineDataManager.getInstance().setUploadListener(patrolTaskId, uploadListener);
        uploadFailedHelper = new UploadFailedHelper(this);
    }

    private void onOpenMsgChanged(CompoundButton buttonView, boolean isChecked) {
        // The height is captured lazily from the laid-out panel. If the panel has not been
        // measured yet, 0 is read and the capture is tried again on the next toggle.
        if (contentHeight == 0) {
            contentHeight = msgLayout.getHeight();
        }

        if (isChecked) {
            expandMsgPanel();
        } else {
            collapseMsgPanel();
        }
    }

    private void uncheckMsgBox() {
        msgCheckBox.setChecked(false);
    }

    private void onFilterClick(View v) {
        // Region filtering is refused offline. The checkbox is reset so it does not look as if the
        // filter were open.
        if (offline) {
            filterCheckBox.setChecked(false);
            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_offline_not_support_location_filter));
            return;
        }

        if (regionFilter == null) {
            regionFilter = new RegionTreeFragment();
            regionFilter.attachTo(getSupportFragmentManager(), R.id.filter_container);
            regionFilter.setListener(new RegionTreeFragment.RegionSelectListener() {
                @Override
                public void onDismiss() {
                    filterCheckBox.setChecked(false);
                }

                @Override
                public void onRegionSelected(RegionResponse.RowsBean data) {
                    filterCheckBox.setText(data.getRegionName());
                    filterCheckBox.setChecked(false);
                    // A region whose parent id is "0" is the root. Choosing it clears regionId, so
                    // the whole task loads again unfiltered.
                    if ("0".equals(data.getParentRegionId())) {
                        regionId = null;
                    } else {
                        regionId = data.getRegionId();
                    }
                    refreshDataByRegionId();
                }
            });
        }

        // The click has already toggled the checkbox, so its new checked state decides whether the
        // tree is shown or hidden.
        if (filterCheckBox.isChecked()) {
            filterCheckBox.setChecked(true);
            regionFilter.show();
        } else {
            filterCheckBox.setChecked(false);
            regionFilter.hide();
        }
    }

    /**
     * Only item rows open anything. The bean goes into InspectionSessionCache for
     * InspectItemActivity to read, and request code 999 brings a RESULT_OK back to
     * onActivityResult.
     */
    private void openInspectItem(HeadSectionBean bean) {

        if (!bean.isHeader) {
            patrolObjId = bean.t.getPatrolObjId();
            Intent intent = new Intent();
            InspectionSessionCache.getInstance().setDataBean(bean.t);
            intent.setClass(this, InspectItemActivity.class);
            intent.putExtra("patrolObjId", patrolObjId);
            intent.putExtra("patrolTaskId", patrolTaskId);
            intent.putExtra("title", bean.t.getPatrolObjName());
            intent.putExtra("path", bean.t.getRegionPathName());
            // Editing is allowed only when extend info is loaded and its taskResultEditable is 1.
            intent.putExtra("iscouldedit", extendInfo != null && extendInfo.getTaskResultEditable() == 1);
            intent.putExtra("isOver", taskOver);

            startActivityForResult(intent, 999);
        }
    }

    private void showClockInfo(HeadSectionBean bean) {
        ClockInfoDialog clockInfoDialog = ClockInfoDialog.newInstance(bean.t.getBinMsg());
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .add(clockInfoDialog, "tag")
                .commitAllowingStateLoss();
        clockInfoDialog.setOnClickListener(new ClockInfoDialog.ClickCallback() {
            @Override
            public void onClick() {
                // After the user clocks in at the object's region, the region is remembered so
                // that later taps in it skip the dialog, and then the item opens.
                CheckPointActivity.start(InspectionDetailsActivity.this, 0, offline, bean.t.getPatrolObjRegion(), patrolTaskId, new CheckPointActivity.SelectionListener() {
                    @Override
                    public void onRegionSelected(String regionId) {
                        receivedRegions.add(patrolTaskId + bean.t.getPatrolObjRegion());
                        openInspectItem(bean);
                    }

                    @Override
                    public void onPatrolObjectSelected(String objectId, String objTypeId, String patrolObjName, String regionName) {
                    }
                });
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    /**
     * Shows the loading state and asks for the details. The reply lands in
     * searchInspectionDetailsSuccess or searchInspectionDetailsFailed.
     */
    @Override
    protected void loadData() {
        statusViewHelper.showLoading();
        ((InspectionDetailsPresenter) presenter).loadInspectionDetails(patrolTaskId, regionId);
    }

    /**
     * Cancelling this dialog closes the whole activity; confirming receives the task.
     */
    public void showReceiveTaskDialog(final String patrolTaskId, final int intentTag) {
        HuiDialog dialog = new HuiDialog.HuiDialogBuilder(this)
                .setTitle(getString(R.string.patrolphone_receive_tasks))
                .setMessage(getString(R.string.patrolphone_confirm_receive_the_task))
                .setButtons(getString(R.string.patrolphone_cancel), getString(R.string.patrolphone_sure))
                .build();
        dialog.show();
        dialog.setButtonListeners(
                v -> closeAndFinish(dialog, v),
                v -> onReceiveConfirm(patrolTaskId, intentTag, dialog, v));
        dialog.show();
    }

    private void closeAndFinish(HuiDialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    private void onReceiveConfirm(String patrolTaskId, int intentTag, HuiDialog dialog, View view) {
        receiveTask(patrolTaskId, intentTag);
        dialog.dismiss();
    }

    /**
     * The ShowLoading annotation shows a loading state for the call. The presenter callbacks below
     * are marked enabled = false.
     */
    @ShowLoading
    private void receiveTask(String taskId, int index) {
        ((InspectionDetailsPresenter) presenter).receiveTask(taskId, index);
    }

    @Override
    @ShowLoading(enabled = false)
    public void addTaskReceiveSuccess(int index) {
        statusViewHelper.showContent();
        coverView.setVisibility(View.GONE);
        TodoRefreshUtils.refreshTodoList();

        // Marks the task as received.
        this.intentTag = 3;
    }

    @Override
    @ShowLoading(enabled = false)
    public void addTaskReceiveFail(String msg) {
        coverView.setVisibility(View.GONE);
        ToastUtils.show(this, msg);
        // A failure whose message contains the already-received text closes the page. Even so, the
        // offline or extend-info fallback below still runs.
        if (msg.contains(getString(R.string.patrolphone_task_has_been_received))) {
            finish();
        }

        searchInspectionDetailsFailed(msg, null);
    }

    @Override
    @ShowLoading(enabled = false)
    public void submitTaskFail(String msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }

    @Override
    @ShowLoading(enabled = false)
    public void submitTaskSuccess() {
        // After a successful submit the details reload, and RESULT_OK tells the caller the task
        // changed.
        loadData();
        setResult(RESULT_OK);
    }

    @Override
    public void showItemList(ListResponse<InspectItemListBean> response) {

    }

    @Override
    public void showItemListFailure(String message) {

    }

    @Override
    @ShowLoading(enabled = false)
    public void searchInspectionDetailsFailed(String msg, String regionId) {
        if (tryShowOfflineTips(regionId)) {
            return;
        }

        loadExtendInfo();
    }

    @Override
    @ShowLoading(enabled = false)
    public void searchInspectionDetailsSuccess(final SearchInspectionDetailsResponse response, String regionId, boolean... isOffline) {
        this.response = response;
        // Status 3 means the task is finished. Commit and download are hidden, any offline cache
        // for the task is removed, and the page always renders.
        if (response.getStatus() == 3) {
            taskOver = true;
            commitView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            if (OfflineDataManager.getInstance().hasCache(patrolTaskId)) {
                OfflineDataManager.getInstance().removeOfflineTask(patrolTaskId);
            }
        } else {
            // An online reply for an unfinished task still gives way to offline data when the
            // helper has some. The method then returns before touching the list.
            if (isOffline.length == 0 || !isOffline[0]) {
                if (tryShowOfflineTips(regionId)) {
                    return;
                }
            }
        }

        // The start time prefers an epoch-millisecond timestamp string and falls back to parsing
        // the full date string. Either way, the value is also stored as the session timestamp that
        // the commit button checks.
        StringBuilder time = new StringBuilder();
        try {
            String startTime;
            if (response.getStartTimeStamp() != null) {
                startTime = DateTimeUtils.formatDateTime(Long.parseLong(response.getStartTimeStamp()), "MM/dd HH:mm");
                InspectionSessionCache.getInstance().setTimestamp(Long.parseLong(response.getStartTimeStamp()));
            } else {
                startTime = shortDateFormat.format(dateTimeFormat.parse(response.getStartTime()));
                try {
                    InspectionSessionCache.getInstance().setTimestamp(dateTimeFormat.parse(response.getStartTime()).getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            time.append(startTime);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        try {
            String endTime;
            if (response.getEndTimeStamp() != null) {
                endTime = DateTimeUtils.formatDateTime(Long.parseLong(response.getEndTimeStamp()), "MM/dd HH:mm");
            } else {
                endTime = shortDateFormat.format(dateTimeFormat.parse(response.getEndTime()));
            }

            // The dash and end time are appended only when the end time is parsed. So the label is
            // "start-end", or just "start" when the end fails, or "-end" when the start fails.
            time.append("-");
            time.append(endTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

        timeView.setText(time);

        addressView.setText("巡检区域:" + response.getRegionPathName());
        taskNameView.setText("所属计划:" + (response.getPatrolPlanName() == null ? "--" : response.getPatrolPlanName()));
        taskNumView.setText("任务编号:" + response.getPatrolTaskName());

        // Flattens the groups into rows. Each group with data adds one header built from its first
        // entry, followed by one row per entry, all sharing the group's binMsg. For example,
        // groups with 2, 0 and 1 entries give 5 rows: header, 2 items, header, 1 item.
        sectionBeans = new ArrayList<>();


        for (int i = 0; i < response.getList().size(); i++) {
            if (response.getList().get(i) == null || response.getList().get(i).getData() == null || response.getList().get(i).getData().size() == 0) {
                continue;
            }

            SearchInspectionDetailsResponse.ListBean.DataBean dataBean = response.getList().get(i).getData().get(0);
            dataBean.setRegionPathName(response.getList().get(i).getRegionPathName());
            HeadSectionBean sectionBean = new HeadSectionBean(dataBean);
            sectionBean.isHeader = true;
            sectionBean.t.setBinMsg(response.getList().get(i).getBinMsg());
            sectionBeans.add(sectionBean);

            for (int j = 0; j < response.getList().get(i).getData().size(); j++) {
                HeadSectionBean itemSection = new HeadSectionBean(response.getList().get(i).getData().get(j));
                itemSection.isHeader = false;
                itemSection.t.setBinMsg(response.getList().get(i).getBinMsg());
                sectionBeans.add(itemSection);
            }
        }

        adapter.setNewData(sectionBeans);

        // From V1_2 on, cached extend info is tried first, and it is fetched from the server only
        // when the helper has none. Older engines just show the content.
        if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
            boolean success = detailsHelper.applyExtendInfo(patrolTaskId);
            if (!success) {
                loadExtendInfo();
            }
        } else {
            statusViewHelper.showContent();
        }

        if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_4_1.getVersion()) {
            // From V1_4_1 on, a permission check runs; when it is granted, the callback adapts the
            // scan/NFC popup to the configured patrol-point types.
            PermissionChecker.getInstance().check(new WeakReference<Activity>(this), new PatrolPointPermissionCallback(this));
        }
    }

    private boolean tryShowOfflineTips(String regionId) {
        // Returns true when the helper applied offline data for this task and region. The tips
        // view is then refreshed with the current network state, and the caller skips its own
        // rendering.
        boolean needOffline = detailsHelper.applyOfflineData(patrolTaskId, regionId);
        if (needOffline) {
            onNetworkStateChanged(NetworkStateManager.getInstance().getState());
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailsPresenter.onDestroy();

        NetworkStateManager.getInstance().unregister(this);

        if (uploadListener != null) {
            uploadListener = null;
        }
    }

    public void collapseMsgPanel() {
        // Animates the panel from full height to 0 over 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(this::applyCollapseFrame);
        animator.setDuration(300);
        animator.start();
    }

    private void applyCollapseFrame(ValueAnimator animation) {
        // Scales the captured height by the animated fraction. For example, contentHeight 200 at
        // fraction 0.25 gives 50 px.
        int height = (int) ((float) animation.getAnimatedValue() * contentHeight);
        msgLayout.getLayoutParams().height = height;
        msgLayout.requestLayout();
    }

    public void expandMsgPanel() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // The reverse of collapseMsgPanel: the height grows from 0 to contentHeight over 300 ms.
        animator.addUpdateListener(this::applyExpandFrame);
        animator.setDuration(300);
        animator.start();
    }

    private void applyExpandFrame(ValueAnimator animation) {
        int height = (int) ((float) animation.getAnimatedValue() * contentHeight);
        msgLayout.getLayoutParams().height = height;
        msgLayout.requestLayout();
    }

    @ShowLoading
    private void commit() {
        ((InspectionDetailsPresenter) presenter).finishTask(patrolTaskId);
    }

    /**
     * Same request as loadData, but it is wrapped by ShowLoading instead of switching the status
     * view to loading.
     */
    @ShowLoading
    private void refreshDataByRegionId() {
        ((InspectionDetailsPresenter) presenter).loadInspectionDetails(patrolTaskId, regionId);
    }

    private void loadExtendInfo() {
        // Fetches extend info from the server. A success goes to onExtendInfoLoaded and a failure
        // shows the network-error tips.
        RxUtils.subscribe(PatrolphoneSource.getInstance().getExtendInfo(patrolTaskId), new BaseObserver<ParentResponse<ExtendInfoBean>>() {
            @Override
            public void onSuccess(ParentResponse<ExtendInfoBean> parentResponse) {
                onExtendInfoLoaded(parentResponse.getData());
            }

            @Override
            public void onFailure(String s) {
                statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
            }
        });
    }

    void onExtendInfoLoaded(ExtendInfoBean data) {
        // With no details reply stored, the task is treated as missing.
        if (response == null) {
            statusViewHelper.showTips("该任务不存在", StatusViewHelper.TIPS_TYPE.NO_DATA);
            return;
        }

        // A reply with no task name together with extend info with no task id also means a missing
        // task. Download and scan are hidden as well.
        if (response.getPatrolTaskName() == null) {
            if (data.getPatrolTaskId() == null || data.getPatrolTaskId().length() == 0) {
                downloadButton.setVisibility(View.GONE);
                qrcodeNfcPop.setVisibility(View.GONE);
                statusViewHelper.showTips("该任务不存在", StatusViewHelper.TIPS_TYPE.NO_DATA);
                return;
            }
        }

        extendInfo = data;
        // Sets each row's clock flag. It is 0 for a header of a region already visited, for any
        // row of a finished task, and for an object with status 2. Every other row gets
        // isCmpelCode, including items in a visited region.
        for (int i = 0; i < sectionBeans.size(); i++) {
            if (sectionBeans.get(i).isHeader && receivedRegions.contains(patrolTaskId + sectionBeans.get(i).t.getPatrolObjRegion())) {
                sectionBeans.get(i).t.setClockInfo(0);
            } else if (response.getStatus() == 3) {
                sectionBeans.get(i).t.setClockInfo(0);
            } else if (sectionBeans.get(i).t.getObjectStatus() == 2) {
                sectionBeans.get(i).t.setClockInfo(0);
            } else {
                sectionBeans.get(i).t.setClockInfo(data.getIsCmpelCode());
            }
        }
        adapter.notifyDataSetChanged();
        statusViewHelper.showContent();

        // Strategy 1 keeps commit, unless a person strategy is set and the current user's index
        // code is not found in submitPersonIds. Any other strategy hides commit, and before V1_5_0
        // an unreceived task (status 0) is covered and offered for receiving.
        if (data.getTaskSubmitStrategy() == 1) {
            if (data.getTaskPersonStrategy() != 0) {
                String taskPersonIds = data.getSubmitPersonIds();
                if (taskPersonIds == null || !taskPersonIds.contains(SessionManager.getInstance().getUserIndexCode())) {
                    commitView.setVisibility(View.GONE);
                }
            }

        } else {
            commitView.setVisibility(View.GONE);

            if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_5_0.getVersion()) {
                return;
            }

            if (response.getStatus() == 0) {
                coverView.setVisibility(View.VISIBLE);
                showReceiveTaskDialog(patrolTaskId, 0);
            }
        }
    }

    public void onNetworkStateChanged(NetWorkState state) {
        // The tips view is always updated on the UI thread, whichever thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                offlineTipsView.refreshState(InspectionDetailsActivity.this, patrolTaskId, state);
            }
        });
    }
}

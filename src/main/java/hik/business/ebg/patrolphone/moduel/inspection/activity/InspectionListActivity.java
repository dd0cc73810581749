/*
 * Shows a paged, filterable list of inspection tasks. Pages are loaded through
 * SearchInspectionPresenter and rendered by a ListPageHelper bound to the RecyclerView, adapter
 * and swipe layout. The status, time range, address and keyword filters live in fields. Changing
 * any of them calls listController.refresh, and requestInspections reads all of them for each
 * page. On first start the status codes come from app config, or from defaults after a permission
 * denial, and build the status options before page 1 is requested. Results are saved in an
 * InspectionListCache, which is replayed when a request fails and the list is empty.
 */
package hik.business.ebg.patrolphone.moduel.inspection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.IStatusReloadCallBack;
import hik.business.ebg.patrolphone.moduel.V1_5.AdjustAgentActivityV15;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.common.utils.ListPageHelper;
import hik.business.ebg.patrolphone.menu.PatrolphoneMenuEntity;
import hik.business.ebg.patrolphone.moduel.V1_4.InspectionListCache;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.InspectionListAdapter;
import hik.business.ebg.patrolphone.moduel.inspection.contract.SearchContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.SearchInspectionPresenter;
import hik.business.ebg.patrolphone.utils.JumpUtils;
import hik.business.ebg.patrolphone.utils.PatrolphoneSession;
import hik.business.ebg.patrolphone.utils.PermissionChecker;
import hik.business.ebg.patrolphone.utils.StringResourceUtils;
import hik.business.ebg.patrolphone.widget.ItemTypePopupView;
import hik.business.ebg.patrolphone.widget.NoSearchBar;
import hik.business.ebg.patrolphone.widget.search.SearchHelper;
import hik.business.ebg.patrolphone.widget.search.SearchResultCallback;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.hui.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as the list helper's loader, the status view's reload target and the presenter's search
 * view, so all three paths end in requestInspections.
 */
public class InspectionListActivity extends BaseActivity implements
        ResultListener, IStatusReloadCallBack, SearchContract.SearchView2 {
    private NoSearchBar searchBar;
    private RecyclerView recyclerView;
    private InspectionListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView todoNumText;
    private TextView titleText;
    private View typeView;
    private CheckBox typeCheckBox;
    private CheckBox timeCheckBox;
    private ItemTypePopupView typePopupView;
    private ItemTypePopupView timePopupView;

    /**
     * Keyword picked on the search screen; null when cleared, and passed as is to each page
     * request.
     */
    private String searchKeyword;


    private List<SearchInspectionResponse.ListBean> inspectionList = new ArrayList<>();
    private ListPageHelper listController;
    /**
     * Holds the last rendered result so showSearchFailure can replay it when the list is empty.
     */
    private InspectionListCache responseHandler;

    /**
     * Address filter from the place tree; null means no address filter, which is what an addressId
     * of "0" maps to.
     */
    private String selectedAddressId;
    private String selectedAddressName;

    /**
     * Status labels shown in the type popup, built from statusCodes; the popup's position 0 is
     * "all", so position n maps to entry n-1.
     */
    private List<String> statusOptions = new ArrayList<>();
    /**
     * -1 means all statuses; otherwise 0 not-at, 1 performing, 2 expired, 3 completed, set by
     * matching the chosen label text.
     */
    private int statusFilter = -1;

    private List<String> timeOptions = new ArrayList<>();
    /**
     * Time window code sent with each request: 0 all, 1 month, 2 week, 3 three days; the default 3
     * matches the check box's initial text and the popup's initial index 1.
     */
    private int timeRange = 3;

    private int clickedPosition;
    /**
     * Underscore-separated status digits such as "0_1_3"; null until loadStatusConfig sets it, and
     * onStart uses that null to tell a first start from later ones.
     */
    private String statusCodes;


    @Override
    protected BasePresenter createPresenter() {
        return createListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_inspection_list;
    }

    /**
     * createPresenter returns this, and requestInspections casts presenter back to
     * SearchInspectionPresenter.
     */
    protected SearchInspectionPresenter createListPresenter() {
        return new SearchInspectionPresenter(this);
    }

    @Override
    protected void initView() {
        // Lets the status view's reload action reach reloadClick.
        statusViewHelper.setReloadCallBack(this);
        responseHandler = new InspectionListCache();
        View chinView = View.inflate(this, R.layout.patrolphone_chin_inspectionlist, null);
        setChinContent(chinView);

        searchBar = chinView.findViewById(R.id.patrolphone_issue_searchbar);
        listController = new ListPageHelper();
        todoNumText = chinView.findViewById(R.id.patrolphone_inspection_list_todo_num_tv);
        refreshLayout = findView(R.id.patrolphone_inspection_list_srl);
        typeCheckBox = chinView.findViewById(R.id.tv_inspection_type);
        timeCheckBox = chinView.findViewById(R.id.tv_inspection_time);
        typeView = chinView.findViewById(R.id.rl_type);
        recyclerView = findView(R.id.patrolphone_inspection_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectionListAdapter(R.layout.patrolphone_item_inspection, inspectionList);
        // From here the helper drives refresh and paging, calling back into this activity through
        // setLoader.
        listController.bind(recyclerView, refreshLayout, adapter);
        listController.setLoader(this);


        // Cache mode and a missing inspection menu both get a plain title without search; only the
        // menu case gets the custom header with back button, address title and search bar, and
        // titleText is assigned only in that branch.
        if (PatrolGlobals.useCache) {
            showTitle(getString(R.string.patrolphone_inspection_list_name));
            searchBar.setVisibility(View.GONE);
        } else if (!hasInspectionMenu()) {
            showTitle(getString(R.string.patrolphone_inspection_list_name));
            searchBar.setVisibility(View.GONE);
        } else {
            View rootView = View.inflate(this, R.layout.patrolphone_header_inspectionlist, null);
            addMenuView(rootView);
            rootView.findViewById(R.id.patrolphone_header_inspectionlist_back_rl)
                    .setOnClickListener(v -> onBackClick(v));
            rootView.findViewById(R.id.ll_title)
                    .setOnClickListener(v -> onAddressClick(v));
            titleText = rootView.findViewById(R.id.patrolphone_header_inspectionlist_title_tv);
            searchBar.setVisibility(View.VISIBLE);
        }
        // A menuKey extra names a string resource; when it resolves to an id above zero it
        // replaces the title set above.
        String string = getIntent().getStringExtra("menuKey");
        if (string != null) {
            int id = StringResourceUtils.getStringResId(R.string.class, string);
            if (id > 0) {
                showTitle(getString(id));
            }
        }
        // Loading shows until the first result or failure arrives.
        statusViewHelper.showLoading();
        searchBar.setHint(getString(R.string.patrolphone_name_of_the_search_area));
        searchBar.setListener(new NoSearchBar.SearchBarListener() {
            @Override
            public void onContentClick() {
                SearchHelper.launch(InspectionListActivity.this, "InspectionList", new SearchResultCallback() {
                    @Override
                    public void onKeywordSelected(String content) {
                        // Store the keyword before refresh so the reloaded first page carries it.
                        searchKeyword = content;
                        searchBar.setConetnt(content);
                        listController.refresh();
                    }
                });

            }

            @Override
            public void onDeleteClick() {
                searchKeyword = null;
                listController.refresh();
            }
        });
        adapter.setListener(new InspectionListAdapter.OnItemActionListener() {
            @Override
            public void onExecute(int pos) {
                clickedPosition = pos;
                openDetail(pos);
            }

            @Override
            public void onAdjustExecutor(int pos) {
                // Reads inspectionList at the tapped position to pass task id, current person and
                // submitter ids to the adjust screen.
                AdjustAgentActivityV15.start(InspectionListActivity.this,
                        inspectionList.get(pos).getPatrolTaskId(), inspectionList.get(pos).getCurrentPerson(), inspectionList.get(pos).getSubmitPersonIds());
            }
        });

        typeCheckBox.setOnClickListener(v -> onTypeClick(v));

        // This order sets the popup rows after its "all" row: three days, a week, a month.
        timeOptions.add(getString(R.string.patrolphone_nearly_three_days));
        timeOptions.add(getString(R.string.patrolphone_nearly_a_week));
        timeOptions.add(getString(R.string.patrolphone_nearly_a_month));
        timeCheckBox.setText(getString(R.string.patrolphone_nearly_three_days));

        timeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the park configuration on a background thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PatrolphoneSource.getInstance().getParkConfig().blockingFirst();
                    }
                }).start();
                if (timePopupView == null) {
                    timePopupView = new ItemTypePopupView(InspectionListActivity.this);
                    timePopupView.setData(timeOptions);
                    // Index 1 is the first option after "all", that is three days, matching the
                    // default timeRange 3.
                    timePopupView.setChoosedIndex(1);
                    timePopupView.setOnDismissListener(() -> {
                        onTimePopupDismiss();
                    });
                    timePopupView.mLv.setOnItemClickListener((parent, view, position, id) -> {
                        onTimeItemSelected(parent, view, position, id);
                    });
                }
                // Each click toggles: open the popup and check the box, or close it if it is
                // already showing.
                if (!timePopupView.isShowing()) {
                    timeCheckBox.setChecked(true);
                    timePopupView.show(typeView);
                } else {
                    timeCheckBox.setChecked(false);
                    timePopupView.dismiss();
                }
            }

            private void onTimePopupDismiss() {
                timeCheckBox.setChecked(false);
            }

            // Position 0 is "all"; other positions index timeOptions at position-1 and map by
            // label text, e.g. position 2 gives timeOptions.get(1), nearly a week, so timeRange
            // becomes 2.
            private void onTimeItemSelected(AdapterView<?> parent, View view, int position, long id) {
                timePopupView.setChoosedIndex(position);
                timeCheckBox.setChecked(false);
                if (position == 0) {
                    timeCheckBox.setText(getString(R.string.patrolphone_all));
                    timeRange = 0;
                } else {
                    if (TextUtils.equals(timeOptions.get(position - 1), getString(R.string.patrolphone_nearly_three_days))) {
                        timeRange = 3;
                    } else if (TextUtils.equals(timeOptions.get(position - 1), getString(R.string.patrolphone_nearly_a_week))) {
                        timeRange = 2;
                    } else if (TextUtils.equals(timeOptions.get(position - 1), getString(R.string.patrolphone_nearly_a_month))) {
                        timeRange = 1;
                    }
                    timeCheckBox.setText(timeOptions.get(position - 1));
                }
                // Refresh after updating timeRange so the reloaded first page uses the new window.
                listController.refresh();
                timePopupView.dismiss();
            }
        });


    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAddressClick(View view) {
        // 10101: request code for picking an address in the place tree
        startActivityForResult(new Intent(this, PlaceTreeActivity.class), 10101);
        overridePendingTransition(R.anim.patrolphone_start_down, R.anim.patrolphone_silent);
    }

    /**
     * Builds the status popup lazily on first click from statusOptions, then toggles it the same
     * way as the time popup.
     */
    private void onTypeClick(View view) {
        if (typePopupView == null) {
            typePopupView = new ItemTypePopupView(this);
            typePopupView.setData(statusOptions);
            typePopupView.setOnDismissListener(() -> resetTypeCheck());
            typePopupView.mLv.setOnItemClickListener((parent, view1, position, id) -> {
                onTypeItemSelected(parent, view1, position, id);
            });
        }
        if (!typePopupView.isShowing()) {
            typeCheckBox.setChecked(true);
            typePopupView.show(typeView);
        } else {
            typeCheckBox.setChecked(false);
            typePopupView.dismiss();
        }
    }

    private void resetTypeCheck() {
        typeCheckBox.setChecked(false);
    }

    /**
     * Matches by label text rather than position because statusOptions varies with statusCodes:
     * with "0_1_3" position 3 is expired (2), and with "0_1" position 3 is also expired since
     * completed is absent.
     */
    private void onTypeItemSelected(AdapterView<?> parent, View view, int position, long id) {
        typePopupView.setChoosedIndex(position);
        typeCheckBox.setChecked(false);
        if (position == 0) {
            typeCheckBox.setText(getString(R.string.patrolphone_all));
            statusFilter = -1;
        } else {
            if (TextUtils.equals(statusOptions.get(position - 1), getString(R.string.patrolphone_not_at_the))) {
                statusFilter = 0;
            } else if (TextUtils.equals(statusOptions.get(position - 1), getString(R.string.patrolphone_performing))) {
                statusFilter = 1;
            } else if (TextUtils.equals(statusOptions.get(position - 1), getString(R.string.patrolphone_expired))) {
                statusFilter = 2;
            } else if (TextUtils.equals(statusOptions.get(position - 1), getString(R.string.patrolphone_completed))) {
                statusFilter = 3;
            }
            typeCheckBox.setText(statusOptions.get(position - 1));
        }
        listController.refresh();
        typePopupView.dismiss();
    }

    /**
     * True only if some menu entry carries the default app id and location 1; an empty list gives
     * false.
     */
    private boolean hasInspectionMenu() {
        List<PatrolphoneMenuEntity> list = PatrolphoneSession.getMenuList(InspectionListActivity.this);
        for (int i = 0; i < list.size(); i++) {
            if (PatrolGlobals.defaultAppId.equals(list.get(i).getAppId())) {
                if (list.get(i).getLocation() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The helper's done callback and the status view's reload both restart from page 1; onProgress
     * requests whichever later page the helper asks for.
     */
    @Override
    public void onDone() {
        requestInspections(1);
    }

    @Override
    public void reloadClick() {
        requestInspections(1);
    }

    @Override
    public void onProgress(int page) {
        requestInspections(page);
    }


    private void requestInspections(int page) {
        // Full-screen loading and a scroll to the top happen only for a first-page request on an
        // empty list; items already shown stay on screen during the request.
        if (adapter.getData().size() == 0 && page == 1) {
            recyclerView.scrollToPosition(0);
            statusViewHelper.showLoading();
        }

        ((SearchInspectionPresenter) presenter).searchInspections(page, listController.getPageSize(),
                statusFilter, selectedAddressId, searchKeyword, statusCodes, timeRange);
    }

    @Override
    public void showSearchResult(SearchInspectionResponse response) {
        statusViewHelper.showContent();
        // Engines older than V1_2, or an unknown engine, hide the time filter.
        if (PatrolGlobals.engineVersion == null ||
                PatrolGlobals.engineVersion.getVersion() < PATROLENGINR_V.V1_2.getVersion()) {
            timeCheckBox.setVisibility(View.GONE);
        } else {
            timeCheckBox.setVisibility(View.VISIBLE);
        }
        listController.onDataLoaded(response.getList());

        // If this page's size equals the adapter's size, the response alone covers what is shown
        // and is cached directly; otherwise a new response wraps the adapter's full list with this
        // response's counts, e.g. with 25 items shown after a 5-item page, the cache holds all 25.
        if (response.getList().size() == adapter.getData().size()) {
            responseHandler.save(response);
        } else {
            SearchInspectionResponse repNew = new SearchInspectionResponse();
            repNew.setList(adapter.getData());
            repNew.setUntreatedNumber(response.getUntreatedNumber());
            repNew.setTotal(response.getTotal());
            responseHandler.save(repNew);
        }
        // inspectionList is the list the adapter was built with; if it is still empty after
        // loading, the no-data tip shows.
        if (inspectionList.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }

        // Like the check above, a null engineVersion counts as below V1_2. V1_2 and
        // later show the untreated count; older engines show the total.
        if (PatrolGlobals.engineVersion != null &&
                PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
            todoNumText.setText(response.getUntreatedNumber() + "");
        } else {
            todoNumText.setText(response.getTotal() + "");
        }
    }


    @Override
    public void showSearchFailure(String msg) {
        // Ends the helper's loading state before deciding what to show.
        statusViewHelper.showContent();
        listController.onLoadFailed();
        // Only an empty list falls back; when items are showing they stay, and just the toast
        // appears.
        if (adapter.getData().size() == 0) {
            // Fall back to the cached result when nothing is shown yet
            if (responseHandler.exists()) {
                // Replaying the cache goes through showSearchResult, so the list, counts and tips
                // are restored; returning here skips the toast.
                showSearchResult(responseHandler.load());
                return;
            }
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
            // Retry restarts from page 1.
            statusViewHelper.setReloadListener(() -> retryLoad());
        }
        ToastUtils.show(this, msg);
    }

    private void retryLoad() {
        requestInspections(1);
    }

    @Override
    protected void loadData() {
    }


    /**
     * Requires statusCodes to be non-null. Each check looks for the digit anywhere in the string,
     * and expired is always included, so "0_1" gives not-at, performing, expired. It appends
     * without clearing and runs after loadStatusConfig sets statusCodes.
     */
    private void buildStatusOptions() {
        if (statusCodes.contains("0")) {
            statusOptions.add(getString(R.string.patrolphone_not_at_the));
        }
        if (statusCodes.contains("1")) {
            statusOptions.add(getString(R.string.patrolphone_performing));
        }
        statusOptions.add(getString(R.string.patrolphone_expired));
        if (statusCodes.contains("3")) {
            statusOptions.add(getString(R.string.patrolphone_completed));
        }

    }

    private void openDetail(int position) {
        // In cache mode the detail screen is chosen by engine version: V1_4 and up, then V1_2 and
        // up, then the base screen; otherwise the plan detail screen opens through JumpUtils.
        if (PatrolGlobals.useCache) {
            Intent intent = new Intent();
            if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_4.getVersion()) {
                intent.setClass(this, hik.business.ebg.patrolphone.moduel.V1_4.InspectionDetailsActivity.class);
            } else if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
                intent.setClass(this, hik.business.ebg.patrolphone.moduel.V1_2.InspectionDetailsActivity.class);
            } else {
                intent.setClass(this, InspectionDetailsActivity.class);
            }
            // Reads the task id from the adapter's data at the tapped position.
            intent.putExtra("patrolTaskId", adapter.getData().get(position).getPatrolTaskId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PlanDetailActivity.class);
            intent.putExtra("patrolTaskId", adapter.getData().get(position).getPatrolTaskId());
            JumpUtils.gotoPlanDetailActivity(this, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the current address filter unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 10101 matches the request from onAddressClick; a null data intent is ignored.
        if (requestCode == 10101) {
            if (data == null) {
                return;
            }
            String addressId = data.getStringExtra("addressId");
            // An id of "0" clears the address filter and any other id becomes the filter; the name
            // then goes into the header title and the list reloads.
            if (!addressId.equals("0")) {
                selectedAddressId = addressId;
            } else {
                selectedAddressId = null;
            }
            selectedAddressName = data.getStringExtra("addressName");
            titleText.setText(selectedAddressName);
            listController.refresh();
        }
    }

    /**
     * Static join point descriptors, built once at class load, for method-execution join points of
     * public void methods addTaskReceiveSuccess(int index) and addTaskReceiveFail(String msg).
     */
    private static final JoinPoint.StaticPart addTaskReceiveSuccessPointcut;
    private static final JoinPoint.StaticPart addTaskReceiveFailPointcut;

    // Join point descriptors used by the woven aspect advice
    static {
        Factory factory = new Factory("InspectionListActivity.java", InspectionListActivity.class);
        addTaskReceiveSuccessPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addTaskReceiveSuccess", "hik.business.ebg.patrolphone.moduel.inspection.activity.InspectionListActivity", "int", "index", "", "void"), 371);
        addTaskReceiveFailPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addTaskReceiveFail", "hik.business.ebg.patrolphone.moduel.inspection.activity.InspectionListActivity", "java.lang.String", "msg", "", "void"), 378);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A first start loads the status config, which itself requests page 1; later starts, as
        // when this screen becomes visible again, just refresh.
        if (statusCodes == null) {
            loadStatusConfig();
        } else {
            listController.refresh();
        }
    }

    private void loadStatusConfig() {
        // Passes the activity through a WeakReference; both outcomes set statusCodes, build the
        // options and request page 1.
        PermissionChecker.getInstance().check(new WeakReference<>(this), new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                // With no app config, default to the not-at, performing and completed codes.
                if (PatrolGlobals.appConfig == null) {
                    statusCodes = "0_1_3";
                    buildStatusOptions();
                    requestInspections(1);
                    return;
                }
                try {
                    statusCodes = PatrolGlobals.appConfig.getConfig().getValue();
                    // Commas become underscores, e.g. "0,1,3" gives "0_1_3"; a null value throws
                    // at replace and lands in the catch, giving the same default as an empty one.
                    statusCodes = statusCodes.replace(",", "_");
                    if (statusCodes == null || statusCodes.length() == 0) {
                        statusCodes = "0_1_3";
                    }
                } catch (Exception e) {
                    statusCodes = "0_1_3";
                    e.printStackTrace();
                }
                buildStatusOptions();
                requestInspections(1);
            }

            @Override
            public void onDenied(String msg) {
                // Without permission, engines older than V1_2 or unknown get "0_1", which leaves
                // out completed; newer ones get "0_1_3".
                if (PatrolGlobals.engineVersion == null ||
                        PatrolGlobals.engineVersion.getVersion() < PATROLENGINR_V.V1_2.getVersion()) {
                    statusCodes = "0_1";
                } else {
                    statusCodes = "0_1_3";
                }
                buildStatusOptions();
                requestInspections(1);
            }
        });
    }
}

/*
 * Shows a refreshable, filterable list of issues for one issue stage and opens the detail screen
 * for a tapped issue. start records the stage in PatrolGlobals.issueType from a background job and
 * then launches this activity, so the stage is already set when initView picks the title. initView
 * wires the list, the search bar and the region and item-type filters. Every reload goes through
 * loadIssues, which passes the current regionId, itemTypeId and keyword to IssueListPresenter. The
 * presenter answers through the show methods, which update the rows, the count, the status view
 * and the item-type popup.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.patrolphone.IssueType;
import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.common.utils.ListPageHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueListContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueListPresenter;
import hik.business.ebg.patrolphone.moduel.issue.adaper.IssueAdapter;
import hik.business.ebg.patrolphone.utils.AsyncRunner;
import hik.business.ebg.patrolphone.utils.StringResourceUtils;
import hik.business.ebg.patrolphone.widget.ItemTypePopupView;
import hik.business.ebg.patrolphone.widget.NoSearchBar;
import hik.business.ebg.patrolphone.widget.RegionTreeFragment;
import hik.business.ebg.patrolphone.widget.search.SearchHelper;
import hik.business.ebg.patrolphone.widget.search.SearchResultCallback;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the check-change listener for both filter boxes, as the loader handed to
 * ListPageHelper through setLoader, and as the presenter's view.
 */
public class IssueActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ResultListener, IssueListContract.IssueListView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private NoSearchBar searchBar;
    private RelativeLayout filterLayout;
    private TextView countView;
    private CheckBox communityCheckBox;
    private CheckBox locationCheckBox;
    private CheckBox itemTypeCheckBox;

    private ListPageHelper listHelper;

    private IssueAdapter issueAdapter;
    /**
     * The adapter is built on this list, and item clicks, the count and the empty-state checks all
     * read it. Nothing here reassigns it.
     */
    private List<IssueListResponse.ListBean> issues = new ArrayList<>();
    /**
     * Each item-type response is appended and nothing here clears it. The popup's position - 1
     * lookup depends on its order.
     */
    private List<GetItemTypeResponse.RowsBean> itemTypes = new ArrayList<>();

    /**
     * Created on the first check of its box and reused after that, like itemTypePopup.
     */
    private RegionTreeFragment regionFilter;
    private ItemTypePopupView itemTypePopup;

    /**
     * These are the current filters, and null means no filter on that field. All three go into
     * every loadIssueList call, so changing one filter keeps the other two.
     */
    private String regionId;
    private String itemTypeId;
    private String keyword;

    @Override
    protected BasePresenter createPresenter() {
        return createIssuePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_issue;
    }

    /**
     * createPresenter delegates here. Because the return type is IssueListPresenter, the casts in
     * loadIssues and loadData always hold.
     */
    protected IssueListPresenter createIssuePresenter() {
        return new IssueListPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK reloads the issues. When useCache is set,
        // the item types are also fetched again, and that response is appended to itemTypes.
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void initView() {
        // The title comes from the stage set by start. A matching menuKey below replaces it.
        switch (PatrolGlobals.issueType) {
            case REVIEW:
                showTitle(getString(R.string.patrolphone_review));
                break;
            case RECTIFY:
                showTitle(getString(R.string.patrolphone_rectify));
                break;
            case VERIFY:
                showTitle(getString(R.string.patrolphone_verify));
                break;
        }

        String menuKey = getIntent().getStringExtra("menuKey");
        if (menuKey != null) {
            int resId = StringResourceUtils.getStringResId(R.string.class, menuKey);
            // A resource id that is not positive leaves the stage title in place.
            if (resId > 0) {
                showTitle(getString(resId));
            }
        }
        // The filter bar and search bar are inflated into the chin view, so their children are
        // found through chinView rather than findView.
        View chinView = LayoutInflater.from(this).inflate(R.layout.patrolphone_chin_issue, null);
        setChinContent(chinView);
        listHelper = new ListPageHelper();
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.patrolphone_issue_srl);
        recyclerView = (RecyclerView) findView(R.id.patrolphone_issue_rv);
        filterLayout = chinView.findViewById(R.id.patrolphone_issue_filter);
        countView = chinView.findViewById(R.id.patrolphone_issue_num_tv);
        communityCheckBox = chinView.findViewById(R.id.patrolphone_issue_filter_community_rb);
        locationCheckBox = chinView.findViewById(R.id.patrolphone_issue_filter_location_rb);
        itemTypeCheckBox = chinView.findViewById(R.id.patrolphone_issue_filter_itemtype_rb);
        searchBar = chinView.findViewById(R.id.patrolphone_issue_searchbar);
        searchBar.setVisibility(View.VISIBLE);
        // The community box stays hidden. The other filters still uncheck it, which has no visible
        // effect.
        communityCheckBox.setVisibility(View.GONE);
        locationCheckBox.setVisibility(View.VISIBLE);
        itemTypeCheckBox.setVisibility(View.VISIBLE);

        issueAdapter = new IssueAdapter(R.layout.patrolphone_item_issue, issues);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The helper is bound to the list before it gets its loader, so its refresh and load-more
        // callbacks reach onDone and onProgress.
        listHelper.bind(recyclerView, swipeRefreshLayout, issueAdapter);
        locationCheckBox.setOnCheckedChangeListener(this);
        itemTypeCheckBox.setOnCheckedChangeListener(this);
        listHelper.setLoader(this);
        issueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped bean is passed to IssueItemActivity through the session cache, and
                // only the title travels as an extra. Request code 0 leads back to
                // onActivityResult.
                InspectionSessionCache.getInstance().setIssueBean(issues.get(position));
                Intent intent = new Intent();
                intent.putExtra("title", issues.get(position).getObjName());
                intent.setClass(IssueActivity.this, IssueItemActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        searchBar.setListener(new NoSearchBar.SearchBarListener() {
            @Override
            public void onContentClick() {
                // The chosen keyword is stored, shown in the bar and applied together with the
                // current region and item-type filters.
                SearchHelper.launch(IssueActivity.this, "IssueList", new SearchResultCallback() {
                    @Override
                    public void onKeywordSelected(String query) {
                        keyword = query;
                        searchBar.setConetnt(query);
                        loadIssues();
                    }
                });
            }

            @Override
            public void onDeleteClick() {
                // Clearing the search drops only the keyword. The region and item-type filters
                // stay.
                keyword = null;
                loadIssues();
            }
        });
    }

    @Override
    protected void loadData() {
        loadIssues();
        // Item types are fetched only when useCache is set. Otherwise itemTypes stays empty in
        // this class.
        if (PatrolGlobals.useCache) {
            ((IssueListPresenter) presenter).loadItemType(null);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.patrolphone_issue_filter_location_rb) {
            // The region panel is attached to the base activity's content container. When it is
            // dismissed it unchecks the box, and that check change calls back in here with false,
            // which hides it.
            if (regionFilter == null) {
                regionFilter = new RegionTreeFragment();
                regionFilter.attachTo(getSupportFragmentManager(), R.id.ebg_common_base_activity_content);
                regionFilter.setListener(new RegionTreeFragment.RegionSelectListener() {
                    @Override
                    public void onDismiss() {
                        locationCheckBox.setChecked(false);
                    }

                    @Override
                    public void onRegionSelected(RegionResponse.RowsBean region) {
                        regionId = region.getRegionId();
                        locationCheckBox.setText(region.getRegionName());
                        loadIssues();
                    }
                });
            }
            // Checking one filter unchecks the others. Their own check-change callbacks then close
            // their panels, so at most one panel is open.
            if (isChecked) {
                communityCheckBox.setChecked(false);
                itemTypeCheckBox.setChecked(false);
                regionFilter.show();

            } else {
                regionFilter.hide();
            }
        } else if (buttonView.getId() == R.id.patrolphone_issue_filter_itemtype_rb) {
            // The popup is built once, from itemTypes as they are the first time it opens. Item
            // types that arrive later replace its labels. The position - 1 lookup
            // below assumes itemTypes has not been reordered since then.
            if (itemTypePopup == null) {
                itemTypePopup = new ItemTypePopupView(this, true);
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < itemTypes.size(); i++) {
                    strings.add(itemTypes.get(i).getObjTypeName());
                }
                itemTypePopup.setData(strings);
                itemTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        itemTypeCheckBox.setChecked(false);
                    }
                });
                itemTypePopup.mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Example: tapping position 3 selects itemTypes.get(2) and labels the box
                        // with that type's name. Tapping position 0 clears itemTypeId and shows
                        // the "all" text.
                        itemTypePopup.setChoosedIndex(position);
                        // Position 0 is the "all" entry, so item types start at 1
                        if (position > 0) {
                            itemTypeId = itemTypes.get(position - 1).getObjTypeId();
                            itemTypeCheckBox.setText(itemTypes.get(position - 1).getObjTypeName());
                        } else {
                            itemTypeId = null;
                            itemTypeCheckBox.setText(getString(R.string.patrolphone_all));
                        }
                        loadIssues();
                        // Dismissing the popup triggers its dismiss listener, which unchecks the
                        // box.
                        itemTypePopup.dismiss();
                    }
                });
            }
            if (isChecked) {
                communityCheckBox.setChecked(false);
                locationCheckBox.setChecked(false);
                itemTypePopup.show(filterLayout);
            } else {
                itemTypePopup.dismiss();
            }
        }
    }


    public static void start(final Context context, final IssueType issueType, final String key) {
        // The global stage is set inside the job before navigating, so the new activity reads the
        // stage chosen here.
        AsyncRunner.execute(new AsyncRunner.AsyncJob() {
            @Override
            public void run() {
                PatrolGlobals.issueType = issueType;
                // Newer engines expect an explicit type code for each issue stage
                if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_4_1.getVersion()) {
                    switch (PatrolGlobals.issueType) {
                        case REVIEW:
                            PatrolGlobals.issueType.setType(0);
                            break;
                        case RECTIFY:
                            PatrolGlobals.issueType.setType(3);
                            break;
                        case VERIFY:
                            PatrolGlobals.issueType.setType(5);
                            break;
                    }
                }
                // initView reads menuKey to choose a title from a string resource.
                Navigator.forActivityClass(context, IssueActivity.class).withStringExtra("menuKey", key).start();
            }
        });

    }


    private void loadIssues() {
        // The loading view appears only when there are no rows yet, so a pull-to-refresh on a
        // filled list keeps the current rows visible.
        if (issues.size() == 0) {
            statusViewHelper.showLoading();
        }
        ((IssueListPresenter) presenter).loadIssueList(regionId, itemTypeId, keyword);
    }

    @Override
    public void onDone() {
        loadIssues();
    }

    @Override
    public void onProgress(int requestId) {
        loadIssues();
    }


    @Override
    public void showIssueList(IssueListResponse data) {
        // The count is read from issues after the helper has handled the returned page.
        listHelper.onDataLoaded(data.getList());
        countView.setText(issues.size() + "");
        // The content view is shown first and then covered by the no-data tip when the list is
        // empty. Example: an empty page sets the count to 0 and shows NO_DATA.
        statusViewHelper.showContent();
        if (issues.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }
    }

    @Override
    public void showIssueListError(String msg) {
        // Rows that are already loaded stay on screen. The network-error tip replaces them only
        // when the list is empty, and the message is shown as a toast in every case.
        listHelper.onLoadFailed();
        if (issues.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        }
        ToastUtils.show(this, msg);
    }

    @Override
    public void showIssueListItemType(GetItemTypeResponse data) {
        // If the popup already exists, its labels are rebuilt from the whole accumulated list. If
        // not, it will read itemTypes when it is first built.
        itemTypes.addAll(data.getRows());
        if (itemTypePopup != null) {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < itemTypes.size(); i++) {
                strings.add(itemTypes.get(i).getObjTypeName());
            }
            itemTypePopup.setData(strings);
        }
    }

    @Override
    public void showIssueListItemTypeError(String msg) {

    }

}

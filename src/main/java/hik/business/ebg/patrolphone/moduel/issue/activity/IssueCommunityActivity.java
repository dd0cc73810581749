/*
 * Lists the pending issues for the issue type held in PatrolGlobals, lets the user narrow them by
 * patrol object, region or item type, and opens a detail screen for a tapped issue. start sets the
 * global issue type on a background job before launching, and on newer engines also its numeric
 * query type, so initView and the presenter read that value afterwards. loadData asks
 * IssueCommunityPresenter for issues plus either item types or patrol objects, and the presenter
 * answers through the show* callbacks. The chosen filters sit in regionId, itemTypeId and
 * patrolObjId and go into every loadIssues call. ListPageHelper is bound to the refresh layout and
 * list, and this activity is its loader, so its requests come back through onDone and onProgress.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.app.Activity;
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
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.moduel.issue.adaper.IssueAdapter;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueCommunityContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueCommunityPresenter;
import hik.business.ebg.patrolphone.utils.AsyncRunner;
import hik.business.ebg.patrolphone.utils.StringResourceUtils;
import hik.business.ebg.patrolphone.widget.ItemTypePopupView;
import hik.business.ebg.patrolphone.widget.NoSearchBar;
import hik.business.ebg.patrolphone.widget.RegionTreeFragment;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IssueCommunityActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        ResultListener, IssueCommunityContract.IssueCommunityView {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ListPageHelper listRefresher;
    private IssueAdapter issueAdapter;
    /**
     * List the adapter is built over. Item clicks index into it, and its size drives the count
     * text and the choice between loading, no-data and error views.
     */
    private List<IssueListResponse.ListBean> issues = new ArrayList<>();

    private RelativeLayout filterLayout;
    private TextView issueNumText;
    private CheckBox communityCheckBox;
    private CheckBox locationCheckBox;
    private CheckBox itemTypeCheckBox;
    private NoSearchBar searchBar;
    /**
     * Item type filter. It is null when All is picked and is sent with every issue load.
     */
    private String itemTypeId;
    /**
     * Filled by showItemType, which appends to it. Index i matches popup row i+1, because row 0
     * means All.
     */
    private List<GetItemTypeResponse.RowsBean> itemTypes = new ArrayList<>();
    /**
     * Replaced as a whole by showPatrolObject. Index i matches popup row i+1, because row 0 means
     * All.
     */
    private List<GetPatrolObjectResponse.ListBean> patrolObjects = new ArrayList<>();
    private RegionTreeFragment regionFragment;
    private ItemTypePopupView itemTypePopup;
    private ItemTypePopupView communityPopup;
    /**
     * Region and patrol object filters. A null value means no filter, and both go to
     * loadIssueCommunity on every load.
     */
    private String regionId;
    private String patrolObjId;

    @Override
    protected BasePresenter createPresenter() {
        // The casts to IssueCommunityPresenter elsewhere in this class require
        // createIssuePresenter, which a subclass may override, to return that type.
        return createIssuePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_issue;
    }

    protected IssueCommunityPresenter createIssuePresenter() {
        return new IssueCommunityPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads issues and filter data, whatever the request code. The detail
        // screen is started with request code 0.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void initView() {

        // The title comes first from the global issue type. A menuKey that resolves to a string
        // resource then replaces it.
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
        String key = getIntent().getStringExtra("menuKey");
        if (key != null){
            int resId = StringResourceUtils.getStringResId(R.string.class,key);
            // Only a positive resource id replaces the title. Otherwise the issue-type title
            // stays.
            if (resId > 0){
                showTitle(getString(resId));
            }
        }

        // The chin view holds the filter bar, search bar and issue count. It is inflated with no
        // parent and placed by setChinContent.
        final View chinView = LayoutInflater.from(this).inflate(R.layout.patrolphone_chin_issue, null);
        setChinContent(chinView);
        listRefresher = new ListPageHelper();
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.patrolphone_issue_srl);
        recyclerView = (RecyclerView) findView(R.id.patrolphone_issue_rv);
        filterLayout = chinView.findViewById(R.id.patrolphone_issue_filter);
        issueNumText = chinView.findViewById(R.id.patrolphone_issue_num_tv);
        TextView issueNumTypeText = chinView.findViewById(R.id.patrolphone_issue_num_type_tv);
        issueNumTypeText.setText(getString(R.string.patrolphone_is_todo));
        communityCheckBox = chinView.findViewById(R.id.patrolphone_issue_filter_community_rb);
        locationCheckBox = chinView.findViewById(R.id.patrolphone_issue_filter_location_rb);
        itemTypeCheckBox = chinView.findViewById(R.id.patrolphone_issue_filter_itemtype_rb);
        searchBar = chinView.findViewById(R.id.patrolphone_issue_searchbar);
        searchBar.setVisibility(View.GONE);

        // Only the community filter is visible. The location and item type boxes are hidden but
        // still get listeners below, so their branches in onCheckedChanged stay wired.
        communityCheckBox.setVisibility(View.VISIBLE);
        locationCheckBox.setVisibility(View.GONE);
        itemTypeCheckBox.setVisibility(View.GONE);

        issueAdapter = new IssueAdapter(R.layout.patrolphone_item_issue, issues);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The helper takes over pull-to-refresh and paging for this list. Since setLoader(this)
        // follows, its load requests arrive in onDone and onProgress.
        listRefresher.bind(recyclerView, swipeRefreshLayout, issueAdapter);

        communityCheckBox.setOnCheckedChangeListener(this);
        locationCheckBox.setOnCheckedChangeListener(this);
        itemTypeCheckBox.setOnCheckedChangeListener(this);

        listRefresher.setLoader(this);
        issueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Puts the tapped issue in the session cache for the detail screen. The screen is
                // started for a result so that onActivityResult can refresh after it returns.
                InspectionSessionCache.getInstance().setIssueBean(issues.get(position));
                Intent intent = new Intent();
                intent.putExtra("title", issues.get(position).getFirstItemName());
                intent.setClass(IssueCommunityActivity.this, IssueCommunityItemActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void loadData() {
        loadIssues();
        // With useCache the presenter loads item types, passing null; otherwise it loads patrol
        // objects for the community filter. In both cases the issue request is sent first.
        if(PatrolGlobals.useCache) {
            ((IssueCommunityPresenter) presenter).loadItemType(null);
        } else {
            ((IssueCommunityPresenter) presenter).loadPatrolObject();
        }

    }

    private void loadIssues() {
        // The loading view covers only an empty list. A reload while issues are on screen leaves
        // them visible until the response arrives.
        if (issues.size() == 0) {
            statusViewHelper.showLoading();
        }
        ((IssueCommunityPresenter) presenter).loadIssueCommunity(regionId, itemTypeId, patrolObjId);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.patrolphone_issue_filter_community_rb) {
            // The popup is built once, from the patrolObjects present at the first check. Objects
            // that arrive later through showPatrolObject replace the names of an existing popup.
            if (communityPopup == null) {
                communityPopup = new ItemTypePopupView(this, true);
                List<String> patrolObjNames = new ArrayList<>();
                for (int i = 0; i < patrolObjects.size(); i++) {
                    patrolObjNames.add(patrolObjects.get(i).getPatrolObjName());
                }
                communityPopup.setData(patrolObjNames);
                communityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Unchecks the box whenever the popup closes, including the dismiss that
                        // follows a selection.
                        communityCheckBox.setChecked(false);
                    }
                });
                communityPopup.mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        communityPopup.setChoosedIndex(position);
                        // Row 0 is All and clears the filter. Row n maps to patrolObjects index
                        // n-1, so row 3 selects index 2. The new filter is applied immediately by
                        // loadIssues.
                        if(position > 0) {
                            patrolObjId = patrolObjects.get(position-1).getPatrolObjId();
                            communityCheckBox.setText(patrolObjects.get(position-1).getPatrolObjName());
                        } else {
                            patrolObjId = null;
                            communityCheckBox.setText(getString(R.string.patrolphone_all));
                        }
                        loadIssues();
                        communityPopup.dismiss();
                    }
                });
            }
            if (isChecked) {
                communityPopup.show(filterLayout);
            } else {
                communityPopup.dismiss();
            }
        } else if (buttonView.getId() == R.id.patrolphone_issue_filter_location_rb) {
            if (regionFragment == null) {
                // Created once and attached into the base activity's content container. After
                // that, the box only toggles its visibility.
                regionFragment = new RegionTreeFragment();
                regionFragment.attachTo(getSupportFragmentManager(),
                        R.id.ebg_common_base_activity_content);
                regionFragment.setListener(new RegionTreeFragment.RegionSelectListener() {
                    @Override
                    public void onRegionSelected(RegionResponse.RowsBean regionBean) {
                        // Choosing a region stores its id, shows its name on the box and reloads
                        // the issues. There is no option here to clear the region.
                        IssueCommunityActivity.this.regionId = regionBean.getRegionId();
                        locationCheckBox.setText(regionBean.getRegionName());
                        loadIssues();
                    }

                    @Override
                    public void onDismiss() {
                        // Closing the tree unchecks the box, so the next check shows it again.
                        locationCheckBox.setChecked(false);
                    }

                });
            }
            if (isChecked) {
                regionFragment.show();
            } else {
                regionFragment.hide();
            }
        } else if (buttonView.getId() == R.id.patrolphone_issue_filter_itemtype_rb) {
            // Built lazily from the itemTypes loaded so far. Later additions replace its names
            // through showItemType.
            if (itemTypePopup == null) {
                itemTypePopup = new ItemTypePopupView(this, true);
                List<String> itemTypeNames = new ArrayList<>();
                for (int i = 0; i < itemTypes.size(); i++) {
                    itemTypeNames.add(itemTypes.get(i).getObjTypeName());
                }
                itemTypePopup.setData(itemTypeNames);

                itemTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        itemTypeCheckBox.setChecked(false);
                    }
                });
                itemTypePopup.mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemTypePopup.setChoosedIndex(position);
                        // Same mapping as the community popup: row 0 clears itemTypeId, and row 2,
                        // for example, picks itemTypes index 1.
                        if(position > 0) {
                            itemTypeId = itemTypes.get(position-1).getObjTypeId();
                            itemTypeCheckBox.setText(itemTypes.get(position-1).getObjTypeName());
                        } else {
                            itemTypeId = null;
                            itemTypeCheckBox.setText(getString(R.string.patrolphone_all));
                        }
                        loadIssues();
                        itemTypePopup.dismiss();
                    }
                });
            }
            if (isChecked) {
                itemTypePopup.show(filterLayout);
            } else {
                itemTypePopup.dismiss();
            }
        }
    }

    public static void start(final Context context, final IssueType issueType, final String menuKey) {
        // Runs as a background job. The global issue type is set before navigation, so the new
        // activity's initView and presenter see it.
        AsyncRunner.execute(new AsyncRunner.AsyncJob() {
            @Override
            public void run() {
                PatrolGlobals.issueType = issueType;
                // The numeric type is set only from engine V1_4_1 onward. setType changes the
                // shared enum constant itself, so the value remains on it for every later use of
                // that constant.
                if(PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_4_1.getVersion()) {
                    //设置引擎隐患查询接口类型参数，review=0，rectify=3，verify=5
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
                // menuKey is passed through for the title lookup in initView.
                Navigator.forActivityClass(context, IssueCommunityActivity.class)
                        .withStringExtra("menuKey",menuKey).start();
            }
        });

    }

    @Override
    public void onDone() {
        // A finished helper request, such as a pull-to-refresh, reloads the issues with the
        // current filters.
        loadIssues();
    }

    @Override
    public void onProgress(int progress) {
        // Every progress callback triggers a full issue reload, whatever the progress value.
        loadIssues();
    }

    @Override
    public void showIssueCommunity(IssueCommunityResponse issuesResponse) {
        // The page goes to the helper first. The count is then read from issues, the list the
        // adapter was constructed with.
        listRefresher.onDataLoaded(issuesResponse.getList());
        issueNumText.setText(issues.size() + "");
        // Content is shown first and then replaced by the no-data tip when the list is empty.
        statusViewHelper.showContent();
        if(issues.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }
    }

    @Override
    public void showIssueCommunityError(String error) {
        // The helper is told the load failed. The error tip appears only when nothing is on
        // screen; existing issues stay, with just a toast.
        listRefresher.onLoadFailed();
        if(issues.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        }
        ToastUtils.show(this, error);
    }

    @Override
    public void showPatrolObject(GetPatrolObjectResponse response) {
        // Clear-then-add replaces the objects, and a null list leaves them empty. An already-built
        // popup gets the full new name list, keeping rows aligned with the index offset used on
        // click.
        patrolObjects.clear();
        if (response.getList() != null) {
            patrolObjects.addAll(response.getList());
        }
        if (communityPopup != null) {
            List<String> patrolObjNames = new ArrayList<>();
            for (int i = 0; i < patrolObjects.size(); i++) {
                patrolObjNames.add(patrolObjects.get(i).getPatrolObjName());
            }
            communityPopup.setData(patrolObjNames);
        }
    }

    @Override
    public void showItemType(GetItemTypeResponse response) {
        // New rows are appended to the items already held. An existing popup then gets names
        // rebuilt from the whole list.
        itemTypes.addAll(response.getRows());
        if (itemTypePopup != null) {
            List<String> itemTypeNames = new ArrayList<>();
            for (int i = 0; i < itemTypes.size(); i++) {
                itemTypeNames.add(itemTypes.get(i).getObjTypeName());
            }
            itemTypePopup.setData(itemTypeNames);
        }
    }

    /**
     * Failures to load filter data are ignored. The popups keep whatever names they already had.
     */
    @Override
    public void showPatrolObjectError(String error) {
    }

    @Override
    public void showItemTypeError(String error) {
    }
}

/*
 * Shows the people collected for a construction site as a paged, filterable list, and uploads
 * cached face photos for selected people. Startup asks the presenter for the user's sites, picks
 * one, and builds an organisation tree. The chosen site, team or unit, the search text and the
 * photo state filter make up the query. Each change resets paging through autoRefresh and
 * onRefresh, while scrolling appends further pages. A separate upload mode lets the user select up
 * to ten people whose photos exist on local storage and sends them as Base64. Entries cached under
 * the "gather" preferences are removed after the server confirms each upload.
 */
package hik.business.ebg.ccmphone.gather.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.pickgroup.PickGroupActivity;
import hik.business.ebg.ccmphone.activity.pickgroup.orgTree.enter.TreeActivity;
import hik.business.ebg.ccmphone.activity.pickgroup.orgTree.enter.TreeFragment;
import hik.business.ebg.ccmphone.bean.FaceStateBean;
import hik.business.ebg.ccmphone.bean.request.UploadRequestDTO;
import hik.business.ebg.ccmphone.bean.response.ConstructionUnitBean;
import hik.business.ebg.ccmphone.bean.response.KeyValueBean;
import hik.business.ebg.ccmphone.bean.response.NodeBean;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.bean.response.UploadResponseDTO;
import hik.business.ebg.ccmphone.bean.response.UserDetailBean;
import hik.business.ebg.ccmphone.gather.detail.UserDetailActivity;
import hik.business.ebg.ccmphone.gather.list.search.SearchHistory;
import hik.business.ebg.ccmphone.util.EditTextUtil;
import hik.business.ebg.ccmphone.util.FileUtils;
import hik.business.ebg.ccmphone.widget.EmptyAbleSwipeRecyclerView;
import hik.business.ebg.fcphone.utils.FaceImageStore;
import hik.common.ebg.custom.base.CustomMvpActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;
import hik.common.ebg.custom.widget.text.CustomClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

/**
 * Description : 采集人员列表页面
 */

public class UserListActivity extends CustomMvpActivity<UserListContract.IView, UserListPresenter> implements UserListContract.IView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * screen returned.
     */
    public static final int REQUEST_CODE_ORG_TREE = 0x45;
    public static final int REQUEST_CODE_SITE_LIST = 0x12;
    public static final int REQUEST_CODE_USER_DETAIL = 0x34;
    /**
     * Intent extra key for a site passed in by the caller; initView reads it so the list can start
     * on that site without waiting for the site query.
     */
    private static final String SITE_BEAN = "site_bean";

    private EmptyAbleSwipeRecyclerView mListView;
    private UserListAdapter mAdapter;
    private CustomTitleBar mTitleBar;
    private View emptyView;
    private ImageView ivEmpty;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvOrganization, btnUpload, btnFaceState, btnStartUpload, tvSelectTip;
    private CustomClearEditText etSearch;
    private ConstraintLayout subtitleLayout;
    private LinearLayout bottomLayout;

    /**
     * Page currently shown; onRefresh sets it to 1, load-more increments it, and a failed request
     * steps it back so a retry asks for the same page.
     */
    private int pageNo;//当前页
    private int pageSize = 20;//每页条数
    /**
     * Site UUID sent with every list request; it is copied from mCurrentSite whenever the site
     * changes.
     */
    private String mSiteUuid;
    // 当前站点对象
    private RegionListResponse.ListBean mCurrentSite;
    private ConstructionUnitBean mSelectedUnitBean;

    /**
     * Team filter from the organisation tree; null means no team filter. The add-person action
     * treats the literal "unit" as no team.
     */
    private String mTeamUuid;
    private SearchHistory searchFragment;

    @Override
    protected int getContentView() {
        return R.layout.ebg_ccm_activity_user_list;
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        mListView = findViewById(R.id.user_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        tvOrganization = findViewById(R.id.tv_organization);
        btnUpload = findViewById(R.id.btn_upload);
        btnFaceState = findViewById(R.id.tv_face_state);
        subtitleLayout = findViewById(R.id.sub_title_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        tvSelectTip = findViewById(R.id.tv_select_tip);
        btnStartUpload = findViewById(R.id.btn_start_upload);
        // frameLayout is declared further down with the tree fragment fields; it hosts the
        // organisation tree that tvOrganization shows and hides.
        frameLayout = findViewById(R.id.fragment_tree);

        emptyView = findViewById(R.id.layout_empty);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setBackgroundResource(R.mipmap.ebg_ccmphone_no_data);

        etSearch.setEnableIOSFeature(true);

        // May be null when the caller passed no site; showCurrentUserSite then falls back to the
        // first site returned by the server.
        mCurrentSite = getIntent().getParcelableExtra(SITE_BEAN);

        mTitleBar = CustomTitleBar.fromActivity(this).setLeftClickListener(view -> this.finish());
        mTitleBar.getTv_head_right().setTextColor(ContextCompat.getColor(this, R.color.hui_brand));
        mTitleBar.getTv_head_center().setMaxEms(8);
        // The tip shows how many people are selected for upload, starting at zero.
        tvSelectTip.setText(getString(R.string.ebg_ccmphone_select_tip, 0));
        initList();

    }

    /**
     * Starts a pull-to-refresh from code: scrolls to the top, shows the spinner on the next frame,
     * then calls onRefresh after 500 ms. Filter changes run through here, so a fast series of
     * changes can queue several delayed reloads.
     */
    public void autoRefresh() {
        if (refreshLayout == null) {
            return;
        }
        mListView.scrollToPosition(0);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 500);
            }
        });
    }

    /**
     * Hides the spinner on the view's queue, so it runs after any pending post from autoRefresh
     * that would turn it back on.
     */
    public void closeRefresh() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sets up the people list with automatic load-more. Each load-more asks for pageNo + 1 with
     * the same site, team, unit, search text and face state that onRefresh uses.
     */
    private void initList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);
        mAdapter = new UserListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(emptyView, 1);
        mListView.setAutoLoadMore(true);
        mListView.useDefaultLoadMore();
        mListView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                mPresenter.requestUserList(pageNo, pageSize, mSiteUuid, mTeamUuid, mUnitUuid, etSearch.getText() == null ? "" : etSearch.getText().toString(), faceState);
            }
        });
        mListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row but the first gets a 1 dp gap above it, which acts as a divider
                // between rows.
                if (parent.getChildAdapterPosition(view) == 0) {
                    return;
                }
                outRect.top = SizeUtils.dp2px(1.0F);

            }
        });
    }

    /**
     * Always asks for page 1 with 20 sites for the logged-in user. The flag only controls whether
     * a loading indicator appears; the result arrives in showCurrentUserSite or
     * requestCurrentUserSiteError.
     */
    private void requestSite(boolean isNeedLoading) {
        mPresenter.getCurrentUserSites(1, 20, CcmManage.getInstance().getUserId(), isNeedLoading);
    }

    private TreeFragment treeFragment;
    private FrameLayout frameLayout;
    /**
     * Records whether the tree panel is on screen; startRegionSelect toggles it, and a leaf click
     * sets it to false.
     */
    private boolean treeFragmentShow = false;

    /**
     * Toggles the organisation tree panel. The panel is only built after a site is known, so
     * without a site the user gets a "no site to choose" toast.
     */
    private void startRegionSelect() {
        if (mCurrentSite != null) {
            if (treeFragmentShow) {
                treeFragmentShow = false;
                // INVISIBLE rather than GONE keeps the panel laid out while it is hidden.
                frameLayout.setVisibility(View.INVISIBLE);
            } else {
                treeFragmentShow = true;
                frameLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showShort("没有可选择的工地");
        }
    }


    @Override
    protected void initListener() {
        // Emoji are blocked in the search box; setFilters replaces any filters the widget already
        // had.
        InputFilter inputFilterProhibitEmoji = EditTextUtil.getInputFilterProhibitEmoji();
        etSearch.setFilters(new InputFilter[]{inputFilterProhibitEmoji});

        // Pressing the search key closes the history panel and saves non-empty text to the
        // history. It then leaves upload mode, because the selection belongs to the old result,
        // and reloads the list.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSearchHistory();
                String searchContent = (etSearch.getText() == null) ? "" : etSearch.getText().toString();
                if (!StringUtils.isEmpty(searchContent) && searchFragment != null) {
                    searchFragment.add(searchContent);
                }
                resetUploadState();
                autoRefresh();
                KeyboardUtils.hideKeyboard(etSearch);
            }
            // 自己处理完，消费掉事件，不需要系统继续处理。
            return true;
        });
        etSearch.setInputClearListener(() -> {
            hideSearchHistory();
            autoRefresh();
            KeyboardUtils.hideKeyboard(etSearch);
        });
        // Each edit reloads page 1 straight away without the spinner, so typing filters the list
        // live. An empty box brings back the search history.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    showSearchHistory();
                } else {
                    hideSearchHistory();
                }
                onRefresh();
            }
        });


        // The history panel follows the soft keyboard: it opens when the keyboard appears and
        // closes when the keyboard hides.
        KeyboardUtils.addKeyboardVisibilityListener(this, (isVisible, keyboardSize) -> {
            if (isVisible) {
                showSearchHistory();
            } else {
                hideSearchHistory();
            }
        });

        // Tapping the title opens the site picker; the chosen site comes back in onActivityResult
        // under REQUEST_CODE_SITE_LIST.
        mTitleBar.setCenterText("请选择工地").setCenterIcon(R.mipmap.ebg_ccmphone_arrows_down_icon).setCenterClickListener(view -> UserListActivity.this.startActivityForResult(new Intent(UserListActivity.this, PickGroupActivity.class), REQUEST_CODE_SITE_LIST));
        // Adding a person needs a site plus a team or a unit. A team of "unit" is passed as null,
        // so the detail screen only gets the unit.
        mTitleBar.setRightClickListener(view -> {
            if (null==mCurrentSite){
                ToastUtils.showShort("请先选择工地");
                return;
            }
            if (!StringUtils.isEmpty(mTeamUuid) || !StringUtils.isEmpty(mUnitUuid)) {
                UserDetailActivity.startActivityForResult(UserListActivity.this, null, TextUtils.equals(mTeamUuid, "unit") ? null : mTeamUuid, mCurrentSite.getUuid(), mUnitUuid, 0, REQUEST_CODE_USER_DETAIL);
            } else {
                ToastUtils.showShort("请先选择组织单位");
            }

        });

        // In upload mode a tap toggles selection, otherwise it opens that person's details. Only
        // people whose cached photo path in the "gather" preferences points to an existing file
        // can be selected.
        mAdapter.setOnItemClickListener((view_type, view, viewType, position, data) -> {
            if (mAdapter.isStartUpdate()) {
                String path = SPUtils.getInstance("gather").getString(data.getPersonUuid());
                if (!StringUtils.isEmpty(path) && new File(path).exists()) {
                    // The limit is ten. With ten already selected, an eleventh new person is
                    // refused, but tapping a selected person still reaches updateSelectedList.
                    if (mAdapter.getSelectedList() != null && mAdapter.getSelectedList().size() > 9 && !mAdapter.getSelectedList().contains(data)) {
                        ToastUtils.showShort("最多只能选择10人");
                        return;
                    }
                    mAdapter.updateSelectedList(data, position);
                    tvSelectTip.setText(getString(R.string.ebg_ccmphone_select_tip, mAdapter.getSelectedList().size()));
                }
            } else {
                UserDetailActivity.startActivityForResult(UserListActivity.this, data.getWorkerTeamRelationUuid(), null, null, null, data.getFaceStatus(), REQUEST_CODE_USER_DETAIL);
            }
        });
        // Switches upload mode on or off and clears the selection in both directions, so moving
        // between modes never keeps stale picks.
        btnUpload.setOnClickListener(view -> {
            if (null==mCurrentSite){
                ToastUtils.showShort("请先选择工地");
                return;
            }
            mAdapter.setStartUpdate(!mAdapter.isStartUpdate());
            btnUpload.setText(mAdapter.isStartUpdate() ? "取消" : "上传人脸");
            bottomLayout.setVisibility(mAdapter.isStartUpdate() ? View.VISIBLE : View.GONE);
            mAdapter.clearAllSelectedItem();
            tvSelectTip.setText(getString(R.string.ebg_ccmphone_select_tip, 0));
        });

        // Builds one PhotoBean per selected person, holding the Base64 of the photo cached under
        // that person's UUID. The button only shows in upload mode, and the mode cannot be turned
        // on without a site, so mCurrentSite is set here.
        btnStartUpload.setOnClickListener(view -> {
            UploadRequestDTO requestDTO = new UploadRequestDTO();
            List<UploadRequestDTO.PhotoBean> list = new ArrayList<>();
            List<UserDetailBean> mSelectList = mAdapter.getSelectedList();
            // An empty selection is rejected with a toast before any request is built.
            if (mSelectList == null || mSelectList.size() <= 0) {
                ToastUtils.showShort("请选择要上传人脸的人员");
                return;
            }
            for (int i = 0; i < mSelectList.size(); i++) {
                UploadRequestDTO.PhotoBean photoBean = new UploadRequestDTO.PhotoBean();
                photoBean.setPersonUuid(mSelectList.get(i).getPersonUuid());
                String facePath = SPUtils.getInstance("gather").getString(mSelectList.get(i).getPersonUuid());
                photoBean.setFacePhotoBase64Data(FileUtils.transToBase64(facePath));
                list.add(photoBean);
            }
            requestDTO.setPersonFacePhotoReqVos(list);
            requestDTO.setSiteUuid(mCurrentSite.getUuid());
            mPresenter.uploadFaceUrl(requestDTO);
        });

        tvOrganization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegionSelect();
            }
        });

        btnFaceState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoomInfoModal();
            }
        });

        refreshLayout.setOnRefreshListener(this);

        // Sites are requested once the listeners are ready, so the reply can drive the title, the
        // tree and the first refresh.
        requestSite(true); // 首次加载显示 loading
    }

    /**
     * Photo-status filter sent with every list request. It stays null until the user picks a state
     * in the modal.
     */
    private Integer faceState = null;//照片状态

    /**
     * Opens the face-state picker below the subtitle bar and marks the current choice. The
     * button's "全部照片状态" label stands for the picker's "全部" entry, so the two must stay in step.
     */
    private void showRoomInfoModal() {
        FaceStateModal faceStateModal = new FaceStateModal(this);
        String selectedName = "全部照片状态".equals(btnFaceState.getText().toString()) ? "全部" : btnFaceState.getText().toString();
        faceStateModal.setDataList(mPresenter.obtainStateList(), selectedName);
        faceStateModal.setOnItemClickListener(new FaceStateModal.OnSelectListener() {
            @Override
            public void onStateSelect(FaceStateBean modelBean) {
                // Choosing "全部" resets the label and grey colour; any other state uses the brand
                // colour. Either way the state ID becomes the filter and the list reloads.
                boolean isAll = "全部".equals(modelBean.getStateName());
                String btnName = isAll ? "全部照片状态" : modelBean.getStateName();
                btnFaceState.setText(btnName);
                btnFaceState.setTextColor(getResources().getColor(isAll ?
                        R.color.hui_neutral_70 : R.color.hui_brand));
                faceState = modelBean.getStateId();
                autoRefresh();
            }
        });
        faceStateModal.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 监听关闭
            }
        });
        faceStateModal.showModal(subtitleLayout);
    }

    /**
     * Builds the history fragment on first use and afterwards only shows it. A chosen entry fills
     * the box, leaves upload mode and reloads the list.
     */
    private void showSearchHistory() {
        if (searchFragment == null) {
            searchFragment = SearchHistory.newInstance();
            searchFragment.setOnSelectListener(new SearchHistory.OnHistoryRecordSelect() {
                @Override
                public void onHistoryRecordSelect(String name) {
                    // setText also fires the TextWatcher, so this path sends one immediate request
                    // before autoRefresh's delayed one.
                    etSearch.setText(name);
                    resetUploadState();
                    autoRefresh();
                    KeyboardUtils.hideKeyboard(etSearch);
                }
            });
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, searchFragment).commit();
        } else if (!searchFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
        }
    }

    /**
     * Does nothing before the fragment exists or while it is hidden, so callers can use it freely.
     */
    private void hideSearchHistory() {
        if (searchFragment != null && searchFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        }
    }

    /**
     * 创建组织树的视图
     */
    private void createTreeFragment(RegionListResponse.ListBean mCurrentSite) {
        // The site becomes the root node of a new tree, which replaces any earlier tree in the
        // panel and starts hidden. Each site change calls this again, so the tree always matches
        // the current site.
        if (mCurrentSite == null) {
            return;
        }
        NodeBean nodeBean = new NodeBean();
        nodeBean.setRootNode(true);
        nodeBean.setNodeId(mCurrentSite.getUuid());
        nodeBean.setNodeName(mCurrentSite.getName());
        treeFragment = TreeFragment.newInstance(nodeBean, false, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_tree, treeFragment).commit();
        frameLayout.setVisibility(View.INVISIBLE);
        treeFragment.setOnLeafNodeItemClick(new TreeFragment.OnClickLeafNodeItem() {
            @Override
            public void onLeafNodeItemClick(NodeBean nodeBean, int position) {
                treeFragmentShow = false;
                frameLayout.setVisibility(View.INVISIBLE);
                if (nodeBean != null) {
                    // Picking the root clears the filter: its ID becomes null and it is shown as
                    // "全部" in grey.
                    if (nodeBean.isRootNode()) {
                        nodeBean.setNodeId(null);
                        nodeBean.setNodeName("全部");
                    }
                    resetUploadState();
                    tvOrganization.setText(nodeBean.getNodeName());
                    tvOrganization.setTextColor(getResources().getColor(nodeBean.isRootNode() ? R.color.hui_neutral_70 : R.color.hui_brand));
                    // A unit node sets only the unit filter. A team node sets the team and takes
                    // its unit from the node's root ID, so team queries still carry a unit.
                    if (nodeBean.isUnit) {
                        mUnitUuid = nodeBean.getNodeId();
                        mTeamUuid = null;
                    } else {
                        mTeamUuid = nodeBean.getNodeId();
                        mUnitUuid = nodeBean.getRootId();
                    }
                }
                // Runs even when the node is null, so closing the panel still reloads with the
                // existing filters.
                autoRefresh();
            }
        });
    }

    private String mUnitUuid;

    /**
     * Handles a site posted on the event bus, including the one this activity posts from
     * showCurrentUserSite and onActivityResult. It resets the organisation filter and rebuilds the
     * tree for a valid site. A site without a UUID, such as the empty bean posted when no sites
     * exist, clears the current site instead.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void getSitesResponse(RegionListResponse.ListBean bean) {
        mCurrentSite = bean;
        mTeamUuid = null;
        mUnitUuid = null;
        tvOrganization.setText("组织单位");
        tvOrganization.setTextColor(getResources().getColor(R.color.hui_neutral_70));
        if (mCurrentSite != null && !StringUtils.isEmpty(mCurrentSite.getUuid())) {
            mSiteUuid = bean.getUuid();
            mTeamUuid = null;
            mUnitUuid = null;
            tvOrganization.setText(getString(R.string.ebg_ccmphone_organization_unit));
            if(!TextUtils.isEmpty(mSiteUuid)){
                autoRefresh();
            }
            createTreeFragment(mCurrentSite);
        } else {
            mCurrentSite = null;
            closeRefresh();
            ToastUtils.showShort("暂无数据，请前往平台保安区域配置");
            mListView.setStartCheck(true);
        }

    }

    /**
     * A "notify_to_refresh" message on the bus reloads the list, but only once a site UUID is
     * known.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void getMainEventBus(String message) {
        if (message.equals("notify_to_refresh")) {
            if (!TextUtils.isEmpty(mSiteUuid)) {
                autoRefresh();
            }
        }
    }

    /**
     * Turns upload mode off and restores the button label, bottom bar, selection and counter to
     * their defaults. Callers use it whenever the list contents are about to change.
     */
    private void resetUploadState() {
        mAdapter.setStartUpdate(false);
        btnUpload.setText(mAdapter.isStartUpdate() ? "取消" : "上传人脸");
        bottomLayout.setVisibility(mAdapter.isStartUpdate() ? View.VISIBLE : View.GONE);
        mAdapter.clearAllSelectedItem();
        tvSelectTip.setText(getString(R.string.ebg_ccmphone_select_tip, 0));
    }

    @Override
    public void showCurrentUserSite(RegionListResponse response) {
        closeRefresh();
        if (response == null || response.getList() == null || response.getList().isEmpty()) {
            ToastUtils.showShort("暂无数据，请前往平台保安区域配置");
            EventBus.getDefault().post(new RegionListResponse.ListBean());
            hideWait();
            mListView.setStartCheck(true);
            return;
        }
        List<RegionListResponse.ListBean> list = response.getList();
        // 如果工地信息为空
        if (mCurrentSite == null && list != null && !list.isEmpty()) {
            // 默认选择第一个站点进行查询
            mCurrentSite = list.get(0);
        }

        // 如果存在站点信息
        if (mCurrentSite != null) {
            mSiteUuid = mCurrentSite.getUuid();
            mTitleBar.setCenterText(mCurrentSite.getName());
            // Posting the site also brings it back through getSitesResponse, which resets the
            // organisation filter and rebuilds the tree again.
            EventBus.getDefault().post(mCurrentSite);//通知更新当前工地
            mTitleBar.setRightText("添加人员");
            createTreeFragment(mCurrentSite);

        }
        // Reached with a site set, so this refresh loads page 1 of people rather than asking for
        // sites again.
        autoRefresh();
    }

    @Override
    public void requestCurrentUserSiteError(String msgStr) {
        ToastUtils.showShort(msgStr);
        mAdapter.setDataList(null);
        closeRefresh();
        mListView.setStartCheck(true);
    }

    @Override
    public void showUserList(List<UserDetailBean> list, boolean isLoadMore) {
        btnUpload.setVisibility(View.VISIBLE);
        if (pageNo == 1) {
            mAdapter.setDataList(list);
            closeRefresh();
        } else {
            mAdapter.addDataList(list);
        }
        mListView.loadMoreFinish(false, isLoadMore);

        mListView.setStartCheck(true);
    }

    @Override
    public void requestUserListError(String msgStr) {
        ToastUtils.showShort(msgStr);
        mListView.loadMoreFinish(false, false);
        closeRefresh();
        if (pageNo > 1) {
            pageNo--;
        }
        mListView.setStartCheck(true);
    }


    @Override
    public void uploadFaceUrlSuccess(List<UploadResponseDTO> list) {
        mAdapter.clearAllSelectedItem();
        autoRefresh();
        // 上传成功的人员删除本地缓存的照片
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                UploadResponseDTO responseDTO = list.get(i);
                if (!StringUtils.isEmpty(responseDTO.getPictureFullUrl())) {
                    String path = SPUtils.getInstance("gather").getString(responseDTO.getPersonUuid());
                    FaceImageStore.deleteFile(path);
                    SPUtils.getInstance("gather").remove(responseDTO.getPersonUuid());
                }
            }
        }
        tvSelectTip.setText(getString(R.string.ebg_ccmphone_select_tip, 0));
    }

    @Override
    public void uploadFaceUrlError(String message) {
        ToastUtils.showShort(message);
    }


    @Override
    public void showRegionList(List<ConstructionUnitBean> list) {
        autoRefresh();
    }

    @Override
    public void showRegionListError(String msgStr) {
        ToastUtils.showShort(msgStr);
        closeRefresh();
        mAdapter.setDataList(null);
        mListView.setStartCheck(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SITE_LIST:
                    // The picker returns a key and value, which become the UUID and name of a new
                    // site bean. The organisation filter and upload state are reset before
                    // reloading, and the site is posted and the tree rebuilt.
                    KeyValueBean keyValueBean = PickGroupActivity.fetchResult(data);
                    if (keyValueBean != null) {
                        mTitleBar.setCenterText(keyValueBean.getValue());
                        mCurrentSite = new RegionListResponse.ListBean();
                        mCurrentSite.setName(keyValueBean.getValue());
                        mCurrentSite.setUuid(keyValueBean.getKey());

                        mSiteUuid = mCurrentSite.getUuid();
                        mTeamUuid = null;
                        mUnitUuid = null;
                        tvOrganization.setText("组织单位");
                        tvOrganization.setTextColor(getResources().getColor(R.color.hui_neutral_70));
                        resetUploadState();
                        autoRefresh();
                        EventBus.getDefault().post(mCurrentSite);
                        createTreeFragment(mCurrentSite);
                    }
                    break;
                case REQUEST_CODE_USER_DETAIL:
                    autoRefresh();
                    break;
                case REQUEST_CODE_ORG_TREE:
                    NodeBean nodeBean = TreeActivity.fetchResult(data);
                    if (nodeBean != null) {
                        // Choosing the root here shows the neutral "组织单位" label, while a root
                        // chosen in the panel reads "全部". The unit and team IDs are then set as in
                        // the panel's leaf handler.
                        if (nodeBean.isRootNode()) {
                            nodeBean.setNodeId(null);
                            nodeBean.setNodeName("组织单位");
                        }
                        resetUploadState();
                        tvOrganization.setText(nodeBean.getNodeName());
                        tvOrganization.setTextColor(getResources().getColor(nodeBean.isRootNode() ? R.color.hui_neutral_70 : R.color.hui_brand));
                        if (nodeBean.isUnit) {
                            mUnitUuid = nodeBean.getNodeId();
                            mTeamUuid = null;
                        } else {
                            mTeamUuid = nodeBean.getNodeId();
                            mUnitUuid = nodeBean.getRootId();
                        }
                    }
                    autoRefresh();
                    break;
            }
        }

    }


    public void showLoadingHUI(String message) {

    }

    public void showLoading(String message) {

    }

    public void cancelLoading() {

    }

    public void requestDataFail(int errCode, String msgStr) {

    }

    @Override
    public void onRefresh() {
        if (mCurrentSite == null) {
            requestSite(false); // 不显示 loading
            return;
        }
        pageNo = 1;
        mPresenter.requestUserList(pageNo, pageSize, mSiteUuid, mTeamUuid, mUnitUuid, etSearch.getText() == null ? "" : etSearch.getText().toString(), faceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            View currentFocusView = getCurrentFocus();//得到焦点view
            if (shouldHideInput(currentFocusView, motionEvent)) {
                hik.business.bbg.hipublic.utils.KeyboardUtils.hideKeyboard(currentFocusView);//强制隐藏键盘
                if (currentFocusView != null) {
                    //失去焦点
                    currentFocusView.clearFocus();
                }
            }


        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * 强制关闭键盘
     */
    public void hideSoftInput() {
        // Hides the keyboard for whatever view has focus and clears that focus; nothing happens
        // when no view has focus.
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            hik.business.bbg.hipublic.utils.KeyboardUtils.hideKeyboard(currentFocusView);
            currentFocusView.clearFocus();
        }
    }

    /**
     * 软键盘是否需要隐藏
     */
    public boolean shouldHideInput(View v, MotionEvent event) {
        if (event != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }
}

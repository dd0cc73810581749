/*
 * A slide-in panel where the user chooses where to save collected resources: the root collection
 * or one region from a paged list, with a title-bar action that creates a new region. Pages are
 * requested from the presenter when the load-more footer appears and arrive through
 * showLocalResources. selectedIndex records the choice, and saveCollect checks it and the region
 * capacity before calling the presenter, posting a RefreshCollectEvent and closing. setPresenter
 * must run before reset, the setters, load-more or any button, since all of them call the
 * presenter directly.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.RefreshCollectEvent;
import hik.common.isms.basic.utils.FragmentUtils;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.FractionTranslateFrameLayout;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

public class CollectSelectView extends FractionTranslateFrameLayout implements View.OnClickListener, com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnMoreListener, CollectSelectContract.View2 {
    private View selectRootView;

    private View loadingLayout;
    /**
     * Starts at 0 and only onMoreShow advances it, so the first page this view requests itself is
     * 1. reset puts it back to 0.
     */
    private int page = 0;
    private IsmsCommonTitleBar titleBar;
    /**
     * Tracks window attachment for isViewAttached.
     */
    private boolean attached;
    private EasyRecyclerView recyclerView;
    private CollectSelectAdapter adapter;
    private CollectSelectContract.Presenter presenter;
    // -2: nothing chosen yet, -1: root collection, otherwise the adapter position of the chosen region
    private int selectedIndex = -2;

    /**
     * Only one of these two lists holds data at a time: each setter clears both, fills one, and
     * hands the presenter null for the other.
     */
    private List<ResourceBean> resourceBeans = new ArrayList<>();
    private List<LocalResource> localResources = new ArrayList<>();

    public CollectSelectView(Context context) {
        super(context);
        initView();
    }

    public CollectSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.vmsphone_view_collect_select, this);
        titleBar = findViewById(R.id.toolbar);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleBar.setRightViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddRegionDialog();
            }
        });
        findViewById(R.id.root_collect_view).setOnClickListener(this);
        findViewById(R.id.save_view).setOnClickListener(this);
        selectRootView = findViewById(R.id.root_select_view);
        loadingLayout = findViewById(R.id.loading_layout);
        recyclerView = findViewById(R.id.easy_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int spacing = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        int margin = SizeUtils.dp2px(48.0F);
        com.jude.easyrecyclerview.decoration.DividerDecoration dividerDecoration = new com.jude.easyrecyclerview.decoration.DividerDecoration(getResources().getColor(R.color.hui_neutral_12), spacing, margin, 0);
        recyclerView.addItemDecoration(dividerDecoration);
        adapter = new CollectSelectAdapter(getContext());
        // Each time the load-more footer appears, onMoreShow requests the next page.
        adapter.setMore(R.layout.isms_item_load_more, this);
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                selectRootView.setVisibility(View.GONE);
                adapter.setSelectedPosition(index);
                selectedIndex = index;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onMoreShow() {
        page++;
        presenter.loadPage(page);
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root_collect_view) {
            // Position -1 matches no row, so every region mark clears while the root mark shows.
            adapter.setSelectedPosition(-1);
            selectRootView.setVisibility(View.VISIBLE);
            selectedIndex = -1;
        } else if (id == R.id.save_view) {
            saveCollect();
        }
    }

    /**
     * Returns to the unchosen state (-2) with an empty list and the loading layout showing, then
     * asks the presenter to reload. showLocalResources hides the loading layout again.
     */
    public void reset() {
        page = 0;
        setLoadingVisible(true);
        adapter.setSelectedPosition(-1);
        adapter.clear();
        selectedIndex = -2;
        selectRootView.setVisibility(View.GONE);
        presenter.reloadCollect();
    }

    public void setLocalResourceList(List<LocalResource> collectTree) {
        // The presenter gets null for the other source so that only one source feeds it.
        // collectTree must not be null, because addAll throws on null.
        presenter.addResourceBeans(null);
        presenter.addLocalResources(collectTree);
        localResources.clear();
        resourceBeans.clear();
        localResources.addAll(collectTree);
    }

    public void setResourceList(List<ResourceBean> list) {
        presenter.addLocalResources(null);
        presenter.addResourceBeans(list);
        localResources.clear();
        resourceBeans.clear();
        resourceBeans.addAll(list);
    }

    public List<ResourceBean> getResourceList() {
        return resourceBeans;
    }

    public List<LocalResource> getLocalResourceList() {
        return localResources;
    }

    public void setLoadingVisible(boolean visible) {
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * fullScreen picks a light bar with black icons; otherwise the bar uses the skin colours with
     * white icons.
     */
    public void updateTitleBarStyle(boolean fullScreen) {
        if (fullScreen) {
            titleBar.setBackgroundResource(R.color.vmsphone_collect_land_title_bg);
            titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_black_24);
            titleBar.setTitleTextColor(getResources().getColor(R.color.hui_neutral_90));
            titleBar.setRightViewContents(R.drawable.isms_ic_add_black_24);
        } else {
            titleBar.setBackgroundResource(R.color.isms_skin_titlebar_bg);
            titleBar.setLeftTextImg(R.drawable.isms_ic_arrow_lg_left_w_white_24);
            titleBar.setTitleTextColor(getResources().getColor(R.color.isms_skin_titlebar_text));
            titleBar.setRightViewContents(R.drawable.isms_ic_add_white_24);
        }
    }

    /**
     * On the branch where ScreenUtils.isPortrait() is true, this closes by removing the host fragment, whose tag
     * depends on the presenter mode. Otherwise the view just hides itself and slides out.
     */
    private void goBack() {
        String tag = "fragment_preview";
        if (TextUtils.equals(presenter.getMode(), "playback")) {
            tag = "fragment_playback";
        }
        if (ScreenUtils.isPortrait()) {
            FragmentUtils.removeFragment(((FragmentActivity)ISMSUtils.getActivity(this)).getSupportFragmentManager(), tag);
        } else {
            setVisibility(View.GONE);
            startAnimation(AnimationUtils.makeOutAnimation(getContext(), true));
        }
    }

    private void saveCollect() {
        // -2 means nothing was picked, so a tip is shown and nothing is saved.
        if (selectedIndex == -2) {
            ToastUtils.showShort(R.string.vmsphone_collect_to_tips);
            return;
        }
        LocalResource localResource = null;
        // Choosing the root (-1) leaves localResource null, which later selects the root code and
        // marks the refresh event as root.
        if (selectedIndex > -1) {
            localResource = adapter.getItem(selectedIndex);
        }
        // Order of steps: capacity check, presenter call, refresh event, toast, close. A full
        // target stops here before anything is changed.
        if (!hasRegionCapacity(localResource)) return;
        presenter.removeResource(localResource);
        postRefreshEvent(localResource == null);
        ToastUtils.showShort(R.string.vmsphone_collect_success);
        goBack();
    }

    private void postRefreshEvent(boolean root) {
        RefreshCollectEvent refreshCollectEvent = new RefreshCollectEvent();
        // Event id 4101 and the root flag are passed as given for subscribers to act on.
        refreshCollectEvent.setEventId(4101);
        refreshCollectEvent.setRoot(root);
        org.greenrobot.eventbus.EventBus.getDefault().post(refreshCollectEvent);
    }

    private boolean hasRegionCapacity(LocalResource localResource) {
        // Counts type-0 entries under the region's regionIndexCode, or under "root_collect_parent"
        // when the target is null, and lets canAddToRegion judge that count. For example, choosing
        // the root counts its direct type-0 items.
        String parentCode = localResource != null ? localResource.getRegionIndexCode() : "root_collect_parent";
        int collectNumber = presenter.getCollectCount(parentCode, 0);
        boolean canAdd = presenter.canAddToRegion(localResource, collectNumber);
        if (!canAdd) {
            ToastUtils.showLong(R.string.vmsphone_collect_region_is_full);
            return false;
        }
        return true;
    }

    private void showAddRegionDialog() {
        int regionNumber = presenter.getCollectCount("root_collect_parent", 1);
        // At 100 or more type-1 entries under the root, creation is refused before the dialog
        // opens.
        if (regionNumber >= 100) {
            ToastUtils.showLong(R.string.vmsphone_collect_region_have_enough);
            return;
        }
        final CollectNameDialog dialog = new CollectNameDialog(ISMSUtils.getActivity(this));
        dialog.showDialog();
        dialog.setOnPositiveClick(new CollectNameDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick(String name) {
                String selectedText = getResources().getString(R.string.vmsphone_resource_title_collected);
                // A name already present, or one equal to the localized collected title, is
                // rejected and the dialog stays open.
                if (presenter.containsResource(name) || TextUtils.equals(selectedText, name)) {
                    ToastUtils.showLong(R.string.vmsphone_collect_already_have_one);
                    return;
                }
                LocalResource newResource = new LocalResource();
                newResource.setName(name);
                // The new region goes in at position 0, which shifts every existing row down by
                // one. Incrementing selectedIndex keeps both the mark and the saved choice on the
                // same region. Root (-1) and unchosen (-2) are left unchanged.
                adapter.insert(newResource, 0);
                recyclerView.scrollToPosition(0);
                if (selectedIndex > -1) {
                    adapter.setSelectedPosition(++selectedIndex);
                }
                presenter.addResource(newResource);
                // Posts a root refresh so that other lists pick up the new region.
                postRefreshEvent(true);
                dialog.dismissDialog();
            }
        });

    }

    @Override
    public boolean isViewAttached() {
        return attached;
    }

    @Override
    public void showLocalResources(List<LocalResource> localResources) {
        setLoadingVisible(false);
        // An empty or null page still hides the loading layout and calls adapter.stopMore() before
        // returning.
        if (localResources == null || localResources.isEmpty()) {
            adapter.stopMore();
            return;
        }
        adapter.addAll(localResources);
    }

    @Override
    public void setPresenter(CollectSelectContract.Presenter presenter) {
        this.presenter = presenter;
    }
}

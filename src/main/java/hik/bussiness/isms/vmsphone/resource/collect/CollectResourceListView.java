/*
 * Lists collected LocalResource items in a SwipeRecyclerView inside a pull-to-refresh layout, with
 * an empty view, swipe menus and a multi-select edit mode. The view keeps its own resources list
 * next to the adapter's data, and each mutator changes both in the same order, so adapter
 * positions index straight into resources. The edit-mode flag lives in the adapter, and the chosen
 * items live in selectedResources; when that list empties, notifySelectionChanged drops back to
 * normal mode. Loading is left to the host: user actions go out through ResourceActionListener as
 * integer action codes, and results come back through setResources, which uses the page counter to
 * decide whether to replace or append.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.utils.ThemeUtils;
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectResourceListView extends RelativeLayout {

    private SwipeRecyclerView recyclerView;
    private ISMSSwipeRefreshLayout refreshLayout;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private CollectResourceAdapter adapter;
    /**
     * Mirrors the adapter's item order, so positions from adapter and menu callbacks are used as
     * indexes here.
     */
    private List<LocalResource> resources;

    //选择模式选中列表
    private List<LocalResource> selectedResources = new ArrayList<>();

    /**
     * While this is 0, the next setResources call replaces all items instead of appending.
     * Pull-to-refresh resets it, and the host advances it with setPage.
     */
    private int page = 0;

    private ResourceActionListener listener;

    /**
     * Only the String constructor sets this. It is passed to adapter.setMode in initView, so the
     * other constructors leave the adapter mode null.
     */
    private String indexCode;

    private String parentIndexCode;

    private String parentName;

    //右划菜单创建器
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_collect_delete_bg))
                .setText(R.string.vmsphone_menu_delete).setTextColor(ThemeUtils.getDeleteMenuTextColor())
                .setTextSize((int) ThemeUtils.getMenuTextSize())
                .setWidth(getResources().getDimensionPixelSize(R.dimen.isms_size_60dp))
                .setHeight(-1);
        SwipeMenuItem editItem = new SwipeMenuItem(getContext()).setBackgroundColor(ThemeUtils.getEditMenuBackgroundColor())
                .setText(R.string.vmsphone_menu_edit).setTextSize((int) ThemeUtils.getMenuTextSize())
                .setTextColor(ThemeUtils.getEditMenuTextColor())
                .setWidth(getResources().getDimensionPixelSize(R.dimen.isms_size_60dp))
                .setHeight(-1);
        int type = adapter.getItemViewType(position);
        if (type == 1) {
            rightMenu.addMenuItem(editItem);
        }
        rightMenu.addMenuItem(deleteItem);
    };

    //右划菜单点击
    private OnItemMenuClickListener menuItemClickListener = (menuBridge, position) -> {
        menuBridge.closeMenu();
        int direction = menuBridge.getPosition();
        int type = adapter.getItemViewType(position);
        if (type == 1) {
            notifyMenuItemClick(position, direction);
        } else {
            deleteItem(position);
        }
    };

    public CollectResourceListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CollectResourceListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * indexCode is assigned before initView so that adapter.setMode receives it.
     */
    public CollectResourceListView(@NonNull Context context, String indexCode) {
        super(context);
        this.indexCode = indexCode;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.vmsphone_layout_collect_resource_list, this);
        setBackground(null);
        recyclerView = findViewById(R.id.collect_recycler);
        refreshLayout = findViewById(R.id.collect_refreshlayout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.hui_brand));
        emptyView = findViewById(R.id.collect_empty_view);
        resources = new ArrayList<>();
        int color = getContext().getResources().getColor(R.color.hui_neutral_12);
        int lineHeight = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        int padding = SizeUtils.dp2px(48);
        // The 0.5dp divider is drawn with paddings of 48dp and 0, and setDrawLastItem also draws
        // it under the final row.
        DividerDecoration decoration = new DividerDecoration(color, lineHeight, padding, 0);
        decoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(decoration);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuItemClickListener);

        adapter = new CollectResourceAdapter();
        adapter.setMode(indexCode);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new ISMSSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page makes the host's next setResources call replace the list
                // rather than append to it.
                page = 0;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });

        adapter.setOnItemClickListener(new CollectResourceAdapter.OnItemClickListener() {
            @Override
            public void onResourceClick(ImageView view, int position) {
                // Only an empty list is guarded here; the position itself is not range-checked.
                if (resources == null || resources.isEmpty()) {
                    return;
                }
                LocalResource resource = resources.get(position);
                // In normal mode a tap is reported as onItemClick with action 1. In edit mode it
                // toggles the item, using the ImageView's selected state as the current state.
                if (!isEditMode()) {
                    if (listener != null) {
                        listener.onItemClick(resource, 1);
                    }
                } else {
                    boolean selected = view.isSelected();
                    if (selected) {
                        removeFromList(selectedResources, resource);
                    } else {
                        selectedResources.add(resource);
                    }
                    view.setSelected(!selected);
                    // Deselecting the last item makes notifySelectionChanged switch back to normal
                    // mode.
                    notifySelectionChanged();
                }
            }

            @Override
            public void onRegionClick(int position) {
                // Region taps are ignored in edit mode; otherwise they are reported as
                // onMenuAction with action 1.
                if (isEditMode()) {
                    return;
                }
                LocalResource resource = resources.get(position);
                if (listener != null) {
                    listener.onMenuAction(resource, 1);
                }
            }

            @Override
            public void onEditClick(ImageView view, int position) {
                if (resources == null || resources.isEmpty()) {
                    return;
                }
                LocalResource resource = resources.get(position);
                // Enters edit mode with the tapped item already chosen, then hands the same
                // selectedResources list to the adapter and reports editMode true.
                selectedResources.add(resource);
                adapter.setSelectionMode(true);
                adapter.setSelectedList(selectedResources);
                if (listener != null) {
                    listener.onSelectionChanged(true, selectedResources);
                }
            }
        });
    }

    /**
     * Matches by indexCode using TextUtils.equals, which treats two null codes as equal. Only the
     * first match is removed, even when it is a different object from the one passed in.
     */
    private void removeFromList(List<LocalResource> datas, LocalResource resource) {
        if (datas == null || datas.isEmpty() || resource == null) {
            return;
        }
        LocalResource tempResource = null;
        for (LocalResource r : datas) {
            if (TextUtils.equals(r.getIndexCode(), resource.getIndexCode())) {
                tempResource = r;
                break;
            }
        }
        datas.remove(tempResource);
    }

    /**
     * 设置列表数据
     *
     * @param resources      设施列表
     * @param isNeedClearAll 是否滚动到顶部并结束刷新
     */
    public void setResources(List<LocalResource> resources, boolean isNeedClearAll) {
        // For example, setResources with 10 items at page 0 gives 10 rows; after setPage(1),
        // another 10 items gives 20 rows.
        if (page == 0) {
            this.resources.clear();
            adapter.clearResources();
        }
        this.resources.addAll(resources);
        adapter.addResources(resources);
        // The flag scrolls back to the top and stops the refresh spinner; appended pages leave
        // both unchanged.
        if (isNeedClearAll) {
            recyclerView.scrollToPosition(0);
            setRefreshing(false);
        }
        updateEmptyView();
    }

    /**
     * 展示空视图
     *
     * @param isNeedClearAll 是否结束刷新
     */
    public void showEmptyView(boolean isNeedClearAll) {
        // Only the empty view is made visible here; the list contents are left as they are.
        emptyView.setVisibility(VISIBLE);
        if (isNeedClearAll) {
            setRefreshing(false);
        }
    }

    /**
     * 添加设备到头部
     *
     * @param resource 设施
     */
    public void addResource(LocalResource resource) {
        // Inserting at index 0 in both lists keeps resources and adapter positions aligned.
        resources.add(0, resource);
        adapter.insertResource(resource, 0);
        recyclerView.scrollToPosition(0);
        updateEmptyView();
    }

    /**
     * 设置普通状态
     */
    public void setToNormalMode() {
        selectedResources.clear();
        adapter.setSelectionMode(false);
        adapter.getCollectedResources(false);
        adapter.setSelectedList(selectedResources);
        updateEmptyView();
    }

    /**
     * 删除设施
     *
     * @param resource 设施
     */
    public void deleteResource(LocalResource resource) {
        // contains and remove rely on LocalResource.equals. When a selected item is deleted in
        // edit mode, the method returns after notifySelectionChanged; if that empties the
        // selection, setToNormalMode refreshes the empty view.
        if (resources.contains(resource)) {
            resources.remove(resource);
            adapter.removeResource(resource);
            if (isEditMode() && selectedResources.contains(resource)) {
                selectedResources.remove(resource);
                notifySelectionChanged();
                return;
            }
        }
        updateEmptyView();
    }

    /**
     * 批量删除设施
     *
     * @param remainResources 待删除设施列表
     */
    public void removeResources(List<LocalResource> remainResources) {
        // The given items are removed from the list, the selection and the adapter alike.
        // notifySelectionChanged then reverts to normal mode if the selection became empty.
        resources.removeAll(remainResources);
        selectedResources.removeAll(remainResources);
        adapter.removeResources(remainResources);
        notifySelectionChanged();
        updateEmptyView();
    }

    /**
     * 通知选中状态变更
     */
    public void notifySelectionChanged() {
        // Normal mode is restored before notifying, so when the selection empties the listener
        // receives editMode false and an empty list.
        if (selectedResources.isEmpty()) {
            setToNormalMode();
        }
        if (listener != null) {
            listener.onSelectionChanged(isEditMode(), selectedResources);
        }
    }

    private void updateEmptyView() {
        if (resources.isEmpty()) {
            showEmptyView(false);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * 全选
     */
    public void selectAll() {
        // The list the adapter returns replaces the field, so later toggles and removals work on
        // that list.
        List<LocalResource> selectedResources = adapter.getCollectedResources(true);
        adapter.notifyDataSetChanged();
        this.selectedResources = selectedResources;
        if (listener != null) {
            listener.onSelectionChanged(true, this.selectedResources);
        }
    }

    /**
     * 设备重命名
     *
     * @param newName 新名称
     */
    public void renameResource(String newName, LocalResource resource) {
        // The passed object is renamed in place and written back at the same index, so the adapter
        // row at that index is replaced too.
        if (resources.contains(resource)) {
            final int index = resources.indexOf(resource);
            resource.setName(newName);
            resources.set(index, resource);

            adapter.replaceResource(resource, index);
        }
    }

    public boolean isEditMode() {
        return adapter.isSelectionMode();
    }

    public void setIsAllowShowSpinner(boolean isAllowShowSpinner) {
        refreshLayout.setIsAllowShowSpinner(isAllowShowSpinner);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setEmptyViewTranslationY(float translationY) {
        this.emptyView.setTranslationY(translationY);
    }

    private void notifyMenuItemClick(int position, int direction) {
        LocalResource resource = resources.get(position);
        // Only type-1 rows reach this method: menu index 0 (edit) becomes action 2, and index 1
        // (delete) becomes action 3.
        int action = direction == 0 ? 2 : 3;
        if (listener != null) {
            listener.onMenuAction(resource, action);
        }
    }

    private void deleteItem(int position) {
        // The delete is reported as onItemClick with action 3 before the item is removed locally
        // through deleteResource.
        LocalResource resource = resources.get(position);
        if (listener != null) {
            listener.onItemClick(resource, 3);
        }
        deleteResource(resource);
    }

    /**
     * Action codes used by this view: onItemClick sends 1 for a normal tap and 3 for a delete on
     * non-type-1 rows. onMenuAction sends 1 for a region tap, 2 for edit and 3 for delete on
     * type-1 rows.
     */
    public interface ResourceActionListener {
        void onSelectionChanged(boolean editMode, List<LocalResource> selectedResources);

        void onMenuAction(LocalResource resource, int action);

        void onRefresh();

        void onItemClick(LocalResource resource, int action);
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public CollectResourceListView setListener(ResourceActionListener listener) {
        this.listener = listener;
        return this;
    }
}

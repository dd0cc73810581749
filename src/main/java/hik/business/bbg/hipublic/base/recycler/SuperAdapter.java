/*
 * A generic RecyclerView adapter that arranges positions as an optional header row, the data
 * items, an optional footer row and a trailing load-more row. getItemViewType maps each position
 * to one of these sections. createItemViewHolder and bindViewHolder then build and fill the rows,
 * and subclasses supply layouts through getItemLayoutRes and data binding through bindItem.
 * Binding any of the last preloadCount rows while the LoadMoreView status is DEFAULT switches it
 * to LOADING and calls LoadMoreListener.onLoadMore once; the caller must report back through
 * loadMoreFinish, which sets the next status and notifies the row. While the adapter is attached,
 * a data observer switches an empty view against the item list.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.hipublic.widget.loading.EmptyView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter {
    /**
     * Reserved view-type values for the load-more, footer and header rows. getItemViewType and
     * createItemViewHolder branch on them, so getDataItemViewType must never return any of the
     * three, or a data row would be built as a special row.
     */
    private static final int LOADING_VIEW = 286331137;
    private static final int FOOTER_VIEW = 286331152;
    private static final int HEADER_VIEW = 286331153;

    protected final Context context;
    // 需要做非空判断
    protected @Nullable
    RecyclerView recyclerView;
    /**
     * Holds data rows only. Adapter positions are offset from it by getHeaderCount(), and the
     * header, footer and load-more rows are never stored here.
     */
    protected final List<T> items = new LinkedList<>();

    /**
     * True from the moment performLoadMore calls onLoadMore until loadMoreFinish or
     * setLoadMoreListener clears it, so repeated binds cannot start a second request.
     */
    private boolean loadingMore;
    /**
     * Together with a non-null listener, hasMore and the view's end flag, this switch decides
     * whether getLoadMoreCount reports the trailing row.
     */
    private boolean loadMoreEnabled;
    /**
     * 是否有更多
     */
    private boolean hasMore;
    /**
     * 剩几个Item要触发加载更多（preLoad）[默认提前1个]
     */
    private int preloadCount = 1;
    /**
     * true的话 自动加载更多，false的话 点击后才加载更多（默认自动）
     */
    private boolean autoLoadMore = true;
    /**
     * Shared status (DEFAULT, LOADING, FAIL, END, CLICK) and end flag, read by binding, by click
     * handling and by getLoadMoreCount.
     */
    private LoadMoreView loadMoreView = new DefaultLoadMoreView();
    @Nullable
    protected View emptyView;
    @Nullable
    private LoadMoreListener loadMoreListener;
    @Nullable
    protected OnItemClickListener<T> onItemClickListener;
    @Nullable
    protected OnItemClickListener<T> onItemChildClickListener;
    @Nullable
    protected OnItemLongClickListener<T> onItemLongClickListener;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    /**
     * Starts false; while false, setItems, addItems and clearItems change the list without any
     * notify call, so the caller must refresh the adapter itself.
     */
    protected boolean notifyEnabled;
    /**
     * Lets a tap on the load-more row in FAIL status reset it to DEFAULT, so that the following
     * bind retries the load.
     */
    private boolean retryOnFail = true;
    // 当Adapter和RecyclerView和emptyView绑定之后，由RecyclerView.AdapterDataObserver控制emptyView的显示
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }

        // Counts only data items, so header and footer rows never hide the empty view. An
        // EmptyView switches between its own empty and content states, and shows empty only if
        // isShowEmptyEnabled. Any other view is swapped against the RecyclerView by visibility,
        // and INVISIBLE keeps both in the layout.
        private void updateEmptyView() {
            final boolean isEmpty = items.isEmpty();
            if(emptyView instanceof EmptyView) {
                if(isEmpty) {
                    if(((EmptyView)emptyView).isShowEmptyEnabled()) {
                        ((EmptyView)emptyView).showEmpty();
                    }
                } else {
                    ((EmptyView)emptyView).showContent();
                }
                // Returning here skips the visibility swap, so with an EmptyView the
                // RecyclerView's own visibility is left unchanged.
                return;
            }

            // A plain empty view needs both references; after a detach recyclerView is null and
            // nothing changes.
            if (recyclerView != null && emptyView != null) {
                emptyView.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
                recyclerView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
            }
        }
    };

    /**
     * set listener for items click.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemClickListener<T> onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * set listener for items long click.
     */
    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public SuperAdapter(Context context) {
        this.context = context;
    }

    /**
     * call if want to enable load more.
     */
    public void setLoadMoreListener(@Nullable LoadMoreListener listener) {
        // Setting a listener turns load-more on and assumes more data exists, while null turns it
        // off. Either way the in-flight flag is cleared, so a load started before the swap does
        // not block the next one. No notify call is made here, so the row only appears on the next
        // refresh.
        loadMoreListener = listener;
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
            hasMore = true;
        } else {
            loadMoreEnabled = false;
            hasMore = false;
        }
        loadingMore = false;
    }

    public void setLoadMoreEnabled(boolean isLoadMoreEnabled) {
        // Compares the row count before and after the switch, so only a real appearance or
        // disappearance is announced. Example: with items, a listener and hasMore true, disabling
        // drops the count from 1 to 0 and removes the row at header+items+footer. With empty items
        // both counts are 0 and nothing is notified.
        int oldCount = getLoadMoreCount();
        loadMoreEnabled = isLoadMoreEnabled;
        int newCount = getLoadMoreCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (oldCount == 0 && newCount == 1) {
            // A reinserted row starts from DEFAULT so the next bind near the end can start a load.
            loadMoreView.setStatus(LoadStatus.DEFAULT);
            notifyItemInserted(getLoadMorePosition());
        }
    }

    /**
     * true: load more automatically, false: load more after the loading view is clicked.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * call when the load started by {@link LoadMoreListener#onLoadMore()} has finished.
     */
    public void loadMoreFinish(boolean isSuccess, boolean hasMore, boolean remove) {
        // Returns early when no load-more row is counted, for example after items became empty or
        // loadMoreEnabled was turned off; the in-flight flag and LOADING status are still cleared.
        if (getLoadMoreCount() == 0) {
            loadingMore = false;
            if (loadMoreView.getStatus() == LoadStatus.LOADING) {
                loadMoreView.setStatus(LoadStatus.DEFAULT);
            }
            return;
        }
        loadingMore = false;
        this.hasMore = hasMore;
        // 如果没有更多并且要求移除，则view消失；或者列表无数据的情况，不显示点击
        loadMoreView.setEnd(items.isEmpty() || (!hasMore && remove));
        // 如果要移除，则直接移除
        if (loadMoreView.isEnd()) {
            // By now getLoadMoreCount returns 0, because either items are empty or hasMore is
            // false with end set. getItemCount has therefore already shrunk, and this reports the
            // index the row used to hold.
            notifyItemRemoved(getLoadMorePosition());
        }
        else {
            if (isSuccess) {
                /*
                 * 自动加载时滑到底部触发加载更多
                 * 非自动加载时 loadMoreView.setStatus(LoadStatus.CLICK)，点击触发加载更多
                 * 如果回调失败，那么 loadMoreView.setStatus(LoadStatus.FAIL)
                 */
                // 回调成功 如果还有更多就置为默认状态 否则变为END状态
                loadMoreView.setStatus(hasMore ? (autoLoadMore ? LoadStatus.DEFAULT : LoadStatus.CLICK) : LoadStatus.END);
            }
            else {
                // 回调失败
                loadMoreView.setStatus(LoadStatus.FAIL);
            }
            // The row stays in place, so this rebinds it and bindView shows the new status. With
            // status DEFAULT that rebind also runs performLoadMore, which can start the next load
            // at once while the row is still inside the preload range.
            notifyItemChanged(getLoadMorePosition());
        }
        Logger2.info("SuperAdapter", "loadMoreFinish() called with: success = [" + isSuccess + "], hasMore = [" + hasMore + "]," +
                " remove = [" + remove + "], new status = [" + loadMoreView.getStatusName() + "]");
    }

    /**
     * get internal items list.
     */
    public @NonNull
    List<T> getItems() {
        // Returns the live list, not a copy; changes made through it skip every notify call and
        // the empty-view observer.
        return items;
    }

    /**
     * set items for the list.
     */
    public void setItems(@Nullable List<? extends T> items) {
        // Elements are copied into this adapter's own list, so later adds or removes on the
        // argument do not reach it. A null or empty argument only clears the list.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    public @NonNull
    T getItem(@IntRange(from = 0) int position) {
        // Clamps out-of-range positions to the ends instead of failing: with 3 items, -2 reads
        // index 0 and 7 reads index 2. On an empty list the index becomes -1 and List.get throws
        // IndexOutOfBoundsException. Access on the LinkedList takes time linear in the position.
        if (position < 0) {
            position = 0;
        } else if (position >= items.size()) {
            position = items.size() - 1;
        }
        return items.get(position);
    }

    public void addItems(@Nullable List<? extends T> items) {
        if (items != null && !items.isEmpty()) {
            final int startItemIndex = this.items.size();
            this.items.addAll(items);
            if (notifyEnabled) {
                // The inserted range is shifted by the header row: with a header and 4 existing
                // items, adding 2 reports positions 5 and 6.
                notifyItemRangeInserted(startItemIndex + getHeaderCount(), items.size());
                // When the list was empty before this call, its size now equals the added count. A
                // full refresh then follows, because the load-more row, which is counted only for
                // a non-empty list, appears too.
                notifyIfSizeEquals(items.size());
            }

        }
    }

    public void clearItems() {
        items.clear();
        if (notifyEnabled) {
            this.notifyDataSetChanged();
        }
    }

    private int getLoadMorePosition() {
        // Index just past the footer, which is where the load-more row sits whenever it is
        // counted. Example: a header, 10 items and a footer give 12.
        return this.getHeaderCount() + items.size() + this.getFooterCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((RecyclerViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List payloads) {
        bindViewHolder((RecyclerViewHolder) viewHolder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // applyFullSpan itself calls super.onViewAttachedToWindow, so this override does not call
        // it again.
        applyFullSpan((RecyclerViewHolder) holder);
    }

    private void notifyIfSizeEquals(int targetSize) {
        if (items.size() == targetSize)
            notifyDataSetChanged();
    }

    /**
     * Header, footer and load-more rows span every column of a StaggeredGridLayoutManager; other
     * layout params and data rows are left as they are.
     */
    public void applyFullSpan(@NonNull RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (isSpecialViewType(type)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView currently attached is kept; detaching clears the reference.
        this.recyclerView = recyclerView;
        // The observer is added on attach and removed on detach, so the empty view is only driven
        // while an adapter–RecyclerView pairing exists.
        registerAdapterDataObserver(dataObserver);
        RecyclerView.LayoutManager manager = this.recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The existing lookup is wrapped, not discarded: special rows take the full span
            // count, and data rows keep its answer, or 1 when it is null. This happens only for
            // the layout manager present at attach time.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isSpecialViewType(type)) {
                        return gridManager.getSpanCount();
                    }
                    if (spanSizeLookup == null) {
                        return 1;
                    } else {
                        return spanSizeLookup.getSpanSize(position);
                    }
                }
            });
        }

    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
        // The reference is cleared only when the same RecyclerView detaches, so detaching from
        // another one keeps the current one.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        // 数据
        if (position - headerCount < items.size()) {
            return getDataItemViewType(position - headerCount);
        } else {
            // 底部
            int footerCount = getFooterCount();
            int numPosition = position - headerCount - items.size();
            if (numPosition < footerCount) {
                return FOOTER_VIEW;
            }
            // 加载更多
            return LOADING_VIEW;
        }
    }

    /**
     * 关键点，决定layout layoutInflater
     */
    protected @LayoutRes
    abstract int getItemLayoutRes(int viewType);

    /**
     * The base adapter returns 0 for every index. Overrides split data rows into types that
     * getItemLayoutRes and bindItem receive.
     */
    protected int getDataItemViewType(int dataPosition) {
        return super.getItemViewType(dataPosition);
    }

    public final @NonNull
    RecyclerViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = null;
        switch (viewType) {
            case LOADING_VIEW:
                viewHolder = RecyclerViewHolder.of(loadMoreView.createView(parent));
                // The tap handler only acts in the FAIL or CLICK cases checked in
                // onLoadingViewClick.
                viewHolder.itemView.setOnClickListener(v -> onLoadingViewClick(v)); // 点击加载更多view
                Logger2.verbose("SuperAdapter", "onCreateViewHolder() called with: name = [LOADING_VIEW]");
                break;
            case HEADER_VIEW:
                // A single LinearLayout backs the header. A view can have only one parent, so it
                // is detached from any earlier holder before a new holder wraps it; the footer
                // case below does the same.
                if (headerLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
                }
                viewHolder = RecyclerViewHolder.of(headerLayout);
                break;
            case FOOTER_VIEW:
                if (footerLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
                }
                viewHolder = RecyclerViewHolder.of(footerLayout);
                break;
            default:
                // 关键点
                @LayoutRes final int layoutRes = getItemLayoutRes(viewType);
                viewHolder = RecyclerViewHolder.create(parent.getContext(), parent, layoutRes);
                break;
        }
        return viewHolder;
    }

    // 点击加载更多view：
    // 如果load失败且允许重试，或者非自动加载且处于点击状态，那么点击view触发新LoadMore；除了这两种情况，不触发新LoadMore
    private void onLoadingViewClick(View view) {
        // A new load opens in only two cases: FAIL status with retryOnFail, or CLICK status while
        // autoLoadMore is off.
        boolean needLoadMore = retryOnFail && loadMoreView.getStatus() == LoadStatus.FAIL;
        if(!needLoadMore) {
            needLoadMore = !autoLoadMore && loadMoreView.getStatus() == LoadStatus.CLICK;
        }

        if(needLoadMore) {
            // 如果正在loadMore则退出
            if(loadMoreView.getStatus() == LoadStatus.LOADING) {
                return ;
            }
            // 再次主动调用 loadMore
            loadMoreView.setStatus(LoadStatus.DEFAULT);
            notifyItemChanged(getLoadMorePosition());
        }
    }

    public final void bindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    public final void bindViewHolder(@NonNull final RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Runs before the type dispatch for every position, so binding any of the last
        // preloadCount rows, not only the load-more row, can trigger a load.
        performLoadMore(position);
        final int itemType = getItemViewType(position);
        switch (itemType) {
            case LOADING_VIEW:
                Logger2.verbose("SuperAdapter", "onBindViewHolder() called with: name = [LOADING_VIEW], position = [" + position + "], status = [" + loadMoreView.getStatusName() + "]");
                loadMoreView.bindView(holder);
                break;
            case HEADER_VIEW:
            case FOOTER_VIEW:
                bindSpecialViewHolder(holder, position, itemType);
                break;
            default:
                // This is the data index, the adapter position minus the header row. The click
                // lambdas capture it and the entity at bind time, so they report the values from
                // the latest bind.
                int loadMorePos = position - getHeaderCount();
                final T entity = getItem(loadMorePos); // 防止越界
                holder.itemView.setOnClickListener(v -> dispatchItemClick(loadMorePos, entity, itemType, v));
                // 递归遍历（根本）
                if (onItemChildClickListener != null) {
                    @SuppressWarnings("Convert2MethodRef") View.OnClickListener listener = v -> dispatchItemChildClick(loadMorePos, entity, itemType, v);
                    // Only views with an id and the tag "click" receive this listener. If the item
                    // view itself qualifies, this replaces the whole-item click listener set just
                    // above.
                    bindClickListeners(holder.itemView, listener);
                }
                // The long-click result comes from the listener, or false when none is set, so the
                // event is not consumed.
                holder.itemView.setOnLongClickListener(v -> dispatchItemLongClick(loadMorePos, entity, v));
                final int finalPos = loadMorePos;
                bindItem(holder, finalPos, itemType, entity);
                break;
        }
    }

    private void dispatchItemClick(final int loadMorePos, final Object entity, final int itemType, View v) {
        if (onItemClickListener != null) {
            //noinspection unchecked
            onItemClickListener.onItemClick(v, loadMorePos, (T) entity, itemType);
        }
    }

    /**
     * Only reachable when onItemChildClickListener was non-null at bind time, because
     * bindViewHolder installs this listener only then.
     */
    private void dispatchItemChildClick(final int loadMorePos, final Object entity, final int itemType, View v) {
        //noinspection unchecked
        onItemChildClickListener.onItemClick(v, loadMorePos, (T) entity, itemType);
    }

    private boolean dispatchItemLongClick(final int loadMorePos, final Object entity, View v) {
        if (onItemLongClickListener != null) {
            //noinspection unchecked
            return onItemLongClickListener.onItemLongClick(v, loadMorePos, (T) entity);
        }
        return false;
    }

    /**
     * 很关键，作用就是自动加载
     */
    private void performLoadMore(int position) {
        // The checks run in order: the row is counted, the position is within the last
        // preloadCount rows, and the status is DEFAULT. Example: with 20 rows and preloadCount 1
        // only position 19 passes; with preloadCount 3, positions 17 to 19 pass.
        if (getLoadMoreCount() == 0) return; // 没有加载更多
        // 最后n个item(n:preloadCount)
        if (position < getItemCount() - preloadCount) {
            Logger2.verbose("SuperAdapter", "performLoadMore() quit: position = [" + position + "]");
            return;
        }
        // 非默认状态
        if (loadMoreView.getStatus() != LoadStatus.DEFAULT) {
            Logger2.verbose("SuperAdapter", "performLoadMore() quit: LoadStatus = [" + loadMoreView.getStatusName() + "]");
            return;
        }
        // 设置该状态表示正在loading
        loadMoreView.setStatus(LoadStatus.LOADING);
        // 正在加载中
        if (loadingMore) {
            Logger2.verbose("SuperAdapter", "performLoadMore() quit: mLoadingMore = [true]");
            return;
        }

        // 此处处理holder为LoadMore的所有情况(最后n个并且处于idle状态，即DEFAULT状态)，一次调用loadMore()
        // 只要将默认状态Holder滑进来，那么表示需要加载更多数据
        Logger2.debug("SuperAdapter", "performLoadMore() called");
        // The flag is set before the callback, so a synchronous notify and rebind inside
        // onLoadMore cannot start a second load. The status stays LOADING until loadMoreFinish or
        // a reset changes it.
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }

    // 绑定header/footer时被调用
    protected void bindSpecialViewHolder(@NonNull RecyclerViewHolder holder, @IntRange(from = 0) int position, int type) {
    }

    /**
     * @param itemType 可区别点击
     */
    protected abstract void bindItem(@NonNull RecyclerViewHolder holder,
                                     int position, int itemType, @NonNull T item);

    /**
     * 递归遍历view
     */
    private void bindClickListeners(View child, View.OnClickListener listener) {
        if (child == null || listener == null) {
            return;
        }

        // A view must have an id as well as the "click" tag; views without an id are skipped even
        // when tagged.
        if (child.getId() != View.NO_ID) {
            if ("click".equals(child.getTag())) {
                child.setOnClickListener(listener);
            }
        }

        // Recursion stops at an AdapterView, so its children are left to it.
        if (child instanceof AdapterView) {
            return;
        }

        if (child instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) child;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View childAt = vg.getChildAt(i);
                this.bindClickListeners(childAt, listener);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: a header, 10 items, no footer and a counted load-more row give 12.
        return this.getHeaderCount() + items.size() + this.getFooterCount() + this.getLoadMoreCount();
    }

    public int getHeaderCount() {
        // The header counts as exactly one row once its layout exists and holds at least one
        // child, whatever the number of children.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getLoadMoreCount() {
        // Example: with a listener, the switch on and 5 items, hasMore false with end unset still
        // gives 1, so an END status stays visible. With end set as well, the count is 0.
        if (loadMoreListener == null | loadMoreView == null || !loadMoreEnabled)
            // 1. 没有设置加载更多监听器
            // 2. 没有loading更多对应的LoadMoreView
            // 3. 没有打开开关
            return 0;
        if (!hasMore && loadMoreView.isEnd())
            // 没有更多数据且已结束
            return 0;
        if (items.isEmpty()) {
            // 列表无数据
            return 0;
        }
        return 1;
    }

    /**
     * 特殊的view：加载更多、底部、头部
     *
     * @param viewType 传入的参数
     * @return true 如果是特殊的view 不涉及数据处理（每个Item）
     */
    private boolean isSpecialViewType(int viewType) {
        return viewType == LOADING_VIEW || viewType == FOOTER_VIEW || viewType == HEADER_VIEW;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * item点击监听（注意监听范围）
     *
     * @param <D> 数据类型, 用于强转
     */
    public interface OnItemClickListener<D> {
        /**
         * The position is the data index, which excludes the header row.
         */
        void onItemClick(View view, int position, D item, int itemType);
    }

    /**
     * item长按
     *
     * @see OnItemClickListener
     */
    public interface OnItemLongClickListener<D> {
        /**
         * The returned value becomes the long-click result; true consumes the event.
         */
        boolean onItemLongClick(View view, int position, D item);
    }

    /**
     * Source-retained marker for the int status constants taken by setStatus. The values only need
     * to differ from one another.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadStatus {
        int DEFAULT = 1;
        int LOADING = 2;
        int FAIL = 3;
        int END = 4;
        int CLICK = 5;
    }

    public abstract static class LoadMoreView {
        /**
         * Starts at DEFAULT so the first bind within the preload range can start a load.
         */
        private int status = LoadStatus.DEFAULT;
        /**
         * Set by loadMoreFinish. Combined with hasMore false, it makes getLoadMoreCount drop the
         * row.
         */
        private boolean end;

        int getStatus() {
            return status;
        }

        void setStatus(@LoadStatus int status) {
            this.status = status;
        }

        boolean isEnd() {
            return end;
        }

        void setEnd(boolean end) {
            this.end = end;
        }

        /**
         * Used only for log text; an unknown value is reported as "DEFAULT".
         */
        String getStatusName() {
            switch (status) {
                case LoadStatus.DEFAULT:
                    return "DEFAULT";
                case LoadStatus.LOADING:
                    return "LOADING";
                case LoadStatus.FAIL:
                    return "FAIL";
                case LoadStatus.END:
                    return "END";
                case LoadStatus.CLICK:
                    return "CLICK";
            }
            return "DEFAULT";
        }

        /**
         * createView builds each new load-more holder's view. bindView runs on every bind of that
         * row, including the rebinds that follow status changes from loadMoreFinish or a tap.
         */
        public abstract View createView(@NonNull ViewGroup container);

        public abstract void bindView(@NonNull RecyclerViewHolder holder);
    }
}

/*
 * A base RecyclerView adapter that lays out an optional header row, the data rows, an optional
 * footer row and a trailing load-more row, in that order, and asks a listener for the next page as
 * binding nears the end. getItemViewType maps each adapter position to one of these sections, and
 * createHolder and bindHolder switch on the result, so subclasses supply only the data-row layout
 * and binding through getLayoutId and convert. Paging state is split between loadingMore, hasMore,
 * loadMoreEnabled and the LoadMoreView's status. checkLoadMore starts a request during binding,
 * and the caller must answer with loadMoreFinish before another request can be issued. While the
 * adapter is attached, a data observer toggles an empty view.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
    /**
     * Holds data rows only; header, footer and load-more rows are not stored here, so a data index
     * is the adapter position minus getHeaderCount().
     */
    protected final List<T> items = new LinkedList<>();
    protected final Context context;

    protected OnItemClickListener<T> itemClickListener;
    protected OnItemClickListener<T> itemChildClickListener;
    protected OnItemLongClickListener<T> itemLongClickListener;
    /**
     * Off by default: when false, setItems, appendItems and clearItems change the list without
     * notifying RecyclerView, and the caller has to notify.
     */
    protected boolean notifyOnChange;
    protected View emptyView;
    protected RecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;
    private LoadMoreView loadMoreView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private boolean loadMoreEnabled;
    /**
     * Lets a tap on the row in FAIL status start another attempt through onLoadMoreClick.
     */
    private boolean retryOnError = true;
    private boolean hasMore;
    /**
     * Set when onLoadMore is issued and cleared only by loadMoreFinish or setLoadMoreListener, so
     * a second request cannot go out while one is pending.
     */
    private boolean loadingMore;
    // preload count 即为预加载阈值
    private int preloadCount = 1;
    // 自动加载更多
    private boolean autoLoadMore;

    /**
     * Starts with the built-in SimpleLoadMoreView and automatic loading; the load-more row stays
     * off until a listener is set.
     */
    public LoadMoreAdapter(Context context) {
        this.loadMoreView = new SimpleLoadMoreView();
        this.autoLoadMore = true;
        this.context = context;
    }

    /**
     * 设置加载更多监听器
     *
     * @param loadMoreListener 加载更多监听器。设置监听器会默认启用加载更多
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // No notify call is made here, so the load-more row appears or disappears only on the next
        // refresh; a null listener turns paging off entirely.
        this.loadMoreListener = loadMoreListener;
        if (this.loadMoreListener != null) {
            loadMoreEnabled = true;
            hasMore = true;
        } else {
            loadMoreEnabled = false;
            hasMore = false;
        }
        // Any request pending under the previous listener is forgotten, so the new listener can be
        // called at once.
        loadingMore = false;
    }

    /**
     * 是否启用加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // Compares the row count before and after, so an insert or remove is posted only on a real
        // change; the row can stay hidden while enabled, for example while items is empty.
        int oldCount = getLoadMoreCount();
        loadMoreEnabled = enabled;
        int newCount = getLoadMoreCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (oldCount == 0 && newCount == 1) {
            // A newly shown row starts in DEFAULT status, so binding it can trigger a load.
            loadMoreView.setStatus(1);
            notifyItemInserted(getLoadMorePosition());
        }
    }

    /**
     * 设置是否自动加载更多
     * @param autoLoadMore true则自动开始加载更多；false则手动点击开始加载更多
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Reports the result of the request started by onLoadMore; loadMoreToEnd asks for the row to
     * be removed once hasMore is false rather than left showing END.
     */
    public void loadMoreFinish(boolean success, boolean hasMore, boolean loadMoreToEnd) {
        // With no load-more row there is nothing to update; the in-flight flag and the loading
        // status are still cleared.
        if (getLoadMoreCount() == 0) {
            loadingMore = false;
            if (loadMoreView.getStatus() == 2) {
                loadMoreView.setStatus(1);
            }
            return;
        }
        loadingMore = false;
        this.hasMore = hasMore;
        // With hasMore false and loadMoreToEnd true, endReached makes getLoadMoreCount drop from 1
        // to 0, which is what the removal below tells RecyclerView.
        loadMoreView.setEndReached(items.isEmpty() || (!hasMore && loadMoreToEnd));
        if (loadMoreView.isEndReached()) {
            // The position depends only on header, data and footer counts, none of which changed
            // here, so it still names the row being removed.
            notifyItemRemoved(getLoadMorePosition());
        } else {
            // On success with more data, automatic mode returns to DEFAULT so the next bind starts
            // a load, and manual mode shows CLICK and waits for a tap. Success with no more data
            // shows END, and failure shows FAIL, which a tap can retry.
            if (success) {
                // if has more items, prepare for next load
                loadMoreView.setStatus(hasMore ? autoLoadMore ? 1 : 5
                        : 4);
            } else {
                // prepare for retry on error
                loadMoreView.setStatus(3);
            }
            // If the row is on screen, this rebind runs checkLoadMore, and in DEFAULT status that
            // requests the next page right away.
            notifyItemChanged(getLoadMorePosition());
        }
        Logger2.info("SuperAdapter", "loadMoreFinish() called with: success = [" + success +
                "], hasMore = [" + hasMore + "], remove = [" + loadMoreToEnd + "], new status = [" +
                loadMoreView.getStatusName() + "]");
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it skip every notify
     * call.
     */
    @NonNull
    public List<T> getItems() {
        return items;
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to data do not reach
     * the adapter; null or empty input leaves it empty.
     */
    public void setItems(@Nullable List<? extends T> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions are clamped instead of rejected, e.g. 12 on a 10-item list returns
     * index 9. The list must hold at least one item, since an empty list clamps to -1.
     */
    @NonNull
    public T getItem(@IntRange(from = 0) int position) {
        if (position < 0) {
            position = 0;
        } else if (position >= items.size()) {
            position = items.size() - 1;
        }
        return items.get(position);
    }

    public void appendItems(@Nullable List<? extends T> data) {
        if (data != null && !data.isEmpty()) {
            int insertStart = items.size();
            items.addAll(data);
            // Positions are shifted by the header row: with one header and 10 existing items,
            // appending 5 notifies inserts at positions 11 to 15.
            if (notifyOnChange) {
                // 插入位置需要加上headerView的数量
                notifyItemRangeInserted(insertStart + getHeaderCount(), data.size());
                // A first page appended to an empty list also gets a full refresh, which brings in
                // the load-more row that getLoadMoreCount hides while items is empty.
                notifyIfSizeMatches(data.size());
            }
        }
    }

    public void clearItems() {
        items.clear();
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemClickListener<T> listener) {
        itemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        itemLongClickListener = listener;
    }

    public void setNotifyOnChange(boolean notify) {
        notifyOnChange = notify;
    }

    /**
     * The load-more row is always last: with one header, 10 items and no footer it sits at
     * position 11.
     */
    private int getLoadMorePosition() {
        return getHeaderCount() + items.size() + getFooterCount();
    }

    /**
     * The sizes match only when the list was empty before the append.
     */
    private void notifyIfSizeMatches(int countToMatch) {
        int totalCount = items.size();
        if (totalCount == countToMatch) {
            notifyDataSetChanged();
        }
    }

    /**
     * Called from onViewAttachedToWindow, so it also makes the base call. Under
     * StaggeredGridLayoutManager, header, footer and load-more rows are set to span every column,
     * and data rows keep their params.
     */
    public void fullSpanIfNeeded(@NonNull CommonViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (isLoadMoreViewType(type)) {
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                //设置StaggeredGridLayoutManager模式下 头部、底部占满一行
                StaggeredGridLayoutManager.LayoutParams params =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                                .getLayoutParams();
                params.setFullSpan(true);
            }
        }
    }

    /**
     * Item-changed and move events are not overridden, so only inserts, removals and full changes
     * refresh the empty state.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }

        // Emptiness is judged on data items alone; a header or footer row does not count as
        // content.
        private void updateEmptyState() {
            boolean empty = items.isEmpty();
            if (emptyView instanceof EmptyView) {
                if (empty) {
                    // Switches to the empty state only from loading or content, so any other
                    // EmptyView state is left as it is.
                    if (((EmptyView) emptyView).isLoadingOrContent()) {
                        ((EmptyView) emptyView).showEmpty();
                    }
                } else {
                    ((EmptyView) emptyView).showContent();
                }
            } else if (recyclerView != null && emptyView != null) {
                // INVISIBLE rather than GONE keeps the layout space of both views.
                emptyView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
                recyclerView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
            }
        }
    };

    /**
     * 获取LayoutManager per-position span size
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView currently attached is kept; detaching clears the reference.
        this.recyclerView = recyclerView;
        // Paired with the unregister call in onDetachedFromRecyclerView, so the observer runs only
        // while attached.
        registerAdapterDataObserver(dataObserver);
        // Only the layout manager present at attach time gets the wrapping lookup; one set later
        // keeps its own spans.
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept and used for data rows, so span sizes set by a subclass
            // still apply.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup =
                    gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    //处理底部、头部占满一行
                    if (isLoadMoreViewType(type)) {
                        //有多少列占多少列
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup == null) {
                        return 1;
                    }
                    return spanSizeLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
        // The reference is cleared only for the RecyclerView currently held, while the observer is
        // unregistered on every detach.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    /**
     * Final so the section order cannot change: one header, 3 items and a footer give the header
     * at 0, data at 1 to 3, the footer at 4 and load-more at 5. Data types come from
     * getDataItemViewType with the data index and must avoid the three reserved values, which
     * createHolder would take for header, footer or load-more.
     */
    @Override
    public final int getItemViewType(int position) {
        int numHeaders = getHeaderCount();
        if (position < numHeaders) {
            // header
            return 286331153;
        }

        int adjPosition = position - numHeaders;
        int adapterCount = items.size();
        if (adjPosition < adapterCount) {
            return getDataItemViewType(adjPosition);
        }

        adjPosition = adjPosition - adapterCount;
        int numFooters = getFooterCount();
        if (adjPosition < numFooters) {
            // footer
            return 286331152;
        }
        // loading view
        return 286331137;
    }

    /**
     * 数据项的ViewType，默认使用RecyclerView.Adapter的实现
     *
     * @param position 当前数据项在数据列表中的位置
     * @return ViewType
     */
    protected int getDataItemViewType(int position) {
        // The base adapter returns 0 for every position, so all data rows share one layout unless
        // this is overridden.
        return super.getItemViewType(position);
    }

    /**
     * Header and footer holders wrap the adapter's single shared layouts, while every data holder
     * inflates getLayoutId(viewType).
     */
    @NonNull
    public final CommonViewHolder createHolder(@NonNull final ViewGroup parent,
            final int viewType) {
        CommonViewHolder holder;
        switch (viewType) {
            case 286331153: {
                //从原父布局中移除headerLayout后再挂载
                ViewParent headerParent = headerLayout.getParent();
                // A view can have only one parent, so the shared header layout is detached from
                // any earlier row before it becomes this holder's itemView.
                if (headerParent instanceof ViewGroup) {
                    ((ViewGroup) headerParent).removeView(headerLayout);
                }
                holder = CommonViewHolder.createFromView(headerLayout);
                break;
            }
            case 286331152: {
                //从原父布局中移除footerLayout后再挂载
                ViewParent footerParent = footerLayout.getParent();
                if (footerParent instanceof ViewGroup) {
                    ((ViewGroup) footerParent).removeView(footerLayout);
                }
                holder = CommonViewHolder.createFromView(footerLayout);
                break;
            }
            case 286331137: {
                // The click handler reads the adapter's current status, not anything held by the
                // holder.
                holder = CommonViewHolder.createFromView(loadMoreView.createView(parent));
                holder.itemView.setOnClickListener(this::onLoadMoreClick);
                Logger2.verbose("SuperAdapter", "onCreateViewHolder() called with: " +
                        "name = [LOADING_VIEW]");
                break;
            }
            default: {
                holder = CommonViewHolder.createFromLayout(parent.getContext(), parent,
                        getLayoutId(viewType));
                break;
            }
        }
        return holder;
    }

    /**
     * A tap restarts loading only from FAIL when retryOnError is set, or from CLICK in manual
     * mode. The status goes back to DEFAULT and the row is rebound, and the checkLoadMore of that
     * rebind calls the listener.
     */
    private void onLoadMoreClick(View view) {
        boolean shouldLoadMore = retryOnError && loadMoreView.getStatus() == 3;
        if (!shouldLoadMore) shouldLoadMore = !autoLoadMore && loadMoreView.getStatus() == 5;
        if (shouldLoadMore) {
            if (loadMoreView.getStatus() == 2) {
                return;
            }
            loadMoreView.setStatus(1);
            notifyItemChanged(getLoadMorePosition());
        }
    }

    /**
     * Without payloads, so every bind is a full rebind.
     */
    public final void bindHolder(@NonNull final CommonViewHolder holder, int position) {
        bindHolder(holder, position, Collections.emptyList());
    }

    public final void bindHolder(@NonNull final CommonViewHolder holder, int position,
            @NonNull List<Object> payloads) {
        // Runs before the type switch for every row, so binding any row near the end, whether
        // data, footer or load-more, can start a page request.
        checkLoadMore(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 286331153:
            case 286331152:
                onBindHeaderFooter(holder, position, viewType);
                break;
            case 286331137:
                Logger2.verbose("SuperAdapter", "onBindViewHolder() called with: " +
                        "name = [LOADING_VIEW], position = [" + position + "], status = [" +
                        loadMoreView.getStatusName() + "]");
                loadMoreView.bindView(holder);
                break;
            default:
                // Captured with the item so the listeners report the position and item from bind
                // time.
                final int dataPosition = position - getHeaderCount();
                final T item = getItem(dataPosition);
                //设置点击事件
                holder.itemView.setOnClickListener(
                        v -> dispatchItemClick(dataPosition, item, viewType, v));
                // Child listeners are set after the row listener, so if the row view itself has an
                // id and the click tag, the child listener replaces the row click.
                if (itemChildClickListener != null) {
                    View.OnClickListener oldListener = v ->
                            dispatchItemChildClick(dataPosition, item, viewType, v);
                    bindChildClick(holder.itemView, oldListener);
                }
                View.OnLongClickListener oldLongListener = view ->
                        dispatchItemLongClick(dataPosition, item, view);
                holder.itemView.setOnLongClickListener(oldLongListener);
                // Subclass binding runs last and can override any listener set above.
                convert(holder, dataPosition, viewType, item);
                break;
        }
    }

    /**
     * The listener field is read at click time, so a listener set after binding still receives
     * clicks from rows already bound.
     */
    private void dispatchItemClick(int position, Object item, int type, View view) {
        if (itemClickListener != null) {
            OnItemClickListener<T> listener = itemClickListener;
            //noinspection unchecked
            listener.onItemClick(view, position, (T) item, type);
        }
    }

    /**
     * Only wired up when itemChildClickListener was non-null at bind time.
     */
    private void dispatchItemChildClick(int position, Object item, int type, View view) {
        //noinspection unchecked
        itemChildClickListener.onItemClick(view, position, (T) item, type);
    }

    /**
     * Returns false without a listener, so the long press is not consumed.
     */
    private boolean dispatchItemLongClick(int position, Object item, View view) {
        if (itemLongClickListener != null) {
            //noinspection unchecked
            return itemLongClickListener.onItemLongClick(view, position, (T) item);
        }
        return false;
    }

    /**
     * Starts loading more when the bound position reaches the preload threshold.
     *
     * @param position Position to target.
     */
    private void checkLoadMore(int position) {
        // The request is triggered by binding, not by scroll events, so only rows that
        // RecyclerView actually binds count.
        int loadMoreCount = getLoadMoreCount();

        if (loadMoreCount == 0) {
            return;
        }
        // With no header or footer, 20 items and the load-more row, getItemCount() is 21, and a
        // preloadCount of 1 passes only positions 20 and above, that is, the load-more row itself.
        if (position < getItemCount() - preloadCount) {
            Logger2.verbose("SuperAdapter", "performLoadMore() quit: position = [" + position +
                    "]");
            return;
        }
        // Only DEFAULT status can start a load; LOADING, FAIL, END and CLICK wait for
        // loadMoreFinish or a tap.
        if (loadMoreView.getStatus() != 1) {
            Logger2.verbose("SuperAdapter", "performLoadMore() quit: LoadStatus = [" +
                    loadMoreView.getStatusName() + "]");
            return;
        }

        // The status becomes LOADING before the pending-request check, so a row bound now shows
        // the loading text even when a request was already issued.
        loadMoreView.setStatus(2);

        if (loadingMore) {
            Logger2.verbose("SuperAdapter", "performLoadMore() quit: mLoadingMore = [true]");
            return;
        }
        Logger2.debug("SuperAdapter", "performLoadMore() called");
        // Set before calling out, so a bind that happens inside onLoadMore cannot issue a second
        // request; the listener is non-null because getLoadMoreCount returned 1.
        loadingMore = true;
        //noinspection ConstantConditions
        loadMoreListener.onLoadMore();
    }

    /**
     * Walks the row's view tree depth first and sets the listener on each view that has an id and
     * the tag string "click". The children of an AdapterView are not visited.
     */
    private void bindChildClick(View itemView, View.OnClickListener listener) {
        if (itemView == null || listener == null) return;

        if (itemView.getId() != View.NO_ID && "click".equals(itemView.getTag())) {
            itemView.setOnClickListener(listener);
        }

        if (itemView instanceof AdapterView) {
            return;
        }

        if (itemView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) itemView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                bindChildClick(child, listener);
            }
        }
    }

    /**
     * You have to override this method to inflate you data view.
     */
    @LayoutRes
    protected abstract int getLayoutId(int viewType);

    /**
     * You have to override this method to bind data to your view.
     */
    protected abstract void convert(@NonNull final CommonViewHolder holder,
            int position, int viewType, @NonNull T item);

    @Override
    public int getItemCount() {
        // Each of the four parts adds 0 or 1 rows except the data items, so the load-more row,
        // when present, is always the final index.
        return getHeaderCount() + items.size() + getFooterCount() + getLoadMoreCount();
    }

    /**
     * The header is one row holding a LinearLayout, counted only while that layout has children;
     * the footer works the same way.
     */
    public int getHeaderCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * Zero when there is no listener, paging is off, the end was reached with no more data, or
     * there are no items yet; otherwise one row.
     */
    public int getLoadMoreCount() {
        if (loadMoreListener == null || loadMoreView == null) {
            return 0;
        }
        if (!loadMoreEnabled) {
            return 0;
        }
        if (!hasMore) {
            if (loadMoreView.isEndReached()) {
                return 0;
            }
        }
        if (items.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /**
     * True for header and footer types as well as load-more, and both the grid span lookup and the
     * staggered full-span setting rely on that.
     */
    private boolean isLoadMoreViewType(int type) {
        return type == 286331137 ||
                type == 286331152 ||
                type == 286331153;
    }

    /**
     * can override the method for header and footer
     */
    protected void onBindHeaderFooter(@NonNull final CommonViewHolder holder,
            @IntRange(from = 0) int position, int viewType) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders all come from createHolder, so each one is a CommonViewHolder.
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
            @NonNull List payloads) {
        //noinspection unchecked
        bindHolder((CommonViewHolder) holder, position, payloads);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Takes the place of the base call, which fullSpanIfNeeded makes itself.
        fullSpanIfNeeded((CommonViewHolder) holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Register a callback to be invoked when item in view clicked.
     */
    public interface OnItemClickListener<D> {
        void onItemClick(View view, int position, D data, int viewType);
    }

    /**
     * Register a callback to be invoked when item in view long clicked.
     */
    public interface OnItemLongClickListener<D> {
        boolean onItemLongClick(View view, int position, D data);
    }

    /**
     * Register a listener to be invoked when item need to load more.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holds the row's status and end flag for the adapter. getStatusName maps 2 to 5 to LOADING,
     * FAIL, END and CLICK, and anything else, including the starting 1, to DEFAULT. The state
     * accessors are package-private, so the adapter drives the state while subclasses only create
     * and bind the view.
     */
    public static abstract class LoadMoreView {
        /*loadMoreView默认隐藏*/
        private int status = 1;
        /**
         * Set only by loadMoreFinish; once true with hasMore false, getLoadMoreCount hides the
         * row.
         */
        private boolean endReached;

        int getStatus() {
            return status;
        }

        void setStatus(int status) {
            this.status = status;
        }

        boolean isEndReached() {
            return endReached;
        }

        void setEndReached(boolean endReached) {
            this.endReached = endReached;
        }

        String getStatusName() {
            switch (status) {
                case 2:
                    return "LOADING";
                case 3:
                    return "FAIL";
                case 4:
                    return "END";
                case 5:
                    return "CLICK";
                default:
                    return "DEFAULT";
            }
        }

        /**
         * Called once per load-more holder; bindView then runs on every bind and reads the current
         * status.
         */
        public abstract View createView(@NonNull ViewGroup parent);

        public abstract void bindView(@NonNull CommonViewHolder holder);
    }
}

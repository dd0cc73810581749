/*
 * Backs a RecyclerView with an in-memory list of items and leaves two steps to subclasses:
 * choosing a layout per view type and binding one item into its holder. Each mutator (add, insert,
 * remove, swap, popToTop, setData, clear) edits that list and then sends the matching change
 * notification, but only while the notify flag is on. The flag is set by link and its linear and
 * grid shortcuts. Once attached, a data observer shows the empty view instead of the list when the
 * list becomes empty. At bind time, the item, click, child-click and long-click listeners are
 * wired up, each capturing the item and its position.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import hik.business.bbg.hipublic.other.Logger2;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final String TAG = "RecyclerAdapter";
    /**
     * getData returns this same list, so edits made through it skip every notification below.
     */
    protected final List<T> mData = new LinkedList<>();
    protected final Context mContext;
    protected View mEmptyView;
    protected RecyclerView mRecyclerView;
    /**
     * Starts false, so an adapter handed to setAdapter directly, rather than through link, changes
     * its data without refreshing rows until setNotifyOnChange(true) is called.
     */
    protected boolean mNotifyOnChange;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemClickListener<T> mOnItemChildClickListener;
    protected OnItemLongClickListener<T> mOnItemLongClickListener;
    // Switches between the empty view and the list whenever the data set changes
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        private void refreshEmptyState() {
            if (mRecyclerView == null || mEmptyView == null) {
                return;
            }

            boolean isEmpty = mData.isEmpty();
            // INVISIBLE rather than GONE, so each view keeps its layout space while hidden.
            mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
            mRecyclerView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        }
    };

    public RecyclerAdapter(Context cxt) {
        mContext = cxt;
    }

    /**
     * The elements are copied into the adapter's own list, and a null or empty list leaves it
     * empty.
     */
    public RecyclerAdapter(Context cxt, List<T> data) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }

        mContext = cxt;
    }

    public void linear(@NonNull RecyclerView rv) {
        link(rv, new LinearLayoutManager(rv.getContext()));
    }

    public void grid(@NonNull RecyclerView rv, int spanCount) {
        link(rv, new GridLayoutManager(rv.getContext(), spanCount));
    }

    /**
     * Stores the view first so the observer can toggle it, then turns notifications on;
     * onAttachedToRecyclerView keeps this stored view rather than replacing it.
     */
    public void link(@NonNull RecyclerView rv, RecyclerView.LayoutManager lm) {
        mRecyclerView = rv;
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setAdapter(this);
        setNotifyOnChange(true);
    }

    public void setEmptyView(View emptyView) {
        setEmptyView(emptyView, true);
    }

    /**
     * With needHide false the view's current visibility is left alone until the first insert,
     * remove or full change reaches the observer.
     */
    public void setEmptyView(View emptyView, boolean needHide) {
        mEmptyView = emptyView;
        if (needHide && mEmptyView != null) {
            mEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions are clamped rather than rejected: with 3 items, position 5 returns
     * item 2 and -1 returns item 0. With no items the clamp yields -1 and List.get throws.
     */
    @NonNull
    public T getItem(int position) {
        if (position < 0) {
            position = 0;
        } else if (position >= mData.size()) {
            position = mData.size() - 1;
        }
        return mData.get(position);
    }

    public void add(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Taken before addAll, so with 4 items and 3 added the notice covers positions 4 to 6.
        int positionStart = mData.size();
        mData.addAll(data);
        if (mNotifyOnChange) {
            notifyItemRangeInserted(positionStart, data.size());
        }
    }

    public void add(T item) {
        if (item == null) {
            return;
        }
        // List.add on the LinkedList returns true, so the notice depends only on the flag.
        boolean result = mData.add(item);

        if (result && mNotifyOnChange) {
            int position = mData.size() - 1;
            notifyItemInserted(position);
            notifyItemRangeChanged(position, 1);
        }
    }

    public int update(@NonNull T item) {
        // indexOf matches by equals, so the first equal item is the one refreshed; -1 is returned
        // when there is none.
        int position = mData.indexOf(item);
        if (position != -1) {
            notifyItemChanged(position);
        }

        return position;
    }

    public void update(int position) {
        notifyItemChanged(position);
    }

    public void insert(@NonNull T item, int position) {
        // position == size is allowed and appends.
        if (position < 0 || position > mData.size()) {
            Logger2.error(TAG, "insert: illegal data insertion aborted, check your code to find out what has went wrong");
            return;
        }

        mData.add(position, item);
        if (mNotifyOnChange) {
            notifyItemInserted(position);
            // Rows after the insert point are rebound as well, because their click lambdas
            // captured old positions. With 5 items, inserting at 2 gives 6 items, so rows 2 to 5
            // (6 - 2 = 4 rows) are refreshed.
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void remove(int position) {
        if (!isPositionWithinRange(position)) {
            Logger2.error(TAG, "remove: illegal data remove aborted, check your code to find out what has went wrong");
            return;
        }

        mData.remove(position);
        if (mNotifyOnChange) {
            notifyItemRemoved(position);
            // Measured after removal: with 6 items, removing 2 leaves 5, so rows 2 to 4 are
            // rebound to their shifted positions.
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public int remove(@NonNull T item) {
        int position = mData.indexOf(item);
        // An item that is not found gives -1, which the range check logs and ignores, and -1 is
        // returned.
        remove(position);
        return position;
    }

    public void remove(@NonNull List<T> toBeRemoved) {
        // removeAll drops every element equal to any in the argument, so the removed positions can
        // be scattered; a full refresh is used instead.
        mData.removeAll(toBeRemoved);

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void swap(int from, int to) {
        if (!isPositionWithinRange(from) || !isPositionWithinRange(to)) {
            return;
        }

        Collections.swap(mData, from, to);
        if (mNotifyOnChange) {
            // Only the two positions are swapped, not a shift, so just those two rows are rebound
            // in place; the items in between keep their positions.
            notifyItemChanged(from);
            notifyItemChanged(to);
        }
    }

    public void popToTop(@NonNull T item) {
        int position = mData.indexOf(item);
        if (position != -1) {
            // Moving position 3 to the front shifts items 0 to 2 down by one, so rows 0 to 3
            // (position + 1 = 4 rows) change. Position 0 leaves the order unchanged but still
            // refreshes row 0.
            mData.add(0, mData.remove(position));
            if (mNotifyOnChange) {
                notifyItemRangeChanged(0, position + 1);
            }
        }
    }

    public void popToTop(int position) {
        // Position 0 is skipped because it is already on top.
        if (position <= 0 || position >= mData.size()) {
            return;
        }

        mData.add(0, mData.remove(position));
        if (mNotifyOnChange) {
            notifyItemRangeChanged(0, position + 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> l) {
        mOnItemClickListener = l;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public OnItemClickListener<T> getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemClickListener<T> l) {
        mOnItemChildClickListener = l;
    }

    public OnItemLongClickListener<T> getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> l) {
        mOnItemLongClickListener = l;
    }

    private boolean isPositionWithinRange(int position) {
        return position >= 0 && position < mData.size();
    }

    public boolean isNotifyOnChange() {
        return mNotifyOnChange;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        // Registered once per attach and removed on detach, so the empty-view toggle only runs
        // while the adapter sits in a RecyclerView.
        registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(mDataObserver);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type passed in picks the layout, so getLayoutRes must cover each value
        // getItemViewType can return.
        return RecyclerViewHolder.create(parent.getContext(), parent, getLayoutRes(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The view type, item and position are fixed here and captured by the lambdas, so a row
        // keeps reporting them until it is rebound.
        final int viewType = getItemViewType(position);
        final T item = getItem(position);

        // A listener is only attached while one is set. A holder bound earlier keeps its lambda,
        // and the null check inside makes that lambda do nothing once the listener is cleared.
        if (mOnItemClickListener != null) {
            View.OnClickListener clickListener = v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, item, viewType);
                }
            };
            holder.itemView.setOnClickListener(clickListener);
        }

        if (mOnItemChildClickListener != null) {
            View.OnClickListener clickListener = v -> {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemClick(v, position, item, viewType);
                }
            };
            setOnClickListenerForView(holder.itemView, clickListener);
        }

        if (mOnItemLongClickListener != null) {
            View.OnLongClickListener clickListener = v -> {
                // Returns false when no listener is left, so the long press is not consumed.
                return mOnItemLongClickListener != null
                    && mOnItemLongClickListener.onItemLongClick(v, position, item);
            };
            holder.itemView.setOnLongClickListener(clickListener);
        }

        bindViewHolder(holder, position, viewType, item);
    }

    // Recursively attaches the listener to every view with an id that is tagged "click",
    // without descending into AdapterViews
    private void setOnClickListenerForView(View v, View.OnClickListener l) {
        if (v == null || l == null) {
            return;
        }

        // Only views that have an id and a tag equal to the string "click" get the listener; the
        // item view itself qualifies too.
        if (v.getId() != View.NO_ID && "click".equals(v.getTag())) {
            v.setOnClickListener(l);
        }

        if (v instanceof AdapterView) {
            return;
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setOnClickListenerForView(vg.getChildAt(i), l);
            }
        }
    }

    /**
     * Called last, after the listeners are wired, with the item clamped by getItem.
     */
    protected abstract void bindViewHolder(@NonNull RecyclerViewHolder holder, int position, int viewType,
        @NonNull T data);

    @LayoutRes
    protected abstract int getLayoutRes(int viewType);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Used for both whole-item and child-view clicks; v tells the caller which view was clicked.
     */
    public interface OnItemClickListener<D> {
        void onItemClick(View v, int position, D item, int viewType);
    }

    public interface OnItemLongClickListener<D> {
        boolean onItemLongClick(View v, int position, D item);
    }
}

/*
 * Holds a LinkedList of items for a RecyclerView and turns each list change into the matching
 * RecyclerView notify calls. Most changes notify only while mNotifyOnChange is true, which link()
 * switches on; both update methods notify regardless. Subclasses supply a layout per view type and
 * bind each row. onBindViewHolder attaches the item, child and long click listeners before it
 * calls bindViewHolder. An AdapterDataObserver, registered while the adapter is attached, swaps
 * the visibility of the list and an optional empty view after full, insert and remove
 * notifications.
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

import hik.business.bbg.hipublic.other.Logger2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    private static final String TAG = "RecyclerAdapter";
    protected final Context mContext;

    /**
     * 数据
     */
    protected final List<T> mData = new LinkedList<>();
    /**
     * 是否自动刷新
     */
    protected boolean mNotifyOnChange;
    /**
     * 列表
     */
    protected RecyclerView mRecyclerView;
    /**
     * 点击item回调
     */
    protected OnItemClickListener<T> mOnItemClickListener;
    // Its boolean result is returned from the view's OnLongClickListener, so returning true
    // consumes the long press.
    protected OnItemLongClickListener<T> mOnItemLongClickListener;
    /**
     * item内部子view 点击事件
     */
    protected OnItemClickListener<T> mOnItemChildClickListener;
    // Shown in place of mRecyclerView while mData is empty; refreshEmptyState toggles the two.
    protected View mEmptyView;

    // Only full, insert and remove notifications are overridden, so the empty state is refreshed
    // whenever the item count can change, not when rows are merely rebound.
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

        // Does nothing until both the list and the empty view are known; INVISIBLE rather than
        // GONE keeps each view's layout space.
        private void refreshEmptyState() {
            if (mRecyclerView != null && mEmptyView != null) {
                boolean isEmpty = mData.isEmpty();
                mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
                mRecyclerView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
            }
        }
    };

    public BaseRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    // A null or empty list leaves mData empty; addAll copies the elements, so later changes to the
    // passed list are not seen here.
    public BaseRecyclerAdapter(Context mContext, List<T> list) {
        if (list != null && !list.isEmpty()) {
            mData.addAll(list);
        }
        this.mContext = mContext;
    }

    // LinearLayoutManager's one-argument constructor gives a vertical list.
    public void linear(RecyclerView view) {
        link(view, new LinearLayoutManager(view.getContext()));
    }

    public void grid(RecyclerView view, int spanCount) {
        link(view, new GridLayoutManager(view.getContext(), spanCount));
    }

    // mNotifyOnChange starts false, so changes made before this call, or before
    // setNotifyOnChange(true), update mData without telling the view.
    public void link(RecyclerView recyclerView, RecyclerView.LayoutManager manager) {
        this.mRecyclerView = recyclerView;
        // A fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // item changes need no full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        // setAdapter triggers onAttachedToRecyclerView, which registers the empty-view observer.
        recyclerView.setAdapter(this);
        setNotifyOnChange(true);
    }

    public void setEmptyView(View emptyView) {
        setEmptyView(emptyView, true);
    }

    // With isGoneEmptyView true the view starts INVISIBLE and appears only once the observer sees
    // an empty list; with false its current visibility is kept.
    public void setEmptyView(View emptyView, boolean isGoneEmptyView) {
        this.mEmptyView = emptyView;
        if(isGoneEmptyView&&this.mEmptyView != null) {
            mEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    // Returns the live list, not a copy; editing it directly skips every notification.
    @NonNull
    public List<T> getData() {
        return mData;
    }

    // The incoming elements are copied, and a notifying adapter rebinds the whole list.
    public void setData(List<T> data) {
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    // Out-of-range indices are clamped to the nearest valid one: with 5 items, -2 reads item 0 and
    // 9 reads item 4.
    @NonNull
    public T getItem(int index) {
        if (index < 0) {
            index = 0;
        } else if (index >= mData.size()) {
            index = mData.size() - 1;
        }
        return mData.get(index);
    }

    public void add(List<T> data) {
        if (data != null && !data.isEmpty()) {
            // Taken before addAll, so the inserted range starts at the old size: 4 items plus 3
            // new notify range (4, 3).
            int indexStart = mData.size();
            mData.addAll(data);
            if (mNotifyOnChange) {
                notifyItemRangeInserted(indexStart, data.size());
            }
        }
    }

    // Null items are ignored; after the add the new item sits at size - 1, the index that is
    // notified.
    public void add(T data) {
        if (data != null) {
            mData.add(data);
            if (mNotifyOnChange) {
                int indexStart = mData.size() - 1;
                notifyItemInserted(indexStart);
                notifyItemRangeChanged(indexStart, 1);
            }
        }
    }

    // Rebinds the first item equal to data; returns -1 and notifies nothing when no item matches.
    public int update(@NonNull T data) {
        int position = mData.indexOf(data);
        if (position != -1) {
            notifyItemChanged(position);
        }
        return position;
    }

    // Rebinds a row without touching mData.
    public void update(int position) {
        notifyItemChanged(position);
    }

    public void insert(@NonNull T data, int position) {
        // position may equal size, which appends; anything outside 0..size is logged and ignored.
        if (position < 0 || position > mData.size()) {
            Logger2.error(TAG, "insert: illegal data insertion aborted, check your code to find out what has went wrong");
            return;
        }
        mData.add(position, data);
        if (mNotifyOnChange) {
            notifyItemInserted(position);
            // Every row from position to the end shifts down by one, so each is rebound to refresh
            // the position its click listeners captured.
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    // Out-of-range indices, including -1 from a failed lookup, are logged and ignored.
    public void remove(int index) {
        if (!isPositionWithinRange(index)) {
            Logger2.error(TAG, "remove: illegal data remove aborted, check your code to find out what has went wrong");
            return;
        }
        mData.remove(index);
        if (mNotifyOnChange) {
            notifyItemRemoved(index);
            // 删除处于数据列表中间时，需要更新后续 item 的位置
            notifyItemRangeChanged(index, mData.size() - index);
        }
    }

    // Removes the first equal item; when none matches, indexOf gives -1, remove(int) logs and
    // changes nothing, and -1 is returned.
    public int remove(@NonNull T data) {
        int position = mData.indexOf(data);
        remove(position);
        return position;
    }

    public void remove(@NonNull List<T> data) {
        // removeAll drops every element equal to any entry of data, duplicates included; the
        // removed positions are not tracked, so the whole list is rebound.
        mData.removeAll(data);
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

    // Does nothing unless both indices are in range.
    public void swap(int from, int to) {
        if (isPositionWithinRange(from) && isPositionWithinRange(to)) {
            Collections.swap(mData, from, to);
            if (mNotifyOnChange) {
                // Both positions are rebound, so their views and captured positions match the data.
                notifyItemChanged(from);
                notifyItemChanged(to);
            }
        }
    }

    // Moves the first equal item to index 0; the items before it each shift down one, so index + 1
    // rows are rebound. Example: the item at 3 moves to 0 and rows 0 to 3 change.
    public void popToTop(@NonNull T item) {
        int index = mData.indexOf(item);
        if (index != -1) {
            mData.add(0, mData.remove(index));
            if (mNotifyOnChange) {
                notifyItemRangeChanged(0, index + 1);
            }
        }
    }

    public void popToTop(int index) {
        // Index 0 is already on top and is left alone; other valid indices move as in popToTop(T).
        if (index > 0 && index < mData.size()) {
            mData.add(0, mData.remove(index));
            if (mNotifyOnChange) {
                notifyItemRangeChanged(0, index + 1);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public OnItemClickListener<T> getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemClickListener<T> mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
    }

    public OnItemLongClickListener<T> getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    private boolean isPositionWithinRange(int position) {
        return position >= 0 && position < mData.size();
    }

    public boolean isNotifyOnChange() {
        return mNotifyOnChange;
    }

    // Only affects later changes; switching it on does not announce changes already made.
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps a list set by link() and otherwise takes the one attaching, so the empty view also
        // works without link().
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the registration in onAttachedToRecyclerView.
        unregisterAdapterDataObserver(mDataObserver);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout comes from getLayoutRes for the view type RecyclerView passes in.
        return CommonViewHolder.createFromLayout(parent.getContext(), parent, getLayoutRes(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        T model = getItem(position);
        if (mOnItemClickListener != null) {
            // The lambdas capture position and model at bind time, so a row keeps reporting them
            // until it is rebound.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position, model, viewType));
        }
        if (mOnItemChildClickListener != null) {
            // Goes to the item view and each descendant that has an id and the tag "click", not to
            // plain item clicks.
            setOnClickListenerForView(holder.itemView, v -> mOnItemChildClickListener.onItemClick(v, position, model, viewType));
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> mOnItemLongClickListener.onItemLongClick(v, position, model));
        }
        // Listeners are set first, so a subclass may replace them in bindViewHolder.
        bindViewHolder(holder, position, viewType, model);
    }

    private void setOnClickListenerForView(View view, View.OnClickListener listener) {
        if (view == null || listener == null) {
            return;
        }
        // A view needs both an id and the exact tag string "click" to receive the listener.
        if (view.getId() != View.NO_ID && "click".equals(view.getTag())) {
            view.setOnClickListener(listener);
        }
        // The walk does not descend into an AdapterView's children.
        if (view instanceof AdapterView) {
            return;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setOnClickListenerForView(viewGroup.getChildAt(i), listener);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // Called from onBindViewHolder after the listeners are set, with the model read through the
    // clamping getItem.
    protected abstract void bindViewHolder(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull T data);

    // Receives the value from getItemViewType, which stays 0 unless a subclass overrides it.
    @LayoutRes
    protected abstract int getLayoutRes(int viewType);

    // viewType is the value getItemViewType gave at bind time.
    public interface OnItemClickListener<D> {

        void onItemClick(View view, int position, D model, int viewType);
    }

    public interface OnItemLongClickListener<D> {
        boolean onItemLongClick(View view, int position, D model);
    }
}

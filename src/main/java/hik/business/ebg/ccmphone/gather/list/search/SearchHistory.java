/*
 * Shows saved search terms in a vertical RecyclerView and keeps that list in step with an
 * ISearchHistory store. initView builds the adapter and sends row taps to the
 * OnHistoryRecordSelect listener. It wires each row's delete icon to both the adapter and the
 * store, then loads the stored records newest first. Adding a term, tapping the clear icon or
 * deleting a row each changes the store and then edits or reloads the adapter, so the two stay in
 * step. add uses the adapter that initView creates, so initView must run first.
 */
package hik.business.ebg.ccmphone.gather.list.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;
import com.daltato.extension.listener.OnItemChildViewClickListener;
import com.daltato.extension.listener.OnItemClickListener;

import hik.business.bbg.hipublic.base.BaseFragment2;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.gather.list.UserListActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SearchHistory extends BaseFragment2 {

    /**
     * Limits setDisplayMode arguments to the two constants during source checks only, since the
     * annotation is not retained past source.
     */
    @IntDef({DISPLAY_MODE_LINE, DISPLAY_MODE_TAG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayMode {
    }

    public static final int DISPLAY_MODE_LINE = 1;
    public static final int DISPLAY_MODE_TAG = 2;

    private HistoryLineAdapter mAdapter;
    private ConstraintLayout rootLayout;
    private ISearchHistory mHistoryInterface;
    private OnHistoryRecordSelect mOnHistorySelectListener;
    /**
     * Read only in initView, so setDisplayMode takes effect only when called before the view is
     * built.
     */
    private @DisplayMode
    int mDisplayMode = DISPLAY_MODE_LINE; // 默认线性布局
    private ImageView ivClear;

    public interface OnHistoryRecordSelect {
        void onHistoryRecordSelect(String record);
    }

    public static SearchHistory newInstance() {
        return new SearchHistory();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_ccm_search_history_fragment;
    }

    @Override
    protected void initView(View view) {
        ivClear = view.findViewById(R.id.ivClear);
        ivClear.setOnClickListener(onClearClickListener);

        rootLayout = view.findViewById(R.id.root_layout);
        // A tap on the fragment's background hides the soft keyboard; the cast requires the host
        // activity to be a UserListActivity.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserListActivity)mActivity).hideSoftInput();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.hisRecyclerView);

        // 判断布局
        if (mDisplayMode == DISPLAY_MODE_LINE) {
            // Only the line mode sets a layout manager and creates an adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            mAdapter = new HistoryLineAdapter(getActivity());
        }

        mAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseViewHolder<String> holder, View item, BaseRecyclerAdapter<String> adapter, int position, String data) {
                // A row tap only reports the text; it does not move the record to the front of the
                // store.
                if (mOnHistorySelectListener != null) mOnHistorySelectListener.onHistoryRecordSelect(data);
            }
        });

        mAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener<String>() {
            @Override
            public void onItemClick(BaseViewHolder<String> holder, BaseRecyclerAdapter<String> adapter, View child, int position, String data) {
                // Only the delete icon is handled. The row is removed from the adapter by
                // position, then from the store by value, since the store has no notion of adapter
                // positions.
                if (child.getId() == R.id.ivDel) {
                    mAdapter.removeItemData(position);
                    if (mHistoryInterface != null) mHistoryInterface.del(data);
                }
            }
        });

        // 初始化历史记录Impl
        mHistoryInterface = new SimpleSearchHistoryImpl("worker");


        // The store was assigned just above, replacing any set earlier through
        // setSearchHistoryInterface, so the records loaded are those kept under the module name
        // worker for the current account.
        mAdapter.addDataList(mHistoryInterface.getHistoryRecordList());


        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 判断点击位置是否为删除按钮
     *
     * @return 点击位置在清除按钮范围内时返回 true
     */
    public boolean isDeleteClick(float x, float y) {
        // Compares the point against the clear icon's window rectangle with strict bounds. With
        // the icon at (100, 50) and size 40 by 40, only points with x between 100 and 140 and y
        // between 50 and 90, edges excluded, return true.
        int[] lx = {0, 0};
        ivClear.getLocationInWindow(lx);
        int left = lx[0];
        int top = lx[1];
        int right = left + ivClear.getWidth();
        int bottom = top + ivClear.getHeight();

        return (x > left && x < right) && (y > top && y < bottom);
    }


    private View.OnClickListener onClearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the store first and then the adapter's data, and notifies here because the
            // adapter's clear does not.
            if (v == ivClear) {
                if (mHistoryInterface != null) {
                    mHistoryInterface.clear();
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private View.OnClickListener onRecordDeleteClickListener = (v) -> {
        // The position comes from the tag set in onBindView. A tap on the delete icon removes the
        // row from adapter and store. A tap anywhere else moves the record to the front through
        // update, reloads the adapter from the returned list, then notifies the listener.
        int position = (Integer) v.getTag();
        String historyRecord = mAdapter.getItemData(position);
        if (v.getId() == R.id.ivDel) {
            mAdapter.removeItemData(position);
            mAdapter.notifyDataSetChanged();
            mHistoryInterface.del(historyRecord);
        } else {
            if (mHistoryInterface != null) mAdapter.reset(mHistoryInterface.update(historyRecord));
            if (mOnHistorySelectListener != null)
                mOnHistorySelectListener.onHistoryRecordSelect(historyRecord);
        }
    };


    public void setDisplayMode(@DisplayMode int mode) {
        mDisplayMode = mode;
    }

    /**
     * Must be called after initView to last, because initView assigns its own store.
     */
    public void setSearchHistoryInterface(ISearchHistory history) {
        mHistoryInterface = history;
    }


    public void setOnSelectListener(OnHistoryRecordSelect listener) {
        mOnHistorySelectListener = listener;
    }


    /**
     * Uses update rather than add, so a repeated term moves to the front instead of appearing
     * twice; the adapter is then reloaded from the store.
     */
    public void add(String record) {
        if (mHistoryInterface != null) {
            mHistoryInterface.update(record);
            mAdapter.reset(mHistoryInterface.getHistoryRecordList());
        }
    }

    /**
     * 线性布局适配器
     */
    private class HistoryLineAdapter extends BaseRecyclerAdapter<String> {
        HistoryLineAdapter(Context context) {
            super(context);
        }

        /**
         * Copies into the existing list only when the base adapter holds one, but notifies in
         * every case.
         */
        public void reset(List<String> list) {
            if (dataList != null) {
                dataList.clear();
                dataList.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * Does not notify; the clear-icon listener calls notifyDataSetChanged itself.
         */
        public void clear() {
            if (dataList != null) {
                dataList.clear();
            }
        }

        @Override
        public void onBindView(BaseViewHolder<String> holder, String data, int position) {
            holder.setText(R.id.tvName, data);
            // Both the delete icon and the row carry their position as a tag, so a plain click
            // listener can find the matching data.
            holder.findView(R.id.ivDel).setTag(position);
            holder.itemView.setTag(position);
        }

        @Override
        public int bindItemView(int viewType) {
            return R.layout.ebg_ccm_search_history_item_line;
        }
    }
}

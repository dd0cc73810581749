/*
 * Shows the stored search history as a list or as flowing tags, taking its entries from the
 * history store built in the base class. initView builds the adapter over the store's entries.
 * Adding an entry, deleting one or clearing all first changes the store, then the adapter, and
 * each of these ends by hiding the top layout when the list is empty. Tapping an entry hands it to
 * selectHistory, and the clear-all button asks for confirmation in a dialog before wiping the
 * store.
 */
package hik.business.bbg.searchui2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import hik.business.bbg.hipublic.base.recycler.RecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.bbg.hipublic.widget.dialog.CommonDialog;

/**
 * 历史记录
 */
public class SimpleHistoryFragment extends HistoryFragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private View topLayout;
    /**
     * Built in initView, and addHistory and updateEmptyState use it, so both need the view to have
     * been created.
     */
    private RecyclerAdapter<String> adapter;
    private Dialog clearDialog;

    /**
     * 创建搜索历史界面
     *
     * @param searchType   搜索类型
     * @param searchStyle  搜索风格
     * @param maxCount     历史记录数量上限
     * @param icon         历史图标
     * @param showDelIcon  是否在每个列表项后面显示删除图标
     * @return 搜索历史界面
     */
    public static SimpleHistoryFragment newInstance(String searchType, int searchStyle,
                                                    int maxCount, @DrawableRes int icon, boolean showDelIcon) {
        // These keys match the ones HistoryFragment.onCreate reads back.
        final Bundle bundle = new Bundle();
        bundle.putString("args_search_type", searchType);
        bundle.putInt("args_search_style", searchStyle);
        bundle.putInt("args_max_count", maxCount);
        // An icon of 0 is left out, so onCreate falls back to defaultIcon rather than storing 0.
        if (icon != 0) {
            bundle.putInt("args_search_icon", icon);
        }
        bundle.putBoolean("args_show_del_icon", showDelIcon);
        final SimpleHistoryFragment fragment = new SimpleHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ebg_searchui2_fragment_search_history;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        topLayout = rootView.findViewById(R.id.ll_search_top);
        recyclerView = rootView.findViewById(R.id.list_history);
        rootView.findViewById(R.id.iv_delete_mode).setOnClickListener(this::onClearAllClick);
        recyclerView.setHasFixedSize(true);
        // Any style other than TAG gets a vertical list. TAG flows entries in rows with a
        // FlexboxLayoutManager and gives the list side padding of hui_margin.
        if (searchStyle != Style.TAG) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            final int margin = (int) getResources().getDimension(R.dimen.hui_margin);
            recyclerView.setPadding(margin, recyclerView.getPaddingTop(), margin, recyclerView.getPaddingBottom());
            recyclerView.setLayoutManager(new FlexboxLayoutManager(context));
        }
        emptyView = rootView.findViewById(R.id.tv_empty_view);
        // The adapter starts with the store's current entries, and item clicks reach selectHistory
        // through onItemClick.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setNotifyOnChange(true);
        adapter.setEmptyView(emptyView, adapter.getItemCount() > 0);
        recyclerView.setAdapter(adapter);
        // Sets the top layout's visibility for the initial entries, hiding it when there are none.
        updateEmptyState();
    }

    private void onClearAllClick(View view) {
        // The dialog is built once per view and reused; onDestroyView dismisses and drops it, so
        // that it does not outlive the activity it was built on.
        if (clearDialog == null) {
            clearDialog = createClearDialog(context, getString(R.string.ebg_searchui2_clear_all_history), this::onClearConfirmed);
        }
        clearDialog.show();
    }

    /**
     * Clears the store first, then empties the adapter and hides the top layout. The dialog is
     * dismissed explicitly before any of this.
     */
    private void onClearConfirmed(DialogInterface dialog, int which) {
        clearDialog.dismiss();
        history.clearHistory();
        adapter.setData(null);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void onItemClick(View itemView, int position, String res, int resId) {
        selectHistory(itemView, res);
    }

    @Override
    public void onDestroyView() {
        if (clearDialog != null) {
            clearDialog.dismiss();
            clearDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void addHistory(String history) {
        // The list is reloaded from the store after adding rather than appended to, so it shows
        // whatever entries and order the store keeps.
        this.history.addHistory(history);
        adapter.setData(this.history.getHistory());
        updateEmptyState();
    }

    protected RecyclerAdapter<String> createAdapter() {
        // The view type is the item layout id itself, which getLayoutRes returns unchanged, so one
        // value picks both the layout and the binding branch.
        return new RecyclerAdapter<String>(context, history.getHistory()) {

            @Override
            protected void bindViewHolder(@NonNull RecyclerViewHolder viewHolder, int position, int viewType,
                                          @NonNull String res) {
                bindHistoryItem(viewHolder, position, viewType, res);
            }

            @Override
            public int getItemViewType(int position) {
                if (searchStyle != Style.TAG) {
                    return R.layout.ebg_searchui2_history_item;
                } else {
                    return R.layout.ebg_searchui2_history_item_tag;
                }
            }

            @Override
            protected int getLayoutRes(int viewType) {
                return viewType;
            }

            protected void bindHistoryItem(@NonNull RecyclerViewHolder holder,
                                           int position, int viewType,
                                           @NonNull String searchText) {
                // A custom icon is set only on the list layout. Tag items keep their layout's
                // look, and an icon of 0 leaves the layout's own image.
                if (viewType == R.layout.ebg_searchui2_history_item && icon != 0) {
                    holder.setImageRes(R.id.iv_search_icon, icon);
                }
                holder.setText2(R.id.tv_text1, searchText);
                // When delete icons are off, the icon is hidden and no click listener is set on
                // it.
                holder.setVisibility2(R.id.ic_delete_item, showDelIcon ? View.VISIBLE : View.GONE);
                if (showDelIcon) {
                    holder.setOnClickListener2(R.id.ic_delete_item, v -> removeItem(searchText, position, v));
                }
            }

            // Removes the entry from the store, then from the adapter at the position captured
            // when the item was bound.
            private void removeItem(@NonNull String searchText, int position, View v) {
                history.removeHistory(searchText);
                remove(position);
                updateEmptyState();
            }
        };
    }

    private void updateEmptyState() {
        // An empty list hides the top layout, for instance after the last entry is removed.
        topLayout.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The dialog can be dismissed with back or a tap outside it, and only the positive button runs
     * the listener.
     */
    private Dialog createClearDialog(Context context, String message, DialogInterface.OnClickListener positiveClickListener) {
        return new CommonDialog.Builder(context)
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setMessage(message).setTitle(R.string.ebg_searchui2_hint)
                .setPositiveButton(R.string.ebg_searchui2_confirm, positiveClickListener)
                .create();
    }

}

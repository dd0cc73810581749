/*
 * Shows stored history either as a vertical list (any style but 1) or as wrapping tags (style 1),
 * with a top bar shown only while entries exist. Tapping an entry goes through onHistoryClick, a
 * per-item delete icon removes one entry, and a confirm dialog clears them all. Each change
 * updates the store, then the adapter, then the top bar. onSearch pushes the keyword into the
 * store and reloads the whole list from it, so order and limit are decided by the store.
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

import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.widget.dialog.CommonDialog;

public class SearchHistoryListFragment extends SearchHistoryFragment {

  private RecyclerView recyclerView;
  private TextView emptyView;
  private View topBar;
  private BaseRecyclerAdapter<String> adapter;
  private Dialog clearDialog;

  public static SearchHistoryListFragment newInstance(String searchType, int style, int maxCount,
      @DrawableRes int iconRes, boolean isShowDelIcon) {
    Bundle bundle = new Bundle();
    bundle.putString("args_search_type", searchType);
    bundle.putInt("args_search_style", style);
    bundle.putInt("args_max_count", maxCount);
    // Zero means no icon was given; leaving the key out makes onCreate fall back to ICON_HISTORY.
    if (iconRes != 0) {
      bundle.putInt("args_search_icon", iconRes);
    }
    bundle.putBoolean("args_show_del_icon", isShowDelIcon);
    SearchHistoryListFragment fragment = new SearchHistoryListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.ebg_searchui2_fragment_search_history;
  }

  @Override
  protected void initViews(@NonNull View rootView) {
    topBar = rootView.findViewById(R.id.ll_search_top);
    recyclerView = rootView.findViewById(R.id.list_history);
    rootView.findViewById(R.id.iv_delete_mode).setOnClickListener(this::showClearDialog);
    recyclerView.setHasFixedSize(true);
    // Style 1 switches to a flexbox layout with side padding, so entries flow like tags.
    if (searchStyle != 1) {
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
    } else {
      int margin = (int) getResources().getDimension(R.dimen.hui_margin);
      recyclerView
          .setPadding(margin, recyclerView.getPaddingTop(), margin,
              recyclerView.getPaddingBottom());
      recyclerView.setLayoutManager(new FlexboxLayoutManager(context));
    }
    emptyView = rootView.findViewById(R.id.tv_empty_view);
    adapter = createAdapter();
    adapter.setOnItemClickListener(this::onItemClick);
    adapter.setNotifyOnChange(true);
    adapter.setEmptyView(emptyView, adapter.getItemCount() > 0);
    recyclerView.setAdapter(adapter);
    // Runs once here so the top bar matches the history loaded when the adapter was created.
    updateVisibility();
  }

  private void showClearDialog(View view) {
    // The dialog is built once per view and reused; onDestroyView drops it, so a retained
    // instance builds the next one on its new activity.
    if (clearDialog == null) {
      clearDialog = buildClearDialog(context, getString(R.string.ebg_searchui2_clear_all_history),
          this::onClearConfirmed);
    }
    clearDialog.show();
  }

  /**
   * Storage is cleared first, then the adapter is emptied and the top bar hidden.
   */
  private void onClearConfirmed(DialogInterface dialog, int which) {
    clearDialog.dismiss();
    historyStore.clearHistory();
    adapter.setData(null);
    adapter.notifyDataSetChanged();
    updateVisibility();
  }

  private void onItemClick(View view, int pos, String item, int id) {
    onHistoryClick(view, item);
  }

  @Override
  public void onDestroyView() {
    // An open dialog is dismissed before the view goes so it does not stay on screen without it.
    if (clearDialog != null) {
      clearDialog.dismiss();
      clearDialog = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onSearch(String keyword) {
    // The store puts the keyword first, drops an equal older entry and cuts the list to maxCount,
    // so the adapter is refilled from storage rather than patched.
    historyStore.addHistory(keyword);
    adapter.setData(historyStore.getHistory());
    updateVisibility();
  }

  protected BaseRecyclerAdapter<String> createAdapter() {
    // Raw adapter type, so items arrive as Object and bindViewHolder casts them to String.
    return new BaseRecyclerAdapter(context, historyStore.getHistory()) {

      @Override
      protected void bindViewHolder(@NonNull CommonViewHolder holder, int pos, int viewType,
          @NonNull Object item) {
        bindItem(holder, pos, viewType, (String) item);
      }

      @Override
      public int getItemViewType(int position) {
        // The layout id doubles as the view type, and getLayoutRes returns it unchanged.
        if (searchStyle != 1) {
          return R.layout.ebg_searchui2_history_item;
        }
        return R.layout.ebg_searchui2_history_item_tag;
      }

      protected void bindItem(@NonNull CommonViewHolder holder, int pos, int viewType,
          @NonNull String item) {
        // The icon is set only for the list layout. Tag items keep what their layout defines.
        if (viewType == R.layout.ebg_searchui2_history_item && iconRes != 0) {
          holder.setImageRes(R.id.iv_search_icon, iconRes);
        }
        holder.setText(R.id.tv_text1, item);
        holder.setVisibility(R.id.ic_delete_item, showDeleteIcon ? View.VISIBLE : View.GONE);
        if (showDeleteIcon) {
          // pos is captured at bind time and passed to remove, so the adapter position from that
          // binding is the one dropped.
          holder.setOnClickListener(R.id.ic_delete_item, view -> deleteItem(item, pos, view));
        }
      }

      private void deleteItem(@NonNull String item, int pos, View view) {
        // Removing by text in the store and by position in the adapter keeps both in step.
        historyStore.removeHistory(item);
        remove(pos);
        updateVisibility();
      }

      @Override
      protected int getLayoutRes(int viewType) {
        return viewType;
      }
    };
  }

  private void updateVisibility() {
    // The top bar is hidden whenever the adapter holds no entries, such as after a clear or the
    // last delete.
    topBar.setVisibility(adapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
  }

  private Dialog buildClearDialog(Context context, String message,
      DialogInterface.OnClickListener listener) {
    return new CommonDialog.Builder(context)
        .setCancelable(true)
        .setCanceledOnTouchOutside(true)
        .setMessage(message)
        .setTitle(R.string.ebg_searchui2_hint)
        .setPositiveButton(R.string.ebg_searchui2_confirm, listener)
        .create();
  }
}

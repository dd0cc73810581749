/*
 * Shows search results in a RecyclerView with load-more paging, a result count line and an empty
 * view, highlighting the current keyword in each row. onSearch resets paging and asks the callback
 * for page 1. showResults replaces or appends items depending on whether a load-more is pending,
 * then updates the count, empty view and load-more state. The adapter and layout manager outlive
 * the view, so they are detached in onDestroyView and attached again in initViews.
 */
package hik.business.bbg.searchui2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.base.recycler.LoadMoreAdapter;

import java.util.List;

/**
 * 搜索结果的列表fragment<br>
 * 列表项实现{@link SearchItem}，在其返回的文本中高亮搜索关键字
 */

public class SearchResultListFragment<T extends SearchItem> extends SearchResultFragment<T> {

  private RecyclerView recyclerView;
  private TextView countView;
  private TextView emptyView;
  private LoadMoreAdapter<T> adapter;
  /**
   * True between a load-more request and its showResults, telling showResults to append instead of
   * replace.
   */
  private boolean loadingMore;
  private String emptyText;
  private boolean showCount = true;
  @DrawableRes
  private int emptyIconRes = 0;
  private RecyclerView.ItemDecoration itemDecoration;
  private RecyclerView.LayoutManager layoutManager;

  /**
   * 设置适配器，需在onCreateView之前调用
   */
  public void setListAdapter(@Nullable LoadMoreAdapter<T> adapter) {
    // Passing null makes initViews build the default adapter.
    this.adapter = adapter;
  }

  /**
   * 设置Empty view的提示图片，需在onCreateView之前调用
   */
  public void setEmptyIcon(@DrawableRes int iconRes) {
    emptyIconRes = iconRes;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.ebg_searchui2_fragment_search_result;
  }

  @Override
  protected void initViews(@NonNull View rootView) {
    countView = rootView.findViewById(R.id.tv_result_count);
    recyclerView = rootView.findViewById(R.id.list_result);
    // Kept across views, so a recreated list reuses the same layout manager.
    if (layoutManager == null) {
      layoutManager = new LinearLayoutManager(context);
    }
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    if (itemDecoration != null) {
      recyclerView.addItemDecoration(itemDecoration);
    }
    emptyView = rootView.findViewById(R.id.tv_empty_view);
    if (emptyIconRes != 0) {
      emptyView.setCompoundDrawablesWithIntrinsicBounds(0, emptyIconRes, 0, 0);
    }
    if (emptyText != null) {
      emptyView.setText(emptyText);
    }
    if (adapter == null) {
      adapter = createAdapter();
    }
    // Listeners are set on each initViews, including on a supplied adapter, so they always call
    // this fragment's methods.
    adapter.setLoadMoreEnabled(true);
    adapter.setNotifyOnChange(true);
    adapter.setOnItemClickListener(this::onItemClick);
    adapter.setLoadMoreListener(this::loadNextPage);
    recyclerView.setAdapter(adapter);
    if (!showCount) {
      countView.setVisibility(View.GONE);
    } else {
      countView.setText(getString(R.string.ebg_searchui2_result_count).substring(0, 4));
    }
  }

  @Override
  public void onDestroyView() {
    // The kept adapter and layout manager leave the old list, so the next view can take them.
    recyclerView.setAdapter(null);
    // Without this, the old RecyclerView would keep the layout manager, which can belong to only
    // one list.
    recyclerView.setLayoutManager(null);
    super.onDestroyView();
  }

  private void onItemClick(View view, int pos, @NonNull SearchItem item, int id) {
    // 将item的点击事件交给上层，如跳转之类的操作
    notifyItemClick(item, pos);
  }

  private void loadNextPage() {
    // page++ sends the current page and then advances it, so the first load-more after onSearch
    // asks for page 2.
    loadingMore = true;
    callback.onPageRequest(keyword, page++, pageSize);
  }

  @NonNull
  protected LoadMoreAdapter<T> createAdapter() {
    return new LoadMoreAdapter<T>(context) {

      @Override
      public int getDataItemViewType(int pos) {
        return super.getDataItemViewType(pos);
      }

      @Override
      protected int getLayoutId(int viewType) {
        return R.layout.ebg_searchui2_list_item;
      }

      @Override
      protected void convert(@NonNull CommonViewHolder holder, int pos, int viewType,
          @NonNull T item) {
        holder.setImageRes(R.id.iv_search_icon, R.mipmap.ebg_searchui2_ic_lead_history);
        String[] keywords = item.getKeywords();
        TextView tv1 = (TextView) holder.findView(R.id.tv_text1);
        TextView tv2 = (TextView) holder.findView(R.id.tv_text2);
        int color = ContextCompat.getColor(context, R.color.hui_brand);
        // One keyword fills the first line and hides the second. With two or more, only the first
        // two are shown, both highlighted.
        if (keywords.length == 1) {
          tv1.setText(HighlightUtils.highlight(keywords[0], color, keyword));
          tv2.setVisibility(View.GONE);
        } else {
          tv1.setText(HighlightUtils.highlight(keywords[0], color, keyword));
          tv2.setVisibility(View.VISIBLE);
          tv2.setText(HighlightUtils.highlight(keywords[1], color, keyword));
        }
      }
    };
  }

  @Override
  public void onSearch(@NonNull String keyword) {
    // 记录当前搜索的关键字
    this.keyword = keyword;
    // The count becomes INVISIBLE, not GONE, so it keeps its space while results load.
    emptyView.setVisibility(View.GONE);
    if (showCount) {
      countView.setVisibility(View.INVISIBLE);
    }
    loadingMore = false;
    // page is reset to 1, sent, and left at 2 for the next load-more.
    page = 1;
    callback.onPageRequest(this.keyword, page++, pageSize);
  }

  @Override
  public void showResults(@Nullable List<T> items, boolean hasMore, int total, boolean success) {
    // 总数不小于当前列表数量
    total = Math.max(items == null ? 0 : items.size(), total);
    // Before this, total is raised to at least the item count, so a reported 0 with 3 items shows
    // 3. A pending load-more appends; otherwise the list is replaced and the count text set.
    if (loadingMore) {
      loadingMore = false;
      adapter.appendItems(items);
    } else {
      // show results count
      adapter.setItems(items);
      if (showCount) {
        countView.setText(getString(R.string.ebg_searchui2_result_count, total));
      }
    }
    // update views
    boolean isEmpty = adapter.getItemCount() == 0;
    if (showCount) {
      countView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
    adapter.loadMoreFinish(success, hasMore, true);
    // A failed load moves page back one, so the next load-more retries it: after requesting page
    // 2, page is 3 and returns to 2.
    if (!success) {
      previousPage();
    }
    emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    // INVISIBLE keeps the list's layout space while the empty view shows.
    recyclerView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
  }

  @Override
  public void clearResults() {
    // Clears items, resets to page 1, and hides both list and empty view, leaving a blank area
    // until the next results arrive.
    adapter.clearItems();
    page = 1;
    if (showCount) {
      countView.setText(getString(R.string.ebg_searchui2_result_count, 0));
    }
    emptyView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.INVISIBLE);
  }
}

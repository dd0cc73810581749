/*
 * Lists search results with the keyword highlighted, a result count and load-more paging. search
 * resets to page 1 and asks the callback to fetch it. The host later passes the answer to
 * showResults, which replaces the items for a fresh search or appends them after a load-more. page
 * is advanced right after each request, and loadingMore tells showResults which of the two cases
 * it is handling.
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

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.bbg.hipublic.base.recycler.SuperAdapter;

import java.util.List;

/**
 * 简单的结果列表 Fragment
 */
public class SimpleResultFragment<T extends SearchResult> extends ResultFragment<T> {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView countView;
    private SuperAdapter<T> adapter;

    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Set by loadMore and cleared by the next showResults, which then appends instead of
     * replacing.
     */
    private boolean loadingMore;
    private String emptyText;
    /**
     * 是否显示搜索结果数量
     */
    private boolean showCount = true;

    /**
     * 空界面图标资源
     */
    @DrawableRes
    private int emptyIcon = 0;


    /**
     * Must be called before the view is created to take effect, because initView builds a default
     * adapter only when none is set.
     */
    public void setAdapter(@Nullable SuperAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ebg_searchui2_fragment_search_result;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        countView = rootView.findViewById(R.id.tv_result_count);
        recyclerView = rootView.findViewById(R.id.list_result);
        // A layout manager already held is reused; otherwise a vertical LinearLayoutManager is
        // made.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        emptyView = rootView.findViewById(R.id.tv_empty_view);
        // A non-zero emptyIcon is drawn above the empty text.
        if (emptyIcon != 0) {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(0, emptyIcon, 0, 0);
        }
        if (emptyText != null) {
            emptyView.setText(emptyText);
        }
        if (adapter == null) {
            adapter = createAdapter();
        }
        // Listeners are set on the adapter whether it was supplied or built here, so clicks and
        // load-more reach this fragment either way.
        adapter.setLoadMoreEnabled(true);
        adapter.setNotifyEnabled(true);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setLoadMoreListener(this::loadMore);
        recyclerView.setAdapter(adapter);

        if (!showCount) {
            countView.setVisibility(View.GONE);
        } else {
            // Before any search, the count view shows only the first four characters of the count
            // string resource.
            countView.setText(getString(R.string.ebg_searchui2_result_count).substring(0, 4));
        }
    }

    private void onItemClick(View itemView, int position, SearchResult result, int resId) {
        notifyResultClick(result, position);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        loadingMore = true;
        // page++ sends the current page and then advances it. After search has asked for page 1,
        // page is 2, so the first load-more asks for 2 and leaves page at 3.
        callback.onStartSearch(keyword, page++, pageSize);
    }

    @NonNull
    protected SuperAdapter<T> createAdapter() {
        return new SuperAdapter<T>(context) {
            @Override
            public int getDataItemViewType(int position) {
                return super.getDataItemViewType(position);
            }

            @Override
            protected int getItemLayoutRes(int viewType) {
                return R.layout.ebg_searchui2_list_item;
            }

            @Override
            protected void bindItem(@NonNull RecyclerViewHolder viewHolder, int position, int viewType, @NonNull T searchResult) {

                // Every row gets the same leading icon.
                viewHolder.setImageRes(R.id.iv_search_icon, R.mipmap.ebg_searchui2_ic_lead_history);
                final String[] displayText = searchResult.getDisplayText();
                TextView text1View = (TextView) viewHolder.findView(R.id.tv_text1);
                TextView text2View = (TextView) viewHolder.findView(R.id.tv_text2);
                int color = ContextCompat.getColor(mContext, R.color.hui_brand);
                // With one text, the second line is hidden. Otherwise the first two texts are
                // shown and any further ones are ignored. Each shown text has the keyword
                // highlighted in the hui_brand colour.
                if (displayText.length == 1) {
                    text1View.setText(KeywordHighlighter.highlight(displayText[0], color, keyword));
                    text2View.setVisibility(View.GONE);
                } else {
                    text1View.setText(KeywordHighlighter.highlight(displayText[0], color, keyword));
                    text2View.setText(KeywordHighlighter.highlight(displayText[1], color, keyword));
                    text2View.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    public void search(@NonNull String keyword) {
        this.keyword = keyword;
        // While the search runs, the empty view is hidden and the count is made invisible, which
        // keeps its space.
        emptyView.setVisibility(View.GONE);
        if (showCount) {
            countView.setVisibility(View.INVISIBLE);
        }
        // page restarts at 1 and is advanced to 2 as the request is sent.
        page = 1;
        callback.onStartSearch(this.keyword, page++, pageSize);
    }

    @Override
    public void showResults(@Nullable List<T> result, boolean hasMore, int totalCount, boolean startSearch) {
        // The count shown is the larger of the items received and the reported total. For example,
        // 20 items with a total of 135 shows 135, and 20 items with a total of 0 shows 20.
        final int resultCount = Math.max(result == null ? 0 : result.size(), totalCount);
        // A fresh search replaces the list and updates the count, while a load-more answer only
        // appends and leaves the count as it was.
        if (!loadingMore) {
            adapter.setItems(result);
            if (showCount) {
                countView.setText(getString(R.string.ebg_searchui2_result_count, resultCount));
            }
        } else {
            loadingMore = false;
            adapter.addItems(result);
        }

        final boolean showEmptyStyle = (adapter.getItemCount() == 0);
        if (showCount) {
            countView.setVisibility(showEmptyStyle ? View.GONE : View.VISIBLE);
        }

        adapter.loadMoreFinish(startSearch, hasMore, true);

        // When startSearch is false, page steps back one, never below 1, so the next request
        // repeats the page just asked for. For example, a failed load-more of page 2 leaves page
        // at 3, which becomes 2 again here.
        if (!startSearch) {
            previousPage();
        }

        // With no items, the empty view is shown and the list made invisible; otherwise the
        // reverse.
        emptyView.setVisibility(showEmptyStyle ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(showEmptyStyle ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void clearResults() {
        // Resets to page 1 and a count of 0, and hides both the empty view and the list, leaving a
        // blank area until the next results arrive.
        adapter.clearItems();
        page = 1;
        if (showCount) {
            countView.setText(getString(R.string.ebg_searchui2_result_count, 0));
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
    }
}

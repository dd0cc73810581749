/*
 * Drives the result area of the search screen. It asks the SearchCallback for pages of results
 * through setHistoryItem(page, keyword), and the caller answers through showResults on success or
 * onPageResult on failure. Page 1 is requested by search() after a 100 ms delay, or by a
 * pull-to-refresh. Later pages come from loadNextPage, reached by scrolling to the bottom or by
 * tapping retry. The refreshing flag blocks overlapping bottom-reached loads, loadingMore decides
 * whether showResults appends or replaces, and hasMore stops paging after a failed load-more. Rows
 * use the built-in ResultAdapter with keyword highlighting unless another adapter is set.
 */
package hik.common.bui.searchbar;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.bbg.refresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

class SearchResultView {
    private BUISearchActivity activity;
    private SwipeRefreshLayout refreshLayout;
    private BUISearchbarScrollView scrollView;
    private RecyclerView resultRecycler;
    private BUISearchLoadMoreView loadMoreView;
    private LinearLayout emptyView;
    private TextView emptyText;
    /**
     * Set while a request is in flight, so onBottomReached ignores further scroll events until
     * showResults or onPageResult clears it.
     */
    private boolean refreshing;
    /**
     * Tells showResults to append instead of replace. loadNextPage sets it, and only onRefresh
     * resets it.
     */
    private boolean loadingMore;
    private List<SearchItem> items = new ArrayList<>();
    private List<SearchItem> pendingItems = new ArrayList<>();
    private String keyword;

    /**
     * Makes the first onRefresh after search() skip its own request, because search() already
     * posts the request for page 1.
     */
    private boolean firstLoad = true;
    //分页加载的当前页码
    private int page = 1;
    private int pageSize = 20;

    /**
     * Cleared after a failed load-more so that reaching the bottom stops paging. Retry, a
     * replacing result, or setLoadMoreEnabled turn it back on.
     */
    private boolean hasMore = true;

    private RecyclerView.Adapter resultAdapter;

    /**
     * 设置结果列表的适配器
     *
     * @param adapter 结果适配器
     */
    void setResultAdapter(RecyclerView.Adapter adapter) {
        // This class keeps its items private, so a custom adapter gets its data from the list
        // passed to actionCallback.setItems. From here it only receives notifyDataSetChanged calls
        // from appendItems and setStateVisibility.
        this.resultAdapter = adapter;
        resultRecycler.setAdapter(resultAdapter);
    }


    SearchResultView(BUISearchActivity activity) {
        this.activity = activity;
        refreshLayout = activity.findViewById(R.id.bui_searchbar_result_srl);
        scrollView = activity.findViewById(R.id.bui_searchbar_result_scroll);
        resultRecycler = activity.findViewById(R.id.bui_searchbar_result_rv);
        loadMoreView = activity.findViewById(R.id.bui_searchbar_result_loadmore);
        loadMoreView.setVisibility(View.GONE);
        emptyView = activity.findViewById(R.id.bui_searchbar_result_empty);
        emptyText = activity.findViewById(R.id.bui_searchbar_result_empty_content);

        resultRecycler.setLayoutManager(new LinearLayoutManager(activity));
        resultAdapter = new ResultAdapter();
        resultRecycler.setAdapter(resultAdapter);
        refreshLayout.setRefreshListener(new SwipeRefreshLayout.IRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
                refreshing = true;
                // Pull-to-refresh restarts at page 1 and leaves append mode, so the next
                // showResults replaces the list.
                page = 1;
                loadingMore = false;
                if (!firstLoad) {
                    activity.searchBar.actionCallback.setHistoryItem(page, keyword);
                }
                firstLoad = false;
            }
        });
        loadMoreView.setListener(new BUISearchLoadMoreView.LoadMoreListener() {
            @Override
            public void onRetry() {
                refreshing = true;
                // Retry goes through loadNextPage. Since onPageResult has already stepped page
                // back, the same page is requested again: a failure on page 3 sets page to 2, and
                // retry asks for page 3.
                hasMore = true;
                loadNextPage();
            }
        });
        scrollView.setListener(new BUISearchbarScrollView.ScrollListener() {
            @Override
            public void onBottomReached() {
                if (!hasMore) {
                    return;
                }
                if (refreshing) {
                    return;
                }
                refreshing = true;
                loadMoreView.setVisibility(View.VISIBLE);
                // Posted so the scroll runs after the newly visible footer has been laid out,
                // which brings the footer into view.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                loadNextPage();
            }
        });
    }



    void setStateVisibility(int visibility) {
        // Hiding the result area also drops the current items and the empty view, so an old list
        // is not shown when the area reappears.
        if (visibility == View.GONE) {
            emptyView.setVisibility(View.GONE);
            items.clear();
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }
        }
        refreshLayout.setVisibility(visibility);
    }

    /**
     * 加载下一页
     */
    void loadNextPage() {
        // The page number is advanced before the request; onPageResult(true) undoes this on
        // failure.
        ++page;
        activity.searchBar.actionCallback.setHistoryItem(page, keyword);
        loadMoreView.setLoading(true);
        loadingMore = true;
    }

    /**
     * 搜索
     *
     * @param keyword 搜索关键词
     */
    void search(String keyword) {
        refreshLayout.setVisibility(View.VISIBLE);
        firstLoad = true;
        this.keyword = keyword;
        refreshLayout.startRefresh();
        if (activity.searchBar.actionCallback != null) {
            // Runs on the calling thread's looper after 100 ms and reads the keyword field at that
            // moment. If search() is called again within the delay, both posted requests send the
            // newer keyword.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.searchBar.actionCallback.setHistoryItem(1, SearchResultView.this.keyword);
                }
            }, 100);
        }
    }


    /**
     * 页搜索结果
     *
     * @param results 数据结果
     */
    void showResults(List<? extends SearchItem> results) {
        refreshing = false;
        if (loadingMore) {
            appendItems(results);
            loadMoreView.setVisibility(View.GONE);
        } else {
            // A replacing result turns paging back on, since any earlier failure belonged to the
            // old list.
            hasMore = true;
            items.clear();
            appendItems(results);
            refreshLayout.refreshComplete(true);
        }
        // An empty page hides the footer but leaves hasMore unchanged, so reaching the bottom
        // again sends another request.
        if (results.size() == 0) {
            loadMoreView.setVisibility(View.GONE);
        }
        if (items.size() == 0) {
            emptyText.setText(activity.getString(R.string.bui_searchbar_nodata));
        }
        // The empty view appears only when the whole list is empty, and the no-data text replaces
        // any earlier network-error text.
        emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);

        // The callback receives the live items list, which later appends and clears change in
        // place.
        activity.searchBar.actionCallback.setItems(items);
    }

    /**
     * 搜索失败，调用此方法
     *
     * @param loadMore 是否正在加载更多
     */
    void onPageResult(boolean loadMore) {
        refreshing = false;
        if (loadMore) {
            // A failed load-more stops bottom-triggered paging, shows the error state in the
            // footer, and steps page back so retry asks for the same page.
            hasMore = false;
            loadMoreView.showLoadError();
            --page;
        } else {
            refreshLayout.refreshComplete(true);
            // A failed first page keeps any items already on screen; the network-error text
            // appears only when nothing is shown.
            if (items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText(activity.getString(R.string.bui_searchbar_neterror));
            }
        }
    }

    /**
     * 设置可否加载更多，默认可以
     *
     * @param value 是否可以加载更多
     */
    void setLoadMoreEnabled(boolean value) {
        hasMore = value;
        // The footer's loading state follows the same flag.
        loadMoreView.setLoading(value);
    }

    /**
     * 添加元素到显示列表尾部
     *
     * @param list 需添加的显示数据
     */
    void appendItems(List<? extends SearchItem> list) {
        items.addAll(list);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * 默认结果适配器对应的view holder
     *
     */
    class ResultItemHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        public ResultItemHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.bui_searchbar_result_item_content);
        }
    }

    void setHighlightText(String keyword) {
        if (resultAdapter instanceof ResultAdapter) {
            ((ResultAdapter) resultAdapter).highlightText = keyword;
        }
    }

    /**
     * 默认结果适配器
     *
     */
    class ResultAdapter extends RecyclerView.Adapter {
        String highlightText;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            bindItemHolder((ResultItemHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return createItemHolder(viewGroup,viewType);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        public ResultItemHolder createItemHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.bui_searchbar_result_default_item, viewGroup, false);
            return new ResultItemHolder(v);
        }

        public void bindItemHolder(@NonNull ResultItemHolder holder,final int position) {
            // Only the first match is highlighted: content "abcabc" with keyword "bc" gets the
            // brand color on characters 1 to 3. A null or empty keyword, or no match, shows plain
            // text.
            int highlightStart = highlightText == null ? -1 : items.get(position).getContent().indexOf(highlightText);
            if (highlightText != null && highlightText.length() > 0 && highlightStart >= 0) {
                SpannableString span = new SpannableString(items.get(position).getContent());
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.hui_brand)), highlightStart, highlightStart + highlightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.contentText.setText(span);
            } else {
                holder.contentText.setText(items.get(position).getContent());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row at the position captured during binding, then closes the
                    // search screen.
                    activity.searchBar.actionCallback.addItem(items.get(position));
                    activity.finish();
                }
            });
        }
    }
}

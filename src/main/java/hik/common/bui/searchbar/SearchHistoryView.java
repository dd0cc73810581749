/*
 * Shows the search bar's saved history on the search screen, either as a vertical RecyclerView
 * list or as a TagFlowLayout of chips, chosen once in the constructor from
 * BUISearchActivity.launchingSearchBar.showHistoryAsList. The entries belong to
 * activity.searchBar.historyList. refreshHistory points historyList at that list, or at a prefix
 * view of it capped at historyLimit, and both display modes read historyList. Clicking an entry
 * passes its text to searchBar.setHistoryText. The clear and delete buttons change the source list
 * and then call refreshHistory, which has to follow every such change. The whole history section
 * is hidden while the source list is empty.
 */
package hik.common.bui.searchbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

class SearchHistoryView {
    private BUISearchActivity activity;
    private ImageView clearButton;
    private TagFlowLayout tagLayout;
    private RecyclerView historyRecyclerView;
    private HistoryAdapter historyListAdapter;
    /**
     * Maximum number of entries displayed; the source list may hold more. Only setHistoryLimit
     * changes it, and it never goes below 5.
     */
    private int historyLimit = 8;
    /**
     * Entries currently displayed. It is either the searchbar's own list or a subList view of its
     * first historyLimit entries, and each refreshHistory call reassigns it.
     */
    private List<String> historyList = new ArrayList<>();
    private TagAdapter<String> historyTagAdapter;


    SearchHistoryView(BUISearchActivity activity) {
        this.activity = activity;
        clearButton = activity.findViewById(R.id.bui_searchbar_history_clear);
        tagLayout = activity.findViewById(R.id.bui_searchbar_history_tag);
        historyRecyclerView = activity.findViewById(R.id.bui_searchbar_history_rv);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared source list, not just the display; refreshHistory then
                // recomputes historyList and hides the history section because the list is now
                // empty.
                activity.searchBar.historyList.clear();
                refreshHistory();
            }
        });
        // The display mode is fixed here, and refreshHistory checks the same static flag.
        // historyListAdapter only exists in list mode, so the flag must not change while this view
        // is alive.
        if (BUISearchActivity.launchingSearchBar.showHistoryAsList) {
            tagLayout.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
            historyListAdapter = new HistoryAdapter();
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            historyRecyclerView.setAdapter(historyListAdapter);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.GONE);
        }

    }
    /**
     * 设置历史记录显示条数限制（最小为5）
     *
     * @param limit 显示条数
     */
    void setHistoryLimit(int limit) {
        // Clamps to at least 5: 3 becomes 5, 5 stays 5, 10 stays 10. The new limit only shows
        // after the next refreshHistory.
        if (limit <= 5) {
            historyLimit = 5;
        } else {
            historyLimit = limit;
        }
    }

    class HistoryAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((HistoryItemHolder) holder, position);
        }

        public void bindItemHolder(@NonNull HistoryItemHolder holder, final int position) {
            holder.contentText.setText(historyList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.searchBar.setHistoryText(historyList.get(position));
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the source list by the position captured at bind time.
                    // refreshHistory must run right after, because a subList view is no longer
                    // usable once its backing list changes structurally.
                    activity.searchBar.historyList.remove(position);
                    refreshHistory();
                }
            });
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return createItemHolder(viewGroup,viewType);
        }

        @NonNull
        public HistoryItemHolder createItemHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.bui_searchbar_history_list_item, viewGroup, false);
            HistoryItemHolder holder= new HistoryItemHolder(v);
            return holder;
        }

    }

    class HistoryItemHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        RelativeLayout deleteButton;

        HistoryItemHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.bui_searchbar_history_list_item_content);
            deleteButton = itemView.findViewById(R.id.bui_searchbar_history_list_item_delete);
        }
    }

    /**
     * 刷新历史记录显示
     *
     */
    void refreshHistory() {
        // With the default limit 8, a source list of 12 is shown through a subList view of its
        // first 8 entries. A list of 5 is used directly as the same object.
        if (historyLimit < activity.searchBar.historyList.size()) {
            historyList = activity.searchBar.historyList.subList(0, historyLimit);
        } else {
            historyList = activity.searchBar.historyList;
        }
        if (BUISearchActivity.launchingSearchBar.showHistoryAsList) {
            historyListAdapter.notifyDataSetChanged();
        } else {
            // Tag mode builds a new TagAdapter on every refresh, because the adapter is given the
            // current historyList when it is constructed.
            historyTagAdapter = new TagAdapter<String>(historyList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    return createTagView(parent, position, s);
                }

                public View createTagView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.bui_searchbar_history_tag_item, parent, false);
                    // Labels longer than 6 characters keep their first 7 and get "..." appended:
                    // "abcdefghij" shows as "abcdefg...", and a 7-character label is shown whole
                    // with "..." added.
                    if (s.length() > 6) {
                        s = s.substring(0, 7) + "...";
                    }
                    tv.setText(s);
                    return tv;
                }
            };
            tagLayout.setAdapter(historyTagAdapter);
            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, final int position, FlowLayout parent) {
                    activity.searchBar.setHistoryText(historyList.get(position));
                    return false;
                }
            });
        }

        // Visibility follows the full source list, not the capped display list.
        if (activity.searchBar.historyList.size() == 0) {
            activity.historyLayout.setVisibility(View.GONE);
        } else {
            activity.historyLayout.setVisibility(View.VISIBLE);
        }
    }

}

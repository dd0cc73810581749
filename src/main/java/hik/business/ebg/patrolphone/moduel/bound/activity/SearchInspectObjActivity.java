/*
 * Collects one search keyword for the caller and hands it back as the "search" extra with
 * RESULT_OK, then finishes. The keyword comes either from a submitted query, which is first saved
 * to the "bind" history, or from a tapped history label. When historyTabLayout is GONE after
 * refreshLabels, a hint in noDataLayout takes its place, checked at start and whenever the text is
 * cleared. There is no presenter and no query here; the caller runs the search.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import android.content.Intent;
import android.view.View;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.widget.HistoryTabLayoutView;
import hik.business.ebg.patrolphone.widget.NoDataLayout;
import hik.business.ebg.patrolphone.widget.PatrolSearchBar;

public class SearchInspectObjActivity extends BaseActivity {

    private PatrolSearchBar searchBar;  // 头搜索Bar
    private HistoryTabLayoutView historyTabLayout;  // 历史记录
    private NoDataLayout noDataLayout;  // 异常数据页面

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_search_inspect_obj;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: the screen only collects input.
        return null;
    }

    @Override
    protected void initView() {

        showTitle(getString(R.string.patrolphone_checking_object));

        searchBar = findViewById(R.id.my_search_bar);
        searchBar.setRightViewVisible(false);
        historyTabLayout = findViewById(R.id.erc_history_tab_layout_view);
        noDataLayout = findViewById(R.id.erc_no_data_layout_search);

        searchBar.setHint(getString(R.string.patrolphone_search_checking_object));
        // "bind" picks which saved history set this view loads and writes; refreshLabels must
        // follow so the labels for that type appear.
        historyTabLayout.setType("bind");
        historyTabLayout.refreshLabels();

        // Relies on refreshLabels having set the history view's visibility first; GONE means no
        // labels to show, so the hint replaces them.
        if (historyTabLayout.getVisibility() == View.GONE) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setTip(getString(R.string.patrolphone_please_search_checking_and_binding_card), 0);
        }
    }

    @Override
    protected void loadData() {
        // 搜索Bar
        searchBar.setSearchBarListener(new PatrolSearchBar.SearchBarListener() {
            @Override
            public void onSearch(String search) {
                // Leaves through onBackPressed without setting a result here, so the caller keeps
                // its current keyword.
                onBackPressed();
            }

            @Override
            public void onSearchSubmit(String search) {
                // Saved before returning, so the query appears as a label next time this screen
                // opens.
                historyTabLayout.setSearchHistory(search);

                Intent intent = new Intent();
                intent.putExtra("search", search);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onTextCleared() {
                // noDataLayout is hidden first and only re-shown if the refreshed history is GONE,
                // so the hint never overlaps visible labels.
                historyTabLayout.refreshLabels();
                noDataLayout.setVisibility(View.GONE);
                if (historyTabLayout.getVisibility() == View.GONE) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setTip(getString(R.string.patrolphone_please_search_checking_and_binding_card), 0);
                }
            }

        });

        // 历史记录
        historyTabLayout.setLabelListener((String label) -> {
            // A tapped label is returned directly without being saved to history again.
            returnResult(label);
        });
    }

    private void returnResult(String label) {
        Intent intent = new Intent();
        // Same "search" key that InspectObjListActivity reads in onActivityResult.
        intent.putExtra("search", label);
        setResult(RESULT_OK, intent);
        finish();
    }
}

/*
 * Full-screen search page opened by BUISearchBar through start, which parks the tapped bar in
 * launchingSearchBar. onCreate copies that bar's action callback, history mode, adapter, styled
 * attributes and hint onto the page's own bar and makes it editable. It then wires history changes
 * and searches to switch between the history list and the result view. It also installs the page's
 * SearchCallback on the launching bar, so results the host pushes to that bar reach this page.
 */
package hik.common.bui.searchbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class BUISearchActivity extends Activity implements View.OnClickListener
{

    BUISearchBar searchBar;
    private String keyword;
    private TextView cancelView;
    LinearLayout   historyLayout;
    private SearchHistoryView adapter;
    private SearchResultView searchPresenter;

    /**
     * A static handoff from start() to onCreate. It is cleared in onDestroy only when the page
     * finishes, so a page recreated after a rotation still finds it.
     */
    static BUISearchBar  launchingSearchBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bui_searchbar_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        searchBar = (BUISearchBar) findViewById(R.id.bui_searchbar);
        // The action callback is told that the search page opened, with this activity; onDestroy
        // tells it the page closed, with null.
        searchBar .actionCallback = launchingSearchBar .actionCallback;
        if (searchBar.actionCallback != null) {
            searchBar.actionCallback.openSearch(this,true);
        }

        adapter = new SearchHistoryView(this);
        // The launching bar's historyMode, 8 unless the host changed it, is passed as the history
        // view's limit.
        adapter.setHistoryLimit(launchingSearchBar.historyMode);

        searchPresenter = new SearchResultView(this);
        if (launchingSearchBar.adapter != null) {
            searchPresenter.setResultAdapter(launchingSearchBar.adapter);
        }
        searchPresenter.setStateVisibility(View.GONE);

        cancelView = (TextView) findViewById(R.id.bui_searchbar_cancel);
        cancelView.setOnClickListener(BUISearchActivity.this);
        historyLayout = (LinearLayout) findViewById(R.id.bui_searchbar_history);
        // Passing false restyles this bar from the launching bar's attributes without the
        // image-only mode, which only the base flag allows.
        searchBar.applyAttributes(launchingSearchBar.getTypedArray(),false);
        if (launchingSearchBar.hint != null) {
            searchBar.setHint(launchingSearchBar.hint);
        }
        searchBar.enableSearchInput();
        searchBar.setSearchHistoryCallback(new BUISearchBar.SearchHistoryCallback()
        {
            @Override
            public void onHistoryChanged(String keyword,List<String> historyList)
            {
                // An empty keyword, as after clearing the field, hides results and brings history
                // back; any change refreshes history and updates the highlight text.
                if (keyword == null || keyword.length() == 0) {
                    searchPresenter.setStateVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
                adapter.refreshHistory();
                searchPresenter.setHighlightText(keyword);
            }
        });
        searchBar.setCallback(new BUISearchBar.SearchCallback()
        {
            @Override
            public void onSearch(String key)
            {
                // Submitting stores the keyword, hides history and shows the result view before
                // starting the search.
                keyword = key;
                historyLayout.setVisibility(View.GONE);
                searchPresenter.setStateVisibility(View.VISIBLE);
                searchPresenter.search(keyword);
            }

            @Override
            public void onDataLoaded(List<? extends SearchItem> datas)
            {
                searchPresenter.showResults(datas);
            }

            @Override
            public void onLoadFailed(boolean noresult)
            {
                searchPresenter.onPageResult(noresult);
            }

            @Override
            public void onHasMore(boolean hasMore)
            {
                searchPresenter.setLoadMoreEnabled(hasMore);
            }
        });
        // After this, the host's setDatas, setHasLoadMore and setLoadFailed calls on the original
        // bar are forwarded to this page's result view.
        launchingSearchBar.callback = searchBar.callback;
    }

    /**
     * onCreate reads launchingSearchBar without a null check, so the page must be opened through
     * this method.
     */
    static void start(Context context, BUISearchBar	searchbar)
    {
        launchingSearchBar = searchbar;
        Intent intent = new Intent();
        intent.setClass(context, BUISearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.bui_searchbar_cancel)
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs on every destroy, including recreation after a rotation, so the action callback
        // also hears of a close in that case.
        if (searchBar.actionCallback != null) {
            searchBar.actionCallback.openSearch(null,false);
        }
        if (launchingSearchBar != null && isFinishing())
        {
            launchingSearchBar = null;
        }
    }



}

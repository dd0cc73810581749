/*
 * Screen that takes a search keyword and keeps up to ten recent keywords as JSON in shared
 * preferences, under a key chosen by the caller. Start it through launch, which sets the static
 * cache key and callback that initView and the listeners read. initView loads the history into the
 * list, loadData wires the search action and the clear button, and onDestroy writes the history
 * back. Picking a history entry or submitting text reports the keyword to the callback and closes
 * the screen.
 */
package hik.business.ebg.patrolphone.widget.search;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;
import hik.hui.searchbar.HuiBaseSearchBar;

import java.util.ArrayList;
import java.util.List;

public class SearchHelper extends BaseActivity {
    /**
     * Static so that launch can hand these to the activity before it exists. Each launch
     * overwrites the previous values.
     */
    private static SearchResultCallback resultCallback;
    private static String cacheKey;
    private List<String> history = new ArrayList<>();
    private HuiBaseSearchBar searchBar;
    private ImageView clearButton;
    private SearchAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_search;
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_search));
        // load history
        String json = SPUtils.getInstance(getApplicationContext().getPackageName()).getString(cacheKey);
        // Nothing is loaded when the stored string is null or blank. Otherwise the JSON array is
        // parsed and appended to history.
        if (json != null && !"".equals(json.trim())){
            history.addAll(new Gson().fromJson(json, history.getClass()));
        }

        clearButton = findView(R.id.patrolphone_searchhelper_clear);
        searchBar = findView(R.id.patrolphone_searchhelper_searchbar);

        SpecialCharUtils.setInputFilter(searchBar.getEditText());
        adapter = new SearchAdapter(R.layout.patrolphone_item_searchhelper, history);
        //recyclerview
        recyclerView = findView(R.id.patrolphone_searchhelper_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (resultCallback != null) {
                    resultCallback.onKeywordSelected(history.get(position));
                }
                // The screen finishes even when no callback was set.
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        searchBar.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = searchBar.getEditText().getText().toString().trim();
                    // Input that is empty after trimming is ignored and leaves the screen open.
                    if (input.trim().length() > 0) {
                        if (resultCallback != null) {
                            resultCallback.onKeywordSelected(input);
                        }
                        // Moving an existing keyword to the front keeps entries unique. With ten
                        // entries, a new keyword makes eleven and the oldest, at index 10, is
                        // removed; a repeated keyword leaves the size at ten.
                        if (history.contains(input)){
                            history.remove(input);
                        }
                        history.add(0, input);
                        if (history.size() > 10){
                            history.remove(10);
                        }
                        adapter.notifyDataSetChanged();
                        finish();
                    }
                }
                // Reports the action as not consumed, so default handling still runs.
                return false;
            }
        });
        // 清除按钮
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清除历史缓存
                history.clear();
                adapter.notifyDataSetChanged();
                // The stored entry is removed now, but onDestroy later writes the emptied history
                // back under the same key.
                SPUtils.getInstance(getApplicationContext().getPackageName()).remove(cacheKey);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // save history
        String json = new Gson().toJson(history);
        SPUtils.getInstance(getApplicationContext().getPackageName()).put(cacheKey, json);
        super.onDestroy();
    }

    public static void launch(Context context, String cacheKey, SearchResultCallback callback) {
        resultCallback = callback;
        SearchHelper.cacheKey = cacheKey;
        context.startActivity(new Intent(context, SearchHelper.class));
    }

}

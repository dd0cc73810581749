/*
 * Lets the user pick a construction site from a searchable, paged list and returns the chosen site
 * to the caller as an activity result. The activity stacks a history fragment and a
 * GroupListFragment2 in one container and toggles which one is visible. An empty search box, or a
 * keyboard shown over an empty box, reveals history, while Enter, a history pick or Cancel bring
 * back the list. Searches go through doSearch, which records the keyword and asks the list to
 * refresh. The list reports back through the HistoryListener callbacks, which disable the search
 * box while a load runs and re-enable it when the load ends.
 */
package hik.business.ebg.hmphone.ui.pickgroup;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;
import hik.business.bbg.hipublic.base.filter.FileNameInputFilter;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.KeyValueBean;
import hik.business.ebg.hmphone.ui.pickgroup.list.GroupListFragment2;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.history.HistoryFragment;
import hik.common.ebg.custom.history.HistoryListener;
import hik.common.ebg.custom.history.HistoryStore;
import hik.common.ebg.custom.widget.CustomTitleBar;
import hik.common.ebg.custom.widget.text.CustomClearEditText;

import java.util.concurrent.TimeUnit;

public class PickGroupActivity extends CustomBaseActivity implements HistoryListener {

    private TextView                  cancelText;
    private CustomClearEditText       searchEditText;
    private HistoryFragment           historyFragment;
    private GroupListFragment2        groupListFragment;

    /**
     * Reads the chosen site from a result Intent using the same extra key that
     * GroupListFragment2.onItemClick writes; callers use it after RESULT_OK.
     */
    public static KeyValueBean getSelectedGroup(Intent data) {
        return data.getParcelableExtra("BUNDLE_SELECTED_GROUP");
    }

    @Override
    protected int getContentView() {
        return R.layout.ebg_hmphone_activity_pick_group;
    }

    @Override
    protected void initView() {
        // Passed on to the list fragment, which then also notifies the extra title listeners when
        // a site is picked; defaults to false when the caller omits it.
        boolean needHand = getIntent().getBooleanExtra("BUNDLE_NEED_HAND",
                false);
        CustomTitleBar.fromActivity(this)
                .setLeftClickListener(this::onTitleBarBack)
                .setCenterText("选择工地");

        cancelText = findViewById(R.id.tv_cancel);
        searchEditText = findViewById(R.id.et_search);
        searchEditText.setEnableIOSFeature(false);
        groupListFragment = GroupListFragment2.newInstance(needHand);
        historyFragment = HistoryFragment.newInstance(1);
        // Both fragments share one container, and history is added hidden so the site list is
        // shown first.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_fragment_container, historyFragment)
                .add(R.id.fl_fragment_container, groupListFragment)
                .hide(historyFragment)
                .commit();

        // The list fragment starts an automatic refresh once it is ready, so input stays disabled
        // until onSearchFinish re-enables it.
        onSearchStart(true);
    }

    private void onTitleBarBack(View view) {
        finish();
    }

    @Override
    protected void initListener() {
        FileNameInputFilter filter = new FileNameInputFilter();
        // Regex character class of single quote, slash, backslash, colon, asterisk, question mark,
        // double quote, angle brackets and pipe, given to the filter attached below.
        filter.setPattern("['/\\\\:*?\"<>|]");

        searchEditText.setFilters(new InputFilter[] {filter});
        searchEditText.setOnKeyListener(this::onSearchKey);

        KeyboardUtils.addKeyboardVisibilityListener(this, this::onKeyboardStateChanged);
        searchEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, by typing or with the clear button, switches to history;
                // non-empty text changes never start a search, only Enter or a history pick does.
                if (TextUtils.isEmpty(s.toString())) {
                    showHistory();
                }
            }
        });

        // throttleFirst drops further taps within 500 ms of an accepted one, so rapid repeated
        // taps run onCancelSearch once.
        RxView.clicks(cancelText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onCancelSearch);
    }

    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter starts a search, and returning true consumes that event;
        // key-up and all other keys fall through with false.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            doSearch(searchEditText.getText() == null ? "" : searchEditText.getText().toString());
            return true;
        }
        return false;
    }

    private void onKeyboardStateChanged(boolean isShown, int height) {
        // Showing the keyboard over an empty box switches to history; with text present, the
        // current view stays.
        if ((isShown) && (TextUtils.isEmpty(searchEditText.getText() == null ? "" : searchEditText.getText().toString()))) {
            showHistory();
        }
    }

    /**
     * Hides the cancel link and the keyboard and brings the list back, without changing the text
     * or reloading.
     */
    private void onCancelSearch(Object o) throws Exception {
        cancelText.setVisibility(View.GONE);
        if (getCurrentFocus() != null) {
            KeyboardUtils.hideKeyboard(getCurrentFocus());
        }
        getSupportFragmentManager()
                .beginTransaction()
                .show(groupListFragment)
                .hide(historyFragment)
                .commit();
    }

    private void showHistory() {
        cancelText.setVisibility(View.VISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .show(historyFragment)
                .hide(groupListFragment)
                .commit();
    }

    /**
     * Shows the list, hides the keyboard and stores the keyword under history type 1, the same
     * type the history fragment was created with, then asks the list to reload.
     */
    private void doSearch(String searchText) {
        cancelText.setVisibility(View.GONE);
        getSupportFragmentManager()
                .beginTransaction()
                .show(groupListFragment)
                .hide(historyFragment)
                .commit();

        if (getCurrentFocus() != null) {
            KeyboardUtils.hideKeyboard(getCurrentFocus());
        }
        HistoryStore.getInstance().addKeyword(1, searchText);
        // search returns false when a refresh is already running; no new load starts then, so the
        // box is not disabled here.
        if (groupListFragment.search(searchText)) {
            onSearchStart(true);
        }
    }

    @Override
    public boolean clickSearch(String searchText) {
        if (searchText != null) {
            searchEditText.setText(searchText);
            doSearch(searchText);
        }
        return false;
    }

    public String getSearchText() {
        //返回人工输入和点击历史搜索记录的结果, 默认搜索时不能为null;
        return searchEditText.getText() == null ? "" : searchEditText.getText().toString();
    }

    @Override
    public void onSearchStart(boolean isByKeywork) {
        // Keeps the keyword from changing while a load is in flight; onSearchFinish undoes this on
        // success or failure.
        searchEditText.setEnabled(false);
    }

    @Override
    public void onSearchFinish(boolean isSuccess) {
        searchEditText.setEnabled(true);
    }
}

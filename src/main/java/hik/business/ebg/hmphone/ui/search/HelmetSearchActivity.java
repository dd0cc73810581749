/*
 * Hosts a helmet search screen that switches between a search-history fragment and a helmet list
 * fragment stacked in one container. initView reads region, team, work type and helmet status from
 * the intent, builds both fragments and opens on history. The listeners in initListener return to
 * history whenever the box is empty, and run a search on the Enter key or a history click.
 * doSearch shows the list, hides the keyboard, saves the keyword and hands it to the list
 * fragment. onSearchStart and onSearchFinish disable and then re-enable the input around a search.
 */
package hik.business.ebg.hmphone.ui.search;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.hipublic.base.filter.FileNameInputFilter;
import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.business.ebg.hmphone.ui.list.HelmetListFragment;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.history.HistoryFragment;
import hik.common.ebg.custom.history.HistoryListener;
import hik.common.ebg.custom.history.HistoryStore;
import hik.common.ebg.custom.widget.text.CustomClearEditText;

import java.util.concurrent.TimeUnit;

public class HelmetSearchActivity extends CustomBaseActivity implements HistoryListener {

    private TextView tvCancel;
    private CustomClearEditText searchEditText;

    private HistoryFragment historyFragment;
    private HelmetListFragment listFragment;

    @Override
    protected int getContentView() {
        return R.layout.ebg_hmphone_activity_helmet_search;
    }

    @Override
    protected void initView() {
        // Any of these extras may be absent; it then arrives as null and is passed on to
        // HelmetListFragment unchanged.
        String regionId = getIntent().getStringExtra("BUNDLE_REGION_ID");
        NodeBean nodeBean = getIntent().getParcelableExtra("BUNDLE_TEAM_BEAN");
        String workType = getIntent().getStringExtra("BUNDLE_WORK_TYPE");
        String helmetStatus = getIntent().getStringExtra("BUNDLE_HELMET_STATUS");
        tvCancel = findViewById(R.id.tv_cancel);
        searchEditText = findViewById(R.id.et_search);
        searchEditText.setEnableIOSFeature(false);

        historyFragment = HistoryFragment.newInstance(0);
        listFragment = HelmetListFragment.newInstance(2, regionId, nodeBean, workType, helmetStatus);
        // 添加历史展示页
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_container, historyFragment)
                .add(R.id.fl_fragment_container, listFragment)
                .show(listFragment).commit();
        // The transaction above shows the list, but showHistory commits right after it and hides
        // the list, so the screen opens on history.
        showHistory();
    }

    @Override
    protected void initListener() {
        // 过滤特殊字符并限制长度
        FileNameInputFilter fileNameInputFilter = new FileNameInputFilter();
        // The pattern is a regex character class of ' / \ : * ? " < > | and is set on
        // FileNameInputFilter. The length filter follows it in the array and caps the text at 50
        // characters.
        fileNameInputFilter.setPattern("['/\\\\:*?\"<>|]");
        searchEditText.setFilters(new InputFilter[]{fileNameInputFilter,new InputFilter.LengthFilter(50)});
        searchEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter searches, so one press runs one search.
                // Returning true stops the EditText's own handling of that event, while the key-up
                // still returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A null Editable becomes an empty string, so an empty keyword still goes
                    // through doSearch.
                    doSearch(searchEditText.getText() == null ? "" : searchEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // When the keyboard appears over an empty box, history is shown again, so results are not
        // left in view after the box is cleared.
        KeyboardUtils.addKeyboardVisibilityListener(this, (visible, keyboardHeightInPx) -> {
            if (visible && TextUtils.isEmpty(searchEditText.getText() == null ? "" : searchEditText
                    .getText().toString())) {
                showHistory();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {//输入为空自动删除搜索结果或显示搜索历史
                    showHistory();
                }
            }
        });

        // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
        // calls finish once.
        RxView.clicks(tvCancel)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> onCancelClick(o));
    }

    /**
     * Declares throws Exception to match the RxJava Consumer used in subscribe; the click value is
     * ignored.
     */
    private void onCancelClick(Object o) throws Exception {
        finish();
    }

    private void showHistory() {
        getSupportFragmentManager().beginTransaction()
                .show(historyFragment)
                .hide(listFragment)
                .commit();
    }

    /**
     * Shows the list before the keyword is handed over, and disables input through onSearchStart
     * only when setSearchKeyword returns true.
     */
    private void doSearch(String searchKey) {
        getSupportFragmentManager().beginTransaction()
                .show(listFragment)
                .hide(historyFragment)
                .commit();
        if (getCurrentFocus() != null) {
            KeyboardUtils.hideKeyboard(getCurrentFocus());
        }
        // Every search, including an empty one, is recorded under 0, the same argument that
        // HistoryFragment.newInstance receives.
        HistoryStore.getInstance().addKeyword(0, searchKey);
        if (listFragment.setSearchKeyword(searchKey)) {
            onSearchStart(true);
        }
    }

    @Override
    public boolean clickSearch(String keyword) {
        // setText runs the text watcher first, which for a non-empty keyword leaves the fragments
        // as they are; doSearch then switches to the list. Always returns false.
        if (keyword != null) {
            searchEditText.setText(keyword);
            doSearch(keyword);
        }
        return false;
    }

    @Override
    public void onSearchStart(boolean fromClick) {
        // Input stays disabled until onSearchFinish runs; nothing else in this class re-enables
        // it.
        searchEditText.setEnabled(false);
    }

    @Override
    public void onSearchFinish(boolean success) {
        searchEditText.setEnabled(true);
    }

}

/*
 * A site-group picker: a search box sits above one container that holds a history fragment and
 * GroupListFragment2, with only one of them shown at a time. Showing the keyboard switches to the
 * history. Pressing Enter or tapping a history entry runs doSearch, which switches back to the
 * list, hides the keyboard, saves the keyword under history slot 1 and passes the text to the list
 * fragment. onSearchStart and onSearchFinish disable and re-enable the search box around a search,
 * and getSelectedGroup reads the picked group out of a result Intent.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup;

import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;

import hik.business.bbg.hipublic.base.filter.FileNameInputFilter;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.KeyValueBean;
import hik.business.ebg.ceqmphone.ui.pickgroup.list.GroupListFragment2;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.history.HistoryFragment;
import hik.common.ebg.custom.history.HistoryListener;
import hik.common.ebg.custom.history.HistoryStore;
import hik.common.ebg.custom.widget.CustomTitleBar;
import hik.common.ebg.custom.widget.text.CustomClearEditText;

public class PickGroupActivity extends CustomBaseActivity implements HistoryListener {


    private CustomClearEditText searchEditText;

    private GroupListFragment2 groupFragment;
    // 历史搜索
    private HistoryFragment historyFragment;

    /**
     * Reads the group stored under "BUNDLE_SELECTED_GROUP"; the Intent must not be null.
     */
    public static KeyValueBean getSelectedGroup(Intent data) {
        return data.getParcelableExtra("BUNDLE_SELECTED_GROUP");
    }

    @Override
    protected int getContentView() {
        return R.layout.ebg_ceqm_activity_pick_group;
    }

    @Override
    protected void initView() {
        // Defaults to false when the caller sets no "BUNDLE_NEED_HAND" extra, and is passed
        // straight to the list fragment.
        boolean canCheck = getIntent().getBooleanExtra("BUNDLE_NEED_HAND", false);

        CustomTitleBar.fromActivity(this)
                .setLeftClickListener(this::onBackClick)
                .setCenterText("选择工地");

        searchEditText = findViewById(R.id.et_search);
        searchEditText.setEnableIOSFeature(false);

        groupFragment = GroupListFragment2.newInstance(canCheck);

        // Slot 1 must match the slot used by addKeyword in doSearch, or searches would not show up
        // in this history.
        historyFragment = HistoryFragment.newInstance(1);
        // 添加
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_container, historyFragment)
                .add(R.id.fl_fragment_container, groupFragment)
                .hide(historyFragment)
                .commit();

        // The box starts disabled and becomes editable only when onSearchFinish runs.
        onSearchStart(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initListener() {
        // 设置过滤文件名
        FileNameInputFilter filter = new FileNameInputFilter();
        // The character class blocks ' / \ : * ? " < > | from being typed into the search box.
        filter.setPattern("['/\\\\:*?\"<>|]");
        searchEditText.setFilters(new InputFilter[]{filter});

        // 回车键触发搜索
        searchEditText.setOnKeyListener(this::onSearchKey);

        // 监听键盘显示状态
        KeyboardUtils.addKeyboardVisibilityListener(this, this::onKeyboardChanged);
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN runs one search per Enter press instead of two, and returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            doSearch(searchEditText.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Hiding the keyboard does not switch back; only doSearch brings the list back into view.
     */
    private void onKeyboardChanged(boolean isShow, int height) {
        if (isShow) {
            // 显示历史
            showHistory();
        }
    }

    private void showHistory() {
        getSupportFragmentManager().beginTransaction()
                .show(historyFragment)
                .hide(groupFragment)
                .commit();
    }

    private void doSearch(String text) {
        // 显示groupFragment，隐藏historyFragment
        getSupportFragmentManager().beginTransaction()
                .show(groupFragment)
                .hide(historyFragment)
                .commit();
        // 取消聚焦并键盘消失
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        // 搜索内容记录到历史列表
        HistoryStore.getInstance().addKeyword(1, text);
        // An empty search text is still saved to the history and searched; the box is disabled
        // only when the list fragment reports that a search started.
        if (groupFragment.search(text)) {
            onSearchStart(true);
        }
    }

    @Override
    public boolean clickSearch(String key) {
        // 历史监听器
        if (key != null) {
            searchEditText.setText(key);
            doSearch(key);
        }
        // Always returns false after handling a non-null key.
        return false;
    }

    @Override
    public void onSearchStart(boolean isFirst) {
        // 设置搜索框不可编辑
        searchEditText.setEnabled(false);
    }

    @Override
    public void onSearchFinish(boolean isFirst) {
        // 设置搜索框可编辑
        searchEditText.setEnabled(true);
    }
}

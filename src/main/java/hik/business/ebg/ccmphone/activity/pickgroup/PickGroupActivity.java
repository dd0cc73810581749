/*
 * Hosts a site-picking screen where one search box drives two fragments stacked in the same
 * container: a history of past keywords and a paged result list. Pressing enter or choosing a
 * history keyword shows the results, stores the keyword and asks the list to search again. Opening
 * the soft keyboard switches back to history. The list fragment reports when a search starts and
 * finishes through the HistoryListener callbacks, which lock the search box while a request runs.
 * Callers read the chosen group from the returned Intent with fetchResult.
 */
package hik.business.ebg.ccmphone.activity.pickgroup;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;

import hik.business.bbg.hipublic.base.filter.FileNameInputFilter;
import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.pickgroup.list.GroupListFragment;
import hik.business.ebg.ccmphone.bean.response.KeyValueBean;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.history.HistoryFragment;
import hik.common.ebg.custom.history.HistoryListener;
import hik.common.ebg.custom.history.HistoryStore;
import hik.common.ebg.custom.widget.CustomTitleBar;
import hik.common.ebg.custom.widget.text.CustomClearEditText;

public class PickGroupActivity extends CustomBaseActivity implements HistoryListener {
    public static final String BUNDLE_SELECTED_GROUP = "BUNDLE_SELECTED_GROUP";

    public static final String BUNDLE_NEED_HAND = "BUNDLE_NEED_HAND";

    private CustomClearEditText mEtSearch;

    private HistoryFragment mHistoryFragment;
    private GroupListFragment mResultFragment;

    public static final int HISTORY_TYPE_GROUP = 1;

    /**
     * Reads the KeyValueBean that GroupListFragment puts in the result Intent under
     * BUNDLE_SELECTED_GROUP when a row is tapped.
     */
    public static KeyValueBean fetchResult(Intent data) {
        return data.getParcelableExtra(BUNDLE_SELECTED_GROUP);
    }

    @Override
    protected int getContentView() {
        return R.layout.ebg_ccm_activity_pick_group;
    }

    @Override
    protected void initView() {
        boolean needHand = getIntent().getBooleanExtra(BUNDLE_NEED_HAND, false);
        //标题
        CustomTitleBar.fromActivity(this).setLeftClickListener(v -> finish()).setCenterText("选择工地");

        mEtSearch = findViewById(R.id.et_search);
        mEtSearch.setEnableIOSFeature(true);

        mResultFragment = GroupListFragment.newInstance(needHand);
        mHistoryFragment = HistoryFragment.newInstance(HISTORY_TYPE_GROUP);

        // Both fragments share one container, and history is hidden so the result list shows
        // first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_container, mHistoryFragment)
                .add(R.id.fl_fragment_container, mResultFragment)
                .hide(mHistoryFragment)
                .commit();
        // Locks the search box before the first load, because the result fragment refreshes on its
        // own once it is set up; onSearchFinish unlocks it again.
        onSearchStart(true);
    }

    @Override
    protected void initListener() {
        FileNameInputFilter fileNameInputFilter = new FileNameInputFilter();
        // The pattern is a character class of the single quote, slash, backslash, colon, asterisk,
        // question mark, double quote, angle brackets and pipe.
        fileNameInputFilter.setPattern("['/\\\\:*?\"<>|]");
        InputFilter[] filters = {fileNameInputFilter};
        mEtSearch.setFilters(filters);
        mEtSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Only key-down is handled, so one enter press searches once. Returning true consumes
            // the key, and null text becomes an empty search.
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                Editable content = mEtSearch.getText();
                PickGroupActivity.this.toResult(content == null ? "" : content.toString());
                return true;
            }
            return false;
        });
        // Each time the soft keyboard opens, the history list replaces the results.
        KeyboardUtils.addKeyboardVisibilityListener(this, (isOpen, softInputHeight) -> {
            if (isOpen) {
                toHistory();
            }
        });
    }

    private void toHistory() {
        getSupportFragmentManager().beginTransaction()
                .show(mHistoryFragment)
                .hide(mResultFragment)
                .commit();
    }

    private void toResult(String content) {
        getSupportFragmentManager().beginTransaction()
                .show(mResultFragment)
                .hide(mHistoryFragment)
                .commit();
        // getCurrentFocus can be null when no view has focus, so the keyboard is hidden only when
        // a focused view exists.
        if (getCurrentFocus() != null) {
            KeyboardUtils.hideKeyboard(getCurrentFocus());
        }
        // The keyword is stored before the refresh is attempted, so it lands in history even when
        // no new request starts.
        HistoryStore.getInstance().addKeyword(HISTORY_TYPE_GROUP, content);
        // setSearchContent returns true only when it started a refresh. If a refresh is already
        // running, the text is only saved for the next fetch and the box is not locked again.
        if (mResultFragment.setSearchContent(content)) {
            onSearchStart(true);
        }
    }

    /**
     * Null keywords are ignored. Otherwise the box shows the tapped keyword and the same path as
     * pressing enter runs. The method always returns false.
     */
    @Override
    public boolean clickSearch(String content) {
        if (content != null) {
            mEtSearch.setText(content);
            toResult(content);
        }
        return false;
    }

    /**
     * isFirst is ignored. Every start of a search disables the box.
     */
    @Override
    public void onSearchStart(boolean isFirst) {
        mEtSearch.setEnabled(false);
    }

    /**
     * The box is re-enabled after success and after failure alike.
     */
    @Override
    public void onSearchFinish(boolean isNormal) {
        mEtSearch.setEnabled(true);
    }
}

/*
 * Wires one search EditText to a history fragment and a result fragment that share one container,
 * showing one and hiding the other. The constructor finds or adds both fragments, hidden, and
 * setEditText then hooks the keyboard search action and a text watcher to the field and hands the
 * field to both fragments. Pressing search clears old results, starts a search in the result
 * fragment and records the keyword in history. Emptying the field switches back to history. Every
 * switch goes through switchTo, which puts its hides and shows into one transaction and commits it
 * at once.
 */
package hik.business.bbg.searchui2;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.bbg.hipublic.base.watcher.SimpleTextWatcher;
import hik.business.bbg.hipublic.utils.KeyboardUtil;

import java.util.List;

public class SearchUI {

    /**
     * Must be the Activity behind the context passed to create, since switchTo reads its current
     * focus to hide the keyboard.
     */
    private Activity activity;
    private final FragmentManager fragmentManager;

    private EditText editText;
    private SimpleTextWatcher textWatcher;

    private HistoryFragment historyFragment;
    private ResultFragment resultFragment;

    private OnHistoryExitListener exitListener;

    /**
     * Uses the fragment's context and its child FragmentManager, so the fragment must already be
     * attached when this is called.
     */
    public static SearchUI create(Fragment fragment,
                                  @IdRes final int containerId,
                                  HistoryFragment.HistoryFactory historyFactory,
                                  ResultFragment.ResultFactory resultFactory) {
        return create(fragment.getContext(), fragment.getChildFragmentManager(), containerId, historyFactory, resultFactory);
    }

    public static SearchUI create(Context context, FragmentManager fragmentManager,
                                  @IdRes final int containerId,
                                  HistoryFragment.HistoryFactory historyFactory,
                                  ResultFragment.ResultFactory resultFactory) {
        return new SearchUI(context, fragmentManager, containerId, historyFactory, resultFactory);
    }

    /**
     * The context is cast to Activity, so it must be one. Each fragment is tagged with its
     * factory's canonical class name. When a fragment with that tag already exists, for example
     * after the host is recreated, it is reused rather than a second one being added.
     */
    private SearchUI(Context context, FragmentManager fragmentManager, @IdRes final int containerId,
                     HistoryFragment.HistoryFactory historyFactory, ResultFragment.ResultFactory resultFactory) {
        activity = (Activity) context;
        this.fragmentManager = fragmentManager;

        //搜索历史记录界面
        historyFragment = (HistoryFragment) fragmentManager.findFragmentByTag(historyFactory.getClass().getCanonicalName());
        // One transaction adds whichever fragments are new, both hidden, so nothing shows until
        // switchTo is called.
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (historyFragment == null) {
            historyFragment = historyFactory.newHistoryFragment();
            fragmentTransaction.add(containerId, historyFragment, historyFactory.getClass().getCanonicalName()).hide(historyFragment);
        }

        resultFragment = (ResultFragment) fragmentManager.findFragmentByTag(resultFactory.getClass().getCanonicalName());
        if (resultFragment == null) {
            resultFragment = resultFactory.newResultFragment();
            fragmentTransaction.add(containerId, resultFragment, resultFactory.getClass().getCanonicalName()).hide(resultFragment);
        }
        // commitNow runs the transaction at once, so both fragments are added before setEditText
        // hands them the field.
        fragmentTransaction.commitNow();
    }

    /**
     * 设置 EditText，并作相应的配置，属性、listener。
     *
     * @param et The exists search view.
     */
    public void setEditText(EditText et) {
        editText = et;
        bindEditText();
    }

    /**
     * Does nothing when the field is null. The search IME action and single-line mode make the
     * keyboard show a search key, and Enter is not inserted as a newline.
     */
    private void bindEditText() {
        if (editText != null) {
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setSingleLine();
            editText.setOnEditorActionListener(createEditorActionListener());
            textWatcher = createTextWatcher();
            editText.addTextChangedListener(textWatcher);
            resultFragment.setEditText(editText);
            historyFragment.setEditText(editText);
        }
    }

    /**
     * Called when the edit text changes focus.
     */
    public void onFocusChanged(EditText editText, boolean hasFocus) {
        // Switches to history only when the field gains focus while empty. If the field holds
        // text, the current view is kept.
        if (editText.getText().length() == 0 && hasFocus) {
            switchTo(historyFragment);
        }
    }

    /**
     * 监听搜索 EditText 文本变化，搜索 EditText 变空时自动回到历史记录模式
     */
    private void onTextChanged(final String searchText) {
        // Receives trimmed text, so a field holding only spaces also counts as empty here.
        if (TextUtils.isEmpty(searchText)) {
            switchTo(historyFragment);
        }
    }

    public void setOnHistoryExitListener(OnHistoryExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * 清除结果界面内容
     */
    public void clearResults() {
        resultFragment.clearResults();
    }

    /**
     * 执行搜索
     */
    public void search(@NonNull String searchText) {
        // The result fragment is shown first, which also hides the keyboard, and is then asked to
        // start the search.
        if (!resultFragment.isVisible()) {
            switchTo(resultFragment);
        }
        resultFragment.search(searchText);
    }

    /**
     * 显示搜索结果
     */
    public void showResults(@Nullable List<? extends SearchResult> searchResults, final boolean hasMore,
                            final int totalResultCount, boolean startSearch) {
        // Raw-typed call, so the caller must pass items of the type the result fragment was built
        // for.
        if (!resultFragment.isVisible()) {
            switchTo(resultFragment);
        }
        //noinspection unchecked
        resultFragment.showResults(searchResults, hasMore, totalResultCount, startSearch);
    }

    /**
     * 记录搜索历史
     */
    public void recordHistory(String searchText) {
        historyFragment.addHistory(searchText);
    }

    /**
     * 显示搜索历史
     */
    public void showHistory() {
        switchTo(historyFragment);
    }

    /**
     * 创建监听软键盘点击“搜索”的 Listener。
     *
     * @return OnEditorActionListener
     */
    private TextView.OnEditorActionListener createEditorActionListener() {
        return (v, actionId, event) -> onEditorAction(v, actionId, event);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to the keyboard's search action or to an Enter key event. The event is null for
        // plain IME actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            final String keyword = v.getText().toString().trim();
            // Old results are cleared before the new search so stale items do not show. The
            // trimmed keyword, even an empty one, is then searched and recorded.
            clearResults();
            search(keyword);
            recordHistory(keyword);

            // Returning true consumes the action, so the editor does not apply its own handling.
            return true;
        }
        return false;
    }

    /**
     * 创建监听文本变化的 TextWatcher。
     *
     * @return TextWatcher
     */
    private SimpleTextWatcher createTextWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trims before checking, so text made only of spaces is treated as empty and
                // returns to history.
                onTextChanged(s.toString().trim());
            }
        };
    }

    /**
     * 切换界面
     * @param target 需要展示的界面
     */
    private void switchTo(Fragment target) {
        // Each branch hides or shows a fragment only when its visibility has to change, so the
        // transaction may end up empty.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (target == null) {
            // target 为 null 时隐藏所有的界面
            if (historyFragment.isVisible()) {
                ft.hide(historyFragment);
            }
            if (resultFragment.isVisible()) {
                ft.hide(resultFragment);
                // Results are cleared whenever the result fragment is hidden, so a later switch
                // back starts from an empty list.
                clearResults();
            }
        } else if (target == historyFragment) {
            // 显示搜索历史的时候把搜索结果隐藏起来
            if (resultFragment.isVisible()) {
                ft.hide(resultFragment);
                clearResults();
            }
            if (!historyFragment.isVisible()) {
                ft.show(historyFragment);
            }
        } else if (target == resultFragment) {
            // Showing results hides the soft keyboard from whichever view has focus. With no
            // focused view, the keyboard is left alone.
            if (activity.getCurrentFocus() != null) {
                KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            }
            if (historyFragment.isVisible()) {
                ft.hide(historyFragment);
            }
            if (!resultFragment.isVisible()) {
                ft.show(resultFragment);
            }
        }

        // An empty transaction is not committed. A non-empty one is applied synchronously, so the
        // switch is done when this returns.
        if (!ft.isEmpty()) {
            ft.commitNow();
        }
    }

    public interface SearchListener {
        void onSearchClicked(String searchText);
    }

    public interface OnHistoryExitListener {
        void onHistoryExit();
    }

    public interface OnFocusChangeListener {
        void onFocusChange(@NonNull EditText editText, boolean hasFocus);
    }
}

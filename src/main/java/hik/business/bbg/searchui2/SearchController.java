/*
 * Runs one search screen: it puts a history fragment and a result fragment in one container, keeps
 * at most one of them shown, and routes the input box's events to them. An empty or emptied input
 * shows history, while a search or incoming results show the result list and hide the keyboard.
 * bindInput must run after construction so both fragments receive the EditText. search,
 * recordSearch and showResults then forward to the two fragments. Existing fragments are found
 * again by tag, so a recreated screen reuses them instead of adding new ones.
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

import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;
import hik.business.bbg.hipublic.utils.KeyboardUtils;

import java.util.List;

/**
 * 搜索控制器，管理搜索历史Fragment和搜索结果Fragment的切换
 */
public class SearchController {

  private final FragmentManager fragmentManager;
  private SearchResultFragment resultFragment;
  private SearchHistoryFragment historyFragment;
  private TextWatcherAdapter textWatcher;
  private EditText searchInput;
  private Activity activity;
  private OnHistoryExitListener historyExitListener;

  private SearchController(Context context, FragmentManager fm, @IdRes int containerId,
      SearchHistoryFragment.HistoryFragmentFactory historyFragmentFactory,
      SearchResultFragment.ResultFragmentFactory resultFragmentFactory) {
    // The context must be an Activity: it is cast here and later used to find the focused view
    // when hiding the keyboard.
    activity = (Activity) context;
    fragmentManager = fm;
    // The tag is the factory class's canonical name, so the same factory class finds the same
    // fragment again in this FragmentManager.
    historyFragment = (SearchHistoryFragment) fragmentManager
        .findFragmentByTag(historyFragmentFactory.getClass().getCanonicalName());
    FragmentTransaction ft = fragmentManager.beginTransaction();
    if (historyFragment == null) {
      historyFragment = historyFragmentFactory.newHistoryFragment();
      // New fragments are added hidden, so nothing shows until switchTo picks one.
      ft.add(containerId, historyFragment, historyFragmentFactory.getClass().getCanonicalName())
          .hide(historyFragment);
    }
    resultFragment = (SearchResultFragment) fragmentManager
        .findFragmentByTag(resultFragmentFactory.getClass().getCanonicalName());
    if (resultFragment == null) {
      resultFragment = resultFragmentFactory.newResultFragment();
      ft.add(containerId, resultFragment, resultFragmentFactory.getClass().getCanonicalName())
          .hide(resultFragment);
    }
    // commitNow runs the adds before the constructor returns, so both fragments are attached when
    // the controller is handed out.
    ft.commitNow();
  }

  /**
   * 通过父Fragment创建SearchController，同时添加子Fragment并初始化
   */
  public static SearchController attach(Fragment fragment, @IdRes int containerId,
      SearchHistoryFragment.HistoryFragmentFactory historyFragmentFactory,
      SearchResultFragment.ResultFragmentFactory resultFragmentFactory) {
    // The child FragmentManager ties both fragments to the parent fragment rather than to the
    // activity.
    return create(fragment.getContext(), fragment.getChildFragmentManager(), containerId,
        historyFragmentFactory, resultFragmentFactory);
  }

  /**
   * 通过父Activity创建SearchController，同时添加子Fragment并初始化
   */
  public static SearchController create(Context context, FragmentManager fm,
      @IdRes int containerId,
      SearchHistoryFragment.HistoryFragmentFactory historyFragmentFactory,
      SearchResultFragment.ResultFragmentFactory resultFragmentFactory) {
    return new SearchController(context, fm, containerId, historyFragmentFactory,
        resultFragmentFactory);
  }

  /**
   * 绑定搜索输入框
   */
  public void bindInput(EditText editText) {
    this.searchInput = editText;
    setupInput();
  }

  private void setupInput() {
    if (searchInput == null) {
      return;
    }
    // The search IME action together with single-line mode gives the keyboard a search key, which
    // onEditorAction handles.
    this.searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    this.searchInput.setSingleLine();
    this.searchInput.setOnEditorActionListener(createEditorListener());
    textWatcher = createTextWatcher();
    this.searchInput.addTextChangedListener(textWatcher);
    // Both fragments get the same EditText, so a history click can write its keyword straight into
    // the box.
    this.resultFragment.setSearchInput(this.searchInput);
    this.historyFragment.setSearchInput(this.searchInput);
  }

  /**
   * 用于切换显示历史记录
   */
  public void onFocusChanged(EditText editText, boolean hasFocus) {
    // Only an empty, focused input shows history. Gaining focus while text is present keeps the
    // current fragment.
    if (editText.getText().length() == 0 && hasFocus) {
      switchTo(historyFragment);
    }
  }

  private void onTextChanged(String keyword) {
    // Emptying the text returns to history, which in switchTo also hides and clears the result
    // list. Non-empty text never switches on its own.
    if (TextUtils.isEmpty(keyword)) {
      switchTo(historyFragment);
    }
  }

  /**
   * 历史记录界面退出监听
   */
  public void setOnHistoryExitListener(OnHistoryExitListener historyExitListener) {
    this.historyExitListener = historyExitListener;
  }

  /**
   * 清空搜索结果
   */
  public void clearResults() {
    resultFragment.clearResults();
  }

  /**
   * 执行搜索，必要时切换到搜索结果界面
   */
  public void search(@NonNull String keyword) {
    // 第一次跳转如果之前不是resultFragment界面，则切换界面
    if (!resultFragment.isVisible()) {
      switchTo(resultFragment);
    }
    resultFragment.onSearch(keyword);

  }

  /**
   * 显示搜索返回的数据
   */
  public void showResults(@Nullable List<? extends SearchItem> items, boolean hasMore, int total,
      boolean success) {
    // 接受到消息后，如果不是显示搜索结果的界面，则显示出搜索结果页面
    if (!resultFragment.isVisible()) {
      switchTo(resultFragment);
    }
    resultFragment.showResults(items, hasMore, total, success);
  }

  /**
   * 记录搜索历史
   */
  public void recordSearch(String keyword) {
    historyFragment.onSearch(keyword);
  }

  /**
   * 显示历史记录界面
   */
  public void showHistory() {
    switchTo(historyFragment);
  }

  private TextView.OnEditorActionListener createEditorListener() {
    return (textView, actionId, keyEvent) -> SearchController.this
        .onEditorAction(textView, actionId, keyEvent);
  }

  /**
   * 绑定到输入框的回车事件
   */
  private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    // Either the IME search action or a hardware Enter key-down starts a search. The event can be
    // null for IME actions, so it is checked before use.
    boolean isEnterDown = actionId == EditorInfo.IME_ACTION_SEARCH;
    boolean isPressDown = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
        event.getAction() == KeyEvent.ACTION_DOWN;
    if (isEnterDown || isPressDown) {
      String text = textView.getText().toString().trim();
      // Old results are cleared before the new request. The trimmed text is then searched and
      // recorded; an empty text still searches, but the history store skips empty keywords.
      clearResults();
      search(text);
      recordSearch(text);
      // Returning true consumes the action so it is not handled further.
      return true;
    }
    return false;
  }

  private TextWatcherAdapter createTextWatcher() {
    return new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        SearchController.this.onTextChanged(keyword);
      }
    };
  }

  /**
   * 控制显示/隐藏 搜索历史和结果
   */
  private void switchTo(Fragment fragment) {
    // A null target hides both fragments, the history target hides the results, and the result
    // target hides history and the keyboard. Whenever the result fragment is hidden, its list is
    // also cleared.
    FragmentTransaction ft = fragmentManager.beginTransaction();
    if (fragment == null) {
      if (historyFragment.isVisible()) {
        ft.hide(historyFragment);
      }
      if (resultFragment.isVisible()) {
        ft.hide(resultFragment);
        clearResults();
      }
    } else if (fragment == historyFragment) {
      if (resultFragment.isVisible()) {
        ft.hide(resultFragment);
        clearResults();
      }
      if (!historyFragment.isVisible()) {
        ft.show(historyFragment);
      }
    } else if (fragment == resultFragment) {
      // getCurrentFocus can be null, so the keyboard is hidden only when some view holds focus.
      if (null != activity.getCurrentFocus()) {
        KeyboardUtils.hideKeyboard(activity.getCurrentFocus());
      }
      if (historyFragment.isVisible()) {
        ft.hide(historyFragment);
      }
      if (!resultFragment.isVisible()) {
        ft.show(resultFragment);
      }
    }
    // Only a non-empty transaction is committed, so nothing is committed when the wanted fragment
    // is already the one shown.
    if (!ft.isEmpty()) {
      ft.commitNow();
    }
  }

  /**
   * 历史记录界面退出监听
   */
  public interface OnHistoryExitListener {
  }
}

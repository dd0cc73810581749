/*
 * Base for the history panel. It reads its settings from saved state or arguments, opens a
 * SearchHistoryStore for its search type, and passes history clicks to the input box and a
 * HistoryCallback. Subclasses supply the layout, build the views, and store keywords in onSearch.
 * The callback is the parent fragment if that implements HistoryCallback, otherwise the host
 * context.
 */
package hik.business.bbg.searchui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class SearchHistoryFragment extends Fragment {

  public static final int ICON_HISTORY = R.mipmap.ebg_searchui2_ic_lead_history;
  protected HistoryCallback callback;
  protected Context context;
  protected View rootView;
  protected EditText searchInput;
  protected SearchHistoryStore historyStore;
  /**
   * Also the SharedPreferences key for this panel's history, so panels of different types keep
   * separate lists.
   */
  @NonNull
  protected String searchType = "default";
  protected int searchStyle = 0;
  /**
   * Upper bound on stored keywords, handed to the store in onCreate.
   */
  protected int maxCount = 10;
  @DrawableRes
  protected int iconRes;
  protected boolean showDeleteIcon = true;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
    if (getParentFragment() instanceof HistoryCallback) {
      callback = (HistoryCallback) getParentFragment();
    } else {
      // The cast throws ClassCastException when neither the parent fragment nor the context
      // implements HistoryCallback.
      callback = (HistoryCallback) context;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The instance is retained, so fields such as historyStore can outlive a configuration
    // change.
    setRetainInstance(true);
    // Saved state takes precedence over arguments, so a restored fragment uses the values written
    // by onSaveInstanceState.
    Bundle bundle = savedInstanceState;
    if (savedInstanceState == null) {
      bundle = getArguments();
    }
    if (bundle != null) {
      searchType = bundle.getString("args_search_type", searchType);
      searchStyle = bundle.getInt("args_search_style", searchStyle);
      maxCount = bundle.getInt("args_max_count", maxCount);
      // A missing icon key falls back to ICON_HISTORY, not to the current field value.
      iconRes = bundle.getInt("args_search_icon", ICON_HISTORY);
      showDeleteIcon = bundle.getBoolean("args_show_del_icon", showDeleteIcon);
    }
    // The store is built once per onCreate with the final type and count, so later changes to
    // these fields do not reach it.
    historyStore = new SearchHistoryStore(context, searchType, maxCount);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The view is inflated once for each view lifecycle and released in onDestroyView, so
    // initViews runs once per inflated view.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutRes(), container, false);
      initViews(rootView);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
  }

  @LayoutRes
  protected abstract int getLayoutRes();

  protected abstract void initViews(@NonNull View rootView);

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // The keys match those read in onCreate, so a restored instance gets the same settings back.
    outState.putString("args_search_type", searchType);
    outState.putInt("args_search_style", searchStyle);
    outState.putInt("args_max_count", maxCount);
    outState.putInt("args_search_icon", iconRes);
    outState.putBoolean("args_show_del_icon", showDeleteIcon);
  }

  protected void setSearchInput(EditText searchInput) {
    this.searchInput = searchInput;
  }

  /**
   * 当搜索历史数据被点击时的回调，将关键字填入输入框并通知回调接口
   */
  protected void onHistoryClick(@NonNull View view, @NonNull String keyword) {
    // setText also fires the box's text watchers, so listeners on the input see the clicked
    // keyword.
    if (searchInput != null) {
      searchInput.setText(keyword);
    }
    if (callback != null) {
      callback.onHistoryClick(view, keyword);
    }
  }

  /**
   * 当搜索时触发执行，存储搜索历史记录
   */
  public abstract void onSearch(String keyword);

  /**
   * 创建搜索历史Fragment的工厂
   */
  public interface HistoryFragmentFactory {

    /** 新建搜索历史Fragment **/
    SearchHistoryFragment newHistoryFragment();
  }

  /**
   * 搜索历史记录的回调接口，由父Fragment或宿主Activity实现
   */
  public interface HistoryCallback {

    /**
     * 当历史数据被点击时的回调
     *
     * @param view    具体触发历史数据的view
     * @param keyword 历史数据
     */
    void onHistoryClick(@NonNull View view, @NonNull String keyword);
  }
}

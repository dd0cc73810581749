/*
 * Base for the result panel. It keeps the current keyword and paging state (page from 1, pageSize
 * 20), finds a ResultCallback on attach, and reports item clicks and page requests to it.
 * Subclasses inflate their layout, start a search in onSearch, and show or clear data.
 * previousPage lets them step back after a failed load.
 */
package hik.business.bbg.searchui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 搜索结果区域的fragment
 *
 * Item的点击事件和分页加载统一回调到{@link ResultCallback}
 */
public abstract class SearchResultFragment<T extends SearchItem> extends Fragment {

  protected Context context;
  protected ResultCallback callback;
  protected View rootView;
  protected String keyword;
  protected EditText searchInput;
  /**
   * Next page to request. Subclasses advance it after each request.
   */
  protected int page = 1;
  protected int pageSize = 20;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
    if (getParentFragment() instanceof ResultCallback) {
      callback = (ResultCallback) getParentFragment();
    } else {
      // Throws ClassCastException when neither the parent fragment nor the context implements
      // ResultCallback.
      callback = (ResultCallback) context;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retained across configuration changes, so keyword and page survive.
    setRetainInstance(true);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated once per view lifecycle; the view is released in onDestroyView.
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

  protected void notifyItemClick(@NonNull SearchItem item, int position) {
    if (callback != null) {
      callback.onItemClick(item, position);
    }
  }

  public void setSearchInput(EditText searchInput) {
    this.searchInput = searchInput;
  }

  /**
   * 当搜索时触发执行<br />
   */
  public abstract void onSearch(@NonNull String keyword);

  /**
   * 显示搜索的返回数据
   */
  public abstract void showResults(@Nullable List<T> results, boolean hasMore, int total,
      boolean isActive);

  public abstract void clearResults();

  public void previousPage() {
    // Never goes below 1, so repeated failures cannot reach page 0.
    if (page > 1) {
      page--;
    }
  }

  /**
   * 创建搜索结果Fragment的工厂
   */
  public interface ResultFragmentFactory {

    SearchResultFragment newResultFragment();
  }


  public interface ResultCallback {

    /**
     * Reached through notifyItemClick with the clicked item and its adapter position.
     */
    void onItemClick(@NonNull SearchItem item, int position);

    /**
     * 加载更多分页触发时的回调
     */
    void onPageRequest(@NonNull String keyword, int page, int pageSize);
  }
}

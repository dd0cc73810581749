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
 * 搜索结果界面。
 */
public abstract class ResultFragment<T extends SearchResult> extends Fragment {
    protected EditText editText;

    protected Context context;
    protected ResultCallback callback;
    protected View rootView;

    /**
     * 要搜索的关键字
     */
    protected String keyword;
    /**
     * 分页索引
     */
    protected int page = 1;
    /**
     * 单页内容条目数
     */
    protected int pageSize = 20;

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        final Fragment pf = getParentFragment();
        if (pf instanceof ResultCallback) {
            this.callback = (ResultCallback) pf;
        } else {
            this.callback = (ResultCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so that keyword and page survive configuration changes; nothing else
        // is saved in onSaveInstanceState.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * @return 界面布局的 layout id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    protected abstract void initView(@NonNull View rootView);

    /**
     * 显示搜索结果
     *
     * @param result     搜索结果
     * @param totalCount 搜索结果总条数
     * @param hasMore    当前分页是否还有更多
     * @param success    成功
     */
    public abstract void showResults(@Nullable List<T> result, boolean hasMore, int totalCount, boolean success);

    /**
     * Clear the results item.
     */
    public abstract void clearResults();

    /**
     * 执行一个具体搜索过程。
     *
     * @param keyword The keyword to search.
     */
    public abstract void search(@NonNull String keyword);

    /**
     * 列表项点击时通知回调接口。
     */
    protected void notifyResultClick(@NonNull SearchResult searchResult, int position) {
        if (callback != null) {
            callback.onSearchResultClick(searchResult, position);
        }
    }

    /**
     * 向前翻页
     */
    public void previousPage() {
        if (page > 1) {
            page--;
        }
    }

    public interface ResultCallback {
        /**
         * 开始搜索
         *
         * @param keyword  关键字
         * @param page     起始分页
         * @param pageSize 单页条目数
         */
        void onStartSearch(@NonNull String keyword, int page, int pageSize);

        /**
         * 用户点击了搜索结果列表项。
         *
         * @param searchResult User defined object.
         * @param searchIndex  The real position of search result.
         */
        void onSearchResultClick(@NonNull SearchResult searchResult, int searchIndex);
    }

    public interface ResultFactory {

        ResultFragment newResultFragment();
    }

}

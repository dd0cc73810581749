package hik.common.bui.searchbar;

import android.app.Activity;

import java.util.List;

/**
 * Implemented by the host to supply results and receive selections.
 */
public interface SearchCallback {
    /**
     * 按页码和关键词请求搜索结果
     *
     * @param page    页码
     * @param keyword 关键词
     */
    void setHistoryItem(int page, String keyword);

    void openSearch(Activity activity, boolean performanceKey);

    /**
     * 搜索结果条目被点击时调用
     *
     * @param item 被选中的SearchItem对象
     */
    void addItem(SearchItem item);

    /**
     * 传递当前显示的搜索结果
     *
     * @param items 当前显示的数据
     */
    void setItems(List<SearchItem> items);

}

package hik.common.bui.searchbar;

import android.app.Activity;

import java.util.List;

/**
 * Callbacks a search screen reports to its host: queries, results, clicks on a result, and whether
 * the search activity is alive.
 */
public interface IBUISearchActionCallBack {
    /**
     * 触发查询请求
     *
     * @param action  搜索动作类型
     * @param keyword 搜索关键字
     */
    void searchActionResult(int action, String keyword);

    /**
     * 搜索结果数据的回调
     *
     * @param list 搜索结果列表
     */
    void searchDataResult(List<IBUISearchReseultResEntry> list);

    /**
     * 搜索结果的点击回调
     */
    void searchDataClickResult(IBUISearchReseultResEntry list);

    /**
     * 搜索界面的生命周期回调
     */
    void serachActivityLifeCycle(Activity activity, boolean isAlive);
}

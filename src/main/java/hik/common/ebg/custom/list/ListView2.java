/*
 * Contract the list presenter talks to: it reads page number and size here and reports each fetch
 * as success with rows and a has-more flag, or as failure with a message.
 */
package hik.common.ebg.custom.list;

import hik.common.ebg.custom.base.MvpView;

import java.util.List;

/**
 * 列表View
 * <p>
 * 请求成功/失败的对应的回调方法
 * <p>
 * 请求列表数据，分页数据
 */
public interface ListView2 extends MvpView {

    /**
     * 获取页码
     */
    int getPageNo();

    /**
     * 获取页的大小
     */
    int getPageSize();

    void requestDataSuccess(boolean isRefresh, List listData, boolean hasMore);

    void requestDataFaile(String errorMsg);

}

package hik.common.ebg.custom.list;

import hik.common.ebg.custom.base.MvpPresenter;

/**
 * Presenter of a paged list: fetchListData(true) comes from a refresh at page 1, false from a
 * request for the next page.
 */
public interface ListPresenter<T extends ListView2> extends MvpPresenter<T> {

    /**
     * 请求列表数据
     */
    void fetchListData(boolean isRefresh);

}

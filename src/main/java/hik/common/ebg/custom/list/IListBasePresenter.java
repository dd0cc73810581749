package hik.common.ebg.custom.list;

import hik.common.ebg.custom.base.IBasePresenter;

/**
 * Presenter side of the paged list; it reads page number and size from the bound view.
 */
public interface IListBasePresenter<T extends IListBaseView> extends IBasePresenter<T> {

    /**
     * 请求列表数据
     */
    void fetchListData(boolean isRefresh);

}

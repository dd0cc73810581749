/*
 * Paging hooks: a full refresh, and a request to load more that takes a size argument.
 */
package hik.business.ebg.patrolphone.common.callBack;

public interface ILoadPageCallBack {
    void refresh();

    void loadMore(int size);
}

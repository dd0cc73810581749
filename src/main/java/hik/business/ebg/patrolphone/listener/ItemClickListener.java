/*
 * Callback that receives the clicked item, typed as T.
 */
package hik.business.ebg.patrolphone.listener;

/**
 * @description :Item点击事件监听
 */
public interface ItemClickListener<T> {
    void onItemClick(T t);
}

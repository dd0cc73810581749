/*
 * Two lifecycle hooks that the page bases call on create and on destroy.
 */
package hik.business.ebg.patrolphone.common.base;

/**
 * Presenter 基类接口
 */
public interface BasePresenter<V extends BaseView> {
    void onStart();

    void onDestroy();
}

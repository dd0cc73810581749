/*
 * Presenter contract: its fragment starts and destroys it, and it is bound to a typed view.
 */
package hik.business.ebg.patrolphone.common.base;

public interface IBasePresenter<V extends IBaseView> {

    void onStart();
    void onDestroy();
    void setView(V view);
}

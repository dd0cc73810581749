package hik.bussiness.bbg.tlnphone.base;

/**
 * Presenter of an event-centre screen: onStart before any request, onDestroy when the screen goes.
 */
public interface IBasePresenter<V extends IBaseView> {

    void onStart();

    void setView(V view);

    void onDestroy();
}

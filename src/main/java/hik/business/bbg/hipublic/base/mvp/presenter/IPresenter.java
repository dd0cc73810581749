package hik.business.bbg.hipublic.base.mvp.presenter;

import hik.business.bbg.hipublic.base.mvp.view.IView;

/**
 * Presenter contract bound to one view type; implementations must let callers check isViewAttached
 * before getView, because the view can be detached.
 */
public interface IPresenter<V extends IView> {
    /**
     * Set or attach the passed view to this presenter
     */
    void attachView(V v);

    /**
     * Will be called if the view has been destroyed.
     */
    void detachView();

    /**
     * Get the attached view.You should always call {@link #isViewAttached()} to check
     * if the view is atatched to avoid NullPointException
     */
    V getView();

    /**
     * check if a view has been attatched to this presenter.You should always call this
     * method before calling {@link #getView()} to get the view instance.
     */
    boolean isViewAttached();

    /**
     * To cancel all pending calls.
     */
    void removeCalls();
}

package hik.common.ebg.custom.base;

/**
 * What a presenter offers its view: attach, check, read and release the view.
 */
public interface MvpPresenter<V extends MvpView> {

  void attachView(V view);

  boolean isViewAttached();

  V getView();

  void destroyView();
}

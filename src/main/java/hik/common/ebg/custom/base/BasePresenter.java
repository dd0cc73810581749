package hik.common.ebg.custom.base;

import android.content.Context;

/**
 * Presenter base: holds the context it was made with and the attached view.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected Context mContext;

    private V mView;

    public BasePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public boolean isViewAttached() {
        // The view is null before attachView and after destroyView, so presenter code should check
        // this before using getView.
        return mView != null;
    }

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public void destroyView() {
        mView = null;
    }
}

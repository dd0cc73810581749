/*
 * MVP presenter base that holds a CompositeDisposable, to which subclasses add their
 * subscriptions, together with a LifecycleTransformer built over that same container. When the
 * view detaches, the transformer's dispose runs before the base class's detach logic.
 */
package hik.business.bbg.publicbiz.mvp;

import android.content.Context;

import androidx.annotation.Keep;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;

import io.reactivex.disposables.CompositeDisposable;

public class RxPresenter<V extends MvpView> extends MvpBasePresenter<V> {

    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final SchedulerTransformers.LifecycleTransformer<?> disposer = new SchedulerTransformers.LifecycleTransformer<>(compositeDisposable);

    @Keep
    public RxPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDetachView() {
        disposer.dispose();
        super.onDetachView();
    }
}

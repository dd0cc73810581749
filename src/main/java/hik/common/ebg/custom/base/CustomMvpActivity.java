/*
 * Activity base that builds its presenter by reflection, attaches this activity as the presenter's
 * view before super.onCreate, and releases the view in onDestroy before the activity tears down.
 * The presenter class is the second type argument of the direct superclass declaration and needs a
 * public constructor taking a Context.
 */
package hik.common.ebg.custom.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity with a presenter, made from the second type argument like MvpFragment's.
 *
 * @param <V> view ui
 * @param <P> presenter
 */
public abstract class CustomMvpActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends CustomBaseActivity implements MvpView {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter exists before super.onCreate runs, so code reached from there can already
        // use it.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroyView();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        try {
            // Type arguments are only present when the concrete class extends this one directly
            // with concrete types; otherwise the cast fails, the error is printed and mPresenter
            // stays null.
            Type type = getClass().getGenericSuperclass();
            Class<P> presenterClass =
                    (Class<P>) ((ParameterizedType) type).getActualTypeArguments()[MvpFragment.PRESENTER_INDEX];
            Constructor<P> constructor = presenterClass.getConstructor(Context.class);
            // The activity itself is passed as the presenter's Context.
            return constructor.newInstance(this);
        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Fragment base that creates its presenter by reflection from the class's second type argument,
 * attaches the fragment as its view in onCreate, and in onDestroy releases the view and closes any
 * wait dialog. bindToLifecycle is fixed to the view's destruction, so streams bound through the
 * MvpView interface end when the view goes away.
 */
package hik.common.ebg.custom.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 用于自定义的mvp的解耦
 *
 * @param <V> view ui
 * @param <P> presenter
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends
    CustomFragment implements MvpView {

  /**
   * Index into the type arguments <V, P>; CustomMvpActivity reads the same constant.
   */
  public static final int PRESENTER_INDEX = 1;

  protected P mPresenter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // 启动的时候,初始化presenter, mvp
    this.mPresenter = createPresenter();
    // When reflection fails the presenter is null and no view is attached, so later use has to
    // check mPresenter.
    if (mPresenter != null) {
      mPresenter.attachView((V) this);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    // 销毁的时候,解除presenter, mvp
    if (mPresenter != null) {
      mPresenter.destroyView();
    }
    // Closes a dialog left open by a request that never completed before the fragment goes away.
    hideWait();
    super.onDestroy();
  }

  @SuppressWarnings("unchecked")
  private P createPresenter() {
    Class<P> presenterClass;
    try {
      // This works only when the concrete class extends MvpFragment directly with explicit
      // type arguments; otherwise the cast to ParameterizedType fails.
      Type type = getClass().getGenericSuperclass();
      presenterClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[PRESENTER_INDEX];
      Constructor<P> constructor = presenterClass.getConstructor(Context.class);
      // onCreate follows onAttach, so getContext() is the attached host here.
      return constructor.newInstance(getContext());
    } catch (java.lang.InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public LifecycleTransformer bindToLifecycle() {
    // Always DESTROY_VIEW whatever the current state, so a request started in onResume survives
    // onPause and stops only when the view is destroyed.
    return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
  }

  @Override
  public void showWait(String msg) {
    super.showWait(msg);
  }

  @Override
  public void hideWait() {
    super.hideWait();
  }
}

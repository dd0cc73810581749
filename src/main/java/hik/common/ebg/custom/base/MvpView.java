package hik.common.ebg.custom.base;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * What a presenter may call on its view: Rx lifecycle binding, the wait dialog and a Context.
 */
public interface MvpView {

  LifecycleTransformer bindToLifecycle();

  void showWait(String msg);

  Context getContext();

  void hideWait();
}

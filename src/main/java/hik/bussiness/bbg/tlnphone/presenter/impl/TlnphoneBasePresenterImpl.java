/*
 * Base for presenters: onStart fetches the two shared data-source singletons, creates a lifecycle
 * binding and an empty query map, setView stores the view, and onDestroy unbinds the lifecycle and
 * drops the view. Subclasses read these protected fields, so onStart must run before any request
 * that uses them.
 */
package hik.bussiness.bbg.tlnphone.presenter.impl;

import hik.bussiness.bbg.tlnphone.base.IBasePresenter;
import hik.bussiness.bbg.tlnphone.base.IBaseView;
import hik.common.bbg.tlnphone_net.rxlifecycle.RxjavaLifecycle;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneAlarmMessageDataSource;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneDataSource;

import java.util.HashMap;
import java.util.Map;

public abstract class TlnphoneBasePresenterImpl<V extends IBaseView> implements IBasePresenter<V> {
  protected TlnphoneDataSource tlnphoneDataSource;
  protected TlnphoneAlarmMessageDataSource tlnphoneAlarmMessageDataSource;
  protected RxjavaLifecycle rxjavaLifecycle;
  protected Map<String, String> queryMap;

  protected V mView;

  @Override public void onStart() {
    tlnphoneDataSource = TlnphoneDataSource.getInstance();
    tlnphoneAlarmMessageDataSource = TlnphoneAlarmMessageDataSource.getInstance();
    rxjavaLifecycle = RxjavaLifecycle.bind();
    queryMap = new HashMap<>();
  }

  @Override public void setView(V view) {
    mView = view;
  }

  @Override public void onDestroy() {
    // The null check lets onDestroy run without a prior onStart or a second time; both fields are
    // cleared afterwards either way.
    if (rxjavaLifecycle != null) {
      rxjavaLifecycle.unBind();
    }
    rxjavaLifecycle = null;
    mView = null;
  }
}

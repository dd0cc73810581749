/*
 * Serves as both the source and the observer of one Observable, as RxjavaUtils.doAsycn uses it.
 * Subclasses emit results from doNetWork, and onNext sorts each item into onSuccess or onFail by
 * the result of NetStatusUtils.getNetStatus, while transport errors become onFail messages through
 * ExceptionUtils.
 */
package hik.common.bbg.tlnphone_net.rxjava;

import hik.common.bbg.tlnphone_net.utils.NetStatusUtils;
import hik.common.bbg.tlnphone_net.utils.ObjectUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class WarpSubscrible<T> implements ObservableOnSubscribe, Observer<T> {

    @Override
    public void subscribe(ObservableEmitter emitter) {
        doNetWork(emitter);
    }

    /**
     * The default emits nothing and never completes, so a subclass must override it to produce any
     * item or terminal event.
     */
    protected void doNetWork(ObservableEmitter emitter) {

    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String message);

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // The outcome depends only on what getNetStatus returns for this item; when it returns
        // false, the text passed to onFail comes from ObjectUtils.getFeildValueStr with the name
        // getMsg.
        if (NetStatusUtils.getNetStatus(t, "getCode")) {
            onSuccess(t);
        } else {
            onFail(ObjectUtils.getFeildValueStr(t, "getMsg"));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors reach the caller only as the mapped message from ExceptionUtils, not as the
        // original Throwable.
        onFail(ExceptionUtils.parseException(e));
    }

    @Override
    public void onComplete() {

    }
}

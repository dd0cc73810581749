/*
 * Keeps one CompositeDisposable for a screen's subscriptions. bindToLifecycle swaps in a new one
 * once the old is disposed, and clear disposes the current subscriptions but keeps the container
 * usable.
 */
package hik.business.ebg.patrolphone.common.rxlifecycle;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 统一管理订阅，clear 时取消全部订阅
 */
public class RxLifecycleManager {
    private CompositeDisposable disposables = new CompositeDisposable();

    public synchronized CompositeDisposable bindToLifecycle() {
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    public synchronized CompositeDisposable getDisposables() {
        return disposables;
    }

    public synchronized void clear() {
        disposables.clear();
    }
}

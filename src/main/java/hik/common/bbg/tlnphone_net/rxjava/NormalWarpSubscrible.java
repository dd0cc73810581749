/*
 * Treats every emitted item as a success, skipping the status check in WarpSubscrible.onNext, and
 * calls this observer's onComplete right after each onSuccess.
 */
package hik.common.bbg.tlnphone_net.rxjava;

public abstract class NormalWarpSubscrible<T> extends WarpSubscrible<T> {


    @Override
    public void onNext(T t) {
        onSuccess(t);
        onComplete();
    }
}

/*
 * Each instance owns one BehaviorSubject: bindLife hands out transformers that watch it, and
 * unBind pushes DESTROY to end the streams those transformers wrap.
 */
package hik.common.bbg.tlnphone_net.rxlifecycle;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 *  rxjava 生命周期绑定
 **/
public class RxjavaLifecycle {

    private BehaviorSubject<ActivityEvent> behaviorSubject = BehaviorSubject.create();

    public static RxjavaLifecycle bind(){
        return new RxjavaLifecycle();
    }

    public ObservableTransformer bindLife(){
        return new LifecycleTransformer(behaviorSubject);
    }

    public void unBind(){
        // DESTROY is emitted before the field is cleared, so current subscribers still receive it.
        behaviorSubject.onNext(ActivityEvent.DESTROY);
        behaviorSubject = null;
    }
}

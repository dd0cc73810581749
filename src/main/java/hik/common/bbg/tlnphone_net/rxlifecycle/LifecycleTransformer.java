/*
 * Ends an upstream Observable once the shared BehaviorSubject carries DESTROY, so streams bound to
 * a screen stop delivering after it is torn down.
 */
package hik.common.bbg.tlnphone_net.rxlifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

/**
 *  生命周期转换
 **/
public class LifecycleTransformer implements ObservableTransformer {

    private BehaviorSubject<ActivityEvent> behaviorSubject;


    public LifecycleTransformer(BehaviorSubject<ActivityEvent> behaviorSubject) {
        this.behaviorSubject = behaviorSubject;
    }

    /**
     * 返回上游事件流，收到 DESTROY 事件时结束该流
     */
    @Override
    public ObservableSource apply(Observable upstream) {

        // takeUntil completes the upstream on the first item the filtered subject emits; because a
        // BehaviorSubject replays its latest value, a subscription made after DESTROY ends at
        // once.
        return upstream.takeUntil(behaviorSubject.skipWhile(new Predicate<ActivityEvent>() {
            /**
             * 跳过 DESTROY 之前的所有事件
             */
            @Override
            public boolean test(ActivityEvent value) throws Exception {
                return !value.equals(ActivityEvent.DESTROY);
            }
        }));
    }

}

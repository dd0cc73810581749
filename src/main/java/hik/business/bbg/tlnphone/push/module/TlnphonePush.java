package hik.business.bbg.tlnphone.push.module;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Wraps the core server client's service lookup in an RxJava Observable.
 */
public class TlnphonePush {
    /**
     * 查询服务详情
     *
     * @param serviceName  服务名称
     * @param serviceGroup 服务类型
     */
    public static Observable<HiService> queryService(final String serviceName, final String serviceGroup) {
        return Observable.create(new ObservableOnSubscribe<HiService>() {
            @Override
            public void subscribe(ObservableEmitter<HiService> emitter) {
                // The lookup runs at subscription time on the subscribing thread, so the
                // subscriber's scheduler decides where the blocking call happens. The result is
                // emitted as a single onNext.
                final HiService service = HiCoreServerClient.getInstance().queryService(serviceName, serviceGroup);
                emitter.onNext(service);
            }
        });
    }
}

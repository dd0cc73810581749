/*
 * Works out framework switches and sends them out. The time-difference switch is resolved
 * asynchronously from the product list. On success the value is stored in HiConfig and passed to
 * every object HiModuleManager returns for TimeDiffSwitchListener; on error, false is stored and
 * sent instead. The synchronous check reads only the cached products. The data-collection state
 * goes out as an appportal notification.
 */
package hik.business.bbg.appportal.implentry;

import hik.business.bbg.appportal.entry.TimeDiffSwitchListener;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.common.hi.core.function.config.HiConfig;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.framework.manager.HiModuleManager;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 管理框架，框架层调用接口
 */
public class ImplManagement {

    public static void dispenseTimeDiffStatus() {
        Single<Boolean> isTimeDiffSwitchOn = getTimeDiffSwitchOn();
        isTimeDiffSwitchOn.subscribe(timeDiffSwitchOn -> {
            HiConfig.getInstance().setTimeDiffSwitchOn(timeDiffSwitchOn);

            Iterable<?> listeners = HiModuleManager.getInstance().getNewObjectsWithInterface(TimeDiffSwitchListener.class);
            for (Object listener : listeners) {
                ((TimeDiffSwitchListener) listener).isTimeDiffSwitchOn(timeDiffSwitchOn);
            }
        }, e -> {
            // Any failure in the chain, including a failed product query, falls back to
            // switch-off, so listeners still receive a value.
            HiConfig.getInstance().setTimeDiffSwitchOn(false);

            Iterable<?> listeners = HiModuleManager.getInstance().getNewObjectsWithInterface(TimeDiffSwitchListener.class);
            for (Object listener : listeners) {
                ((TimeDiffSwitchListener) listener).isTimeDiffSwitchOn(false);
            }
        });
    }

    private static Single<Boolean> getTimeDiffSwitchOn() {
        // The seed string is ignored by flatMap; it only starts the chain so that the product
        // lookup runs inside it. Cached products are used, and the server is queried only when the
        // cache is null.
        return Single.just("domestic")
                .flatMap(new Function<String, SingleSource<List<HiProductInfo>>>() {
                    @Override
                    public SingleSource<List<HiProductInfo>> apply(String o) throws Exception {
                        List<HiProductInfo> hiProductInfoList = HiCoreServerClient.getInstance().getProducts();
                        return Single.just(hiProductInfoList == null ? HiCoreServerClient.getInstance().queryProducts() : hiProductInfoList);
                    }
                })
                .compose(SchedulerTransformers.singleTransformer())
                .map(hiProductInfos -> {
                    // The switch can only be on when the first product's release scope is not
                    // "domestic". An empty list gives false, and a first scope of "domestic" gives
                    // false; otherwise the LoginUtil flag decides.
                    if (hiProductInfos != null && hiProductInfos.size() > 0
                            && !"domestic".equals(hiProductInfos.get(0).getReleaseScope())) {
                        return LoginUtil.isTimeDiffSwitchOn();
                    } else {
                        return false;
                    }
                });

    }

    public static boolean isTimeDiffSwitchOn() {
        // Unlike the async path, this never queries the server and ignores the LoginUtil flag: a
        // cached non-domestic first product alone returns true.
        List<HiProductInfo> hiProductInfoList = HiCoreServerClient.getInstance().getProducts();
        if (hiProductInfoList != null && hiProductInfoList.size() > 0
                && !"domestic".equals(hiProductInfoList.get(0).getReleaseScope())) {
            return true;
        } else {
            return false;
        }
    }

    public static void dispenseDataCollectStatus(boolean isDataCollectSwitchOn) {
        // The boolean is sent as "1" or "0" under notification type "1002004".
        EventManager.sendAppportalNotification("1002004", isDataCollectSwitchOn ? "1" : "0");
    }
}

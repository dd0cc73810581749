/*
 * Supplies the patrol app configuration held in PatrolGlobals.appConfig, using a lazily created
 * singleton. getAppConfig reports success at once when a config is already present. Otherwise it
 * requests the inspection list filter, parses the first entry's configDetail JSON with Gson into
 * PatrolAppConfig, stores the result globally and reports back. Callbacks after the request are
 * dropped once the activity behind the weak reference has been collected.
 */
package hik.business.ebg.patrolphone.utils;

import android.app.Activity;

import com.google.gson.Gson;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.net.rx.RequestCallback;
import hik.business.ebg.patrolphone.common.net.rx.RxRequest;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.GetInspectionListFilterResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PatrolAppConfig;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads the app configuration once and caches it.
 */
public class PatrolAppConfigUtils {

    private PatrolAppConfigUtils() {
    }

    public static PatrolAppConfigUtils getInstance() {
        return PatrolAppConfigUtils.SingletonHolder.instance;
    }

    /**
     * The holder class is only initialized on the first getInstance call, and class initialization
     * runs once even across threads, so exactly one instance is created.
     */
    private static class SingletonHolder {
        private static PatrolAppConfigUtils instance = new PatrolAppConfigUtils();
    }


    public void getAppConfig(final WeakReference<Activity> activityWeakReference, final IGetAppConfigCallBack callBack) {
        // A present config short-circuits with a synchronous success callback on the calling
        // thread, and no request is made.
        if (PatrolGlobals.appConfig != null) {
            callBack.getAppConfigSuccess();
            return;
        }
        RxRequest.request(PatrolphoneSource.getInstance().getInspectionListFilter(), new RequestCallback<ParentResponse<List<GetInspectionListFilterResponse>>>() {
            @Override
            public void onSuccess(ParentResponse<List<GetInspectionListFilterResponse>> response) {
                // If the activity is gone, the response is discarded without caching it, so the
                // next call fetches again.
                if (activityWeakReference.get() != null) {
                    // Only the first entry's configDetail is used; a null or empty list reports a
                    // fixed failure message instead.
                    if (response.getData() != null && response.getData().size() != 0) {
                        try {
                            PatrolGlobals.appConfig = (new Gson()).fromJson(response.getData().get(0).getConfigDetail(), PatrolAppConfig.class);
                            callBack.getAppConfigSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (activityWeakReference.get() != null) {
                                callBack.getAppConfigFailed(e.getMessage());
                            }
                        }
                    } else {
                        callBack.getAppConfigFailed("空数据");
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                if (activityWeakReference.get() != null) {
                    callBack.getAppConfigFailed(error);
                }
            }
        });
    }

    public interface IGetAppConfigCallBack {
        void getAppConfigSuccess();

        void getAppConfigFailed(String msg);
    }
}

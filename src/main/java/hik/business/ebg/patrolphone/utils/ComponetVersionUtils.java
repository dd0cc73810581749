/*
 * Finds out which patrol engine version the server runs and records it in
 * PatrolGlobals.engineVersion before letting the caller continue. If the version is already known,
 * the listener is called at once. Otherwise the component address fetch and version parsing go
 * through RxRequest.runInBackground. Whether that work succeeds or fails, the listener receives
 * the same getComponetVersionOver call.
 */
package hik.business.ebg.patrolphone.utils;

import hik.business.bbg.publicbiz.address.AddressManager;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.net.rx.RequestCallback;
import hik.business.ebg.patrolphone.common.net.rx.RxRequest;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import io.reactivex.ObservableEmitter;

public class ComponetVersionUtils {

    public interface IComponetVersionListener {
        void getComponetVersionOver();
    }

    public static void checkComponetVersion(final IComponetVersionListener listener) {
        // Only V0 triggers a lookup. The background task assigns a non-V0 value on every path
        // through the range checks, so once it has run, later calls return here.
        if (PatrolGlobals.engineVersion != PATROLENGINR_V.V0) {
            listener.getComponetVersionOver();
            return;
        }
        RxRequest.runInBackground(new RequestCallback<Object>() {
            @Override
            protected void doInBackground(ObservableEmitter<Object> emitter) {
                super.doInBackground(emitter);
                try {
                    float cloudVersion = 0;
                    try {
                        // blockingGet makes the address fetch finish before the version string is
                        // read below.
                        AddressManager.getInstance().fetchComponentAddress("patrolengine", "patrolengine-app").blockingGet();
                        // e.g. "1.4.1" becomes 1.41
                        String rawVersion = AddressManager.getInstance().getComponentVersion("patrolengine").replace(".", "");
                        String versionValue = rawVersion.substring(0, 1) + "." + rawVersion.substring(1, rawVersion.length());
                        cloudVersion = Float.parseFloat(versionValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The parsed float picks the range: "1.3" gives 1.3 and V1_2, while "1.4.0"
                    // gives 1.40 and V1_4. If fetching or parsing threw, cloudVersion is still 0,
                    // matches no range and lands in the final branch, as does any value from 1.41
                    // up.
                    if (cloudVersion >= 1F && cloudVersion < 1.1F) {
                        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_0;
                    } else if (cloudVersion >= 1.1F && cloudVersion < 1.2F) {
                        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_1;
                    } else if (cloudVersion >= 1.2F && cloudVersion < 1.4F) {
                        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_2;
                    } else if (cloudVersion >= 1.4F && cloudVersion < 1.41F) {
                        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_4;
                    } else {
                        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_4_1;
                    }
                    onSuccess("");
                } catch (Exception e) {
                    // The failure path and the success path both end in the same listener call, so
                    // the caller cannot tell them apart.
                    onFailed(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_for_failure));
                }
            }

            @Override
            public void onFailed(String error) {
                listener.getComponetVersionOver();
            }

            @Override
            public void onSuccess(Object o) {
                listener.getComponetVersionOver();
            }
        });
    }
}

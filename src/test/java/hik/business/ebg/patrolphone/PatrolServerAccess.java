package hik.business.ebg.patrolphone;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import hik.business.ebg.patrolphone.common.net.RetrofitManager;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the platform stand-in as the patrol engine address, and waiting for Rx answers. */
public final class PatrolServerAccess {
    final PlatformServer server;

    public PatrolServerAccess() throws Exception {
        server = PlatformServer.start(0);
        // the address the interceptor takes from the platform's service list for "patrolengine"
        RetrofitManager.getInstance().updateBaseUrl("http://127.0.0.1:" + server.port() + "/");
        PatrolphoneSource.getInstance().reset();
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on an IO thread). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

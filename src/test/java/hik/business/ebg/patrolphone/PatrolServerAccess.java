package hik.business.ebg.patrolphone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import hik.business.ebg.patrolphone.common.net.RetrofitManager;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the platform stand-in as the patrol engine address, and waiting for Rx answers. */
public final class PatrolServerAccess {
    final PlatformServer server;
    private final int port;

    public PatrolServerAccess() throws Exception {
        // Port 0 lets the system pick a free port; it is kept so network(true) reopens on the same
        // port the base URL below names.
        server = PlatformServer.start(0);
        port = server.port();
        // the address the interceptor takes from the platform's service list for "patrolengine"
        RetrofitManager.getInstance().updateBaseUrl("http://127.0.0.1:" + server.port() + "/");
        PatrolphoneSource.getInstance().reset();
    }

    /** The phone loses or gets back its network: connectivity as the system reports it, the stand-in stops or starts listening. */
    public void network(boolean on) throws Exception {
        if (on) {
            server.open(port);
        } else {
            server.close();
        }
        Application app = RuntimeEnvironment.getApplication();
        // A null active network reads as no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
                : null);
        // The broadcast lets connectivity receivers react; the looper is then drained so their
        // work has run before the caller checks.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> false);
    }

    /** The stand-in's patrol data, with the changes clients made. */
    public JsonObject data() {
        return server.data("patrol.json");
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on an IO thread). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idle plus 10 ms, about 3 s, and no failure on timeout: callers
        // assert afterwards. A condition that is never true, as in await(() -> false), runs every
        // round and serves as a fixed drain.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle delivers posts queued in the round that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

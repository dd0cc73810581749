package hik.bussiness.bbg.tlnphone;

import android.os.Looper;

import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneAlarmMessageDataSource;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneDataSource;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;

import java.util.concurrent.atomic.AtomicReference;

import platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/** The platform stand-in for the event-centre tests: a signed-in user and the data sources pointed at it. */
final class EventCentreServer {
    final PlatformServer server;

    EventCentreServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash on a fixed one; the real
        // port is read back below.
        server = PlatformServer.start(0);
        // the module's interceptors resolve the tlnc/els addresses through the core service
        PlatformCore.serve(server);
        String base = "http://127.0.0.1:" + server.port();
        HiAccount account = new HiAccount();
        account.setUserIndexCode("admin");
        account.setPlatformAddress(base + "/");
        account.setCoreAddress(base + "/");
        account.setCasAddress(base + "/");
        account.setCTGT("TGT-events");
        // The account is set on the process-wide client before the data sources get their URLs, so
        // the core, CAS and token requests reach this server.
        HiCoreServerClient.getInstance().setAccountInfo(account);
        TlnphoneDataSource.getInstance().setBaseUrl(base + "/tlnc/");
        TlnphoneAlarmMessageDataSource.getInstance().setBaseUrl(base + "/els/");
    }

    void stop() {
        server.stop();
        // The client is a singleton, so logging out keeps the next test from starting with this
        // account already signed in.
        HiCoreServerClient.getInstance().logout();
    }

    /** Runs the main looper until the answer has come (requests run on io threads, answers on main). */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; on timeout this returns null, so the
        // caller's assertion fails instead of hanging.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }
}

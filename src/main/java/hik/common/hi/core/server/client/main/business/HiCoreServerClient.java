package hik.common.hi.core.server.client.main.business;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.protocol.HiCasServiceApiImpl;
import hik.common.hi.core.server.client.main.protocol.HiCoreServiceApiImpl;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The client of the platform core: keeps the logged-in account (set by the login), asks client
 * tokens (CT) from the CAS with the login ticket, keeps the login alive, asks the core for
 * services and products, and logs out.
 */
public class HiCoreServerClient {
    private static final String TAG = "HiCoreServerClient";
    /** Keep-alive period of the login ticket. */
    private static final long KEEP_ALIVE_SECONDS = 60;
    private static final HiCoreServerClient INSTANCE = new HiCoreServerClient();

    private volatile HiAccount account;
    /**
     * Cached token; dropped when the account changes and at logout.
     */
    private volatile String clientToken;
    private volatile List<HiProductInfo> products;
    /**
     * Insertion order is kept, so getComponentSets lists components in registration order.
     */
    private final Map<String, List<String>> componentSets = new LinkedHashMap<>();
    private final List<IHiHeartbeatListener> heartbeatListeners = new CopyOnWriteArrayList<>();
    private final List<IHiLogoutListener> logoutListeners = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService keepAliveExecutor;
    private ScheduledFuture<?> keepAlive;

    public static HiCoreServerClient getInstance() {
        return INSTANCE;
    }

    public HiAccount getAccountInfo() {
        return account;
    }

    public void setAccountInfo(HiAccount account) {
        this.account = account;
        // A new account drops the cached token, so the old account's token is not handed out.
        clientToken = null;
    }

    public void registerCoreServerClientEventListener(IHiHeartbeatListener listener) {
        heartbeatListeners.add(listener);
    }

    public void registerCoreServerClientEventListener(IHiLogoutListener listener) {
        logoutListeners.add(listener);
    }

    /** Component sets a module asks for on behalf of the app (e.g. push topics). */
    public synchronized void registerComponentSets(String name, List<String> components) {
        // Registering a name again replaces its list. The list is copied, so later changes by the
        // caller do not show.
        componentSets.put(name, components == null ? new ArrayList<String>() : new ArrayList<>(components));
    }

    public synchronized String[] getComponentSets() {
        Set<String> all = new LinkedHashSet<>();
        for (List<String> list : componentSets.values()) {
            all.addAll(list);
        }
        // Duplicates removed, first appearance kept: {a: [x, y], b: [y, z]} gives [x, y, z].
        return all.toArray(new String[0]);
    }

    public String requestClientToken(boolean renew, boolean store) {
        return requestClientToken(renew, store, null);
    }

    /**
     * A client token for the platform's services: the stored one unless {@code renew}, else a
     * new one from the CAS (kept when {@code store}). Null when not logged in or the CAS fails
     * (HiErrorManager holds the error).
     */
    public String requestClientToken(boolean renew, boolean store, String content) {
        // The account is read once, so the checks and the CAS call use the same one.
        HiAccount current = account;
        if (current == null || !current.isLogin()) {
            return null;
        }
        if (!renew && clientToken != null) {
            return clientToken;
        }
        String token = new HiCasServiceApiImpl(current.getCasAddress())
            .applyCT(current.getCTGT(), current.getUserIndexCode(), 0, content);
        // A renewed token with store false is only returned; the cached one stays.
        if (store && token != null) {
            clientToken = token;
        }
        return token;
    }

    /** Renews the login ticket every minute; tells the heartbeat listeners when that fails. */
    public synchronized void startKeepAlive() {
        if (keepAlive != null) {
            // Restarting cancels the previous schedule, so only one keep-alive runs. false lets a
            // check already running finish.
            keepAlive.cancel(false);
        }
        if (keepAliveExecutor == null) {
            // Made once and reused across restarts.
            keepAliveExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        keepAlive = keepAliveExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                HiAccount current = account;
                if (current == null || !current.isLogin()) {
                    // Without a login this round is skipped, but the schedule keeps running.
                    return;
                }
                if (!new HiCasServiceApiImpl(current.getCasAddress()).keepAlive(current)) {
                    GLog.e(TAG, "keep alive failed");
                    for (IHiHeartbeatListener listener : heartbeatListeners) {
                        // Runs on the keep-alive thread. The copy-on-write list allows listeners
                        // to register during the loop.
                        listener.heartbeatFailed();
                    }
                }
            }
        }, KEEP_ALIVE_SECONDS, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
    }

    private synchronized void stopKeepAlive() {
        if (keepAlive != null) {
            // The executor is kept for a later startKeepAlive.
            keepAlive.cancel(false);
            keepAlive = null;
        }
    }

    private HiCoreServiceApiImpl core() {
        HiAccount current = account;
        return new HiCoreServiceApiImpl(current == null ? null : current.getCoreAddress());
    }

    /** Asks the core for the platform's products and keeps them (getProducts). */
    public List<HiProductInfo> queryProducts() {
        List<HiProductInfo> list = core().queryProducts(requestClientToken(false, true));
        if (list != null) {
            // A failed query (null) keeps the products from before.
            products = list;
        }
        return list;
    }

    public List<HiProductInfo> getProducts() {
        return products;
    }

    /** The service of a component by service type. */
    public HiService queryService(String componentId, String serviceType) {
        return queryServiceV2(componentId, serviceType);
    }

    public HiService queryServiceV2(String componentId, String serviceType) {
        return core().queryServiceV2(requestClientToken(false, true), componentId, null, serviceType);
    }

    /** The services (one per node) of components, types and nodes given as comma lists. */
    public List<HiService> queryProxyedAddresses(String componentIds, String serviceTypes, String serviceNodeCodes) {
        HiAccount current = account;
        List<? extends HiService> list = core().queryProxyedAddress(requestClientToken(false, true), null,
            current == null ? null : current.getMultiRouteId(), componentIds, serviceTypes, serviceNodeCodes);
        // Copied because the API returns List<? extends HiService>.
        return list == null ? null : new ArrayList<HiService>(list);
    }

    /** Logs out at the CAS and forgets the account; listeners hear before and after. */
    public boolean logout() {
        for (IHiLogoutListener listener : logoutListeners) {
            // beforeLogout runs while the account is still set.
            listener.beforeLogout();
        }
        // Stopped first, so no keep-alive fires during the logout.
        stopKeepAlive();
        HiAccount current = account;
        // Not being logged in counts as done.
        boolean done = current == null || !current.isLogin()
            || new HiCasServiceApiImpl(current.getCasAddress()).logout(current.getCTGT());
        // Local state is cleared even when the CAS logout fails; the result only reports the CAS
        // call.
        account = null;
        clientToken = null;
        products = null;
        for (IHiLogoutListener listener : logoutListeners) {
            // logoutFinished runs after the account, token and products are cleared.
            listener.logoutFinished();
        }
        return done;
    }
}

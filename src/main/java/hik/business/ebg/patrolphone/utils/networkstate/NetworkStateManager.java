/*
 * Tracks connectivity through one process-wide instance and pushes changes to registered objects
 * by reflection. The first Context passed to register supplies the application context, the
 * initial state and a connectivity broadcast receiver. Each broadcast re-reads the state, and only
 * when it differs from the cached state does it call, on each observer, every public method that
 * takes a single NetWorkState argument.
 */
package hik.business.ebg.patrolphone.utils.networkstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听网络变化：register(Context) 开始监听系统广播，register(其它对象) 登记观察者，
 * 状态变化时调用观察者中参数为 NetWorkState 的方法
 */
public class NetworkStateManager {
    private static final NetworkStateManager INSTANCE = new NetworkStateManager();
    /**
     * The copy-on-write list lets observers unregister while a notification loop is running.
     */
    private final List<Object> observers = new CopyOnWriteArrayList<>();
    private Context context;
    private NetWorkState state = NetWorkState.NONE;

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    public void register(Object target) {
        // Only the first Context starts listening; later Contexts are treated as ordinary
        // observers. That first Context is also kept as an observer only when it is an Activity.
        if (target instanceof Context && context == null) {
            context = ((Context) target).getApplicationContext();
            state = readState(context);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    NetWorkState newState = readState(ctx);
                    if (newState != state) {
                        state = newState;
                        notifyObservers(newState);
                    }
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            if (!(target instanceof android.app.Activity)) {
                return;
            }
        }
        // Registering the same object twice has no effect.
        if (!observers.contains(target)) {
            observers.add(target);
        }
    }

    public void unregister(Object target) {
        observers.remove(target);
    }

    public NetWorkState getState() {
        // Before any Context is registered, the cached value is returned, and it starts as NONE.
        if (context != null) {
            state = readState(context);
        }
        return state;
    }

    private static NetWorkState readState(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetWorkState.NONE;
        }
        // Any connected network type other than Wi-Fi is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkState.WIFI : NetWorkState.MOBILE;
    }

    private void notifyObservers(NetWorkState newState) {
        for (Object observer : observers) {
            // getMethods finds public methods only, inherited ones included. A call that fails is
            // printed, and the remaining methods and observers are still called.
            for (Method method : observer.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 1 && types[0] == NetWorkState.class) {
                    try {
                        method.invoke(observer, newState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

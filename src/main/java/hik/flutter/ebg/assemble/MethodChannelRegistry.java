/*
 * A process-wide singleton that keeps named MethodChannels and a queue of pending calls.
 * FlutterProxyActivity.onStart flushes the queue. Each pending call looks up a channel by its
 * method name and invokes that method on it, or reports an error when no channel has that name.
 */
package hik.flutter.ebg.assemble;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MethodChannelRegistry {
    private final Set<String> registeredNames = Collections.synchronizedSet(new HashSet<String>());
    private final List<PendingInvocation> pendingInvocations = Collections.synchronizedList(new ArrayList<PendingInvocation>());
    private final Map<String, MethodChannel> channels = new ConcurrentHashMap<>();

    private MethodChannelRegistry() {

    }

    /**
     * Volatile so the double-checked lock below publishes a fully constructed instance to other
     * threads.
     */
    private static volatile MethodChannelRegistry instance;

    public static MethodChannelRegistry getInstance() {
        if (instance == null) {
            synchronized (MethodChannelRegistry.class) {
                if (instance == null) {
                    instance = new MethodChannelRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the queued calls in insertion order and removes each one after its invoke returns. If
     * an invoke throws, that entry and the ones after it stay queued.
     */
    void flushPendingInvocations() {
        for (Iterator<PendingInvocation> i = pendingInvocations.iterator(); i.hasNext(); ) {
            PendingInvocation pi = i.next();
            pi.invoke();
            i.remove();
        }
    }

    /**
     * Returns null when no channel is stored under the name.
     */
    MethodChannel getChannel(@NonNull String name) {
        return channels.get(name);
    }

    /**
     * Its fields are package-private and set directly. Method is the required name, while
     * arguments and result may be null.
     */
    public static final class PendingInvocation {
        @NonNull
        String method;
        @Nullable
        Object arguments;
        @Nullable
        MethodChannel.Result result;

        public void invoke() {
            // The method name is also the channel key, so a call to "login" only goes through if a
            // channel is stored under "login".
            MethodChannel c = getInstance().getChannel(method);
            if (c == null) {
                // A missing channel is reported to the result as error "-1" when there is a
                // result, and is otherwise only logged as a warning.
                if (result != null) {
                    result.error("-1", "no such channel registered", null);
                } else {
                    Log.w("PendingTask", "invoke failed: no such channel registered");
                }
                return;
            }
            c.invokeMethod(method, arguments, result);
        }
    }
}

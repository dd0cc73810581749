/*
 * Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): registered objects get each posted
 * event in their @Subscriber methods whose argument type takes the event and whose tag matches,
 * on the thread their mode names.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.subscriber == subscriber) {
                    return;
                }
            }
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation != null && method.getParameterTypes().length == 1) {
                        method.setAccessible(true);
                        registrations.add(new Registration(subscriber, method, annotation));
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).subscriber == subscriber) {
                    registrations.remove(i);
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Registration> targets = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) {
                if (r.tag.equals(tag) && r.accepts(event)) {
                    targets.add(r);
                }
            }
        }
        for (Registration r : targets) {
            switch (r.mode) {
                case POST:
                    r.deliver(event);
                    break;
                case ASYNC:
                    asyncExecutor.execute(() -> r.deliver(event));
                    break;
                default:
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        r.deliver(event);
                    } else {
                        mainHandler.post(() -> r.deliver(event));
                    }
                    break;
            }
        }
    }

    private final class Registration {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;

        Registration(Object subscriber, Method method, Subscriber annotation) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = annotation.tag();
            this.mode = annotation.mode();
        }

        boolean accepts(Object event) {
            return method.getParameterTypes()[0].isInstance(event);
        }

        void deliver(Object event) {
            synchronized (registrations) {
                // unregistered while the event was on its way
                if (!registrations.contains(this)) {
                    return;
                }
            }
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause
                        : new IllegalStateException("subscriber " + method + " failed", cause);
            }
        }
    }
}

/*
 * Minimal publish-subscribe bus: objects register, and post finds their @Subscribe methods by
 * event name through reflection, then runs each one either through a Handler or on a single-thread
 * executor. The bus is a lazily created singleton, and its Handler is created by the first
 * getInstance call, so it uses the looper of that calling thread. Methods are looked up again on
 * every post, with no caching.
 */
package com.drararia.browser.event;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public class EventBus {

    private static EventBus instance;

    /**
     * Synchronized so concurrent first calls still create one instance.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    private static final String TAG = EventBus.class.getSimpleName();

    public static boolean debug = false;

    /**
     * Keyed by class simple name, so two objects of one class, or of classes sharing a simple
     * name, cannot both be registered; the later replaces the earlier.
     */
    private ConcurrentHashMap<String, Object> subscribers;

    private Handler mainHandler;
    public ThreadPoolExecutor executor;

    private EventBus() {
        subscribers = new ConcurrentHashMap<>();
        mainHandler = new Handler();
        // One worker thread, so background invocations run one at a time in posting order.
        executor = new ScheduledThreadPoolExecutor(1);
    }

    public void register(@NonNull Object object) {
        String key = object.getClass().getSimpleName();
        subscribers.put(key, object);
    }

    public void unregister(Object object) {
        // Removes whatever object is stored under this class's simple name, even a different
        // instance.
        subscribers.remove(object.getClass().getSimpleName());
    }

    // Invokes every @Subscribe method of the registered objects whose event name matches the key,
    // either on the main thread or on the background executor.
    public void post(String key, Boolean main, @NonNull Object... args) {
        Set<Map.Entry<String, Object>> set = subscribers.entrySet();

        for (Map.Entry<String, Object> entry : set) {
            Object obj = entry.getValue();
            // Subscribers declared on superclasses are found too (a subclass inherits them).
            for (Class<?> type = obj.getClass(); type != null && type != Object.class; type = type.getSuperclass())
            for (Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Names compare case-insensitively, so "showAd" and "showad" reach the same
                // subscriber.
                if (subscribe != null && subscribe.eventName().equalsIgnoreCase(key)) {
                    // Needed because subscribers such as those in SplashAd are private.
                    method.setAccessible(true);
                    // All invocations from one post share the same args array.
                    Invocation invocation = new Invocation(obj, method, args);
                    if (main) {
                        mainHandler.post(invocation);
                    } else {
                        executor.execute(invocation);
                    }
                }
            }
        }
    }

    class Invocation implements Runnable {
        Object target;
        Method method;
        Object[] args;

        public Invocation(Object target, Method method, Object[] args) {
            this.target = target;
            this.method = method;
            this.args = args;
        }

        @Override
        public void run() {
            try {
                // The cast passes args as one argument, so a subscriber must take a single
                // Object[] or Object... parameter; exceptions it throws are printed, not rethrown.
                method.invoke(target, (Object) args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}

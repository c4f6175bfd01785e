package anetwork.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a batch of network checks and reports their statuses, or why they could not run.
 */
public class NetworkManager {
    /**
     * The pool's key in PoolManager; ReportThread passes the same name on once all checks have
     * ended.
     */
    static final String CHECK_POOL = "network_check";

    public interface Callback {
        void onResult(Map<Integer, Integer> results);

        void onFailure(String reason);
    }

    final Context context;
    final Callback callback;
    /**
     * Keyed by check index, from 0 to the latch count minus one. It is concurrent because pool
     * threads write it while ReportThread copies it.
     */
    static volatile ConcurrentHashMap<Integer, Integer> results = new ConcurrentHashMap<>();

    public NetworkManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** 2: connected, 1: unauthorized (a captive portal), 0: unconnected. */
    int getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Reached only with a connected active network; null capabilities fall through to 2.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
            return 1;
        }
        return 2;
    }

    Integer checkNetwork(Context context) {
        return getNetworkStatus(context);
    }

    /** Runs one check per count of the latch and counts it down as each ends. */
    void startChecks(final CountDownLatch latch) {
        ExecutorService pool = PoolManager.get(CHECK_POOL);
        // The latch count is read once and fixes how many checks run, so count-downs from
        // finishing checks can't shorten the loop. For example, a latch of 3 submits indices 0, 1
        // and 2.
        long count = latch.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        results.put(index, new NetworkCallable(NetworkManager.this, context).checkStatus());
                    } finally {
                        // This sits in finally so a check that throws still counts down; without
                        // it ReportThread's await would never return.
                        latch.countDown();
                    }
                }
            });
        }
    }

    static void notifyFailure(Callback callback, String reason) {
        if (callback != null) {
            callback.onFailure(reason);
        }
    }

    static class ReportThread extends Thread {
        final Callback callback;
        final CountDownLatch latch;

        ReportThread(Callback callback, CountDownLatch latch) {
            this.callback = callback;
            this.latch = latch;
        }

        @Override
        public void run() {
            try {
                latch.await();
            } catch (InterruptedException e) {
                notifyFailure(callback, "INTERRUPTED");
                return;
            }
            new CloseThread(new PoolManager(), CHECK_POOL).start();
            if (callback != null) {
                // A copy, so later writes to the shared map don't reach the callback's map.
                callback.onResult(new HashMap<>(results));
            }
        }
    }

    static class PoolManager {
        private static final Map<String, ExecutorService> pools = new HashMap<>();

        /**
         * Synchronized so two callers can't each create a pool for the same name.
         */
        static synchronized ExecutorService get(String name) {
            ExecutorService pool = pools.get(name);
            if (pool == null) {
                // Two threads per pool; any further checks wait in the pool's queue.
                pool = Executors.newFixedThreadPool(2);
                pools.put(name, pool);
            }
            return pool;
        }

        static synchronized void close(String name) {
            ExecutorService pool = pools.remove(name);
            if (pool != null) {
                pool.shutdown();
            }
        }
    }
}

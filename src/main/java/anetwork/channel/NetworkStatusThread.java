/*
 * Decides on its own thread whether network checks may run, and otherwise reports a failure reason
 * to owner.callback through NetworkManager.notifyFailure. When the app is in the foreground and
 * connected, it empties NetworkManager.results, then gives one CountDownLatch to both
 * owner.startChecks and a new ReportThread.
 */
package anetwork.channel;

import anet.channel.GlobalAppRuntimeInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

final class NetworkStatusThread extends Thread {
    final NetworkManager owner;

    NetworkStatusThread(NetworkManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 2: connected, 1: unauthorized, 0: unconnected
        int networkStatus = owner.getNetworkStatus(owner.context);
        boolean isForeground = !GlobalAppRuntimeInfo.isAppBackground();
        // Background state is tested first, so it is reported even when the network is connected.
        // In the foreground, a status other than 0, 1 or 2 triggers no callback at all.
        if (!isForeground) {
            NetworkManager.notifyFailure(owner.callback, "BACKGROUND ACTIVITY");
        } else if (networkStatus == 2) {
            // A new map for each run means results from an earlier run are gone before startChecks
            // begins.
            NetworkManager.results = new ConcurrentHashMap<>();
            CountDownLatch latch = new CountDownLatch(21);
            owner.startChecks(latch);
            new NetworkManager.ReportThread(owner.callback, latch).start();
        } else if (networkStatus == 1) {
            NetworkManager.notifyFailure(owner.callback, "NETWORK_UNAUTHROIZED");
        } else if (networkStatus == 0) {
            NetworkManager.notifyFailure(owner.callback, "NETWORK_UNCONNECTED");
        }

    }
}
